/*
 * Adapts a list of SkoolMenu entries into list_item_home rows, each showing the menu title and an
 * icon loaded asynchronously from the menu's icon URL. The count badge in that layout is hidden on
 * every bind. A view handed back by the framework is reused, but its child views are looked up
 * again on each call.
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
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class MenuWSItemadapter extends BaseAdapter {
    /**
     * Holds the entry bound by the latest getView call. It is overwritten on every call and
     * carries nothing between rows.
     */
    private SkoolMenu item;
    private   Context context;
    private ArrayList<SkoolMenu> listItems;

    public MenuWSItemadapter(Context context, ArrayList<SkoolMenu> items) {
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
        // The row position doubles as the id, so ids shift if entries are added or removed.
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
        String strtitle =item.getMenuItemTitle();
        ImageView imgIcon=(ImageView) view.findViewById(R.id.menu_icon);
        TextView txtTitle = (TextView) view.findViewById(R.id.menu_title);
        TextView items_count = (TextView) view.findViewById(R.id.items_count);
        ImageView menunext = (ImageView) view.findViewById(R.id.menu_next);
        // This is set on each bind, so a recycled view never shows a badge.
        items_count.setVisibility(View.GONE);
        ImageLoader.with(context).from(item.getIconImageURL()).load(imgIcon);
        txtTitle.setText(strtitle);
        return view;
    }
}
