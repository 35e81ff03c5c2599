/*
 * Lists the current user's recently viewed entries from the RecentlyViewed table of the local
 * SQLite file, reloading on every resume. Rows are read in cursor order, numbered from 1, reversed
 * and handed to a new adapter. The screen has no tap handling; it only displays the list.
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

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.Adapter.RecentlyViewedadapter;
import com.valralix.bachpan.Model.RecentlyViewedItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class RecentlyViewed extends Fragment {
    View mainview;
    ProgressDialog progressDialog;
    String  tripid = "";
    private ProgressDialog mProgress;

    int pos;
    ListView lv_pinneditem;
    ArrayList<RecentlyViewedItem> RecentlyViewedarr;

    /**
     * Reloading here shows rows added while another screen was in front, such as the ones
     * RecentAlert inserts when an alert is tapped.
     */
    public void onResume() {
        super.onResume();
        getRecentlyview();

    }

    /**
     * Reuses the pinneditem layout; only the list view is looked up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.pinneditem, container, false);
        lv_pinneditem=(ListView) mainview.findViewById(R.id.lv_pinneditem);

        return mainview;
    }

    private void getRecentlyview() {
        RecentlyViewedarr =new ArrayList<>();
        // Opens the same file with the same flags as RecentAlert and closes it again before the
        // method returns.
        SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + "newskoolappuser.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        String quaryString = "select * from RecentlyViewed where User_ID =?";
        Cursor localCursor = localSQLiteDatabase.rawQuery(quaryString, new String[]{String.valueOf(Shared.getString("userId"))});
        // With no rows no new adapter is set, so whatever adapter the list already has stays in
        // place.
        if (localCursor != null && localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            // Ids are assigned in cursor order before the reverse; with three rows they are 1, 2
            // and 3, and the list then shows them as 3, 2 and 1.
            int id=1;
            do {
                RecentlyViewedItem recentlyViewedItem=new RecentlyViewedItem();
                recentlyViewedItem.setId(id);
                // The "" prefix turns a NULL column into the text "null".
                recentlyViewedItem.setWeb_URL("" +localCursor.getString(localCursor.getColumnIndex("Web_URL")));
                recentlyViewedItem.setUser_ID("" +localCursor.getString(localCursor.getColumnIndex("User_ID")));
                recentlyViewedItem.setIcon_Image_URL("" +localCursor.getString(localCursor.getColumnIndex("Icon_Image_URL")));
                recentlyViewedItem.setItem_ID("" +localCursor.getString(localCursor.getColumnIndex("Item_ID")));
                recentlyViewedItem.setMenu_ID("" +localCursor.getString(localCursor.getColumnIndex("Menu_ID")));
                recentlyViewedItem.setMenu_Type("" +localCursor.getString(localCursor.getColumnIndex("Menu_Type")));
                recentlyViewedItem.setTitle("" +localCursor.getString(localCursor.getColumnIndex("Title")));
                RecentlyViewedarr.add(recentlyViewedItem);
                id++;
            } while (localCursor.moveToNext());

            if(RecentlyViewedarr.size()!=0){
                // Newest entries first
                Collections.reverse(RecentlyViewedarr);
                setAdapterData();
            }
        }
        // Cursor and database are closed after all rows have been copied into RecentlyViewedItem
        // objects.
        localCursor.close();
        localSQLiteDatabase.close();
    }

    /**
     * A new adapter over RecentlyViewedarr is created on each load rather than updating the old
     * one.
     */
    private void setAdapterData() {
            RecentlyViewedadapter RecentlyViewedadapter = new RecentlyViewedadapter(getActivity(), RecentlyViewedarr);
            lv_pinneditem.setAdapter(RecentlyViewedadapter);

    }



    /**
     * Drops any earlier dialog reference and shows a new spinner that cannot be cancelled with
     * back; stopProDialog is the matching call.
     */
    public void startProDialog(){
        if(progressDialog !=null)
        {
            progressDialog =null;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Dismisses only a showing dialog, and re-enables touch through Utility only in that case.
     */
    public void stopProDialog(){
        if (progressDialog !=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

}
