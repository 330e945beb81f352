/*
 * Lists selectable fonts, rendering each entry's name in its own typeface and showing a check
 * image on the entry whose font resource equals index. A tap stores that entry's font resource as
 * the new index and reports the row position to the listener. The check image only moves when rows
 * are bound again, since the tap itself changes no view. index holds a font resource id rather
 * than a list position, so selection is matched by value.
 */
package com.solvevo.lichvannien.ui.count_love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevo.lichvannien.lisenner.PositionListener;
import com.solvevo.lichvannien.model.love.FontCache;
import com.solvevo.lichvannien.untils.SingleClickWrapper;
import com.solvevo.lichvannien2021.lichviet2022.R;

import java.util.List;

public class FontLoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PositionListener positionListener;
    private List<FontCache> list;
    /**
     * Resource id of the selected font, compared with FontCache.getFont during binding; a value
     * matching no entry leaves every check image hidden.
     */
    private int index;

    public FontLoveAdapter(Context context, PositionListener positionListener, List<FontCache> list, int index) {
        this.context = context;
        this.positionListener = positionListener;
        this.list = list;
        this.index = index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_love, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FontCache fonts = list.get(position);
        viewHolder.txtFont.setText(fonts.getName());
        // ResourcesCompat.getFont loads the font resource so each name previews in its own face.
        viewHolder.txtFont.setTypeface(ResourcesCompat.getFont(context, fonts.getFont()));
        if (index == fonts.getFont()) {
            viewHolder.imgItem.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgItem.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new SingleClickWrapper(v -> {
            // index is updated before the listener runs, so any rebind the listener causes already
            // sees the new selection.
            index = fonts.getFont();
            positionListener.position(position);
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFont;
        private ImageView imgItem;

        public ViewHolder(View view) {
            super(view);
            txtFont = view.findViewById(R.id.txt_item_font_love);
            imgItem = view.findViewById(R.id.img_item_font_love);
        }
    }
}
