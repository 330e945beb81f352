/*
 * Shows a header row followed by one row per image resource in list, with the header always at
 * adapter position 0. Item positions are shifted down by one to index into list. A header tap
 * reports -1 to the listener while an item tap reports the list index, so the listener can tell
 * the header from an image by sign. An empty list produces no rows at all, header included.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Integer> list;
    public Context context;
    public PositionListener positionListener;

    private static final int TYPE_ITEM = 1;
    /**
     * getItemViewType returns these codes and onCreateViewHolder compares against them to pick the
     * header or item layout.
     */
    private static final int TYPE_HEADER = 0;

    public SelectImageAdapter(Context context, List<Integer> list, PositionListener positionListener) {
        this.context = context;
        this.positionListener = positionListener;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectImageAdapter.HeaderViewHolder) {
            holder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
                // -1 is reported for the header because no list index is negative, so it cannot
                // collide with an image selection.
                positionListener.position(-1);
            }));
        } else if ((holder instanceof SelectImageAdapter.ViewHolder)) {
            // Removes the header slot: adapter position 3 reads list index 2, and that list index,
            // not the adapter position, goes to the listener.
            int pos = position - 1;
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.roundedImageView.setImageResource(list.get(pos));
            viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
                positionListener.position(pos);
            }));
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list the header is hidden too; otherwise three images give four rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header and every later position is an item.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView roundedImageView;

        public ViewHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.item_image_love_setting);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
