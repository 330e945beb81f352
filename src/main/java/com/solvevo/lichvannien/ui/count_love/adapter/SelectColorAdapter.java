/*
 * Shows a list of color swatches from color resource ids, tinting each swatch and showing a border
 * on the one whose id equals index. A tap stores the tapped id as index and passes the row
 * position to the listener. The border moves only when rows are rebound, because the tap changes
 * no view directly.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.List;

public class SelectColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PositionListener positionListener;
    private List<Integer> list;
    /**
     * Selected color resource id, matched by value against list entries, so every entry holding
     * the same id shows the border.
     */
    private int index;

    public SelectColorAdapter(Context context, PositionListener positionListener, List<Integer> list, int index) {
        this.context = context;
        this.positionListener = positionListener;
        this.list = list;
        this.index = index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // List entries are color resource ids, resolved through ContextCompat into a
        // ColorStateList used as the swatch's background tint.
        viewHolder.view.setBackgroundTintList(ContextCompat.getColorStateList(context, list.get(position)));

        viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
            // index is set before the listener runs, so any rebind it causes draws the border on
            // the new choice.
            index = list.get(position);
            positionListener.position(position);
        }));

        // Visibility is set in both branches on every bind because recycled holders keep the state
        // of the row they showed before.
        if (index == list.get(position)) {
            viewHolder.viewBorder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewBorder.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private View viewBorder;

        public ViewHolder(View view) {
            super(view);
            this.view = view.findViewById(R.id.view_item_select_color);
            viewBorder = view.findViewById(R.id.view_border_item_select_color);
        }
    }
}
