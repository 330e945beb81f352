/*
 * Shows a list of love events followed by one extra footer row at the end. getItemCount reports
 * the list size plus one, getItemViewType marks the position equal to the list size as the footer,
 * and onCreateViewHolder inflates the footer or item layout to match. Only item rows are bound:
 * each shows the formatted date, the content text and an image resolved from the event's stored
 * link, with a fallback drawable, and a tap reports the row position to the listener. The list is
 * kept as passed, so the caller's changes to it appear once the adapter is notified.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.EventLove;
import com.solvevo.lichvannien.untils.DateUtils;
import com.solvevo.lichvannien.untils.SaveImage;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class EventLoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<EventLove> list;
    public Context context;
    public PositionListener positionListener;

    /**
     * View type codes; only their distinctness matters, since getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public EventLoveAdapter(Context context, List<EventLove> list, PositionListener positionListener) {
        this.context = context;
        this.positionListener = positionListener;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_love_event, parent, false);
            return new ViewFooterHolder(viewFooter);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_love, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders get nothing bound, so the footer shows only what its layout defines.
        if ((holder instanceof ViewHolder)) {
            ViewHolder viewHolder = (ViewHolder) holder;
            EventLove eventLove = list.get(position);
            viewHolder.txtDate.setText(DateUtils.getDate(eventLove.getDate()));
            viewHolder.txtContent.setText(eventLove.getContent());
            // SaveImage turns the stored link into a Uri; when it yields null the row shows the
            // bundled love_max drawable instead.
            Uri uri = SaveImage.getInstance.getImageUri(eventLove.getLinkUri(), context);
            if (uri != null) {
                viewHolder.roundedImageView.setImageURI(uri);
            } else {
                viewHolder.roundedImageView.setImageResource(R.drawable.love_max);
            }
            // The reported position equals the index into list for item rows, because the footer
            // comes after every item.
            viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
                positionListener.position(position);
            }));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With three events, positions 0 to 2 are items and position 3 is the footer; with an
        // empty list, position 0 is the footer alone.
        if (position == list.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, so even an empty list shows one row.
        return list.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtContent;
        private TextView txtDate;
        private RoundedImageView roundedImageView;

        public ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txt_date_item_event_love);
            txtContent = view.findViewById(R.id.txt_content_item_event_love);
            roundedImageView = view.findViewById(R.id.image_item_event_love);
        }
    }

    public class ViewFooterHolder extends RecyclerView.ViewHolder {

        public ViewFooterHolder(View view) {
            super(view);
        }
    }
}
