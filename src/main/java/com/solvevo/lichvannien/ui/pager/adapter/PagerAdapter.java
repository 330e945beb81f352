/*
 * Feeds a RecyclerView of news articles from a list of DatumPager, with one row per entry plus one
 * trailing footer row. getItemViewType picks the row kind: the row after the last entry is the
 * footer, every fifth entry starting at 0 is a large header row, and the rest are compact rows.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Both article
 * kinds load their picture through Glide and report a tap to the PositionListener, which is read
 * only when the tap happens.
 */
package com.solvevo.lichvannien.ui.pager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.pager.DatumPager;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Held by reference, not copied, so changes the caller makes to it show here. getItemCount,
     * getItemViewType and onBindViewHolder all read its current size.
     */
    public List<DatumPager> list;
    public Context context;
    /**
     * May stay null; each click handler checks it before calling, so a tap with no listener set
     * does nothing.
     */
    public PositionListener positionListener;

    public PagerAdapter(Context context, List<DatumPager> list) {
        this.context = context;
        this.list = list;
    }

    public void setPositionListener(PositionListener p) {
        this.positionListener = p;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType. Each of the three layouts maps to one holder
        // class, which onBindViewHolder then tells apart with instanceof.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_pager, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pager, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loadmore, parent, false);
            return new FooterHolder(view);
        }
        return null;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the footer reaches this branch, because getItemCount is list.size() + 1 and the
        // footer sits at list.size(). It is hidden with GONE so it takes no space, and the next
        // line sets rows VISIBLE again because holders are recycled.
        if (position >= list.size()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (holder instanceof HeaderViewHolder) {
            DatumPager datumPager = list.get(position);
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.tvTitle.setText(datumPager.getTitle());
            // Builds "Báo " + website name + " - " + date; a website X and date D give "Báo X -
            // D".
            headerViewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());
            loadAvatar(datumPager.getImageUrl(), headerViewHolder.imageView);
            headerViewHolder.ll_view_pager_item.setOnClickListener(new SingleClickWrapper(v -> {
                if (positionListener != null) {
                    // position is the adapter position. It equals the index into list here because
                    // no row comes before the entries.
                    positionListener.position(position);
                }
            }, 2000));

            // Only header rows, one entry in five, hand their itemView and adapter position to
            // AdsHelper.
            AdsHelper.getInstance().addNativeAds(context, headerViewHolder.itemView, position);

        } else if (holder instanceof ViewHolder) {
            DatumPager datumPager = list.get(position);
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.tvTitle.setText(datumPager.getTitle());
            viewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());
            // Compact rows use the 110x100 placeholder drawable, and header rows use the 600x250
            // one.
            loadAvatar110x110(datumPager.getImageUrl(), viewHolder.imageView);

            viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
                if (positionListener != null) {
                    positionListener.position(position);
                }
            }));
            // the last item of each group of five has no bottom divider
            if (position%5==4) viewHolder.view_bottom.setVisibility(View.GONE);
            else viewHolder.view_bottom.setVisibility(View.VISIBLE);

        }else if (holder instanceof FooterHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Tested before the header rule so the footer wins when list.size() is a multiple of five.
        // With 10 entries, position 10 is the footer, not a header.
        if (position == list.size()) {
            return TYPE_FOOTER;
        }
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the footer. Otherwise one extra row is
        // added, so 7 entries give 8 rows.
        if (list.size() == 0) return 0;
        return list.size() + 1;
    }

    public boolean isPositionHeader(int position) {
        // With 12 entries, rows 0, 5 and 10 are headers; rows 1–4, 6–9 and 11 are compact rows.
        return position % 5 == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvTitle, tvDate;
        View view_bottom;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_item_pager);
            this.tvTitle = view.findViewById(R.id.txt_title_item_pager);
            this.tvDate = view.findViewById(R.id.txt_date_item_pager);
            this.view_bottom = view.findViewById(R.id.view_line_bottom_pager);
        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvTitle, tvDate;
        LinearLayout ll_view_pager_item;

        public HeaderViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_header_pager);
            this.tvTitle = view.findViewById(R.id.txt_header_title_pager);
            this.tvDate = view.findViewById(R.id.txt_header_date_pager);
            this.ll_view_pager_item = view.findViewById(R.id.ll_view_pager_item);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
    /**
     * A null view returns before Glide is called. A null path goes to Glide too, which then shows
     * the error image in place of a recycled row's picture. The same drawable serves as placeholder
     * and error image. dontTransform and dontAnimate show the loaded image without transformation
     * or fade.
     */
    private void loadAvatar(String path, RoundedImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(path)
                .placeholder(R.drawable.bg_600x250)
                .error(R.drawable.bg_600x250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform().dontAnimate().into(imageView);

    }
    /**
     * Same as loadAvatar but uses the 110x100 drawable as placeholder and error image. A null path
     * still goes to Glide.
     */
    private void loadAvatar110x110(String path, RoundedImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(path)
                .placeholder(R.drawable.bg_110x100)
                .error(R.drawable.bg_110x100)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform().dontAnimate().into(imageView);

    }

}
