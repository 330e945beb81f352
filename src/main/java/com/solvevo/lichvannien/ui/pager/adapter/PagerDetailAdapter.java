/*
 * Shows one article and its related articles in a single RecyclerView with six row kinds.
 * getItemViewType maps a position to a region by arithmetic on the sizes of the content list and
 * listDurum. onBindViewHolder repeats the same arithmetic to turn the position into an index into
 * the right list. Content rows are split into text and image rows by whether their image field is
 * empty. Related rows report the tapped article's index in listDurum, not the adapter position, to
 * the PositionListener.
 */
package com.solvevo.lichvannien.ui.pager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvevo.lichvannien.appplugin.ads.AdsHelper;
import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.pager.DatumPager;
import com.solvevo.lichvannien.model.pager.ListContent;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Article detail list. Row 0 is the article header, the next rows come from the article's content
 * list, then the related articles from listDurum, and last one footer. The total row count is
 * list.size() + listDurum.size() + 2.
 */
public class PagerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Related articles; a row's index here is its adapter position minus sizeContent() minus 1.
     */
    private List<DatumPager> listDurum;
    /**
     * Read once in the constructor from the article; the content rows after the header come from
     * it.
     */
    private List<ListContent> list;
    private Context context;
    /**
     * The first three codes cover the article itself and the last three cover the related list and
     * the footer. All six are distinct so onCreateViewHolder can tell them apart.
     */
    private static final int TEXT = 0;
    private static final int IMAGE = 1;
    private static final int HEADER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_HEADER = 4;
    private static final int TYPE_FOOTER = 5;
    public PositionListener positionListener;
    private DatumPager datumPager;

    public PagerDetailAdapter(Context context, List<DatumPager> listDurum, DatumPager datumPager) {
        this.context = context;
        this.listDurum = listDurum;
        this.datumPager = datumPager;
        // Calls getListContent at construction, so datumPager must be non-null.
        this.list = datumPager.getListContent();

    }

    public void setPositionListener(PositionListener p) {
        this.positionListener = p;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dispatches on the six codes from getItemViewType, one holder class each.
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_content_pager_detail, parent, false);
            return new HeaderHolder(view);

        } else if (viewType == TEXT) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_pager_detail, parent, false);
            return new ViewHolder(view);
        } else if (viewType == IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_pager_detail, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_pager_detail, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_content, parent, false);
            return new ViewHolderContent(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loadmore, parent, false);
            return new FooterHolder(view);
        }
        return null;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This branch reads the field datumPager. The related-article branches declare locals with
        // the same name that shadow it.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = ((HeaderHolder) holder);
            headerHolder.title.setText(datumPager.getTitle());
            headerHolder.website_name.setText("Báo " + datumPager.getWebsiteName());
            headerHolder.date.setText(" - " + datumPager.getDate());
            headerHolder.article_title.setText(datumPager.getArticleTitle());
            // The article header passes a fixed 1 to AdsHelper, not its position.
            AdsHelper.getInstance().addNativeAds(context, headerHolder.itemView, 1);
        } else if (holder instanceof ViewHolder) {
            // position - 1 skips the header row, so position 1 binds content 0.
            ListContent content = list.get(position - 1);
            ViewHolder viewHolder = ((ViewHolder) holder);
            // The content string is parsed as HTML, so its markup becomes styled text.
            viewHolder.tvTitle.setText(Html.fromHtml(content.getStringContent()));

        } else if (holder instanceof ImageViewHolder) {
            ListContent content = list.get(position - 1);
            ImageViewHolder imageViewHolder = ((ImageViewHolder) holder);
            loadAvatar(content.getImgContent(), imageViewHolder.imageView);
        } else if (holder instanceof ViewHolderContent) {
            // related articles follow the header and the content rows
            int index = position - sizeContent() - 1;
            // Returns without binding when the index falls outside listDurum.
            if (index<0||index>=listDurum.size())return;
            DatumPager datumPager = listDurum.get(index);
            ViewHolderContent viewHolder = ((ViewHolderContent) holder);
            viewHolder.tvTitle.setText(datumPager.getTitle());
            loadAvatar(datumPager.getImageUrl(), viewHolder.imageView);
            viewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());

            viewHolder.ll_view_pager_item.setOnClickListener(new SingleClickWrapper(view -> {
                if (positionListener != null) {
                    // Sends index, not position: with 3 content rows, position 4 reports 0.
                    positionListener.position(index);
                }
            }, 2000));

        } else if (holder instanceof HeaderViewHolder) {
            // Header-style related rows use the same index arithmetic; getItemViewType gives this
            // type only to indexes 5, 10, 15 and so on.
            int index = position - sizeContent() - 1;
            if (index<0||index>=listDurum.size())return;
            DatumPager datumPager = listDurum.get(index);
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.tvTitle.setText(datumPager.getTitle());
            loadAvatar(datumPager.getImageUrl(), headerViewHolder.imageView);
            headerViewHolder.tvDate.setText("Báo " + datumPager.getWebsiteName() + " - " + datumPager.getDate());
            // These rows pass their listDurum index to AdsHelper.
            AdsHelper.getInstance().addNativeAds(context, headerViewHolder.itemView, index);
            headerViewHolder.ll_view_pager_item.setOnClickListener(new SingleClickWrapper(view -> {
                if (positionListener != null) {
                    positionListener.position(index);
                }
            }, 2000));

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.txt_content_item_new_pager);

        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_item_new_pager);

        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView title, website_name, date, article_title;

        public HeaderHolder(View view) {
            super(view);

            this.title = view.findViewById(R.id.txt_title_new_pager_detail);
            this.website_name = view.findViewById(R.id.txt_website_name_new_pager_detail);
            this.date = view.findViewById(R.id.txt_date_new_pager_detail);
            this.article_title = view.findViewById(R.id.txt_article_title_new_pager_detail);

        }
    }

    /**
     * Adds one row for the article header and one for the footer around both lists.
     */
    @Override
    public int getItemCount() {


        // There is no empty check. If both lists are empty the count is 2: the header and the
        // footer.
        return list.size() + listDurum.size() + 2;
    }

    /**
     * Number of content rows, used as the offset between the article part and the related part.
     */
    private int sizeContent() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits after every content and related row, at list.size() + listDurum.size() + 1.
        // It is tested first.
        if (position == list.size() + listDurum.size() + 1) {
            return TYPE_FOOTER;
        }
        // Positions up to sizeContent() are the header or content rows. Position 0 is the header.
        if (sizeContent() >= position) {
            if (position == 0) {
                return HEADER;
            }

            // getImgContent must be non-null here. An empty string makes a text row and anything
            // else makes an image row.
            if (list.get(position - 1).getImgContent().isEmpty()) {
                return TEXT;
            } else {
                return IMAGE;
            }
        } else {
            // Converts the position to a listDurum index. With 3 content rows and 12 related
            // articles, positions 4–15 are indexes 0–11, indexes 5 and 10 (positions 9 and 14)
            // become TYPE_HEADER, and position 16 is the footer.
            if (isPositionHeader(position - sizeContent() - 1)) {
                return TYPE_HEADER;
            }
        }
        // Reached for every other related index, including index 0.
        return TYPE_ITEM;
    }

    /**
     * Uses the same view ids as ViewHolderContent; the two differ only in the layout
     * onCreateViewHolder inflates for them.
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

    public class ViewHolderContent extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView tvTitle, tvDate;
        LinearLayout ll_view_pager_item;

        public ViewHolderContent(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.img_item_pager_content);
            this.tvTitle = view.findViewById(R.id.txt_title_item_pager_content);
            this.tvDate = view.findViewById(R.id.txt_date_item_pager_content);
            this.ll_view_pager_item = view.findViewById(R.id.ll_view_pager_item);
        }


    }


    public boolean isPositionHeader(int position) {
        // Index 0 is excluded, so the first related article is a plain row and headers fall at 5,
        // 10, 15 and so on.
        return position % 5 == 0 && position != 0;
    }

    /**
     * onBindViewHolder has no branch for this holder, so the footer shows its inflated layout
     * unchanged.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }

    /**
     * Takes a plain ImageView so content image rows and the rounded related-article images share
     * one loader. A null view is left untouched; a null path shows the error image in place of a
     * recycled row's picture.
     */
    private void loadAvatar(String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(path)
                .placeholder(R.drawable.bg_600x250)
                .error(R.drawable.bg_600x250)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform().dontAnimate().into(imageView);

    }
}
