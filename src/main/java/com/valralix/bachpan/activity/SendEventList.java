/*
 * Shows the items of the menu held in staticdata.selectskoolMenu, fetched by menu id each time the
 * screen resumes, and lets the user open, create and batch-delete them and mark the menu as a
 * favourite. GetMenuEventList parses the reply, filters rows by role or author, and binds them to
 * eventlistadpater, whose checkboxes collect item ids in deletearr. The Edit/Delete button toggles
 * staticdata.showEventchk, which both relabels the button and switches rows between checkbox and
 * info icon. Confirming a delete runs DeleteAlertService once per id, stepping deletepos forward
 * from each task's onPostExecute. The favourite star shares isfavmenu and removeunfavid across
 * getallFavitem, addfavitem, unfavitem and onClick, so a pending add reply can issue the remove
 * itself.
 */
package com.valralix.bachpan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Model.EventListItems;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Screen listing one menu's items, with create, batch delete and favourite toggling; it is also
 * the click listener for its header, create, edit and favourite views.
 */
public class SendEventList extends AppCompatActivity implements View.OnClickListener {

    /****************************************
     * Declarations
     ****************************************/
    RelativeLayout rlback,rllisttype;
     /**
      * tv_header holds the menu title and also supplies the title of every alert built by
      * createDialog.
      */
     TextView tv_header, tvlistheader;
    ListView lv_event;
    SqlLiteDbHelper sqlLiteDbHelper;
    /**
     * strrolename is re-read from Shared on every load; removeunfavid holds the server id of this
     * menu's favourite record and is empty when none is known; strcreatedate is overwritten by
     * each parsed row.
     */
    String title, mid,strrolename="",removeunfavid="",strcreatedate="";
    /**
     * Rebuilt whenever the rows change or the delete mode flips, so rows re-read
     * staticdata.showEventchk.
     */
    eventlistadpater eventlistadapter;
    /**
     * Rows on screen; replaced by a new list at the start of every load, and indexed by list
     * position in the item click handler.
     */
    ArrayList<EventListItems> EventListItemsarr;
    Button btn_createevent;
    AppCompatButton btnedit;
     /**
      * Activity-level spinner used by startProDialog and stopProDialog; each AsyncTask class keeps
      * its own separate dialog field.
      */
     ProgressDialog progressDialog;
     /**
      * Body of the latest create or delete call: written in doInBackground, then read in
      * onPostExecute on the UI thread.
      */
     String responseRegistration;
     /**
      * Set true after a create or a quoted-string delete reply; while false, the OK button of
      * createDialog cancels the dialog.
      */
     Boolean regFlag = false;
     /**
      * Item ids checked for deletion, in the order they were checked; emptied at each load and
      * after the last id of a delete chain.
      */
     ArrayList<String> deletearr;
     /**
      * Sent as GalleryName by getparamJSON.
      */
     String albumname = "";
    EditText edtname;
     /**
      * Index in deletearr of the id the next DeleteAlertService deletes; reset to 0 before each
      * chain.
      */
     int deletepos = 0;
     /**
      * imgfav shows the fav or unfav drawable; isfavmenu is the state shown on screen, which a
      * pending add reply checks before keeping its record.
      */
     ImageView imgfav;Boolean isfavmenu=false;

    /****************************************
     * Opening Methods
     ****************************************/
    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return, so items made or edited in SendEvent or
        // EditEvent appear without a manual refresh.
        super.onResume();
        // Each reload also drops all checked ids, since it resets deletearr.
        GetMenuEventList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mid and title come from the starting Intent; mid becomes the menuId query value of the
        // list request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_eventlist);
        sqlLiteDbHelper = new SqlLiteDbHelper(this);
        title = getIntent().getStringExtra("title");
        mid = getIntent().getStringExtra("mid");
        // mid is also stored in Shared under "events_mid".
        Shared.setString("events_mid", mid);
        // Created here so the list exists before any row can be checked; GetMenuEventList replaces
        // it again on resume.
        deletearr = new ArrayList<>();
        intiview();
    }

    /****************************************
     * Initialization of Views
     ****************************************/
    private void intiview() {
        // Header texts read staticdata.selectskoolMenu and staticdata.selectmenuname, so both must
        // be set before this screen starts or these calls throw NullPointerException.
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        tvlistheader = (TextView) findViewById(R.id.tvlistheader);
        // Builds "List of " plus the lower-cased menu title, e.g. a title "Events" gives "List of
        // events".
        tvlistheader.setText("List of " + staticdata.selectskoolMenu.getTitle().toLowerCase());
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        lv_event = (ListView) findViewById(R.id.lv_event);
        btn_createevent = (Button) findViewById(R.id.btn_createevent);
        btn_createevent.setText("CREATE NEW " + staticdata.selectmenuname.toUpperCase());
        btnedit = (AppCompatButton) findViewById(R.id.btnedit);
        // The edit button and the favourite row are always shown on this screen; the favourite row
        // is hidden in the layout until made visible here.
        btnedit.setVisibility(View.VISIBLE);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        rllisttype.setVisibility(View.VISIBLE);
        // Starts the favourite lookup before the click listeners are attached; its reply sets the
        // star once it arrives.
        checkmenufav();
        btnedit.setOnClickListener(this);
        rlback.setOnClickListener(this);
        btn_createevent.setOnClickListener(this);
        rllisttype.setOnClickListener(this);
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The tapped row is handed to EditEvent through the static field
                // staticdata.select_eventListItems, not as an Intent extra; position indexes
                // EventListItemsarr directly.
                staticdata.select_eventListItems = EventListItemsarr.get(position);
                Intent i = new Intent(getApplicationContext(), EditEvent.class);
                startActivity(i);

            }
        });
    }

    /****************************************
     * check menu isfavorit
     ****************************************/
    private void checkmenufav() {
        // Passes both the core menu id and the placement id, because a favourite record matches
        // only when both agree.
        getallFavitem(staticdata.selectskoolMenu.getMenu_core_id(),staticdata.selectskoolMenu.getMenu_placement_id());
    }

    /****************************************
     * Get List of Event. related to menu id
     ****************************************/
    private void GetMenuEventList() {
        // The role decides below whether every row or only the user's own rows are kept.
        strrolename = Shared.getString("rolename");
        // Both lists are replaced before the request, so checked ids from the previous load cannot
        // reach a later delete.
        EventListItemsarr = new ArrayList<>();
        deletearr = new ArrayList<>();
        // mid is appended to the query as it is.
        String url = "https://services.schoolhub.example/SchoolLineService/api/Items/GetMenuItems?menuId=" + mid;
        // The spinner is dismissed in both the success and the error listener, and is not
        // cancelable, so it blocks the screen until the reply.
        startProDialog();
        RequestQueue queue;
        // Enable TLS v1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            // The same stack-choice block is repeated in each Volley method below.
            queue = Functions.getRequestQueue(getApplicationContext(), stack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        stopProDialog();
                        try {
                            // The body must be a JSON array of item objects; anything else throws
                            // here, and the screen keeps whatever adapter it had before.
                            JSONArray mainarr = new JSONArray(response);
                            for (int i = 0; i < mainarr.length(); i++) {
                                JSONObject oneObject = mainarr.getJSONObject(i);
                                EventListItems EventListItems = new EventListItems();
                                // getString and getBoolean throw on a missing key, which aborts
                                // the whole parse; rows already built are never shown, because the
                                // adapter is set only after the loop.
                                EventListItems.setItemid(oneObject.getString("ItemId"));
                                EventListItems.setMenuId(oneObject.getString("MenuId"));
                                EventListItems.setTitle(oneObject.getString("Title"));
                                EventListItems.setDescription(oneObject.getString("Description"));
                                EventListItems.setSendPushNitification(oneObject.getBoolean("SendPushNitification"));
                                EventListItems.setSendSMS(oneObject.getBoolean("SendSMS"));
                                // PublishDate must match yyyy-MM-dd'T'HH:mm:ss and is shown as
                                // dd-MM-yyyy, keeping day, month and year but dropping the time.
                                Date publishDate = Functions.stringToDate(oneObject.getString("PublishDate"), "yyyy-MM-dd'T'HH:mm:ss");
                                String formattedPublishDate = changedateformat("dd-MM-yyyy", publishDate);
                                EventListItems.setPublishDate(formattedPublishDate);
                                // optString returns an empty string when CreatedBy or CreatedOn is
                                // absent, unlike the getString calls around it.
                                EventListItems.setCreatedBy(oneObject.optString("CreatedBy"));
                                EventListItems.setCreatedByUserName(oneObject.getString("CreatedByName"));
                                EventListItems.setCreatedOn(oneObject.optString("CreatedOn"));
                                // Every row starts unchecked, which matches deletearr being
                                // emptied at the start of each load.
                                EventListItems.setIscheck(false);
                                // The row's date-time text is formatted from PublishDate again,
                                // this time as dd-MM-yyyy HH:mm with hours and minutes.
                                Date createdDatetime = Functions.stringToDate(oneObject.getString("PublishDate"), "yyyy-MM-dd'T'HH:mm:ss");
                                strcreatedate = changedateformat("dd-MM-yyyy HH:mm", createdDatetime);
                                EventListItems.setCreatedDatetime(strcreatedate);
                                // getString turns a JSON boolean into the text "true" or "false".
                                EventListItems.setIsActive(oneObject.getString("IsActive"));
                                // Each LevelNSelection key must be present and hold an array; its
                                // elements are copied in order into a String array of the same
                                // length.
                                JSONArray jarr1 = oneObject.getJSONArray("Level1Selection");
                                String[] level1_items = new String[jarr1.length()];
                                for (int k1 = 0; k1 < level1_items.length; k1++) {
                                    level1_items[k1] = jarr1.getString(k1);
                                }
                                EventListItems.setLevel1Selection(level1_items);
                                JSONArray jarr2 = oneObject.getJSONArray("Level2Selection");
                                String[] level2_items = new String[jarr2.length()];
                                for (int k2 = 0; k2 < level2_items.length; k2++) {
                                    level2_items[k2] = jarr2.getString(k2);
                                }
                                EventListItems.setLevel2Selection(level2_items);
                                JSONArray jarr3 = oneObject.getJSONArray("Level3Selection");
                                String[] level3_items = new String[jarr3.length()];
                                for (int k3 = 0; k3 < level3_items.length; k3++) {
                                    level3_items[k3] = jarr3.getString(k3);
                                }
                                EventListItems.setLevel3Selection(level3_items);
                                JSONArray jarr4 = oneObject.getJSONArray("Level4Selection");
                                String[] level4_items = new String[jarr4.length()];
                                for (int k4 = 0; k4 < level4_items.length; k4++) {
                                    level4_items[k4] = jarr4.getString(k4);
                                }
                                EventListItems.setLevel4Selection(level4_items);
                                // isNull is true both for a missing key and for a JSON null, and
                                // either case stores an empty attachment array.
                                if (!oneObject.isNull("Attachments")) {
                                    JSONArray jarr5 = oneObject.getJSONArray("Attachments");
                                    String[] attachments_items = new String[jarr5.length()];
                                    for (int k5 = 0; k5 < jarr5.length(); k5++) {
                                        attachments_items[k5] = jarr5.getString(k5);
                                    }
                                    EventListItems.setAttachments(attachments_items);
                                } else {
                                    EventListItems.setAttachments(new String[]{});
                                }
                                // The three admin roles (case-insensitive) see every row; any
                                // other role keeps only rows whose CreatedByName equals the stored
                                // username, ignoring case.
                                if (strrolename.equalsIgnoreCase("GroupAdmin")||strrolename.equalsIgnoreCase("SchoolAdministrator")||strrolename.equalsIgnoreCase("Director")) {
                                    EventListItemsarr.add(EventListItems);
                                } else {
                                    if (oneObject.getString("CreatedByName").equalsIgnoreCase(Shared.getString("username"))) {
                                        EventListItemsarr.add(EventListItems);
                                    }
                                }
                            }
                            // Both branches install a new adapter, so an empty reply replaces any
                            // old rows with an empty list.
                            if (EventListItemsarr.size() != 0) {
                                eventlistadapter = new eventlistadpater(SendEventList.this, EventListItemsarr);
                                lv_event.setAdapter(eventlistadapter);
                                lv_event.invalidateViews();
                            } else {
                                //No Records Available.
                                EventListItemsarr = new ArrayList<>();
                                eventlistadapter = new eventlistadpater(SendEventList.this, EventListItemsarr);
                                lv_event.setAdapter(eventlistadapter);
                                lv_event.invalidateViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the spinner goes; the list keeps its previous adapter.
                        stopProDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // A GET request carries no body, so these empty params have no effect.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header value is the stored token type, a space, then the access token, e.g.
                // type "Bearer" and token "t" give "Bearer t".
                params.put("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        // With a backoff multiplier of 1.0 Volley doubles the timeout on each retry, e.g. a 10000
        // ms start gives 20000 then 40000.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

    /****************************************
     * change date format
     ****************************************/
    private String changedateformat(String patten, Date date) {
        // Formats with the device's default locale and time zone; a new formatter is made on every
        // call.
        return new SimpleDateFormat(patten).format(date);
    }

    /****************************************
     * Show progress dialog
     ****************************************/
    public void startProDialog() {
        // A new dialog is made only when none is showing, so back-to-back calls do not stack
        // spinners.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog != null) {
                // Drops the reference to a dialog that was already dismissed before making a fresh
                // one.
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(SendEventList.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /****************************************
     * Hide progress dialog
     ****************************************/
    public void stopProDialog() {
        // Does nothing when no spinner is showing; Utility.enableTouch runs only when one was
        // actually dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }
    /****************************************
     * Button Click Event
     ****************************************/

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in intiview.
        if (v == rlback) {
            finish();
        } else if (v == btnedit) {
            // showEventchk true means delete mode; pressing the button there leaves it and asks
            // for confirmation only if at least one id is checked.
            if (staticdata.showEventchk) {
                btnedit.setText("Edit");
                staticdata.showEventchk = false;
                if(deletearr.size()!=0)
                {
                    DeleteAlert();
                }
            } else {
                // Entering delete mode relabels the button so the next press confirms the checked
                // rows.
                btnedit.setText("Delete");
                staticdata.showEventchk = true;
            }
            // A fresh adapter makes every row re-read showEventchk, showing or hiding the
            // checkboxes; with no rows nothing is rebuilt.
            if (EventListItemsarr.size() != 0) {
                eventlistadapter = new eventlistadpater(SendEventList.this, EventListItemsarr);
                lv_event.setAdapter(eventlistadapter);
                lv_event.invalidateViews();
            }

        } else if (v == btn_createevent) {
            // The list is reloaded by onResume on return from SendEvent.
            CreateAlbumEvent();
        } else if (v == rllisttype) {
            if(isfavmenu)
            {
                // The remove call uses removeunfavid, which is filled by getallFavitem or by the
                // reply to the last add. Until that reply has come, the reply sends the remove.
                if(!removeunfavid.equals(""))
                {
                    unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                }
                // The star and isfavmenu change at once; the server calls finish later, so a
                // pending add reply reads the new state.
                imgfav.setBackgroundResource(R.drawable.unfav);
                isfavmenu=false;
            }else {
                // Cleared before the add so that a stale record id from an earlier add or lookup
                // cannot be removed; the add reply fills it again.
                removeunfavid="";
                addfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                imgfav.setBackgroundResource(R.drawable.fav);
                isfavmenu=true;
            }

        }
    }
    /****************************************
     * Alert Dialog for Confirm delete event
     ****************************************/
    private void DeleteAlert() {
        // Non-cancelable, so it closes only through the delete or cancel button.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.showmessage);
        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvtitle.setText("Delete");
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tvmsg);
        tvmsg.setText("Are you sure you want delete this?");
        Button btndelete = (Button) dialog.findViewById(R.id.btndelete);
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The spinner is shown here because DeleteAlertService.onPreExecute shows none.
                startProDialog();
                // Each confirmed batch starts at the first checked id.
                deletepos = 0;
                DeleteEvent_Api();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /****************************************
     * getall Fev Item
     ****************************************/
    private void getallFavitem(String mfavid,String checkplacement_id) {
        // Reset first, so the state ends false unless a record in the reply matches.
        isfavmenu=false;
        // The user id from Shared selects which favourite records come back.
        String url = "https://api.schoolhub.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue queue;
        // Enable TLS v1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            queue = Functions.getRequestQueue(getApplicationContext(), stack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // Expects an array of records with menu_id, placement_id and id; if
                            // several match, the last one's id is kept.
                            JSONArray mainarr = new JSONArray(response);
                            for (int i = 0; i < mainarr.length(); i++) {
                                JSONObject oneObject = mainarr.getJSONObject(i);
                                // Both ids are compared ignoring case.
                                if(mfavid.equalsIgnoreCase(oneObject.getString("menu_id")) && checkplacement_id.equalsIgnoreCase(oneObject.getString("placement_id"))) {
                                    removeunfavid = oneObject.getString("id");
                                    isfavmenu = true;
                                    imgfav.setBackgroundResource(R.drawable.fav);
                                }
                            }
                            // Sets the star from the final state, so the unfav image shows when
                            // nothing matched.
                            if(isfavmenu)
                            {
                                imgfav.setBackgroundResource(R.drawable.fav);
                            }else {
                                imgfav.setBackgroundResource(R.drawable.unfav);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These favourite requests send no Authorization header.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }
    /****************************************
     * addfavitem
     ****************************************/
    public void addfavitem(String menuid) {
        // The menu id, placement id and user id travel in the query string of a GET request.
        String url = "https://api.schoolhub.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/add&user_id=" + Shared.getString("userId") + "&menu_id="+menuid+"&placement_id="+staticdata.selectskoolMenu.getMenu_placement_id();
        RequestQueue queue;
        // Enable TLS v1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            queue = Functions.getRequestQueue(this, stack);
        } else {
            queue = Functions.getRequestQueue(this);
        }
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // The reply is a single object whose return_data holds the new
                            // record's id.
                            JSONObject oneObject = new JSONObject(response);
                            if(oneObject.getString("return_data")!=null)
                            {
                                // Kept so a later toggle off can remove exactly this record.
                                removeunfavid=oneObject.getString("return_data");
                                // The favourite was removed on screen while this add was pending.
                                if(!isfavmenu)
                                {
                                    unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so it runs after every successful reply, whether or not
                        // parsing worked.
                        SchoolData.getFavMenu(Values.activity);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // If the add fails, removeunfavid stays empty and a later toggle off sends
                        // no remove request, because onClick checks for an empty id.
                        stopProDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }
    /****************************************
     * unfavitem
     ****************************************/
    public void unfavitem(String mfavid) {
        // The record id in removeunfavid, not the mfavid argument, selects what is removed; it is
        // not cleared afterwards.
        String url = "https://api.schoolhub.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/remove&id=" + removeunfavid;
        RequestQueue queue;
        // Enable TLS v1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            queue = Functions.getRequestQueue(this, stack);
        } else {
            queue = Functions.getRequestQueue(this);
        }
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is ignored; only a successful reply triggers the
                        // favourites refresh, and errors are dropped silently.
                        SchoolData.getFavMenu(Values.activity);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }
    /****************************************
     * getallFavitem
     ****************************************/
    private void getallFavitem() {
        // Rebuilds staticdata.FavItems by matching the server's favourite records against
        // staticdata.skoolMenusarr on both core id and placement id.
        ArrayList<String> menufavlistarr=new ArrayList<>();
        ArrayList<String> menufavplacementarr=new ArrayList<>();

        // Emptied here and again when the reply arrives, so a parse failure leaves an empty
        // favourites list.
        staticdata.FavItems = new ArrayList<>();
        String url = "https://api.schoolhub.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        RequestQueue queue;
        // Enable TLS v1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            queue = Functions.getRequestQueue(getApplicationContext(), stack);
        } else {
            queue = Functions.getRequestQueue(getApplicationContext());
        }
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        stopProDialog();
                        staticdata.FavItems = new ArrayList<>();
                        try {
                            JSONArray mainarr = new JSONArray(response);
                            for (int i = 0; i < mainarr.length(); i++) {
                                JSONObject oneObject = mainarr.getJSONObject(i);
                                // Both ids are collected first so the match below can run on
                                // complete lists.
                                menufavlistarr.add(oneObject.getString("menu_id"));
                                menufavplacementarr.add(oneObject.getString("placement_id"));
                            }
                            // The outer loop follows the reply's order, so FavItems keeps the
                            // server's order, and a record matching several menus adds each of
                            // them.
                            for (int i = 0; i < menufavlistarr.size(); i++) {
                                for (int j = 0; j < staticdata.skoolMenusarr.size(); j++) {
                                    if (menufavlistarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id())) {
                                        // The placement must also agree, as the same core menu can
                                        // appear at more than one placement.
                                        if(menufavplacementarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())) {
                                            staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopProDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }
    /****************************************
     * Delete Event Service
     ****************************************/
    public void DeleteEvent_Api() {
        // From API 11 the task runs on the thread-pool executor instead of the default serial one;
        // the ids are still deleted one after another, because each next task starts from
        // onPostExecute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new DeleteAlertService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new DeleteAlertService().execute();
    }

    private void CreateAlbumEvent() {
        // Opens the screen that creates a new item; no data is passed with the Intent.
        Intent i = new Intent(this, SendEvent.class);
        startActivity(i);
    }

    /****************************************
     * Create New Album Service
     ****************************************/
    public void CreateNewAlbum_Api() {
        // Uses the same executor choice as DeleteEvent_Api for CreateAlbumService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new CreateAlbumService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new CreateAlbumService().execute();
    }

    /****************************************
     * Parameters for creating a new album
     ****************************************/
    public JSONObject getparamJSON() {
        // Builds the create body; accumulate on a fresh object acts like put, because every key
        // here appears once.
        JSONObject param = new JSONObject();
        try {
            // The timestamp uses local device time with no zone suffix.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String strDate = simpleDateFormat.format(new Date());
            // ID and ParentId are sent as empty strings and IsActive as the text "true".
            param.accumulate("ID", "");
            param.accumulate("MenuId", "" + staticdata.selectskoolMenu.getMenu_core_id());
            param.accumulate("GalleryName", "" + albumname);
            param.accumulate("CreatedBy", Shared.getString("userId"));
            param.accumulate("CreatedByUserName", Shared.getString("username"));
            param.accumulate("CreatedDatetime", "" + strDate);
            param.accumulate("ParentId", "");
            param.accumulate("IsActive", "true");
            param.accumulate("URL", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /****************************************
     * Alert Dialog for Create/update response
     ****************************************/
    public void createDialog(String error) {

        // Shows raw server text or an error message with the screen title as its heading.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_applogo);
        dialog.setTitle(tv_header.getText().toString());
        dialog.setMessage(error);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        // Once regFlag has become true after a success, the OK handler no longer
                        // calls cancel.
                        if (!regFlag) {
                            di.cancel();
                        }
                    }
                });
        dialog.show();
    }

    /****************************************
     * Create Method of CreateAlbumService- AsynTask
     ****************************************/
    class CreateAlbumService extends AsyncTask<Void, Void, Void> {
        /**
         * Separate from the activity's spinner; the inner startProDialog and stopProDialog below
         * act on this field.
         */
        private ProgressDialog progressDialog;

        /**
         * Set by makeServiceCall or getJSON; it stays 0 when the call throws before a status is
         * read, which sends isSuccess down its failure branch.
         */
        private int responseCode;
        /**
         * Method selectors compared inside makeServiceCall; this class handles GET, POST and
         * DELETE.
         */
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Calls this class's startProDialog, which always makes a new dialog.
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String registrationURL = "https://services.schoolhub.example/SchoolLineService/api/Gallery/Add";
                // Any exception inside makeServiceCall already becomes the response text, e.g.
                // "UnknownHostException", so this catch sees few errors.
                responseRegistration = makeServiceCall(registrationURL, POST, null, getparamJSON().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /****************************************
         * PostExecute of CreateAlbumService- AsynTask
         ****************************************/
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("Response-REG: " + responseRegistration);

            // Success needs status 200 or 201 and a body with neither "Message" nor "error"; a
            // quoted string then counts as created.
            if (isSuccess(responseRegistration)) {
                // A body wrapped in double quotes, such as a JSON string id, is treated as
                // created; any other body is shown as it is.
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    Toast.makeText(SendEventList.this, "Successfully Create "+ staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    // Reloading also clears deletearr and every row's checked state.
                    GetMenuEventList();
                } else {
                    createDialog(responseRegistration);
                }
            }
            stopProDialog();
        }

        /****************************************
         * isSuccess of CreateAlbumService- AsynTask
         ****************************************/
        public boolean isSuccess(String response) {
            //code 200, 201 means SUCCESS
            if (responseCode != 200 && responseCode != 201) {
                if (isNullResponse(response)) {
                    return false;
                } else if (isErrorMessage(response)) {
                    return false;
                }
                // Reached for a status other than 200 or 201 with no recognisable error text; e.g.
                // makeServiceCall throwing leaves code 0 and body "IOException", which is shown as
                // it is.
                createDialog(response);
                return false;
            }
            if (isNullResponse(response)) {
                return false;
            } else if (isErrorMessage(response)) {
                return false;
            }
            return true;
        }

        /****************************************
         * isErrorMessage of CreateAlbumService- AsynTask
         ****************************************/
        public boolean isErrorMessage(String response) {

            // The tests are case-sensitive substring checks on the raw body, so the word "error"
            // anywhere in it counts as an error reply.
            if (response.contains("Message")) {
                String errMessage = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String model = JSON.getSingleItem(response, "ModelState");
                    // Takes the text between the first "[" and the first "]" and expects both to
                    // be present; e.g. ["A","B"] becomes A, newline, B after commas turn into
                    // newlines and quotes into spaces.
                    String model1 = model.substring(model.indexOf("[") + 1, model.indexOf("]"));
                    errMessage = model1.replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(errMessage);
                return true;
            } else if (response.contains("error")) {
                String errMessage = JSON.getSingleItem(response, "error");
                createDialog(errMessage);
                return true;
            } else {
                return false;
            }
        }

        /****************************************
         * isNullResponse of CreateAlbumService- AsynTask
         ****************************************/
        public boolean isNullResponse(String response) {
            // Only a null body counts as a connection failure here.
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /****************************************
         * Progress Dialog Method of CreateAlbumService- AsynTask
         ****************************************/
        @SuppressWarnings("deprecation")
        public void startProDialog() {
            // Unlike the activity's version, this makes a new dialog without checking whether one
            // is showing.
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(SendEventList.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        /****************************************
         * Cancel Progress Dialog Method of CreateAlbumService- AsynTask
         ****************************************/
        public void stopProDialog() {
            // Does nothing when this task's dialog is absent or already dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }

        /****************************************
         * GET JSON Method of CreateAlbumService- AsynTask
         ****************************************/
        public String getJSON(String url, String reqletter) {
            // Sends a request with the given method and 15-second timeouts, records the status,
            // and returns the body only for 200 or 201, otherwise null.
            URL urlObj;
            HttpURLConnection conn = null;
            try {
                urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setRequestMethod(reqletter);
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();

                // Stored so isSuccess can judge this call.
                responseCode = conn.getResponseCode();

                if (responseCode == 200 || responseCode == 201) {
                    return getInputStream(conn);
                }
            } catch (IOException e) {
                // Any I/O failure returns null, which isNullResponse reports as a connection
                // problem.
                return null;
            } finally {
                try {
                    // The empty catch also absorbs the case where conn was never opened.
                    conn.disconnect();
                } catch (Exception e) {
                }

            }
            return null;
        }

        /****************************************
         * POST JSON Method of CreateAlbumService- AsynTask
         ****************************************/
        public String postJSON(String url, String reqletter, JSONObject json) {

            // Posts the JSON text with a fixed content length and returns the body read by
            // getIS02.
            URL urlObj;
            OutputStream os = null;
            HttpURLConnection conn = null;

            try {
                urlObj = new URL(url);
                String mjsonString = json.toString();
                System.out.println("postJSON : " + mjsonString);

                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod(reqletter);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The length comes from the same default-charset bytes written below, so the
                // declared and sent sizes agree.
                conn.setFixedLengthStreamingMode(mjsonString.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                conn.connect();
                os = new BufferedOutputStream(conn.getOutputStream());
                os.write(mjsonString.getBytes());
                os.flush();

                // getIS02 returns an empty string for any status other than 200, including 201.
                String is = getIS02(conn);
                System.out.println("PostResponse : " + is);

                return is;
            } catch (Exception e) {
                System.out.println("Got Some Exception");
                // Any failure while connecting or writing returns null.
                return null;
            } finally {
                try {
                    os.close();
                    conn.disconnect();
                } catch (IOException e) {
                }
            }
        }

        /****************************************
         * Stream Method of CreateAlbumService- AsynTask
         ****************************************/
        public String getInputStream(HttpURLConnection conn) throws IOException {
            // Read Server Response
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // Each line is followed by "\n", so a non-empty body always ends with a newline.
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + "\n");
            }
            reader.close();
            return sb.toString();
        }

        /****************************************
         * Stream Method of CreateAlbumService- AsynTask
         ****************************************/
        public String getIS01(HttpURLConnection conn) throws IOException {
            // Reads with the default charset and joins lines with no separator.
            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            System.out.println("Check-01");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            System.out.println("Check-02");
            StringBuilder result = new StringBuilder();
            System.out.println("Check-03");
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            System.out.println("Check-04");
            String stringResult = result.toString();
            return stringResult;
        }

        /****************************************
         * Stream Method of CreateAlbumService- AsynTask
         ****************************************/
        public String getIS02(HttpURLConnection conn) throws IOException {
            // Reads the body only for status 200; any other status gives an empty string.
            int HttpResult = conn.getResponseCode();
            String response = "";
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    response = response + line;
                }
            }
            return response;
        }

        /****************************************
         * Service Calling Method of CreateAlbumService- AsynTask
         ****************************************/
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String jsonRequest) {
            // Sends the request with the Apache HttpClient and returns the body text; this class's
            // version adds no Authorization header.
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // Form params win over jsonRequest when both are given.
                    if (params != null) {

                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonRequest != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(jsonRequest));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // For GET, params are appended after a "?".
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == DELETE) {
                    HttpDelete httpDelete = null;
                    // For DELETE, params are appended directly to the URL with no separator.
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        url += paramString;
                        httpDelete = new HttpDelete(url);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The body is read before the status; a method value other than 1, 2 or 3 leaves
                // httpResponse null, so the result becomes "NullPointerException".
                response = EntityUtils.toString(httpResponse.getEntity());
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                // Each catch stores the exception's simple class name as the response, so callers
                // see text, never null, and responseCode keeps its earlier value.
                response = e.getClass().getSimpleName();
            } catch (UnknownHostException e) {
                response = e.getClass().getSimpleName();
            } catch (ClientProtocolException e) {
                response = e.getClass().getSimpleName();
            } catch (IOException e) {
                response = e.getClass().getSimpleName();
            } catch (Exception e) {
                response = e.getClass().getSimpleName();
            } finally {
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

    /****************************************
     * ***********************************    Delete Event Service        ********************************************
     ****************************************/
    class DeleteAlertService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        /**
         * A fresh task is made for every id, so this starts at 0 for each step of the chain.
         */
        private int responseCode;
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        /**
         * PUT is only handled by this class's makeServiceCall.
         */
        private int PUT = 4;

        @Override
        protected void onPreExecute() {
            // No dialog here; DeleteAlert has already shown the activity's spinner.
            super.onPreExecute();
        }

        /****************************************
         * doInBackground of DeleteAlertService- AsynTask
         ****************************************/
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The id at deletepos is appended to the delete path.
                String registrationURL = "https://services.schoolhub.example/SchoolLineService/api/Items/Delete/"+deletearr.get(deletepos);
                // Neither params nor a body are sent; the id travels in the URL alone.
                responseRegistration = makeServiceCall(registrationURL, DELETE, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /****************************************
         * PostExecute of DeleteAlertService- AsynTask
         ****************************************/
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("Response-REG: " + responseRegistration);
            // Trace with ids [a, b, c]: steps at positions 0 and 1 start the next task, and at
            // position 2 (size minus 1) the chain ends, relabels the button, empties deletearr and
            // hides the spinner.
            if (isSuccess(responseRegistration)) {
                if (deletearr.size() - 1 != deletepos) {
                    deletepos++;
                    DeleteEvent_Api();
                }else {
                    btnedit.setText("Edit");
                    deletearr = new ArrayList<>();
                    stopProDialog();
                }
                // A quoted-string body shows a toast after every step and does not reload the list
                // here.
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    Toast.makeText(SendEventList.this, "Successfully Delete "+ staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                } else if (responseRegistration.equals("true")) {
                    // The list is reloaded and the toast shown only after the last id in the
                    // chain, whose step above emptied deletearr, so a plain "true" body from an
                    // earlier delete changes nothing on screen.
                    if (deletearr.isEmpty()) {
                        GetMenuEventList();
                        Toast.makeText(SendEventList.this, "Successfully Delete "+ staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    }
                } else{
                    // Any other successful body is shown in a dialog, although the chain has
                    // already moved on above.
                    createDialog(responseRegistration);
                }
            }else {
                // A failed step ends the chain; deletearr and deletepos keep their values, so the
                // ids from that step onwards stay checked.
                stopProDialog();
            }

        }

        /****************************************
         * isSuccess of DeleteAlertService- AsynTask
         ****************************************/
        public boolean isSuccess(String response) {
            //code 200, 201 means SUCCESS
            if (responseCode != 200 && responseCode != 201) {
                if (isNullResponse(response)) {
                    return false;
                } else if (isErrorMessage(response)) {
                    return false;
                }
                createDialog(response);
                return false;
            }
            if (isNullResponse(response)) {
                return false;
            } else if (isErrorMessage(response)) {
                return false;
            }
            return true;
        }

        /****************************************
         * isErrorMessage of DeleteAlertService- AsynTask
         ****************************************/
        public boolean isErrorMessage(String response) {

            // Substring tests on the raw body, case-sensitive; a body mentioning "error" is
            // treated as an error reply.
            if (response.contains("Message")) {
                String errMessage = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String model = JSON.getSingleItem(response, "ModelState");
                    // Expects ModelState text with a [ ... ] pair; commas become newlines and
                    // quotes become spaces.
                    String model1 = model.substring(model.indexOf("[") + 1, model.indexOf("]"));
                    errMessage = model1.replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(errMessage);
                return true;
            } else if (response.contains("error")) {
                String errMessage = JSON.getSingleItem(response, "error");
                createDialog(errMessage);
                return true;
            } else {
                return false;
            }
        }

        /****************************************
         * isNullResponse of DeleteAlertService- AsynTask
         ****************************************/
        public boolean isNullResponse(String response) {
            // makeServiceCall here never returns null, so this dialog appears only if the response
            // field was never assigned.
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /****************************************
         * Stream Method of DeleteAlertService- AsynTask
         ****************************************/
        public String getInputStream(HttpURLConnection conn) throws IOException {
            // Decodes as UTF-8 and appends a newline after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + "\n");
            }
            reader.close();
            return sb.toString();
        }

        /****************************************
         * Service Calling Method of DeleteAlertService- AsynTask
         ****************************************/
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String jsonRequest) {
            // Like CreateAlbumService's version, but POST, PUT and DELETE carry the stored
            // Authorization header, while GET does not.
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonRequest != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(jsonRequest));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == PUT) {
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (params != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        // Form params win over jsonRequest, as in the POST branch.
                        httpPut.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonRequest != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new StringEntity(jsonRequest));
                    }
                    System.out.println("PUT-URL: " + url);
                    httpResponse = httpClient.execute(httpPut);
                } else if (method == GET) {
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == DELETE) {
                    HttpDelete httpDelete = null;
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        url += paramString;
                        httpDelete = new HttpDelete(url);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    // The header is set after the DELETE URL is final, whichever branch built it.
                    httpDelete.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // On any exception below, the response becomes the exception's class name and
                // responseCode keeps its earlier value.
                response = EntityUtils.toString(httpResponse.getEntity());
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                response = e.getClass().getSimpleName();
            } catch (UnknownHostException e) {
                response = e.getClass().getSimpleName();
            } catch (ClientProtocolException e) {
                response = e.getClass().getSimpleName();
            } catch (IOException e) {
                response = e.getClass().getSimpleName();
            } catch (Exception e) {
                response = e.getClass().getSimpleName();
            } finally {
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

    /****************************************
     * Adapter of- List of Event. related to menu id
     ****************************************/
    public class eventlistadpater extends BaseAdapter {
        /**
         * holder and type are not read by getView, which uses its own local holder.
         */
        ViewHolder holder;
        int type;
        Context context;
        private LayoutInflater l_Inflater;
        /**
         * The same list object the activity passed in, so check flags set here are visible to the
         * activity until the activity replaces its field.
         */
        public ArrayList<EventListItems> EventListItemsarr;

        public eventlistadpater(Context context, ArrayList<EventListItems> _EventListItemsarr) {
            this.context = context;
            this.EventListItemsarr = _EventListItemsarr;
            // The inflater is taken once per adapter and reused for every new row.
            l_Inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return EventListItemsarr.size();
        }

        public Object getItem(int position) {
            return EventListItemsarr.get(position);
        }

        public long getItemId(int position) {
            // Returns the position, not the item's server id.
            return position;
        }

        public class ViewHolder {
            TextView tv_albumname, tv_create_by, tv_create_date;
            CheckBox chkalbum;
            ImageView imginfo;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Only a missing convertView inflates a new row; recycled rows reuse their stored
                // holder.
                holder = new ViewHolder();
                convertView = l_Inflater.inflate(R.layout.row_alertlist, null);
                holder.tv_albumname = (TextView) convertView.findViewById(R.id.tv_albumname);
                holder.tv_create_by = (TextView) convertView.findViewById(R.id.tv_create_by);
                holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
                holder.chkalbum = (CheckBox) convertView.findViewById(R.id.chkalbum);
                holder.imginfo = (ImageView) convertView.findViewById(R.id.imginfo);
                // Bind the data efficiently with the holder.
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            // One flag shared across the app decides whether rows show a checkbox (delete mode) or
            // the info icon.
            if (staticdata.showEventchk) {
                holder.chkalbum.setVisibility(View.VISIBLE);
                holder.imginfo.setVisibility(View.GONE);
            } else {
                holder.chkalbum.setVisibility(View.GONE);
                holder.imginfo.setVisibility(View.VISIBLE);
            }
            EventListItems EventListItems = EventListItemsarr.get(position);
            holder.tv_albumname.setText(EventListItems.getTitle());
            holder.tv_create_by.setText(EventListItems.getCreatedByUserName());
            holder.tv_create_date.setText(EventListItems.getCreatedDatetime());
            // The check state is restored from the model each time, because a recycled row still
            // holds the previous row's check.
            if (EventListItemsarr.get(position).getIscheck()) {
                holder.chkalbum.setChecked(true);
            } else {
                holder.chkalbum.setChecked(false);
            }
            // The listener is set on each bind and captures this position's item, so a recycled
            // view acts on the row it now shows.
            holder.chkalbum.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles from the model's flag, not the view's, and keeps deletearr in step;
                    // e.g. checking then unchecking one row adds its id and then removes it.
                    if (EventListItems.getIscheck()) {
                        EventListItemsarr.get(position).setIscheck(false);
                        deletefromarr(EventListItemsarr.get(position).getItemid());
                    } else {
                        EventListItemsarr.get(position).setIscheck(true);
                        // Adds to the activity's deletearr, which DeleteAlertService reads by
                        // index.
                        deletearr.add(EventListItemsarr.get(position).getItemid());
                    }
                }
            });
            return convertView;
        }

        /****************************************
         * Remove unchecked items from delete Array
         ****************************************/
        private void deletefromarr(String getitemid) {
            // Removes every entry equal to getitemid, matching ids by equals.
            for (int i = 0; i < deletearr.size(); i++) {
                if (getitemid.equals(deletearr.get(i))) {
                    deletearr.remove(i);
                }
            }
        }
    }
}
