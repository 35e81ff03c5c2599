/*
 * Shows the sub-items of the menu held in staticdata.selectskoolMenu, read from a local SQLite
 * table whenever the screen is created or resumed, and lets the user toggle that menu as a
 * favourite on the server. Tapping an item marks it in the local database as recently viewed and
 * as viewed. It then opens an event screen, an alert screen or a web page, depending on the
 * selected menu. Favourite state lives in isfavmenu and removeunfavid, which the toggle and the
 * Volley callbacks of getallFavitem, addfavitem and unfavitem all read and write. Because those
 * callbacks arrive later, the icon switches at once and the server catches up. Every network call
 * picks a request queue by Android version and sends a GET with empty params and headers.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.menusubitemadapter;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSubItemList_OLD extends AppCompatActivity {

    /**
     * The list the adapter shows and the click handler indexes by position; getSubMenuItem
     * replaces it with a new list on each load.
     */
    ArrayList<MenuSubItem> menuSubItemsarr;
    ListView lv_menusubitem;
    /**
     * Rebuilt on every getSubMenuItem call; database rows are gathered and sorted in
     * notviewmenuSubItemsarr before being copied into menuSubItemsarr.
     */
    ArrayList<MenuSubItem> viewmenuSubItemsarr, notviewmenuSubItemsarr;
    SqlLiteDbHelper sqlLiteDbHelper;
    RelativeLayout rlback, rllisttype;
    TextView tv_header, tvnodata;
    ImageView imgfav;
    private ProgressDialog progressDialog;
    /**
     * Whether this screen believes the current menu is a favourite; getallFavitem sets it from the
     * server list, and the toggle flips it at once, before any server reply.
     */
    Boolean isfavmenu = false;
    String Menu_ID;

    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


    @Override
    protected void onResume() {
        super.onResume();
        // Values.activity must point here because Functions.setNextActivity in the item click
        // starts the web screen from it; the list is then rebuilt so viewed states changed on
        // other screens are read again.
        Values.activity = this;
        getSubMenuItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sub_item);

        sqlLiteDbHelper = new SqlLiteDbHelper(this);

        // staticdata.selectskoolMenu must already be set by the screen that opened this one;
        // initview, getSubMenuItem and the click handler read it as well.
        Menu_ID = staticdata.selectskoolMenu.getMenuId();
        // initview must run before getSubMenuItem, which writes to the list and no-data views that
        // initview looks up.
        initview();

        // onResume also loads the list, so a fresh start reads the database twice.
        getSubMenuItem();

        // position indexes menuSubItemsarr directly, which holds because setAdapterData hands that
        // same list to the adapter.
        lv_menusubitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                String menuid = staticdata.selectskoolMenu.getMenuId();
                String menutype = staticdata.selectskoolMenu.getMenuType();
                String iconurl = staticdata.selectskoolMenu.getIconImageURL();
                String title = menuSubItemsarr.get(position).getTitle();
                String userid = Shared.getString("userId");
                String itemid = menuSubItemsarr.get(position).getItem_ID();
                String urlval = menuSubItemsarr.get(position).getURL();
                // checkmenuitemexits returning 0 means there is no RecentlyViewed row yet for this
                // menu, item and user, so one is added only then; the item is marked viewed in
                // SchoolMenus in both branches.
                if (sqlLiteDbHelper.checkmenuitemexits("RecentlyViewed", menuid, itemid, userid) == 0) {
                    sqlLiteDbHelper.insertRecentlyViewed(urlval, userid, iconurl, menuid, title,
                            menutype, itemid);
                    sqlLiteDbHelper.UpdateItemViewed("SchoolMenus", userid, itemid, getApplicationContext());
                } else {
                    sqlLiteDbHelper.UpdateItemViewed("SchoolMenus", userid, itemid, getApplicationContext());
                }

                // The route depends on the selected menu, not the item: event menus come first,
                // then the alert menu type, and anything else opens the item's URL in a web
                // screen.
                if (staticdata.selectskoolMenu.getAlt_file_name().equalsIgnoreCase("view_event_details")) {
                    sqlLiteDbHelper.UpdateItemViewed("SchoolMenus", Shared.getString("userId"), menuSubItemsarr.get(position).getItem_ID(), getApplicationContext());
                    // Appends the id to a running list in the form ",(id)": starting from ",(42)",
                    // opening item 57 gives ",(42),(57)".
                    Shared.setString("eventseenid", Shared.getString("eventseenid") + ",(" + menuSubItemsarr.get(position).getItem_ID() + ")");
                    Intent in = new Intent(MenuSubItemList_OLD.this, EventDetail.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("menuid", "" + menuSubItemsarr.get(position).getMenu_ID());
                    in.putExtra("itemtitle", "" + menuSubItemsarr.get(position).getTitle());
                    in.putExtra("itemid", "" + menuSubItemsarr.get(position).getItem_ID());
                    startActivity(in);
                } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("c82cba91-8d08-41bf-8ea0-b53013344cac")) {
                    // ViewAlert receives the whole item through this static field, in addition to
                    // the id, title and menu id extras.
                    staticdata.selectMenuSubItem = menuSubItemsarr.get(position);
                    Intent in = new Intent(MenuSubItemList_OLD.this, ViewAlert.class);
                    in.putExtra("itemid", "" + menuSubItemsarr.get(position).getItem_ID());
                    in.putExtra("itemtitle", "" + menuSubItemsarr.get(position).getTitle());
                    in.putExtra("menuid", "" + menuSubItemsarr.get(position).getMenu_ID());
                    startActivity(in);
                } else {
                    // No intent extras here: the title and address travel through Shared, and
                    // WebActivity2 is started from Values.activity, which onResume set to this
                    // screen.
                    Shared.setString("webPagetitle", menuSubItemsarr.get(position).getTitle());
                    Shared.setString("WebUrl", menuSubItemsarr.get(position).getURL());
                    Functions.setNextActivity(Values.activity, WebActivity2.class);
                }


            }
        });


    }

    /**
     * Favourites are matched on the menu's core id and placement id, not on the getMenuId value
     * used for the local query.
     */
    private void checkmenufav() {
        getallFavitem(staticdata.selectskoolMenu.getMenu_core_id(), staticdata.selectskoolMenu.getMenu_placement_id());
    }

    /**
     * Fetches all of the user's favourites and, if a record has this menu id and placement id
     * (case ignored), marks the menu as a favourite, keeps that record's id in removeunfavid and
     * shows the filled icon; otherwise it shows the empty icon. isfavmenu is cleared first, so if
     * the request fails the menu counts as not a favourite.
     */
    private void getallFavitem(String menuid, String placementid) {
        isfavmenu = false;
        String url = "";
        url = "https://api.example/index.php?apikey=API_KEY_PLACEHOLDER&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue requestQueue;
        // On Jelly Bean through KitKat the queue is built on a HurlStack using TLSSocketFactory,
        // falling back to a plain HurlStack if that factory cannot be created; later versions use
        // the default queue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The response must be a JSON array of favourite records; anything
                            // else lands in the catch and leaves the icon as it was.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                // If several records match, the id of the last one is the one
                                // kept.
                                if (menuid.equalsIgnoreCase(data.getString("menu_id"))
                                        && placementid.equalsIgnoreCase(data.getString("placement_id"))) {
                                    // The id kept here is what unfavitem sends to remove the
                                    // favourite; until a response sets it, it stays empty.
                                    removeunfavid = data.getString("id");
                                    isfavmenu = true;
                                    imgfav.setBackgroundResource(R.drawable.fav);
                                }
                            }
                            // The final icon follows isfavmenu, so a list with no match shows the
                            // empty icon.
                            if (isfavmenu) {
                                imgfav.setBackgroundResource(R.drawable.fav);
                            } else {
                                imgfav.setBackgroundResource(R.drawable.unfav);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() { // Error handling
            // Failures are ignored, leaving isfavmenu false and the icon untouched.
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        // Timeout and retry count come from staticdata; each retry scales the timeout by Volley's
        // default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Looks up the views, titles the header with the menu title and starts the favourite check;
     * imgfav must be assigned before checkmenufav because its callback sets that icon.
     */
    private void initview() {
        lv_menusubitem = (ListView) findViewById(R.id.lv_menusubitem);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        tvnodata = (TextView) findViewById(R.id.tvnodata);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        // rllisttype serves as the favourite toggle on this screen.
        rllisttype.setVisibility(View.VISIBLE);
        checkmenufav();
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rllisttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In both branches the icon and flag switch immediately, before the server
                // replies.
                if (isfavmenu) {
                    //Remove to fav api call
                    // Until the add's response gives the record id, that response sends the remove.
                    if (!removeunfavid.equals("")) {
                        unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                    }
                    imgfav.setBackgroundResource(R.drawable.unfav);
                    isfavmenu = false;
                } else {
                    //Add to fav api call
                    removeunfavid = "";
                    // removeunfavid was just cleared, so a remove tapped before this add answers
                    // cannot reuse an older record's id.
                    addfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                    imgfav.setBackgroundResource(R.drawable.fav);
                    isfavmenu = true;
                }

            }
        });


    }

    /**
     * Adds the menu, with the current placement id, as the user's favourite; the reply's
     * return_data becomes the new record id, and if the user toggled back off meanwhile the remove
     * is sent now. SchoolData.getFavMenu then refreshes the shared favourites, even when the reply
     * could not be parsed.
     */
    public void addfavitem(String menuid) {
        String url = "";
        url = "https://api.example/index.php?apikey=API_KEY_PLACEHOLDER&abr=api/v1/skap_school_menu_favourite/add&user_id=" + Shared.getString("userId") + "&menu_id=" + menuid + "&placement_id=" +
                staticdata.selectskoolMenu.getMenu_placement_id();

        RequestQueue requestQueue;
        // Same version-dependent queue choice as getallFavitem, here built from the activity
        // rather than the application context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            requestQueue = Functions.getRequestQueue(this, hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(this);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);
                            // getString throws JSONException when return_data is absent, which
                            // skips the id update but still reaches the refresh below.
                            String returndata = data.getString("return_data");
                            if (returndata != null) {
                                removeunfavid = returndata;
                                // The favourite was removed on screen while this add was pending.
                                if (!isfavmenu) {
                                    unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SchoolData.getFavMenu(Values.activity);

                    }
                }, new Response.ErrorListener() { // Error handling
            public void onErrorResponse(VolleyError error) {
                // stopProDialog acts only on a showing dialog, so this does nothing when none was
                // started.
                stopProDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }


    /**
     * Rebuilds the list from the SchoolMenus rows for the current user and selected menu, sorted
     * by Created_On with the newest first, and shows either the list or the no-data text.
     */
    private void getSubMenuItem() {
        menuSubItemsarr = new ArrayList<>();
        viewmenuSubItemsarr = new ArrayList<>();
        notviewmenuSubItemsarr = new ArrayList<>();

        // CREATE_IF_NECESSARY makes SQLite create the file if it is missing;
        // NO_LOCALIZED_COLLATORS skips setting up the locale collator.
        int dbflags = SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        // The file name is appended straight to the stored dbpath, so dbpath must end with its
        // separator.
        SQLiteDatabase sqlitedatabase = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + "newskoolappuser.sqlite",
                null, dbflags);

        String query = "select * from SchoolMenus where User_ID = ? AND Menu_ID = ?";
        Cursor cursor = sqlitedatabase.rawQuery(query, new String[]{
                String.valueOf(Shared.getString("userId")),
                String.valueOf(staticdata.selectskoolMenu.getMenuId())});

        // A count above zero guarantees moveToFirst succeeds, so the do-while reads at least one
        // row.
        if (cursor != null && cursor.getCount() > 0) {
            lv_menusubitem.setVisibility(View.VISIBLE);
            tvnodata.setVisibility(View.GONE);
            cursor.moveToFirst();
            do {
                MenuSubItem item = new MenuSubItem();
                // Appending "" turns a null column into the text "null" rather than leaving the
                // field null.
                item.setMenu_Type(cursor.getString(cursor.getColumnIndex("Menu_Type")) + "");
                item.setIcon_Image_URL(cursor.getString(cursor.getColumnIndex("Icon_Image_URL")) + "");
                item.setLast_Updated_On(cursor.getString(cursor.getColumnIndex("Last_Updated_On")) + "");
                item.setCreated_On(cursor.getString(cursor.getColumnIndex("Created_On")) + "");
                item.setItem_ID(cursor.getString(cursor.getColumnIndex("Item_ID")) + "");
                item.setURL(cursor.getString(cursor.getColumnIndex("User_ID")) + "");
                item.setMenu_ID(cursor.getString(cursor.getColumnIndex("Menu_ID")) + "");
                item.setTitle(cursor.getString(cursor.getColumnIndex("Title")) + "");
                item.setURL(cursor.getString(cursor.getColumnIndex("URL")) + "");
                item.setViewed(cursor.getString(cursor.getColumnIndex("Viewed")) + "");
                notviewmenuSubItemsarr.add(item);
            } while (cursor.moveToNext());


            // Newest items first
            Collections.sort(notviewmenuSubItemsarr, new Comparator<MenuSubItem>() {
                // The pattern has no zone, so times are read in the device's default zone, and
                // every Created_On must match the pattern exactly.
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                @Override
                public int compare(MenuSubItem lhs, MenuSubItem rhs) {
                    try {
                        return f.parse(lhs.getCreated_On()).compareTo(f.parse(rhs.getCreated_On()));
                    } catch (ParseException e) {
                        // An unparsable date aborts the whole sort with this exception, which
                        // nothing in this method catches.
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            // The comparator orders oldest first, so reversing is what puts the newest on top:
            // items created at 09:00 and 10:00 on the same day sort as 09:00, 10:00 and are shown
            // as 10:00, 09:00.
            Collections.reverse(notviewmenuSubItemsarr);

            menuSubItemsarr.addAll(notviewmenuSubItemsarr);

            if (menuSubItemsarr.size() != 0) {
                setAdapterData();//set listdata to listview
            }

        } else {
            lv_menusubitem.setVisibility(View.GONE);
            tvnodata.setVisibility(View.VISIBLE);
        }
        // Both are closed only after every value has been copied into the items.
        cursor.close();
        sqlitedatabase.close();
    }


    /**
     * A new adapter is built on each load rather than the old one being updated.
     */
    private void setAdapterData() {

        menusubitemadapter adp = new menusubitemadapter(this, menuSubItemsarr);
        lv_menusubitem.setAdapter(adp);
    }


    /**
     * Rebuilds staticdata.FavItems from the server's favourites by comparing each returned menu_id
     * and placement_id pair, with exact case, against every menu in staticdata.skoolMenusarr. Each
     * match is appended, so a menu matching two records appears twice.
     */
    private void getallFavitem() {
        final ArrayList<String> menufavlistarr = new ArrayList<>();
        final ArrayList<String> menufavplacementarr = new ArrayList<>();
        // FavItems is emptied right away, so until the reply arrives, other readers see an empty
        // list.
        staticdata.FavItems = new ArrayList<>();
        String url = "";
        url = "https://api.example/index.php?apikey=API_KEY_PLACEHOLDER&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue requestQueue;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismisses a loading dialog, if one is showing, on success as well as on
                        // failure.
                        stopProDialog();
                        staticdata.FavItems = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                menufavlistarr.add(data.getString("menu_id"));
                                menufavplacementarr.add(data.getString("placement_id"));
                            }

                            for (int i = 0; i < menufavlistarr.size(); i++) {
                                for (int j = 0; j < staticdata.skoolMenusarr.size(); j++) {
                                    if (menufavlistarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id()) &&
                                            menufavplacementarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())) {
                                        staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() { // Error handling
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Server id of this menu's favourite record, shared by the toggle and by the list, add and
     * remove callbacks.
     */
    String removeunfavid = "";

    /**
     * Removes the favourite whose server id is in removeunfavid, so that field must hold the id
     * before this call; a reply refreshes the shared favourites, and a failure only stops the
     * dialog.
     */
    public void unfavitem(String menuid) {
        String url = "";
        url = "https://api.example/index.php?apikey=API_KEY_PLACEHOLDER&abr=api/v1/skap_school_menu_favourite/remove&id=" + removeunfavid;

        RequestQueue requestQueue;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            requestQueue = Functions.getRequestQueue(this, hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(this);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        SchoolData.getFavMenu(Values.activity);

                    }
                }, new Response.ErrorListener() { // Error handling
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }

    /**
     * Replaces any earlier dialog reference with a new spinner that the back key cannot cancel.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Utility.enableTouch runs only when a showing dialog was actually dismissed.
     */
    public void stopProDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }
}
