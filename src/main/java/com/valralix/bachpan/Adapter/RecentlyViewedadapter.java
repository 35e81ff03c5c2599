/*
 * Lists recently viewed items, each row showing a title, an icon and a delete icon, and handles
 * two kinds of tap. A row tap copies the item into two static selections in staticdata. It then
 * opens a screen chosen by comparing the item's menu type, ignoring case, against fixed
 * identifiers. Web-style targets get their title and URL through Shared rather than intent extras.
 * The delete icon opens a confirmation dialog that removes the item from the SQLite helper's
 * RecentlyViewed store for the current user, drops it from the list and refreshes the adapter.
 */
package com.valralix.bachpan.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.imageloader.ImageLoader;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.RecentlyViewedItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.AbsenteeForm;
import com.valralix.bachpan.activity.GallaryImageView;
import com.valralix.bachpan.activity.ViewAlert;
import com.valralix.bachpan.activity.WebActivity2;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class RecentlyViewedadapter extends BaseAdapter {
    /**
     * Holds the last entry bound by getView and is overwritten on each call, so the click handlers
     * read listItems by position instead.
     */
    private RecentlyViewedItem item;
    private   Context context;
    private ArrayList<RecentlyViewedItem> listItems;
    /**
     * Created once per adapter from the same context. It is used only when a deletion is
     * confirmed.
     */
    SqlLiteDbHelper sqlLiteDbHelper;
    public RecentlyViewedadapter(Context context, ArrayList<RecentlyViewedItem> items) {
        this.context=context;
        listItems=items;
        sqlLiteDbHelper=new SqlLiteDbHelper(context);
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

    /**
     * Sets a minimum size of one third of the screen, chosen by orientation.
     */
    public void setViewDimensions(View v) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // The shorter side always sets the minimum width and the longer side the minimum height.
        // For a 1080 by 1920 screen, in portrait or landscape, the minimum is 360 wide and 640
        // high.
        if (screenWidth < screenHeight) {
            v.setMinimumWidth(screenWidth / 3);
            v.setMinimumHeight(screenHeight / 3);
        } else {
            v.setMinimumWidth(screenHeight / 3);
            v.setMinimumHeight(screenWidth / 3);
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
                // A recycled view is reused as it is. Its listeners are replaced below on every
                // bind, so they always refer to the current position.
                if(convertView==null){
            LayoutInflater inflater=(LayoutInflater)context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
          convertView=inflater.inflate(R.layout.row_pinneditem,null);
        }
        item=listItems.get(position);
        String strtitle =item.getTitle();
        ImageView imgIcon=(ImageView) convertView.findViewById(R.id.menu_icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.menu_title);
        ImageView imgdelete=(ImageView) convertView.findViewById(R.id.imgdelete);
        ImageLoader.with(context).from(item.getIcon_Image_URL()).load(imgIcon);
        txtTitle.setText(strtitle);
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteAlert(listItems.get(position).getItem_ID(),position);
            }
        });
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Row_Click(position);
            }
        });
        return convertView;
    }
    /**
     * Both static selections are filled before any screen starts, so the opened screen can read
     * the tapped item from staticdata. Two types and the fallback open WebActivity2, and one type
     * opens GallaryImageView. One opens ViewAlert and one does nothing. A form type opens
     * AbsenteeForm only for the title "Absentee Form" and otherwise opens the web screen.
     */
    private void Row_Click(int position) {
        staticdata.selectMenuSubItem = new MenuSubItem();
        staticdata.selectMenuSubItem.setTitle(listItems.get(position).getTitle());
        staticdata.selectMenuSubItem.setURL(listItems.get(position).getWeb_URL());
        staticdata.selectMenuSubItem.setMenu_ID(listItems.get(position).getMenu_ID());
        staticdata.selectMenuSubItem.setMenu_Type(listItems.get(position).getMenu_Type());
        staticdata.selectMenuSubItem.setUser_ID(listItems.get(position).getUser_ID());
        staticdata.selectMenuSubItem.setItem_ID(listItems.get(position).getItem_ID());
        staticdata.selectMenuSubItem.setIcon_Image_URL(listItems.get(position).getIcon_Image_URL());

        staticdata.selectskoolMenu = new SkoolMenu();
        staticdata.selectskoolMenu.setMenuTitle(listItems.get(position).getTitle());
        staticdata.selectskoolMenu.setWeburl(listItems.get(position).getWeb_URL());
        staticdata.selectskoolMenu.setMenuId(listItems.get(position).getMenu_ID());
        staticdata.selectskoolMenu.setMenuType(listItems.get(position).getMenu_Type());
        staticdata.selectskoolMenu.setIconImageURL(listItems.get(position).getIcon_Image_URL());
        if (listItems.get(position).getMenu_Type().equalsIgnoreCase("E657C4D7-FC51-49F1-984C-22CB5F274AF9")) {
            // Title and URL must be in Shared before setNextActivity runs, because the web
            // branches pass them through these keys and no other way. Every web branch writes the
            // same pair.
            Shared.setString("webPagetitle", listItems.get(position).getTitle());
            Shared.setString("WebUrl", listItems.get(position).getWeb_URL());
            // Started from Values.activity rather than this adapter's context, unlike the gallery,
            // form and alert branches.
            Functions.setNextActivity(Values.activity, WebActivity2.class);
        } else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("A7B1F8C5-939B-4078-B2C0-044A808BC79B")) {

            // The gallery id goes through Shared, while the title travels as an intent extra.
            Shared.setString("galleryId",listItems.get(position).getItem_ID());

            Intent intent =new Intent(context, GallaryImageView.class);
            intent.putExtra("title",listItems.get(position).getTitle());
            context.startActivity(intent);
        } else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("CDDEA5D5-5950-4EE3-8F19-138A26AEE516")) {
            // this menu type opens nothing
        } else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("6FE71C5C-5DCF-4DAF-9CED-6886602B5520")) {
            Shared.setString("webPagetitle", listItems.get(position).getTitle());
            Shared.setString("WebUrl", listItems.get(position).getWeb_URL());
            Functions.setNextActivity(Values.activity, WebActivity2.class);

        } else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("5FD93DF2-E75A-4379-8142-C6DD53303102")) {
            // The match ignores case, so a title of "absentee form" also opens AbsenteeForm.
            if(listItems.get(position).getTitle().equalsIgnoreCase("Absentee Form")) {
                Intent intent = new Intent(context, AbsenteeForm.class);
                intent.putExtra("title", listItems.get(position).getTitle());
                intent.putExtra("formid", listItems.get(position).getItem_ID());
                context.startActivity(intent);
            }else{
                Shared.setString("webPagetitle", listItems.get(position).getTitle());
                Shared.setString("WebUrl", listItems.get(position).getWeb_URL());
                Functions.setNextActivity(Values.activity, WebActivity2.class);
            }
        }else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("c82cba91-8d08-41bf-8ea0-b53013344cac")) {
            Intent intent =new Intent(context, ViewAlert.class);
            // Concatenating with an empty string turns each value into a String extra. A null
            // value would become the text "null".
            intent.putExtra("menuid",""+listItems.get(position).getMenu_ID());
            intent.putExtra("itemid",""+listItems.get(position).getItem_ID());
            intent.putExtra("itemtitle",""+listItems.get(position).getTitle());
            context.startActivity(intent);
        }else {
            Shared.setString("webPagetitle", listItems.get(position).getTitle());
            Shared.setString("WebUrl", listItems.get(position).getWeb_URL());
            Functions.setNextActivity(Values.activity, WebActivity2.class);
        }

    }
    /**
     * item_id identifies the stored row and position identifies the list entry; both are captured
     * when the delete icon is tapped.
     */
    private void DeleteAlert(final String item_id, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so the back key will not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.showmessage);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("Delete");
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tvmsg);
        tvmsg.setText("Are you sure you want delete this?");

        Button cancel = (Button) dialog.findViewById(R.id.btncancel);
        Button delete = (Button) dialog.findViewById(R.id.btndelete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored row is deleted first, keyed by the "RecentlyViewed" name, the current
                // user id from Shared and the item id. Then the entry is removed from the list,
                // and notifyDataSetChanged redraws. The redraw must follow the removal so that
                // getCount sees the new size.
                sqlLiteDbHelper.deletepin("RecentlyViewed",Shared.getString("userId"),item_id);
                listItems.remove(position);
                dialog.dismiss();
                notifyDataSetChanged();
                Toast.makeText(context, "successfully deleted item.", Toast.LENGTH_LONG).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is deleted.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
