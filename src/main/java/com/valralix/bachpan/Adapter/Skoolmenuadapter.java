/*
 * Supplies a grid of SkoolMenu tiles, each with a title, an optional item-count badge and an icon
 * fetched through Glide at 100 by 100 pixels. When the static selected tab is "communication" or
 * "utilities", the constructor first sorts the supplied list by its order value. Collections.sort
 * works in place, so the caller's own list is reordered too. getView uses the ViewHolder pattern:
 * the holder is stored as the view's tag on inflation and read back for recycled views, which
 * avoids repeated lookups.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.support.GlideApp;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Skoolmenuadapter extends BaseAdapter {
    private SkoolMenu item;
    private   Context context;
    private ArrayList<SkoolMenu> listItems;
    LayoutInflater l_Inflater;
    public Skoolmenuadapter(Context context, ArrayList<SkoolMenu> items) {
        this.context=context;
        l_Inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // staticdata.selecttab must be non-null here, because equals is called on it. Other tabs
        // keep the order the caller supplied.
        if(staticdata.selecttab.equals("communication")||staticdata.selecttab.equals("utilities")){
            Collections.sort(items, new Comparator<SkoolMenu>() {

                @Override
                public int compare(SkoolMenu lhs, SkoolMenu rhs) {
                    // Sorts ascending by order value, compared as Integers; for example, orders 3,
                    // 1, 2 become 1, 2, 3.
                    return Integer.valueOf(lhs.getOrderBy()).compareTo(Integer.valueOf(rhs.getOrderBy()));
                }
            });}
        listItems=items;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.row_grid_item, null);
            holder.items_count =  (AppCompatTextView) convertView.findViewById(R.id.items_count);
            holder.menu_title =  (AppCompatTextView) convertView.findViewById(R.id.menu_title);
            holder.menu_icon =  (ImageView) convertView.findViewById(R.id.menu_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item=listItems.get(i);
        holder.menu_title.setText(item.getMenuTitle());
        // A count of zero hides the badge, and any other value, for example 5, is shown as the
        // text "5". Both branches set visibility, so a recycled tile never keeps the previous
        // tile's badge.
        if(item.getItemcount()!=0) {
            holder.items_count.setText("" + item.getItemcount());
            holder.items_count.setVisibility(View.VISIBLE);
        }else{
            holder.items_count.setVisibility(View.GONE);
        }
        GlideApp
                .with(context)
                .asBitmap()
                .load(item.getIconImageURL())
                .override(100, 100).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.menu_icon);
        return convertView;
    }

    /**
     * Caches the three child views of one inflated tile; each tile's tag holds one instance.
     */
    public static class ViewHolder {
        AppCompatTextView items_count;
        AppCompatTextView menu_title;
        ImageView menu_icon;
    }
}
