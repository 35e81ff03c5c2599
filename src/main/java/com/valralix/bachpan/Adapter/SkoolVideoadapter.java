/*
 * Binds SkoolChannel entries into list_item_home rows, showing each video title on a single line
 * and loading its thumbnail URL into the icon view. The count badge is hidden on every bind. A
 * supplied convert view is reused, though its child views are found again each time.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.budiyev.android.imageloader.ImageLoader;
import com.valralix.bachpan.Model.SkoolChannel;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class SkoolVideoadapter extends BaseAdapter {
    /**
     * Holds the last entry bound by getView and is replaced on each call.
     */
    private SkoolChannel item;
    private   Context context;
    private ArrayList<SkoolChannel> listItems;

    public SkoolVideoadapter(Context context, ArrayList<SkoolChannel> items) {
        this.context=context;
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
        // The position is returned as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            LayoutInflater inflater=(LayoutInflater)context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.list_item_home,null);
        }
        item=listItems.get(i);
        String strtitle =item.getV_title();
        ImageView imgIcon=(ImageView) view.findViewById(R.id.menu_icon);
        TextView txtTitle = (TextView) view.findViewById(R.id.menu_title);
        txtTitle.setText(strtitle);
        // Long titles are kept to one line instead of wrapping.
        txtTitle.setSingleLine();
        TextView items_count = (TextView) view.findViewById(R.id.items_count);
        ImageView menunext = (ImageView) view.findViewById(R.id.menu_next);
        // Set on each bind so a recycled row never shows the badge.
        items_count.setVisibility(View.GONE);
        ImageLoader.with(context).from(item.getV_thumicon()).load(imgIcon);
        return view;
    }
}
