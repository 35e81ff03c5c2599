/*
 * Lists the current user's pinned menu items from a local SQLite file. Each time the fragment
 * resumes, it reopens the database at the path stored in Shared and reads every PinnedItems row
 * for the stored user id into MenuSubItem objects. The list is handed to a new pinneditemadapter,
 * and an empty list shows the no-data text instead. Loading happens in onResume, which runs after
 * onCreateView, so the list and text views are already bound when it runs.
 */
package com.valralix.bachpan.Fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.Adapter.pinneditemadapter;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;

import java.util.ArrayList;

public class PinnedItem extends Fragment {

    View mainview;
    ListView lv_pinneditem;
    TextView tv_nodata;
    pinneditemadapter pinneditemadapter;
    ArrayList<MenuSubItem> menuSubItemsarr;


    private ProgressDialog mProgress;

    @Override
    public void onResume() {
        super.onResume();
        getPinnedItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.pinneditem, container,
                false);

        lv_pinneditem = (ListView) mainview.findViewById(R.id.lv_pinneditem);
        tv_nodata = (TextView) mainview.findViewById(R.id.tv_nodata);

        return mainview;
    }

    private void getPinnedItem() {
        // A new list is made on each load, so a reload never duplicates rows from an earlier one.
        menuSubItemsarr = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String dbPath = Shared.getString("dbpath") + "newskoolappuser.sqlite";
        String query = "select * from PinnedItems where User_ID =?";
        // CREATE_IF_NECESSARY creates an empty file when missing, but the query still fails if the
        // PinnedItems table is absent. The cursor and database are closed once read.
        db = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        // The user id is bound as a parameter rather than concatenated into the SQL.
        cursor = db.rawQuery(query, new String[]{String.valueOf(Shared.getString("userId"))});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MenuSubItem item = new MenuSubItem();

                // Appending an empty string turns a null column into the text null instead of
                // leaving the field null.
                item.setMenu_Type(cursor.getString(cursor.getColumnIndex("Menu_Type"))+"");
                item.setIcon_Image_URL(cursor.getString(cursor.getColumnIndex("Icon_Image_URL"))+"");
                item.setItem_ID(cursor.getString(cursor.getColumnIndex("Item_ID"))+"");
                item.setURL(cursor.getString(cursor.getColumnIndex("User_ID"))+"");
                item.setMenu_ID(cursor.getString(cursor.getColumnIndex("Menu_ID"))+"");
                item.setTitle(cursor.getString(cursor.getColumnIndex("Title"))+"");
                item.setURL(cursor.getString(cursor.getColumnIndex("Web_URL"))+"");
                item.setAlt_File_Name(cursor.getString(cursor.getColumnIndex("Alt_File_Name"))+"");

                menuSubItemsarr.add(item);
            } while (cursor.moveToNext());
            // Both branches rebuild the adapter, so a table that has become empty also clears the
            // old rows and shows tv_nodata.
            setAdapterData();
        } else {
            setAdapterData();
        }
        cursor.close();
        db.close();
    }

    private void setAdapterData() {
        pinneditemadapter = new pinneditemadapter(getActivity(), menuSubItemsarr);
        lv_pinneditem.setAdapter(pinneditemadapter);
        // tv_nodata is shown only when the query returned no rows.
        if(menuSubItemsarr.size()==0)
        {
            tv_nodata.setVisibility(View.VISIBLE);
        }else {
            tv_nodata.setVisibility(View.GONE);
        }
    }
}
