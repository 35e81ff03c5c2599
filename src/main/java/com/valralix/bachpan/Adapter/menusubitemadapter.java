/*
 * Binds menu entries to home-list rows. Each row shows the entry's title, coloured by whether it
 * has been viewed, and an icon that ImageLoader fetches from the entry's URL; the item count is
 * hidden.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.budiyev.android.imageloader.ImageLoader;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class menusubitemadapter extends BaseAdapter {
    private Context context;
    private ArrayList<MenuSubItem> listItems;
    private MenuSubItem item;

    public menusubitemadapter(Context context, ArrayList<MenuSubItem> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets a minimum size from the screen's current pixels, so width gets a third of the shorter
     * side and height a third of the longer. Example: 1080x1920 in portrait gives 360 wide and 640
     * high; 1920x1080 in landscape gives the same 360 and 640.
     */
    public void setViewDimensions(View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (width < height) {
            view.setMinimumWidth(width / 3);
            view.setMinimumHeight(height / 3);
        } else {
            view.setMinimumWidth(height / 3);
            view.setMinimumHeight(width / 3);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_home, null);
        }
        item = listItems.get(position);

        String val=item.getTitle();

        ImageView menuIcon = (ImageView) convertView
                .findViewById(R.id.menu_icon);
        TextView menuTitle = (TextView) convertView
                .findViewById(R.id.menu_title);

        // Only a viewed flag equal to "false", in any case, gets the unread colour. Every other
        // value, including empty, is drawn black, and a null flag throws.
        if(item.getViewed().equalsIgnoreCase("false")){
            int color = this.context.getResources().getColor(R.color.unreadmenu); // unread color
            menuTitle.setTextColor(color) ;
        }else{
            int color = Color.parseColor("#000000"); // black
            menuTitle.setTextColor(color) ;
        }


        TextView menuitemcount = (TextView) convertView
                .findViewById(R.id.items_count);

        menuitemcount.setVisibility(View.GONE);

        ImageView menuNext = (ImageView) convertView
                .findViewById(R.id.menu_next);

        // The icon loads asynchronously into the ImageView from the entry's URL.
        ImageLoader.with(context).from(item.getIcon_Image_URL())
                .load(menuIcon);

        menuTitle.setText(val);


        return convertView;
    }

}
