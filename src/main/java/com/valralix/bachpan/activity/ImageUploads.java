/*
 * Shows the albums of the menu held in staticdata.selectskoolMenu and lets the user open one,
 * create one, delete checked ones, and mark the menu as a favourite. Listing and favourites go
 * through Volley requests whose callbacks update the views on the main thread. Creating and
 * deleting run in AsyncTask subclasses that call the gallery service with Apache HttpClient and
 * hand their result to onPostExecute through the shared responseRegistration field. Deletion is a
 * chain of tasks, one per ID in deletearr, stepped by deletepos. Creation ends by reloading the
 * list with the new album's ID, which opens that album. The global flag staticdata.showalbumchk
 * switches the adapter between checkbox rows and info-icon rows.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Model.AlbumListItems;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.ui.uploadimage.ViewAlbumImages;
import com.valralix.bachpan.util.staticdata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploads extends AppCompatActivity implements View.OnClickListener
{
    TextView tv_header, tvnodata, tvlisttitle;
    ListView lv_album;
    Button btn_createalbum;
    /**
     * Adapter now attached to lv_album; a new one is built each time the list is reloaded or the
     * edit mode changes.
     */
    uploadimageadpater albumlistadpater;
    /**
     * responseRegistration holds the raw body of the last create or delete call; it is written in
     * doInBackground on a worker thread and read in onPostExecute on the main thread.
     * strcreatedate holds the most recently reformatted creation time while rows are built.
     */
    String responseRegistration, strcreatedate = "";
    ProgressDialog progressDialog;
    /**
     * Set to true after a create or delete reply that is a quoted string; createDialog's OK
     * handler calls cancel only while this is false.
     */
    Boolean regFlag = false;
    AppCompatButton btnedit;
    RelativeLayout rlback, rllisttype;
    /**
     * Albums the current user may see, rebuilt from scratch by every GetMenuGallaries call; list
     * item clicks and the adapter index into it.
     */
    ArrayList<AlbumListItems> albumListItemsarr;
    SqlLiteDbHelper sqlLiteDbHelper;
    /**
     * IDs of albums whose checkbox is ticked, in the order they were ticked; the delete chain
     * walks it from deletepos 0 to its last index.
     */
    ArrayList<String> deletearr;
    /**
     * Create dialog, kept in a field so its Cancel and Create buttons can dismiss it.
     */
    AlertDialog createalbum;
    EditText edtname;
    /**
     * albumname is the trimmed text entered in the create dialog and is read by getparamJSON; mid
     * comes from the launching intent and is the menu id sent with the album list query.
     */
    String albumname = "", title, mid;
    /**
     * Index into deletearr of the album the next DeleteAlbumService will remove.
     */
    int deletepos = 0;
    ImageView imgfav;
    /**
     * Whether the selected menu is currently a favourite; set from the server by the two-argument
     * getallFavitem and flipped locally on each tap of rllisttype.
     */
    Boolean isfavmenu = false;
    /**
     * Server id of the favourite record, filled by the favourite lookup or by the add reply;
     * unfavitem sends it as the record to remove.
     */
    String removeunfavid = "";

    /**
     * Runs after onCreate on first start too, so this is the initial load as well as the refresh
     * after returning from an album screen. The empty createid means the list is only shown and no
     * album is opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Drops ticked IDs from a previous visit so a later Delete tap cannot remove albums that
        // are no longer checked on screen.
        deletearr.clear();
        GetMenuGallaries("");
    }

    /**
     * Reads the intent extras and creates deletearr before onResume runs, because onResume clears
     * that list right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageupload);

        sqlLiteDbHelper = new SqlLiteDbHelper(this);

        title = getIntent().getStringExtra("title");
        mid = getIntent().getStringExtra("mid");

        deletearr = new ArrayList<>();
        intiview();


    }

    /**
     * Binds the views, fills header and button texts from staticdata.selectskoolMenu, which must
     * already be set, and routes the edit, back, create and favourite taps to onClick.
     */
    private void intiview() {
        tvnodata = (TextView) findViewById(R.id.tvnodata);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        tvlisttitle = (TextView) findViewById(R.id.tvlisttitle);
        tvlisttitle.setText("List of " + staticdata.selectskoolMenu.getTitle().toLowerCase());
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        lv_album = (ListView) findViewById(R.id.lv_album);
        btn_createalbum = (Button) findViewById(R.id.btn_createalbum);
        btn_createalbum.setText("CREATE NEW " + staticdata.selectskoolMenu.getTitle().toUpperCase());
        btnedit = (AppCompatButton) findViewById(R.id.btnedit);
        btnedit.setVisibility(View.VISIBLE);
        imgfav = findViewById(R.id.imgfav);
        rllisttype = findViewById(R.id.rllisttype);
        rllisttype.setVisibility(View.VISIBLE);
        // Starts the asynchronous favourite lookup; until it answers, imgfav keeps its layout
        // default and isfavmenu stays false.
        checkmenufav();
        btnedit.setOnClickListener(this);
        rlback.setOnClickListener(this);
        btn_createalbum.setOnClickListener(this);
        rllisttype.setOnClickListener(this);
        // The tapped position indexes albumListItemsarr directly, which matches the rows because
        // the adapter is always built from that same list.
        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // ViewAlbumImages receives the chosen album through this static field rather than
                // through the intent.
                staticdata.select_albumListItems = albumListItemsarr.get(position);
                Intent intent = new Intent(getApplicationContext(), ViewAlbumImages.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Checks the selected menu by its menu id and placement id against the user's favourites; the
     * result arrives later in the response callback.
     */
    private void checkmenufav() {


        getallFavitem(staticdata.selectskoolMenu.getMenuId(), staticdata.selectskoolMenu.getMenu_placement_id());

    }

    /**
     * Loads the albums of menu mid. With an empty createid it fills albumListItemsarr and shows it
     * or the no-data text. With a non-empty createid it parses until the album with that ID, opens
     * it in ViewAlbumImages and returns without touching the ListView, leaving the refresh to
     * onResume when the user comes back.
     */
    private void GetMenuGallaries(final String createid) {
        // A new list, so repeated loads do not append to old rows; the adapter keeps the previous
        // list until it is replaced below.
        albumListItemsarr = new ArrayList<>();
        String URL = "https://services.gallery-portal.example/SchoolLineService/api/Gallery/GetMenuGallaries?menuId=" + mid;


        // Shown before the request is queued and dismissed in both the success and the error
        // callback.
        startProDialog();
        RequestQueue queue;
        // On API levels 16 to 19 the queue gets a HurlStack built on TLSSocketFactory; if that
        // factory cannot be created, the plain HurlStack is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {


                    // The body must be a JSON array of album objects; anything else raises
                    // JSONException, which is only logged, so the previous screen state stays.
                    JSONArray array = new JSONArray(response);
                    // A non-empty createid is the ID returned by CreateAlbumService for an album
                    // just created.
                    if (!createid.equals("")) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);
                            AlbumListItems item = new AlbumListItems();
                            item.setID(jobj.getString("ID"));
                            item.setMenuId(jobj.getString("MenuId"));
                            item.setGalleryName(jobj.getString("GalleryName"));
                            item.setCreatedBy(jobj.getString("CreatedBy"));
                            item.setCreatedByUserName(jobj.getString("CreatedByUserName"));
                            item.setIscheck(false);
                            // Converts the server time from yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy
                            // HH:mm, so seconds are dropped and day and year swap places.
                            strcreatedate = changedateformat("dd-MM-yyyy HH:mm", Functions.stringToDate(jobj.getString("CreatedDatetime"), "yyyy-MM-dd'T'HH:mm:ss"));
                            item.setCreatedDatetime(strcreatedate);
                            item.setURL(jobj.getString("URL"));
                            item.setParentId(jobj.getString("ParentId"));
                            item.setIsActive(jobj.getString("IsActive"));
                            // Users whose stored role name is exactly SchoolAdministrator see
                            // every album; other users see only albums whose CreatedBy equals
                            // their stored userId, ignoring case.
                            if (Shared.getString("rolename").equals("SchoolAdministrator")) {
                                albumListItemsarr.add(item);
                            } else if (Shared.getString("userId").equalsIgnoreCase(jobj.getString("CreatedBy"))) {
                                albumListItemsarr.add(item);
                            }
                            // This match is tested for every parsed album, including ones the role
                            // filter did not add, and the return skips parsing of the remaining
                            // items.
                            if (createid.equals(jobj.getString("ID"))) {
                                staticdata.select_albumListItems = item;
                                Intent intent = new Intent(getApplicationContext(), ViewAlbumImages.class);
                                startActivity(intent);
                                return;
                            }

                        }
                        // No album carried the requested ID, so nothing opens and the view is left
                        // as it was.
                        return;
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);
                            AlbumListItems item = new AlbumListItems();
                            item.setID(jobj.getString("ID"));
                            item.setMenuId(jobj.getString("MenuId"));
                            item.setGalleryName(jobj.getString("GalleryName"));
                            item.setCreatedBy(jobj.getString("CreatedBy"));
                            item.setCreatedByUserName(jobj.getString("CreatedByUserName"));
                            item.setIscheck(false);
                            strcreatedate = changedateformat("dd-MM-yyyy HH:mm", Functions.stringToDate(jobj.getString("CreatedDatetime"), "yyyy-MM-dd'T'HH:mm:ss"));
                            item.setCreatedDatetime(strcreatedate);
                            item.setURL(jobj.getString("URL"));
                            item.setParentId(jobj.getString("ParentId"));
                            item.setIsActive(jobj.getString("IsActive"));
                            if (Shared.getString("rolename").equals("SchoolAdministrator")) {
                                albumListItemsarr.add(item);
                            } else if (Shared.getString("userId").equalsIgnoreCase(jobj.getString("CreatedBy"))) {
                                albumListItemsarr.add(item);
                            }

                        }

                    }
                    // An empty filtered list hides the ListView and shows tvnodata instead.
                    if (albumListItemsarr.size() != 0) {
                        lv_album.setVisibility(View.VISIBLE);
                        tvnodata.setVisibility(View.GONE);
                        // A fresh adapter is needed because albumListItemsarr is a new list object
                        // on every load.
                        albumlistadpater = new uploadimageadpater(ImageUploads.this, albumListItemsarr);
                        lv_album.setAdapter(albumlistadpater);
                        lv_album.invalidateViews();
                    } else {
                        lv_album.setVisibility(View.GONE);
                        tvnodata.setVisibility(View.VISIBLE);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a ServerError switches to the no-data view; timeouts and connection errors
                // leave whatever list was shown before.
                if (error instanceof ServerError) {
                    tvnodata.setVisibility(View.VISIBLE);
                    lv_album.setVisibility(View.GONE);
                }
                stopProDialog();
            }
        }) {
            // Volley adds getParams only to POST and PUT bodies, so for this GET the empty map has
            // no effect, and the empty header map adds nothing to Volley's defaults.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        // Timeout and retry count come from staticdata and are shared with the other requests
        // here, with Volley's default backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);


    }

    /**
     * Formats the parsed date with the given pattern in the device's default locale and time zone.
     */
    private String changedateformat(String newpattern, Date date) {
        String convertedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat(newpattern);
        convertedDate = sdf.format(date);
        return convertedDate;
    }

    /**
     * Any existing activity dialog is dismissed first so repeated calls do not stack spinners; the
     * new one cannot be cancelled, so it stays until stopProDialog runs.
     */
    public void startProDialog() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(ImageUploads.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing, then calls Utility.enableTouch; calling it
     * with no dialog open does nothing.
     */
    public void stopProDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity, since the activity is the shared listener for all four
        // clickable views.
        if (v == rlback) {
            finish();
        } else if (v == btnedit) {
            // The edit button toggles the global flag the adapter reads. First tap: text becomes
            // Delete and checkboxes appear. Second tap: text returns to Edit and, if any albums
            // are ticked, the delete chain starts at index 0.
            if (staticdata.showalbumchk == true) {
                btnedit.setText("Edit");
                staticdata.showalbumchk = false;
                if (deletearr.size() != 0) {
                    deletepos = 0;
                    DeleteAlbum_Api();
                }
            } else {
                btnedit.setText("Delete");
                staticdata.showalbumchk = true;

            }
            // Rebuilding the adapter makes every row redraw with the new checkbox visibility;
            // ticks survive because they live in the AlbumListItems objects.
            if (albumListItemsarr.size() != 0) {
                albumlistadpater = new uploadimageadpater(ImageUploads.this, albumListItemsarr);
                lv_album.setAdapter(albumlistadpater);
                lv_album.invalidateViews();
            }
        } else if (v == btn_createalbum) {
            CreateAlbumAlert();
        } else if (v == rllisttype) {
            // Icon and flag change at once, before the server answers; both favourite calls ignore
            // errors, so a failed call leaves the icon showing the new state.
            if (isfavmenu) {
                unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                imgfav.setBackgroundResource(R.drawable.unfav);
                isfavmenu = false;

            } else {
                // The add request uses the menu's core id and placement id, and its reply
                // refreshes removeunfavid so a second tap can remove the new record.
                addfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                imgfav.setBackgroundResource(R.drawable.fav);
                isfavmenu = true;
            }
        }

    }

    /**
     * Resets isfavmenu, downloads the user's favourites and marks the menu as a favourite when an
     * entry matches both checkmenuId and placement_id, ignoring case. With several matches, the
     * last one supplies removeunfavid. On a network error nothing changes: isfavmenu stays false
     * and the icon keeps its current drawable.
     */
    private void getallFavitem(final String checkmenuId, final String placement_id) {
        isfavmenu = false;
        String URL = "https://api.menu-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue queue;


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Both ids must match; an entry with the right menu_id but another
                        // placement_id belongs to a different placement and is skipped.
                        if (checkmenuId.equalsIgnoreCase(obj.getString("menu_id")) && placement_id.equalsIgnoreCase(obj.getString("placement_id"))) {
                            removeunfavid = obj.getString("id");
                            isfavmenu = true;
                            imgfav.setBackgroundResource(R.drawable.fav);
                        }
                    }
                    // The icon is set once more after the loop, so a list with no match shows the
                    // unfav drawable.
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
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);

    }

    /**
     * Adds the menu to the user's favourites with user id, menu id and placement id in the query
     * string. The reply is read as a JSON object whose return_data becomes the record id for a
     * later removal. SchoolData.getFavMenu with Values.activity is then called whether or not that
     * parse succeeded.
     */
    public void addfavitem(String id) {

        String URl = "https://api.menu-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/add&user_id=" + Shared.getString("userId") + "&menu_id=" + id + "&placement_id=" + staticdata.selectskoolMenu.getMenu_placement_id();

        RequestQueue queue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Functions.getRequestQueue(ImageUploads.this, hurlStack);
        } else {
            queue = Functions.getRequestQueue(ImageUploads.this);
        }

        StringRequest sr = new StringRequest(Request.Method.GET, URl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // JSONObject.getString throws when return_data is missing; the catch below
                    // then leaves removeunfavid unchanged.
                    String iid = object.getString("return_data");
                    if (iid != null) {
                        removeunfavid = iid;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SchoolData.getFavMenu(Values.activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Removes the favourite record named by removeunfavid and, on any successful reply, calls
     * SchoolData.getFavMenu; the reply body itself is not read.
     */
    public void unfavitem(String id) {
        String URL = "https://api.menu-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/remove&id=" + removeunfavid;
        RequestQueue queue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Functions.getRequestQueue(ImageUploads.this, hurlStack);
        } else {
            queue = Functions.getRequestQueue(ImageUploads.this);
        }

        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SchoolData.getFavMenu(Values.activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Rebuilds staticdata.FavItems from the user's favourites: each favourite's menu_id and
     * placement_id are compared, case-sensitively, with every entry of staticdata.skoolMenusarr by
     * core id and placement id, and each match is appended. A menu matched by two favourite
     * entries therefore appears twice.
     */
    private void getallFavitem() {

        final ArrayList<String> id = new ArrayList<>();
        final ArrayList<String> placementid = new ArrayList<>();
        staticdata.FavItems = new ArrayList<>();
        String URL = "https://api.menu-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest sr = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Dismisses the activity's progress dialog if one is showing.
                stopProDialog();
                // Reset again inside the callback so the list holds only the entries found in this
                // reply.
                staticdata.FavItems = new ArrayList<>();

                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        id.add(obj.getString("menu_id"));
                        placementid.add(obj.getString("placement_id"));
                    }
                    for (int i = 0; i < id.size(); i++) {
                        for (int j = 0; j < staticdata.skoolMenusarr.size(); j++) {
                            if (id.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id()) && placementid.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())) {
                                staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);


    }

    /**
     * Draws one row per album, with a checkbox in delete mode or an info icon otherwise. Checkbox
     * taps update both the item's ischeck flag and the activity's deletearr, so the two stay in
     * step while the user ticks.
     */
    public class uploadimageadpater extends BaseAdapter {
        public ArrayList<AlbumListItems> AlbumListItemsarr;
        private LayoutInflater l_Inflater;
        Context context;
        ViewHolder holder;
        int type;

        /**
         * Keeps the caller's list by reference; later changes to the ischeck flags go straight
         * into the activity's albumListItemsarr.
         */
        public uploadimageadpater(Context context, ArrayList<AlbumListItems> albumListItemsarr) {

            this.context = context;
            this.AlbumListItemsarr = albumListItemsarr;
            l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public int getCount() {
            return AlbumListItemsarr.size();
        }

        @Override
        public Object getItem(int position) {
            return AlbumListItemsarr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since items are addressed only by position
            // here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled row views; the ViewHolder stored in the tag saves a findViewById
            // pass on every bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = l_Inflater.inflate(R.layout.row_albumlist, null);
                holder.tv_albumname = (TextView) convertView.findViewById(R.id.tv_albumname);
                holder.tv_create_by = (TextView) convertView.findViewById(R.id.tv_create_by);
                holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
                holder.chkalbum = (CheckBox) convertView.findViewById(R.id.chkalbum);
                holder.imginfo = (ImageView) convertView.findViewById(R.id.imginfo);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // staticdata.showalbumchk is true in delete mode, so checkboxes replace the info icon
            // in every row.
            if (staticdata.showalbumchk == true) {
                holder.chkalbum.setVisibility(View.VISIBLE);
                holder.imginfo.setVisibility(View.GONE);
            } else {
                holder.chkalbum.setVisibility(View.GONE);
                holder.imginfo.setVisibility(View.VISIBLE);
            }

            final AlbumListItems albumItem = AlbumListItemsarr.get(position);
            holder.tv_albumname.setText(albumItem.getGalleryName());
            holder.tv_create_by.setText(albumItem.getCreatedByUserName());
            holder.tv_create_date.setText(albumItem.getCreatedDatetime());

            // A recycled view still carries the previous row's tick, so the checkbox is always
            // reset from the item's own flag.
            if (AlbumListItemsarr.get(position).getIscheck()) {
                holder.chkalbum.setChecked(true);
            } else {
                holder.chkalbum.setChecked(false);
            }

            // Set again on every bind so the listener refers to this position's item and not to
            // the row the view showed before.
            holder.chkalbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking removes the ID from deletearr and ticking appends it, so each
                    // ticked album appears in the list once.
                    if (albumItem.getIscheck()) {
                        AlbumListItemsarr.get(position).setIscheck(false);
                        deletefromarr(AlbumListItemsarr.get(position).getID());
                    } else {
                        AlbumListItemsarr.get(position).setIscheck(true);
                        deletearr.add(AlbumListItemsarr.get(position).getID());
                    }
                }


            });

            return convertView;
        }

        public class ViewHolder {
            TextView tv_albumname;
            TextView tv_create_by;
            TextView tv_create_date;
            CheckBox chkalbum;
            ImageView imginfo;
        }

        /**
         * Removes entries equal to id from deletearr while scanning forward.
         */
        private void deletefromarr(String id) {
            for (int i = 0; i < deletearr.size(); i++) {
                if (id.equals(deletearr.get(i))) {
                    deletearr.remove(i);
                }
            }
        }
    }


    /**
     * Deletes the album at deletearr[deletepos] on a worker thread. On success it either advances
     * deletepos and starts the next task, or, after the last ID, reloads the list and empties
     * deletearr. Tasks run one after another because each new one is started only from the
     * previous onPostExecute. On failure the chain stops with the progress dialog closed and the
     * remaining IDs still in deletearr.
     */
    class DeleteAlbumService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        /**
         * Method codes matched by makeServiceCall; only DELETE is sent by this task.
         */
        private int GET = 1, POST = 2, DELETE = 3, PUT = 4;
        /**
         * HTTP status of this task's call; it stays 0 when makeServiceCall fails before reading a
         * status, which sends isSuccess to its non-2xx branch.
         */
        private int responseCode;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // deletearr and deletepos are only changed on the main thread, before this task is
                // started.
                responseRegistration = makeServiceCall("https://services.gallery-portal.example/SchoolLineService/api/Gallery/Delete/" + deletearr.get(deletepos), DELETE, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            System.out.println("Response-REG: " + responseRegistration);
            // Example with deletearr holding three IDs: at deletepos 0, 2 differs from 0, so
            // deletepos becomes 1 and a new task starts; the same happens at 1; at deletepos 2 the
            // values are equal, so the list reloads and deletearr is replaced with an empty list.
            if (isSuccess(responseRegistration)) {
                if ((deletearr.size() - 1) != deletepos) {
                    deletepos++;
                    startProDialog();
                    DeleteAlbum_Api();
                } else {
                    GetMenuGallaries("");
                    btnedit.setText("Edit");
                    deletearr = new ArrayList<>();
                    stopProDialog();
                }
                // A reply that is a quoted string sets regFlag and shows the toast. A reply of
                // exactly true shows it only when deletearr's last index differs from deletepos.
                // With two IDs that means no toast after the first delete, where deletepos becomes
                // 1, and one toast after the last, where the emptied list gives -1. Any other body
                // is shown in a dialog.
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    Toast.makeText(ImageUploads.this, "Successfully Delete " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();

                } else if (responseRegistration.equals("true")) {

                    if ((deletearr.size() - 1) != deletepos) {Toast.makeText(ImageUploads.this, "Successfully Delete " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();}
                } else {
                    createDialog(responseRegistration);
                }
            } else {
                stopProDialog();
            }

        }

        /**
         * A 200 or 201 status counts as success unless the body is null or carries an error
         * message. Any other status returns false after showing a dialog: the connection hint for
         * null, the extracted message for an error body, otherwise the raw body. For example, an
         * unknown host leaves responseCode at 0 and the body UnknownHostException, so the dialog
         * shows that name.
         */
        public boolean isSuccess(String responseRegistration) {
            if (responseCode == 200 || responseCode == 201) {
                if (isNullResponse(responseRegistration))
                    return false;
                else if (isErrorMessage(responseRegistration))
                    return false;
                else
                    return true;
            } else {
                if (isNullResponse(responseRegistration))
                    return false;
                else if (isErrorMessage(responseRegistration))
                    return false;
                else
                    createDialog(responseRegistration);
            }
            return false;
        }

        /**
         * Both checks are plain, case-sensitive substring tests on the raw body, so a body
         * containing the word error anywhere counts as an error.
         */
        public boolean isErrorMessage(String responseRegistration) {
            String message;
            if (responseRegistration.contains("Message")) {
                message = JSON.getSingleItem(responseRegistration, "Message");
                if (responseRegistration.contains("ModelState")) {
                    message = JSON.getSingleItem(responseRegistration, "ModelState");
                    // Keeps the text between the first [ and the first ], turns commas into line
                    // breaks and quotes into spaces. If getSingleItem returns ["Name
                    // required","Too long"], the dialog shows Name required and Too long on two
                    // lines.
                    message = message.substring(message.indexOf("[") + 1, message.indexOf("]"));
                    message = message.replace(',', '\n');
                    message = message.replace('\"', ' ');
                    message = message.trim();
                }
                createDialog(message);
                return true;
            } else if (responseRegistration.contains("error")) {
                message = JSON.getSingleItem(responseRegistration, "error");
                createDialog(message);
                return true;
            }
            return false;
        }

        /**
         * Reports a null body with a connection hint and returns true so the caller treats it as a
         * failure.
         */
        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            } else
                return false;
        }

        /**
         * Plain HttpURLConnection request with 15-second connect and read timeouts. It records the
         * status in responseCode and returns the body only for 200 or 201, otherwise null. An
         * IOException also returns null and leaves responseCode at its earlier value.
         */
        public String getJSON(String url, String Method) {
            String result = null;
            URL urlObj = null;
            HttpURLConnection conn = null;
            int rescode;
            try {
                urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod(Method);
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();

                rescode = conn.getResponseCode();
                if (rescode == HttpURLConnection.HTTP_OK || rescode == HttpURLConnection.HTTP_CREATED) {
                    this.responseCode = rescode;
                    result = getInputStream(conn);
                    return result;
                } else {
                    this.responseCode = rescode;
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // to get server response
        public String getInputStream(HttpURLConnection conn) throws IOException {
            // read the response
            String nextLine = "";
            StringBuilder response = null;

            // Reads the body as UTF-8 one line at a time and adds a newline after each line, so a
            // body of a, newline, b comes back with a trailing newline added.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            response = new StringBuilder();
            while ((nextLine = rd.readLine()) != null) {
                System.out.println("Line : " + nextLine);
                response.append(nextLine + "\n");
            }
            rd.close();

            return response.toString();
        }

        /**
         * Sends one request with Apache HttpClient, picking the verb from the method code. POST,
         * PUT and DELETE carry an Authorization header built from the stored token_type and
         * access_token. Returns the body text and stores the status in responseCode. Any exception
         * is turned into its simple class name as the body.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String json) {

            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;
            String response = "";

            try {
                // Checking http request method type
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    // adding post params
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        // StringEntity without a charset argument uses the library's default
                        // charset, whereas the create task passes UTF-8.
                        httpPost.setEntity(new StringEntity(json));
                    }

                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == PUT) {
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    // adding put params
                    if (params != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new StringEntity(json));
                    }

                    System.out.println("PUT-URL: " + url);
                    httpResponse = httpClient.execute(httpPut);

                } else if (method == GET) {
                    // appending params to url
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }

                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);

                } else if (method == DELETE) {
                    HttpDelete httpDelete = null;
                    if (params != null)
                        httpDelete = new HttpDelete(url + URLEncodedUtils.format(params, "UTF-8"));
                    else
                        httpDelete = new HttpDelete(url);
                    httpDelete.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // If method matches none of the four codes, httpResponse is still null here; the
                // resulting NullPointerException is caught below and the body becomes
                // NullPointerException.
                httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);

                // The status is read after the body, so a failure while reading the body leaves
                // responseCode at its earlier value.
                responseCode = httpResponse.getStatusLine().getStatusCode();

            } catch (UnsupportedEncodingException e) {
                // Each handler replaces the body with the exception's simple class name, which
                // isSuccess then shows to the user in a dialog.
                response =  e.getClass().getSimpleName();
            } catch (UnknownHostException e) {
                response =  e.getClass().getSimpleName();
            } catch (ClientProtocolException e) {
                response =  e.getClass().getSimpleName();
            } catch (IOException e) {
                response =  e.getClass().getSimpleName();
            } catch (Exception e) {
                response =  e.getClass().getSimpleName();
            } finally {
                System.out.println("Response: " + response);
            }
            return response;
        }
    }


    /**
     * On API 11 and above the task runs on the thread pool executor, so it does not wait behind
     * other AsyncTasks on the default serial executor.
     */
    public void DeleteAlbum_Api() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DeleteAlbumService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DeleteAlbumService().execute();
        }

    }

    /**
     * Builds the create dialog; only a trimmed, non-empty name is accepted, and it is stored in
     * albumname before the background call starts.
     */
    private void CreateAlbumAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageUploads.this);
        View dialogView = getLayoutInflater().inflate(R.layout.addalbumalert, null);
        builder.setView(dialogView);

        TextView tvtitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvtitle.setText("Create New " + staticdata.selectskoolMenu.getTitle());

        final EditText txtalbumname = (EditText) dialogView.findViewById(R.id.txtalbumname);
        txtalbumname.setText("");
        Button btncancel = (Button) dialogView.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createalbum.dismiss();
            }
        });
        Button btncreate = (Button) dialogView.findViewById(R.id.btncreate);
        btncreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to an empty string and gets the toast instead of a
                // request.
                if (!txtalbumname.getText().toString().trim().equalsIgnoreCase("")) {
                    // Must be stored before CreateNewAlbum_Api, because getparamJSON reads this
                    // field on the task's worker thread.
                    albumname = txtalbumname.getText().toString().trim();
                    createalbum.dismiss();
                    CreateNewAlbum_Api();
                } else {
                    Toast.makeText(ImageUploads.this, "please enter album name", Toast.LENGTH_LONG).show();
                }
            }
        });

        // createalbum is assigned before show, and the button handlers read the field only when
        // clicked, after it is set.
        createalbum = builder.create();
        createalbum.show();
    }

    /**
     * Posts the new album as JSON to the gallery service. A reply that is a quoted string is the
     * new album's ID: the quotes are stripped and GetMenuGallaries is called with that ID, which
     * opens the album once the list arrives. Any other outcome ends in a dialog.
     */
    class CreateAlbumService extends AsyncTask<Void, Void, Void> {
        /**
         * The task's own spinner, separate from the activity's progressDialog field.
         */
        private ProgressDialog progressDialog;
        /**
         * Method codes for this task's makeServiceCall; this one has no PUT branch.
         */
        private int GET = 1, POST = 2, DELETE = 3;
        private int responseCode;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                // This call resolves to the task's own startProDialog, which shadows the
                // activity's method of the same name.
                startProDialog();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // getparamJSON runs here on the worker thread and reads albumname and the stored
                // user data.
                responseRegistration = makeServiceCall("https://services.gallery-portal.example/SchoolLineService/api/Gallery/Add", POST, null, getparamJSON().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            System.out.println("Response-REG: " + responseRegistration);
            if (isSuccess(responseRegistration)) {
                // Example: a body of "42" including the quotes passes both checks, and removing
                // the quotes gives the ID 42 for the reload.
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    Toast.makeText(ImageUploads.this, "Successfully Create " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();

                    String albumID = responseRegistration.replace("\"", "");
                    GetMenuGallaries(albumID);
                } else {
                    createDialog(responseRegistration);
                }
            }
            // Closes the task's spinner after every outcome; GetMenuGallaries shows the activity's
            // own spinner while it loads.
            stopProDialog();
        }

        public boolean isSuccess(String responseRegistration) {
            if (responseCode == 200 || responseCode == 201) {
                if (isNullResponse(responseRegistration))
                    return false;
                else if (isErrorMessage(responseRegistration))
                    return false;
                else
                    return true;
            } else {
                if (isNullResponse(responseRegistration))
                    return false;
                else if (isErrorMessage(responseRegistration))
                    return false;
                else
                    createDialog(responseRegistration);
            }
            return false;
        }

        public boolean isErrorMessage(String responseRegistration) {
            String message;
            if (responseRegistration.contains("Message")) {
                message = JSON.getSingleItem(responseRegistration, "Message");
                if (responseRegistration.contains("ModelState")) {
                    message = JSON.getSingleItem(responseRegistration, "ModelState");
                    message = message.substring(message.indexOf("[") + 1, message.indexOf("]"));
                    message = message.replace(',', '\n');
                    message = message.replace('\"', ' ');
                    message = message.trim();
                }
                createDialog(message);
                return true;
            } else if (responseRegistration.contains("error")) {
                message = JSON.getSingleItem(responseRegistration, "error");
                createDialog(message);
                return true;
            }
            return false;
        }

        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            } else
                return false;
        }

        /**
         * Builds and shows a new non-cancellable spinner with this task's message; the reference
         * to any earlier dialog is replaced.
         */
        public void startProDialog() {

            if (progressDialog != null) {
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(ImageUploads.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        /**
         * Same rule as the activity's version, but for this task's own dialog.
         */
        public void stopProDialog() {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }

        /**
         * Same HttpURLConnection helper as in the delete task: body only for 200 or 201, null for
         * any other status or an IOException.
         */
        public String getJSON(String url, String Method) {
            String result = null;
            URL urlObj = null;
            HttpURLConnection conn = null;
            int rescode;
            try {
                urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod(Method);
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();

                rescode = conn.getResponseCode();
                if (rescode == HttpURLConnection.HTTP_OK || rescode == HttpURLConnection.HTTP_CREATED) {
                    this.responseCode = rescode;
                    result = getInputStream(conn);
                    return result;
                } else {
                    this.responseCode = rescode;
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * Posts jsonreq with HttpURLConnection, using a 15-second connect and a 10-second read
         * timeout, and reads the reply through getIS02. Any exception is only logged and leaves
         * the result null.
         */
        public String postJSON(String link, String Method, JSONObject jsonreq) {

            URL url = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            String response = null;
            String jsonString = jsonreq.toString();
            System.out.println("postJSON : " + jsonString);
            try {
                url = new URL(link);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod(Method);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The fixed length must equal the bytes written below; both come from getBytes
                // with the same default charset, so they match.
                conn.setFixedLengthStreamingMode(jsonString.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                // Sends the JSON content type and an X-Requested-With header with the body.
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                conn.connect();
                os = new BufferedOutputStream(conn.getOutputStream());

                os.write(jsonString.getBytes());
                os.flush();

                // getIS02 returns an empty string for any status other than 200, so a 201 reply
                // yields an empty body here.
                response = getIS02(conn);
                System.out.println("PostResponse : " + response);

            } catch (Exception e) {
                System.out.println("Got Some Exception");

            } finally {
                try
                {
                    os.close();
                    conn.disconnect();
                } catch (IOException e) {

                }
            }

            return response;
        }

        // to get server response
        public String getInputStream(HttpURLConnection conn) throws IOException {
            // read the response
            String nextLine = "";
            StringBuilder response = null;

            // UTF-8 line reader as in the delete task; every line gets a trailing newline.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            response = new StringBuilder();
            while ((nextLine = rd.readLine()) != null) {
                System.out.println("Line : " + nextLine);
                response.append(nextLine + "\n");
            }
            rd.close();

            return response.toString();
        }

        /**
         * Reads the whole body with the platform default charset and joins lines without
         * separators, so a, newline, b becomes ab.
         */
        public String getIS01(HttpURLConnection urlConnection) throws IOException {
            BufferedReader responseStreamReader = null;
            BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
            System.out.println("Check-01");
            responseStreamReader = new BufferedReader(new InputStreamReader(bis));
            System.out.println("Check-02");
            StringBuilder stringBuilder = new StringBuilder();
            System.out.println("Check-03");

            String line = "";
            while ((line = responseStreamReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            System.out.println("Check-04");
            return stringBuilder.toString();

        }

        /**
         * Reads the body only for status 200 and returns an empty string otherwise; lines are
         * joined without separators.
         */
        public String getIS02(HttpURLConnection urlConnection) throws IOException {
            int serverResponseCode = urlConnection.getResponseCode();
            String response = "";
            BufferedReader responseStreamReader = null;

            if (serverResponseCode == 200) {
                responseStreamReader = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String line = "";
                while ((line = responseStreamReader.readLine()) != null) {
                    response = response + line;
                }

            }
            return response;
        }

        /**
         * Create-task version of the HttpClient call. POST bodies from json are encoded as UTF-8.
         * The Authorization header is added only on POST, not on GET or DELETE. Failures turn into
         * the exception's simple class name, as in the delete task.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String json) {

            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;
            String response = "";

            try {
                // Checking http request method type
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    // adding post params
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(json, "UTF-8"));
                    }

                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // appending params to url
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }

                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);

                } else if (method == DELETE) {
                    HttpDelete httpDelete = null;
                    if (params != null)
                        httpDelete = new HttpDelete(url + URLEncodedUtils.format(params, "UTF-8"));
                    else
                        httpDelete = new HttpDelete(url);

                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // An unmatched method code leaves httpResponse null, and the caught exception's
                // name becomes the body.
                httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);

                responseCode = httpResponse.getStatusLine().getStatusCode();

            } catch (UnsupportedEncodingException e) {
                response =  e.getClass().getSimpleName();
            } catch (UnknownHostException e) {
                response =  e.getClass().getSimpleName();
            } catch (ClientProtocolException e) {
                response =  e.getClass().getSimpleName();
            } catch (IOException e) {
                response =  e.getClass().getSimpleName();
            } catch (Exception e) {
                response =  e.getClass().getSimpleName();
            } finally {
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

    /**
     * Starts the create task on the thread pool executor from API 11 on, for the same reason as
     * DeleteAlbum_Api.
     */
    public void CreateNewAlbum_Api() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CreateAlbumService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CreateAlbumService().execute();
        }

    }

    /**
     * Builds the create request body. accumulate on a fresh object with distinct keys stores plain
     * values, as put would. The timestamp uses the device's clock and zone in the same pattern
     * GetMenuGallaries parses. MenuId is the menu's core id, while the list query uses mid from
     * the intent.
     */
    public JSONObject getparamJSON() {
        JSONObject json = new JSONObject();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String strdate = sdf.format(new Date());
            // ID, ParentId and URL are sent as empty strings and IsActive as the string true, not
            // a JSON boolean.
            json.accumulate("ID", "");
            json.accumulate("MenuId", "" + staticdata.selectskoolMenu.getMenu_core_id());
            json.accumulate("GalleryName", "" + albumname);
            json.accumulate("CreatedBy", Shared.getString("userId"));
            json.accumulate("CreatedByUserName", Shared.getString("username"));
            json.accumulate("CreatedDatetime", "" + strdate);
            json.accumulate("ParentId", "");
            json.accumulate("IsActive", "true");
            json.accumulate("URL", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Shows text in a dialog titled with the current header text; the OK handler calls cancel only
     * while regFlag is false.
     */
    public void createDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageUploads.this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(tv_header.getText().toString());
        builder.setMessage(text);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (!regFlag) {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }


}
