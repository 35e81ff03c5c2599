/*
 * Shows the current user's alert rows from the local SQLite file and opens one when tapped. Each
 * resume re-queries SchoolMenus for one fixed menu type, puts unviewed rows before viewed ones,
 * and hands that list to a fresh adapter. The click listener reads the same list by position, so
 * the adapter's data and menuSubItemsarr must stay the same list. A tap fills the shared static
 * fields and the intent, adds the item to RecentlyViewed once, marks it viewed and starts
 * ViewAlert.
 */
package com.valralix.bachpan.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.Adapter.menusubitemadapter;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.ViewAlert;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class RecentAlert extends Fragment {
    View mainview;
    ProgressDialog progressDialog;
  SqlLiteDbHelper sqlLiteDbHelper;
    String  tripid = "";
    private ProgressDialog mProgress;

    int pos;
    ListView lv_pinneditem;
    /**
     * Holds the rows shown in the list, in display order, so a tap at position i maps to element
     * i; it is replaced on every resume.
     */
    ArrayList<MenuSubItem> menuSubItemsarr;
    ArrayList<MenuSubItem> viewmenuSubItemsarr,notviewmenuSubItemsarr;
    /**
     * Reloading here lets the list pick up any change a tap wrote to SchoolMenus while ViewAlert
     * was in front.
     */
    public void onResume() {
        super.onResume();
        getRecentAlert();

    }

    /**
     * Runs before onResume, so lv_pinneditem and the helper already exist when getRecentAlert and
     * the click listener use them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.pinneditem, container, false);
        sqlLiteDbHelper = new SqlLiteDbHelper(getActivity());
        lv_pinneditem=(ListView) mainview.findViewById(R.id.lv_pinneditem);
        lv_pinneditem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The query only loads rows of this same menu type, so every loaded row passes
                // this check; any other type would ignore the tap.
                if (menuSubItemsarr.get(i).getMenu_Type().equalsIgnoreCase("c82cba91-8d08-41bf-8ea0-b53013344cac")) {
                    SkoolMenu skoolMenu = new SkoolMenu();
                    skoolMenu.setMenuTitle(menuSubItemsarr.get(i).getTitle());
                    skoolMenu.setWeburl(menuSubItemsarr.get(i).getURL());
                    skoolMenu.setMenuId(menuSubItemsarr.get(i).getMenu_ID());
                    skoolMenu.setMenuType(menuSubItemsarr.get(i).getMenu_Type());
                    skoolMenu.setIconImageURL(menuSubItemsarr.get(i).getIcon_Image_URL());
                    // These static fields carry the selected item and a SkoolMenu built from it to
                    // the next screen, alongside the intent extras; they are set before
                    // startActivity.
                    staticdata.selectMenuSubItem = menuSubItemsarr.get(i);
                    staticdata.selectskoolMenu = skoolMenu;
                    Intent newIntent;
                    newIntent = new Intent(getActivity(), ViewAlert.class);
                    // Concatenating with "" turns a null getter result into the text "null" rather
                    // than a null extra.
                    newIntent.putExtra("itemid", "" + menuSubItemsarr.get(i).getItem_ID());
                    newIntent.putExtra("itemtitle", "" + menuSubItemsarr.get(i).getTitle());
                    newIntent.putExtra("menuid", "" + menuSubItemsarr.get(i).getMenu_ID());
                    final String menuid=menuSubItemsarr.get(i).getMenu_ID();
                    final String menutype=menuSubItemsarr.get(i).getMenu_Type();
                    final String iconimageurl=menuSubItemsarr.get(i).getIcon_Image_URL();
                    final String title=""+menuSubItemsarr.get(i).getTitle();
                    // Uses the same stored user id as the list query, so the existence check, the
                    // insert and the update are all scoped to the current user.
                    final String userid= Shared.getString("userId");
                    final String itemid=""+menuSubItemsarr.get(i).getItem_ID();
                    final String weburl=menuSubItemsarr.get(i).getURL();

                    // Add to the recently viewed list only once, but always mark the item as viewed
                    int checkdata=sqlLiteDbHelper.checkmenuitemexits("RecentlyViewed",menuid,itemid,userid);
                    // Only a result of 0 leads to an insert; any other value skips it, and both
                    // branches mark the item viewed.
                    if(checkdata==0){
                        sqlLiteDbHelper.insertRecentlyViewed(weburl,userid,iconimageurl,menuid,title,menutype,itemid);
                        sqlLiteDbHelper.UpdateItemViewed("SchoolMenus",userid,itemid,getActivity());
                    }else{
                        sqlLiteDbHelper.UpdateItemViewed("SchoolMenus",userid,itemid,getActivity());
                    }
                    startActivity(newIntent);
                }
            }
        });

        return mainview;
    }

    /**
     * Splits the user's alerts into unviewed and viewed lists and joins them in that order. With
     * no matching rows the adapter is set to the empty list, so no earlier row stays tappable.
     */
    private void getRecentAlert() {
        menuSubItemsarr =new ArrayList<>();
        viewmenuSubItemsarr =new ArrayList<>();
        notviewmenuSubItemsarr =new ArrayList<>();
        // The database is opened and closed within each call and is not shared with
        // sqlLiteDbHelper.
        SQLiteDatabase localSQLiteDatabase = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + "newskoolappuser.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        String quaryString = "select * from SchoolMenus where User_ID =? AND Menu_Type ='c82cba91-8d08-41bf-8ea0-b53013344cac'";
        // The user id is bound as a query argument; String.valueOf gives "null" if no id is
        // stored.
        Cursor localCursor = localSQLiteDatabase.rawQuery(quaryString, new String[]{String.valueOf(Shared.getString("userId"))});
        // Checking the count first means the do-while below only starts when there is at least one
        // row to read.
        if (localCursor != null && localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            do {
                MenuSubItem menuSubItem=new MenuSubItem();
                // Each column is prefixed with "" so a NULL column becomes the text "null"; for
                // example a NULL Title shows as "null".
                menuSubItem.setMenu_Type("" +localCursor.getString(localCursor.getColumnIndex("Menu_Type")));
                menuSubItem.setIcon_Image_URL("" +localCursor.getString(localCursor.getColumnIndex("Icon_Image_URL")));
                menuSubItem.setLast_Updated_On("" +localCursor.getString(localCursor.getColumnIndex("Last_Updated_On")));
                menuSubItem.setCreated_On("" +localCursor.getString(localCursor.getColumnIndex("Created_On")));
                menuSubItem.setItem_ID("" +localCursor.getString(localCursor.getColumnIndex("Item_ID")));
                menuSubItem.setURL("" +localCursor.getString(localCursor.getColumnIndex("User_ID")));
                menuSubItem.setMenu_ID("" +localCursor.getString(localCursor.getColumnIndex("Menu_ID")));
                menuSubItem.setTitle("" +localCursor.getString(localCursor.getColumnIndex("Title")));
                menuSubItem.setURL("" +localCursor.getString(localCursor.getColumnIndex("URL")));
                menuSubItem.setViewed("" +localCursor.getString(localCursor.getColumnIndex("Viewed")));
                // Case-insensitive: "false" or "FALSE" goes to the unviewed list, while any other
                // value, such as "true" or "1", counts as viewed.
                if(localCursor.getString(localCursor.getColumnIndex("Viewed")).toString().equalsIgnoreCase("false")){
                    notviewmenuSubItemsarr.add(menuSubItem);
                }else{
                    viewmenuSubItemsarr.add(menuSubItem);
                }

            } while (localCursor.moveToNext());
            // Unviewed alerts are listed before viewed ones
            menuSubItemsarr.addAll(notviewmenuSubItemsarr);
            menuSubItemsarr.addAll(viewmenuSubItemsarr);
            if(menuSubItemsarr.size()!=0){
                setAdapterData();
            }
        } else {
            setAdapterData();
        }
        // Both are closed only after the rows have been copied into MenuSubItem objects, so the
        // adapter does not depend on the cursor.
        localCursor.close();
        localSQLiteDatabase.close();
    }

    /**
     * Builds a new adapter on every load over menuSubItemsarr, the same list the click listener
     * indexes.
     */
    private void setAdapterData() {


            menusubitemadapter menusubitemadapter = new menusubitemadapter(getActivity(), menuSubItemsarr);
            lv_pinneditem.setAdapter(menusubitemadapter);


    }



    /**
     * Drops the reference to any earlier dialog and shows a new spinner that the back button
     * cannot cancel; stopProDialog is the matching call.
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
     * Only a dialog that is showing is dismissed, and Utility.enableTouch runs only in that case,
     * so a call with no visible dialog does nothing.
     */
    public void stopProDialog(){
        if (progressDialog !=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

}
