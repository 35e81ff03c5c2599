/*
 * Shows the items of the menu held in staticdata.selectskoolMenu, loaded from a web service chosen
 * by that menu's type, and opens a matching screen when an item is tapped. onCreate sets up the
 * views through initview, which also starts a favourite lookup for the menu, and then calls
 * getMenuItem when a connection exists. getMenuItem sets apino before sending its request, and the
 * reply listener uses apino to pick which JSON keys fill each SkoolMenu in WS_skoolMenusarr.
 * Clicks read WS_skoolMenusarr at the tapped position, store the item in the local RecentlyViewed
 * table, and route by menu type; the route type goes through the GetTripID task, which finds the
 * tapped row through the pos field. The favourite toggle depends on isfavmenu and removeunfavid,
 * which the lookup and addfavitem fill in from server replies.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.MenuWSItemadapter;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Alerts;
import com.valralix.bachpan.support.Domain;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one selected menu. It reads its input from staticdata.selectskoolMenu and Shared
 * rather than from intent extras, so that menu must be set before this screen starts.
 */
public class MenuWSItem extends AppCompatActivity {
    RelativeLayout rlback, rllisttype;
    TextView tv_header, tvnodata;
    /**
     * Id of the selected menu, copied in onCreate and sent by the favourite toggle as the menu id.
     */
    String Menu_ID;
    ListView list_item;
    /**
     * Backs the ListView. The adapter is built over this same list, so a click position indexes it
     * directly. It stays null until getMenuItem runs.
     */
    ArrayList<SkoolMenu> WS_skoolMenusarr;
    private ProgressDialog progressDialog;
    SqlLiteDbHelper sqlLiteDbHelper;
    /**
     * Server id of this menu's favourite row. The lookup or the addfavitem reply fills it, and
     * unfavitem sends it as the row to remove.
     */
    String removeunfavid = "";
    ImageView imgfav;
    /**
     * Base endpoints. getMenuItem appends a query string chosen by menu type.
     */
    private String documentURL = "https://services.schoolportal.example/SchoolLineService/api/document/GetMenuDocuments";
    private String imageURL = "https://services.schoolportal.example/SchoolLineService/api/Gallery/GetMenuGallaries";
    private String vehicleURL = "https://services.schoolportal.example/SchoolLineService/api/VehicleRoute/GetSchoolRoutes";
    private String eFormURL = "https://services.schoolportal.example/SchoolLineService/GetSchoolEForms";
    private String pageVacation = "https://services.schoolportal.example/SchoolLineService/api/Planner/School/GetSchoolPlanners";
    /**
     * Icon URL of the selected menu, copied onto every item row.
     */
    String itemiconurl = "";
    /**
     * Picks the JSON key set in getMenuItem's reply: 1 documents, 2 galleries, 3 routes, 4
     * planners, 5 forms. At 0, no id or title is read.
     */
    int apino = 0;
    String tripid = "";
    /**
     * Last tapped row. It is kept because GetTripID reads the row after its background call ends,
     * not during the click.
     */
    int pos;
    /**
     * Mirrors the star icon. The lookup sets it, and the toggle flips it.
     */
    Boolean isfavmenu = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared activity on every return to this screen, so calls in this class that
        // pass Values.activity act on this screen again.
        Values.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_wsitem);
        // Set before initview and the connection check, because both the listeners and Functions
        // calls pass Values.activity.
        Values.activity = this;
        // Throws if no menu was selected before this activity started.
        Menu_ID = staticdata.selectskoolMenu.getMenuId();
        sqlLiteDbHelper = new SqlLiteDbHelper(this);
        initview();

        // Without a connection, only a message is shown. WS_skoolMenusarr stays null and the list
        // stays empty, so no row can be tapped.
        if (Functions.checkInternetConenction(Values.activity)) {
            getMenuItem();
        } else {
            Functions.showmsg(this);
        }
    }

    private void initview() {
        tvnodata = (TextView) findViewById(R.id.tvnodata);
        // Set up front but stays hidden until an empty reply or a server error shows it.
        tvnodata.setText("No Items found for : " + staticdata.selectskoolMenu.getMenuTitle());
        tv_header = (TextView) findViewById(R.id.tv_header);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        list_item = (ListView) findViewById(R.id.list_item);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        // Makes the favourite toggle visible on this screen.
        rllisttype.setVisibility(View.VISIBLE);

        // Starts an asynchronous lookup. The star icon is corrected only when that reply arrives.
        checkmenufav();

        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so that GetTripID can find this row after its background request ends.
                pos = position;
                String menuid = staticdata.selectskoolMenu.getMenuId();
                String menutype = staticdata.selectskoolMenu.getMenuType();
                String iconimg = staticdata.selectskoolMenu.getIconImageURL();
                String title = WS_skoolMenusarr.get(position).getMenuItemTitle();
                String userid = Shared.getString("userId");
                String itemid = WS_skoolMenusarr.get(position).getId();
                String itemurl = WS_skoolMenusarr.get(position).getWeburl();
                // The row is inserted only when the count for this menu, item and user is zero, so
                // repeat taps add no duplicate recent entries.
                int itemcount = sqlLiteDbHelper.checkmenuitemexits("RecentlyViewed", menuid, itemid, userid);
                if (itemcount == 0) {
                    sqlLiteDbHelper.insertRecentlyViewed(itemurl, userid, iconimg, menuid, title, menutype, itemid);
                }

                // Each branch compares the menu type against the same ids getMenuItem used to
                // choose the endpoint, so the rows here carry the fields that branch reads. This
                // branch and the planner branch both hand a title and URL to WebActivity2 through
                // Shared.
                if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("E657C4D7-FC51-49F1-984C-22CB5F274AF9")) {
                    Shared.setString("webPagetitle", WS_skoolMenusarr.get(position).getMenuItemTitle());
                    Shared.setString("WebUrl", WS_skoolMenusarr.get(position).getWeburl());
                    Functions.setNextActivity(Values.activity, WebActivity2.class);

                } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("A7B1F8C5-939B-4078-B2C0-044A808BC79B")) {
                    // The gallery id travels through Shared, while the title travels as an intent
                    // extra.
                    Shared.setString("galleryId", WS_skoolMenusarr.get(position).getId());
                    Intent intent = new Intent(getApplicationContext(), GallaryImageView.class);
                    intent.putExtra("title", WS_skoolMenusarr.get(position).getMenuItemTitle());
                    startActivity(intent);
                } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("CDDEA5D5-5950-4EE3-8F19-138A26AEE516")) {

                    // For this type, the tracking screen opens only from GetTripID.onPostExecute,
                    // after the trip id has arrived.
                    if (Functions.checkInternetConenction(Values.activity)) {
                        GetTripidService();
                    } else {
                        Functions.showmsg(MenuWSItem.this);
                    }

                } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("6FE71C5C-5DCF-4DAF-9CED-6886602B5520")) {
                    Shared.setString("webPagetitle", WS_skoolMenusarr.get(position).getMenuItemTitle());
                    Shared.setString("WebUrl", WS_skoolMenusarr.get(position).getWeburl());
                    Functions.setNextActivity(Values.activity, WebActivity2.class);
                } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("5FD93DF2-E75A-4379-8142-C6DD53303102")
                        || staticdata.selectskoolMenu.getMenuTitle().equalsIgnoreCase("Submit Leave Application")) {

                    // This branch covers the form menu type or a menu titled "Submit Leave
                    // Application", which is the same test getMenuItem uses. Rows titled "Absentee
                    // Form" (any case) open the native form with their ids. Every other form opens
                    // as a web page.
                    if (WS_skoolMenusarr.get(position).getMenuItemTitle().equalsIgnoreCase("Absentee Form")) {
                        Intent intent = new Intent(getApplicationContext(), AbsenteeForm.class);
                        intent.putExtra("title", WS_skoolMenusarr.get(position).getMenuItemTitle());
                        intent.putExtra("formid", WS_skoolMenusarr.get(position).getId());
                        intent.putExtra("formtypeid", WS_skoolMenusarr.get(position).getFormTypeId());
                        startActivity(intent);
                    } else {
                        Shared.setString("webPagetitle", WS_skoolMenusarr.get(position).getMenuItemTitle());
                        Shared.setString("WebUrl", WS_skoolMenusarr.get(position).getWeburl());
                        Functions.setNextActivity(Values.activity, WebActivity2.class);
                    }
                }
            }
        });

        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the normal back behaviour, so this activity is finished and the previous
                // screen shows.
                onBackPressed();
            }
        });

        rllisttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and flag change at once, without waiting for the server. If the request
                // fails, the icon still shows the new state.
                if (isfavmenu) {
                    unfavitem(Menu_ID);
                    imgfav.setBackgroundResource(R.drawable.unfav);
                    isfavmenu = false;
                } else {
                    addfavitem(Menu_ID);
                    imgfav.setBackgroundResource(R.drawable.fav);
                    isfavmenu = true;
                }
            }
        });
    }

    /**
     * Decides whether the selected menu is a favourite by fetching all of the user's favourites
     * and looking for a row whose menu id and placement id both match. isfavmenu is cleared first,
     * so a reply with no match ends with the unfav icon.
     */
    private void getallFavitem(final String checkmenuId, final String placement_id) {
        isfavmenu = false;
        String URL = "https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue requestQueue;
        // On API 16 through 19, requests go through a HurlStack built on TLSSocketFactory. If that
        // factory cannot be created, a default HurlStack is used instead. Every request method in
        // this class repeats this choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
        // Volley delivers the reply on the main thread, so the icon can be set directly here.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of favourite rows. Any other shape throws and
                    // is only logged.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A favourite matches only when both the menu id and the placement id
                        // agree, compared without regard to case. If several rows match, the last
                        // one's id is kept in removeunfavid, which unfavitem later sends to the
                        // server.
                        if (checkmenuId.equalsIgnoreCase(jsonObject.getString("menu_id"))) {
                            if (placement_id.equalsIgnoreCase(jsonObject.getString("placement_id"))) {
                                removeunfavid = jsonObject.getString("id");
                                isfavmenu = true;
                                imgfav.setBackgroundResource(R.drawable.fav);
                            }
                        }
                    }

                    // Sets the icon once more after the loop, so the no-match case also shows the
                    // unfav icon.
                    if (isfavmenu) {
                        imgfav.setBackgroundResource(R.drawable.fav);
                    } else {
                        imgfav.setBackgroundResource(R.drawable.unfav);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a failed lookup the icon keeps its layout default and isfavmenu stays false, so
            // the next tap adds a favourite.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // All data travel in the URL query string. These empty maps add no parameters or
            // headers.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Timeout and retry count are shared app-wide through staticdata, with Volley's default
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the selected menu to the user's favourites. The user id, menu id and placement id are
     * all sent in the query string. The reply's return_data becomes removeunfavid, so an immediate
     * second tap removes the row just created.
     */
    public void addfavitem(final String menuid) {
        String URL = "https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/add&user_id=" + Shared.getString("userId") + "&menu_id=" + menuid + "&placement_id=" + staticdata.selectskoolMenu.getMenu_placement_id();
        RequestQueue requestQueue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when return_data is missing. The catch then leaves
                    // removeunfavid at its earlier value.
                    String getresponse = jsonObject.getString("return_data");
                    if (getresponse != null) {
                        removeunfavid = getresponse;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the shared favourites refresh runs even when the reply
                // could not be parsed.
                SchoolData.getFavMenu(Values.activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes any loading dialog that is showing. When none is showing, stopProDialog
                // does nothing.
                stopProDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Removes a favourite by sending only removeunfavid. The menuid argument is not part of the
     * URL.
     */
    public void unfavitem(final String menuid) {
        String URL = "https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/remove&id=" + removeunfavid;
        RequestQueue requestQueue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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


        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful reply refreshes the shared favourites list. The body is not read.
                SchoolData.getFavMenu(Values.activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds staticdata.FavItems from the user's favourites. A menu from
     * staticdata.skoolMenusarr is kept when both its core id and its placement id equal those of a
     * favourite row.
     */
    private void getallFavitem() {
        final ArrayList menufavlistarr = new ArrayList();
        final ArrayList menufavplacementarr = new ArrayList();
        // Cleared before sending, and again on reply, so the list only ever holds matches from the
        // latest response.
        staticdata.FavItems = new ArrayList<>();
        String URL = "https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue requestQueue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                staticdata.FavItems = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Two parallel lists: index i in both describes the same favourite row.
                        menufavlistarr.add(jsonObject.getString("menu_id"));
                        menufavplacementarr.add(jsonObject.getString("placement_id"));
                    }

                    // Every favourite is checked against every menu, using case-sensitive equals.
                    // Unlike the lookup above, which matches on getMenuId, this one matches on
                    // getMenu_core_id. For example, a favourite ("12", "3") matches a menu with
                    // core id "12" and placement "3", but not one with placement "4".
                    for (int i = 0; i < menufavlistarr.size(); i++) {
                        for (int j = 0; j < staticdata.skoolMenusarr.size(); j++) {
                            if (menufavlistarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id())) {
                                if (menufavplacementarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())) {
                                    staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void checkmenufav() {
        // The selected menu's id and placement id both must match for the star to show as a
        // favourite.
        getallFavitem(staticdata.selectskoolMenu.getMenuId(), staticdata.selectskoolMenu.getMenu_placement_id());
    }

    /**
     * Fetches the selected menu's items. It sets the header, shows the loading dialog, picks the
     * endpoint and apino from the menu type, and sends a GET request. apino must be set here,
     * before the request, because the listener reads it when the reply arrives.
     */
    private void getMenuItem() {
        WS_skoolMenusarr = new ArrayList<>();
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        itemiconurl = staticdata.selectskoolMenu.getIconImageURL();
        startProDialog();
        String URL = "";
        String schoolId = Shared.getString("schoolId");
        // Document and gallery endpoints are keyed by menu id. The route, planner and form
        // endpoints are keyed by school id, and the last two also by user id.
        if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("E657C4D7-FC51-49F1-984C-22CB5F274AF9")) {
            URL = documentURL + "?menuId=" + staticdata.selectskoolMenu.getMenuId();
            apino = 1;
        } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("A7B1F8C5-939B-4078-B2C0-044A808BC79B")) {
            URL = imageURL + "?menuId=" + staticdata.selectskoolMenu.getMenuId();
            apino = 2;
        } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("CDDEA5D5-5950-4EE3-8F19-138A26AEE516")) {
            URL = vehicleURL + "?schoolId=" + schoolId;
            apino = 3;
        } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("6FE71C5C-5DCF-4DAF-9CED-6886602B5520")) {
            URL = pageVacation + "?schoolId=" + schoolId + "&userId=" + Shared.getString("userId");
            apino = 4;
        } else if (staticdata.selectskoolMenu.getMenuType().equalsIgnoreCase("5FD93DF2-E75A-4379-8142-C6DD53303102")) {
            URL = eFormURL + "?schoolId=" + schoolId + "&userId=" + Shared.getString("userId");
            apino = 5;
        } else if (staticdata.selectskoolMenu.getMenuTitle().equalsIgnoreCase("Submit Leave Application")) {
            URL = eFormURL + "?schoolId=" + schoolId + "&userId=" + Shared.getString("userId");
            apino = 5;
        }

        RequestQueue requestQueue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    // A non-array reply throws, and the catch only logs it. The dialog is already
                    // closed, and the list stays empty.
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array shows the no-items text instead of building an adapter.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SkoolMenu skoolMenu = new SkoolMenu();

                            // Key names differ by endpoint, for example "Id" against "ID". A
                            // missing key throws, so setadapterdata is never reached and none of
                            // the parsed rows are shown.
                            if (apino == 1) {
                                skoolMenu.setId(jsonObject.getString("Id"));
                                skoolMenu.setMenuItemTitle(jsonObject.getString("FileDescription"));
                            } else if (apino == 2) {
                                skoolMenu.setId(jsonObject.getString("ID"));
                                skoolMenu.setMenuItemTitle(jsonObject.getString("GalleryName"));
                            } else if (apino == 3) {
                                skoolMenu.setMenuItemTitle(jsonObject.getString("RouteName"));
                                skoolMenu.setId(jsonObject.getString("ID"));
                            } else if (apino == 4) {
                                skoolMenu.setMenuItemTitle(jsonObject.getString("PlannerName"));
                                skoolMenu.setId(jsonObject.getString("Id"));
                            } else if (apino == 5) {
                                skoolMenu.setMenuItemTitle(jsonObject.getString("FormName"));
                                skoolMenu.setId(jsonObject.getString("Id"));
                                skoolMenu.setFormTypeId(jsonObject.getString("FormTypeId"));
                            }

                            // The menu's icon is repeated on every row, since the replies carry no
                            // per-item icon.
                            skoolMenu.setIconImageURL(itemiconurl);
                            // "URL" takes precedence over "Website". If neither key is present,
                            // the row's web URL stays unset.
                            if (jsonObject.has("URL")) {
                                skoolMenu.setWeburl(jsonObject.getString("URL"));
                            } else if (jsonObject.has("Website")) {
                                skoolMenu.setWeburl(jsonObject.getString("Website"));
                            }
                            WS_skoolMenusarr.add(skoolMenu);
                        }
                        setadapterdata();
                    } else {
                        tvnodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a ServerError (an HTTP error status) shows the no-items text. Timeouts and
                // connection failures just close the dialog and leave the list blank.
                if (error instanceof ServerError) {
                    tvnodata.setVisibility(View.VISIBLE);
                }
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Uses a backoff multiplier of 2 instead of the default. Volley grows the timeout by
        // timeout × multiplier on each retry, so a 10000 ms timeout becomes 30000 ms and then
        // 90000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries, 2f));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new adapter over WS_skoolMenusarr. The no-items text is hidden only when the list
     * has rows.
     */
    private void setadapterdata() {
        if (WS_skoolMenusarr.size() != 0) {
            tvnodata.setVisibility(View.GONE);
        } else {
            tvnodata.setVisibility(View.VISIBLE);
        }
        MenuWSItemadapter adapter = new MenuWSItemadapter(this, WS_skoolMenusarr);
        list_item.setAdapter(adapter);
    }


    /**
     * Shows a spinner that the user cannot dismiss by touch. The back key, overridden below,
     * closes the dialog and finishes the whole activity instead of just hiding the dialog.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this) {
            @Override
            public void onBackPressed() {
                // Calls the enclosing activity's field, which at this point refers to this same
                // dialog.
                progressDialog.cancel();
                progressDialog.dismiss();
                finish();
            }
        };
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so every error path can call
     * it.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    public void GetTripidService() {
        // From API 11 on, the task runs on the thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            new GetTripID().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new GetTripID().execute();
    }

    /**
     * Fetches the current trip id for the tapped route. A GET request runs on a background thread,
     * and on success the Trakingbus screen opens with the route's title, id and trip id.
     */
    class GetTripID extends AsyncTask<Void, Void, Void> {
        /**
         * Method codes for makeServiceCall. Only GET is passed in this task.
         */
        private static final int GET = 1;
        private static final int POST = 2;
        private static final int DELETE = 3;
        /**
         * Written by makeServiceCall on the background thread and read in onPostExecute.
         * responseCode stays 0 when the request throws before a status is read.
         */
        private String response;
        private int responseCode;
        private String URL_GetRouteTrip = Domain.GetRouteTrip;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so the dialog is visible before the background work starts.
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            response = makeServiceCall(URL_GetRouteTrip, GET, getRouteparam(), null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Alerts.isSuccess judges both the status code and the body. Any other result just
            // closes the dialog, with no message shown.
            if (Alerts.isSuccess(responseCode, response)) {
                tripid = response;
                // The body is a JSON string, so its quotes are stripped. For example, "42" in
                // quotes becomes 42.
                tripid = tripid.replace("\"", "");
                // The connection is checked again because it may have dropped while the request
                // ran.
                if (Functions.checkInternetConenction(Values.activity)) {
                    stopProDialog();
                    Intent intent = new Intent(getApplicationContext(), Trakingbus.class);
                    // Reads the row through pos, so a tap on another row before this point would
                    // change which route is shown.
                    intent.putExtra("title", WS_skoolMenusarr.get(pos).getMenuItemTitle());
                    intent.putExtra("id", WS_skoolMenusarr.get(pos).getId());
                    intent.putExtra("tripid", tripid);
                    startActivity(intent);
                } else {
                    stopProDialog();
                    Functions.showmsg(MenuWSItem.this);
                }

            } else {
                stopProDialog();
            }
        }

        public List<NameValuePair> getRouteparam() {
            List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            // Sends one pair, routeId, set to the tapped row's id. The empty-string concatenation
            // turns a null id into the text "null".
            params.add(new BasicNameValuePair("routeId", "" + WS_skoolMenusarr.get(pos).getId()));
            return params;
        }

        /**
         * Runs a blocking request on the calling thread and stores the body and status in the
         * task's fields. For GET, the params are URL-encoded and appended after "?", so routeId 7
         * turns url into url?routeId=7.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String body) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                    // For POST, params take precedence: body is sent only when params is null.
                    if (params != null) {
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (body != null) {
                        httpPost.setEntity(new StringEntity(body));
                    }
                    System.out.println("POSTING-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The entity is read in full as a string, and only then is the status code taken.
                response = EntityUtils.toString(httpResponse.getEntity());
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                response = e.getClass().getSimpleName();
                response = "Unable to process your request, please check your internet connection.";
            } catch (UnknownHostException e) {
                response = e.getClass().getSimpleName();
                response = "Unable to process your request, please check your internet connection.";
            } catch (ClientProtocolException e) {
                response = e.getClass().getSimpleName();
                response = "Unable to process your request, please check your internet connection.";
            } catch (IOException e) {
                response = e.getClass().getSimpleName();
                response = "Unable to process your request, please check your internet connection.";
            } catch (Exception e) {
                response = e.getClass().getSimpleName();
                response = "Unable to process your request, please check your internet connection.";
            } finally {
                // Runs after both success and failure, so on success the response is printed
                // twice.
                System.out.println("Response: " + response);
            }
            System.out.println("Response: " + response);
            return response;
        }

    }
}
