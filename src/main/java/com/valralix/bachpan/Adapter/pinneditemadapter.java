/*
 * Backs a list of pinned menu items: each row shows the item's title and icon, a tap on the row
 * opens the screen chosen by that item's menu type, and a tap on the delete icon asks for
 * confirmation before removing the pin. Row_Click first copies the tapped item into the static
 * fields selectMenuSubItem and selectskoolMenu, so the screen opened next can read the selection
 * from there. A confirmed delete removes the row from the SQLite table PinnedItems for the stored
 * userId and from listItems, then notifyDataSetChanged redraws the list. listItems is the list
 * reference the caller passed in, so removals change the caller's list too.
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
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.AbsenteeForm;
import com.valralix.bachpan.activity.EventDetail;
import com.valralix.bachpan.activity.GallaryImageView;
import com.valralix.bachpan.activity.ViewAlert;
import com.valralix.bachpan.activity.WebActivity2;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class pinneditemadapter extends BaseAdapter {
    /**
     * Set to the row being bound on each getView call and overwritten by the next call.
     */
    private MenuSubItem item;
    SqlLiteDbHelper sqlLiteDbHelper;
    private Context context;
    private ArrayList<MenuSubItem> listItems;

    public pinneditemadapter(Context context, ArrayList<MenuSubItem> listItems) {
        this.context = context;
        this.listItems = listItems;
        // Created once per adapter and used only by the delete dialog.
        sqlLiteDbHelper = new SqlLiteDbHelper(context);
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

        // The id is the row position, not the item's Item_ID, so ids shift after a row is removed.
        return i;
    }

    /**
     * Sets the view's minimum width to a third of the screen's shorter side and its minimum height
     * to a third of the longer side. On a 1080x1920 portrait screen that gives 360 by 640, and on
     * a 1920x1080 landscape screen it also gives 360 by 640, so the size is the same in either
     * orientation.
     */
    public void setViewDimensions(View v) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (width < height) {
            v.setMinimumWidth(width / 3);
            v.setMinimumHeight(height / 3);
        } else {
            v.setMinimumWidth(height / 3);
            v.setMinimumHeight(width / 3);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and a new row is inflated only when none is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_pinneditem, null);
        }
        item = listItems.get(position);
        String text = item.getTitle();
        ImageView imgIcon = (ImageView) view.findViewById(R.id.menu_icon);
        TextView menuTitle = (TextView) view.findViewById(R.id.menu_title);
        menuTitle.setText(text);
        // ImageLoader fetches the icon from its URL and sets it on imgIcon, so the image can
        // appear after the row is already shown.
        ImageLoader.with(context).from(item.getIcon_Image_URL()).load(imgIcon);

        ImageView deleteimg = (ImageView) view.findViewById(R.id.imgdelete);

        // Both listeners are attached again on every bind, so a recycled row drops the position of
        // its earlier item and uses this call's position.
        deleteimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is read from listItems when the click happens, not from the item field,
                // which may already belong to another row.
                DeleteAlert(listItems.get(position).getItem_ID(),position);
            }
        });
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Row_Click(position);
            }
        });

        return view;
    }

    private void Row_Click(int position) {
        // New objects are made on every tap, so the previous selection object is replaced rather
        // than edited.
        staticdata.selectMenuSubItem = new MenuSubItem();
        staticdata.selectMenuSubItem.setTitle(listItems.get(position).getTitle());
        staticdata.selectMenuSubItem.setURL(listItems.get(position).getURL());
        staticdata.selectMenuSubItem.setMenu_ID(listItems.get(position).getMenu_ID());
        staticdata.selectMenuSubItem.setMenu_Type(listItems.get(position).getMenu_Type());
        staticdata.selectMenuSubItem.setUser_ID(listItems.get(position).getUser_ID());
        staticdata.selectMenuSubItem.setItem_ID(listItems.get(position).getItem_ID());
        staticdata.selectMenuSubItem.setIcon_Image_URL(listItems.get(position).getIcon_Image_URL());
        staticdata.selectskoolMenu = new SkoolMenu();
        staticdata.selectskoolMenu.setMenuTitle(listItems.get(position).getTitle());
        staticdata.selectskoolMenu.setWeburl(listItems.get(position).getURL());
        staticdata.selectskoolMenu.setMenuId(listItems.get(position).getMenu_ID());
        staticdata.selectskoolMenu.setMenuType(listItems.get(position).getMenu_Type());
        staticdata.selectskoolMenu.setIconImageURL(listItems.get(position).getIcon_Image_URL());

        // Alt_File_Name is checked before any menu type, so an event-details item opens
        // EventDetail whatever its type. All tests ignore case, and Alt_File_Name and Menu_Type
        // must not be null.
        if (listItems.get(position).getAlt_File_Name().equalsIgnoreCase("view_event_details")) {
            Intent i = new Intent(context, EventDetail.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity;
            // the other branches that call context.startActivity do not set it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Prefixing "" turns each value into a String, so a null value is passed as the text
            // "null".
            i.putExtra("menuid", "" + listItems.get(position).getMenu_ID());
            i.putExtra("itemid", "" + listItems.get(position).getItem_ID());
            i.putExtra("itemtitle", "" + listItems.get(position).getTitle());
            context.startActivity(i);
        }else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("E657C4D7-FC51-49F1-984C-22CB5F274AF9") )
        {
            // Web pages get their title and URL through Shared rather than intent extras, and are
            // opened through Values.activity, not through context; three other branches below do
            // the same.
            Shared.setString("webPagetitle",listItems.get(position).getTitle());
            Shared.setString("WebUrl",listItems.get(position).getURL());
            Functions.setNextActivity(Values.activity, WebActivity2.class);
        }
        else if (listItems.get(position).getMenu_Type().equalsIgnoreCase("A7B1F8C5-939B-4078-B2C0-044A808BC79B") )
        {
            // The gallery id goes through Shared, while the title travels as an intent extra.
            Shared.setString("galleryId", listItems.get(position).getItem_ID());
            Intent i = new Intent(context, GallaryImageView.class);
            i.putExtra("title",listItems.get(position).getTitle());
            context.startActivity(i);
        }
        else if(listItems.get(position).getMenu_Type().equalsIgnoreCase("CDDEA5D5-5950-4EE3-8F19-138A26AEE516"))
        {
            // This menu type opens nothing from a pinned item
        }
        else if(listItems.get(position).getMenu_Type().equalsIgnoreCase("6FE71C5C-5DCF-4DAF-9CED-6886602B5520") )
        {
            Shared.setString("webPagetitle",listItems.get(position).getTitle());
            Shared.setString("WebUrl",listItems.get(position).getURL());
            Functions.setNextActivity(Values.activity, WebActivity2.class);
        }
        else if(listItems.get(position).getMenu_Type().equalsIgnoreCase("5FD93DF2-E75A-4379-8142-C6DD53303102") )
        {
            // For this type only a title equal to "Absentee Form", ignoring case, opens the
            // AbsenteeForm screen, with the item id as formid; any other title opens as a web
            // page.
            if (listItems.get(position).getTitle().equalsIgnoreCase("Absentee Form")) {
                Intent intent = new Intent(context, AbsenteeForm.class);
                intent.putExtra("title", listItems.get(position).getTitle());
                intent.putExtra("formid", listItems.get(position).getItem_ID());
                context.startActivity(intent);
            }else{
                Shared.setString("webPagetitle", listItems.get(position).getTitle());
                Shared.setString("WebUrl", listItems.get(position).getURL());
                Functions.setNextActivity(Values.activity, WebActivity2.class);
            }

        }
        else if(listItems.get(position).getMenu_Type().equalsIgnoreCase("c82cba91-8d08-41bf-8ea0-b53013344cac") )
        {
            // Passes the same three string extras as EventDetail.
            Intent i = new Intent(context, ViewAlert.class);
            i.putExtra("menuid",""+listItems.get(position).getMenu_ID());
            i.putExtra("itemid",""+listItems.get(position).getItem_ID());
            i.putExtra("itemtitle",""+listItems.get(position).getTitle());
            context.startActivity(i);
        }
        else {

            // Any menu type not matched above falls back to opening the item's URL as a web page.
            Shared.setString("webPagetitle",listItems.get(position).getTitle());
            Shared.setString("WebUrl",listItems.get(position).getURL());
            Functions.setNextActivity(Values.activity, WebActivity2.class);
        }
    }



    /**
     * Shows a confirmation dialog built from R.layout.showmessage. Because setCancelable is false,
     * the back key and outside taps do not close it, so only the two buttons can.
     */
    private void DeleteAlert(final String item_id,final int pos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.showmessage);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("Delete");
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tvmsg);
        tv_msg.setText("Are you sure you want delete this?");
        Button btnCancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btndelete = (Button) dialog.findViewById(R.id.btndelete);

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The database row is removed first, then the list entry. pos is the position
              // captured when the row was last bound, and notifyDataSetChanged afterwards makes
              // the list rebind, so later rows move up one place and get their new positions.
              sqlLiteDbHelper.deletepin("PinnedItems",Shared.getString("userId"),item_id);
                listItems.remove(pos);
                dialog.dismiss();
                notifyDataSetChanged();
                Toast.makeText(context, "successfully deleted item.", Toast.LENGTH_LONG).show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        dialog.show();
    }
}
