/*
 * Takes two sign ids and an asset name as arguments, shows both sign names and then the reading
 * found for the pair. loadContent parses the whole asset on each call and returns the first entry
 * whose pair matches, or an empty string.
 */
package com.solvevo.lichvannien.ui.cultural.love.detail;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.StringUtils;
import com.solvevo.lichvannien2021.lichviet2022.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The love reading for two zodiac signs (ids 1 Aries to 12 Pisces), read from an asset holding an
 * array of {"one", "two", "content"} with one pair per entry in either order.
 */
public class LoveDetailFragment extends BaseFragment {
    private static final String ONE = "ONE";
    private static final String TWO = "TWO";
    private static final String ASSET = "ASSET";
    private TextView txtBack, txtOne, txtTwo, txtContent;

    public LoveDetailFragment() {
    }

    /**
     * Arguments go in a Bundle so the framework can rebuild the fragment with them after
     * recreation; addEvents reads them back.
     */
    public static LoveDetailFragment newInstance(int one, int two, String asset) {
        Bundle bundle = new Bundle();
        bundle.putInt(ONE, one);
        bundle.putInt(TWO, two);
        bundle.putString(ASSET, asset);
        LoveDetailFragment fragment = new LoveDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_love_detail;
    }

    @Override
    protected void initData() {
        txtBack = view.findViewById(R.id.txt_back_love_detail);
        txtOne = view.findViewById(R.id.txt_zodiac_one_love_detail);
        txtTwo = view.findViewById(R.id.txt_zodiac_two_love_detail);
        txtContent = view.findViewById(R.id.txt_content_love_detail);
    }

    @Override
    protected void initToolbar() {
        onBack(txtBack);
    }

    @Override
    protected void addEvents() {
        int one = getArguments().getInt(ONE);
        int two = getArguments().getInt(TWO);
        // one and two must be 1 to 12: id 1 reads index 0, and 0 or 13 would throw. setText with
        // an int treats it as a string resource id.
        txtOne.setText(Constant.ZODIAC_NAME[one - 1]);
        txtTwo.setText(Constant.ZODIAC_NAME[two - 1]);
        loadText(loadContent(getArguments().getString(ASSET), one, two), txtContent);
    }

    private String loadContent(String asset, int one, int two) {
        String json = StringUtils.getJsonFromAssets(activity, asset);
        // When the asset text comes back empty, the reading is empty and no parsing is tried.
        if (StringUtils.isEmpty(json)) return "";
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int a = item.getInt("one");
                int b = item.getInt("two");
                // Both orders are accepted, so ids 3 and 7 match an entry stored as one 7, two 3.
                if ((a == one && b == two) || (a == two && b == one)) {
                    return item.getString("content");
                }
            }
        } catch (JSONException e) {
            // A bad entry, such as one without an int "one", ends the whole search and falls
            // through to the empty result.
            Log.d("Error", "error" + e.getMessage());
        }
        return "";
    }
}
