/*
 * Lists related articles from a list of DatumPager with a trailing footer. Entries at positions 0,
 * 5, 10 and so on bind as header rows that also hand their view to AdsHelper, the rest bind as
 * plain rows, and the row after the last entry is the footer. Both article holders use identical
 * view ids, so their binding differs only by the ad call. A tap sends the adapter position, equal
 * to the list index, to the PositionListener. The footer row is bound with nothing and stays
 * visible.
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

public class PagerDetailContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Stored by reference; an empty list gives zero rows and no footer.
     */
    private List<DatumPager> list;
    private Context context;
    private PositionListener positionListener;

    public PagerDetailContentAdapter(Context context, List<DatumPager> list) {
        this.context = context;
        this.list = list;

    }

    public void setPositionListener(PositionListener p) {
        this.positionListener = p;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_pager_detail, parent, false);
            return new HeaderViewHolder(view);

        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_content, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loadmore, parent, false);
            return new FooterHolder(view);
        }
        return null;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer holder matches neither branch that reads list, so the footer at list.size()
        // never indexes past the end.
        if (holder instanceof ViewHolder) {
            DatumPager datumPager = list.get(position);
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.tvTitle.setText(datumPager.getTitle());
            loadAvatar(datumPager.getImageUrl(), viewHolder.imageView);

            viewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());

            viewHolder.ll_view_pager_item.setOnClickListener(new SingleClickWrapper(v -> {
                if (positionListener != null) {
                    // position is captured when the row is bound and passed on as the list index.
                    positionListener.position(position);
                }
            }, 2000));

        } else if (holder instanceof HeaderViewHolder) {
            DatumPager datumPager = list.get(position);
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.tvTitle.setText(datumPager.getTitle());
            loadAvatar(datumPager.getImageUrl(), headerViewHolder.imageView);
            headerViewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());




            headerViewHolder.ll_view_pager_item.setOnClickListener(new SingleClickWrapper(v -> {
                if (positionListener != null) {
                    positionListener.position(position);
                }
            }, 2000));
            // Only header rows, one entry in five, hand their itemView and position to AdsHelper.
            AdsHelper.getInstance().addNativeAds(context, headerViewHolder.itemView, position);
        }else if (holder instanceof FooterHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first: with 5 entries, position 5 is the footer even though 5 % 5
        // == 0.
        if (position == list.size()) {
            return TYPE_FOOTER;
        }
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) return 0;
        // One extra row for the footer, so 8 entries give 9 rows.
        return list.size() + 1;
    }

    public boolean isPositionHeader(int position) {
        // Includes 0, so the first entry of a non-empty list is a header row.
        return position % 5 == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvTitle, tvDate;
        LinearLayout ll_view_pager_item;

        public ViewHolder(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.img_item_pager_content);
            this.tvTitle = view.findViewById(R.id.txt_title_item_pager_content);
            this.tvDate = view.findViewById(R.id.txt_date_item_pager_content);
            this.ll_view_pager_item = view.findViewById(R.id.ll_view_pager_item);
        }


    }

    /**
     * Same view ids as ViewHolder; the layout inflated in onCreateViewHolder is what differs.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvTitle, tvDate;
        LinearLayout ll_view_pager_item;

        public HeaderViewHolder(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.img_item_pager_content);
            this.tvTitle = view.findViewById(R.id.txt_title_item_pager_content);
            this.tvDate = view.findViewById(R.id.txt_date_item_pager_content);
            this.ll_view_pager_item = view.findViewById(R.id.ll_view_pager_item);
        }


    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }

    /**
     * A null path returns before Glide is called, so the view keeps whatever it last showed. The
     * 110x100 drawable serves as both placeholder and error image.
     */
    private void loadAvatar(String path, RoundedImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        Glide.with(context).load(path)
                .placeholder(R.drawable.bg_110x100)
                .error(R.drawable.bg_110x100)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform().dontAnimate().into(imageView);

    }
}
