/*
 * Fills two spinners with the same translated sign names and, on tap, opens LoveDetailFragment for
 * the two chosen positions with the love reading asset.
 */
package com.solvevo.lichvannien.ui.cultural;

import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvevo.lichvannien.base.BaseFragment;
import com.solvevo.lichvannien.ui.cultural.love.detail.LoveDetailFragment;
import com.solvevo.lichvannien.untils.Constant;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

/**
 * The culture tab: pick two zodiac signs and open their love reading.
 */
public class CulturalFragment extends BaseFragment {
    private Spinner spinnerOne, spinnerTwo;
    private TextView txtSee;

    @Override
    protected int getLayout() {
        return R.layout.fragment_cultural;
    }

    @Override
    protected void initData() {
        spinnerOne = view.findViewById(R.id.spinner_zodiac_one);
        spinnerTwo = view.findViewById(R.id.spinner_zodiac_two);
        txtSee = view.findViewById(R.id.txt_see_cultural);
    }

    @Override
    protected void initToolbar() {
        // Index i of names is ZODIAC_NAME[i], the same array LoveDetailFragment indexes by id - 1,
        // so both screens show matching names.
        String[] names = new String[Constant.ZODIAC_NAME.length];
        for (int i = 0; i < names.length; i++) {
            // ZODIAC_NAME holds string resource ids, resolved here because the ArrayAdapter shows
            // each element's text.
            names[i] = getString(Constant.ZODIAC_NAME[i]);
        }
        spinnerOne.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinnerTwo.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
    }

    /**
     * The tag passed to push names this detail screen; the asset name chooses which reading file
     * LoveDetailFragment searches.
     */
    @Override
    protected void addEvents() {
        // Positions 0-11 are sign ids 1-12.
        txtSee.setOnClickListener(new SingleClickWrapper(v -> push(LoveDetailFragment.newInstance(
                spinnerOne.getSelectedItemPosition() + 1, spinnerTwo.getSelectedItemPosition() + 1,
                "boity.json"), "boi_tinh_yeu_detail")));
    }
}
