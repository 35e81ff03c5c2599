/*
 * Shows one event item from a REST service: creator, start and end times, description, attachments
 * and a pin toggle. onCreate reads the intent extras, binds views in initview, then GetItem
 * fetches the item and hands the body to SetAlertDetail, which fills the views and chains
 * GetIsUserPinned; its answer sets ispinned, the pin icon and the local PinnedItems table through
 * CheckPinAdded. The pin icon calls AddPinne or DeletePinne according to ispinned, and a "true"
 * reply updates the flag, the icon and the table. Tapping an attachment stores its URL in Shared
 * and opens an image, video or web screen chosen by extension.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.Attachmentadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each Volley request here builds its queue the same way and uses the same retry policy; responses
 * arrive on the main thread, so the listeners update views directly.
 */
public class EventDetail extends AppCompatActivity {
    TextView tv_title, tv_header;
    ListView lv_attachment;
    /**
     * Both start as "" but onCreate overwrites them with getStringExtra, which returns null when
     * the launching intent lacks "itemid" or "itemtitle".
     */
    String item_id = "", item_title = "";
    /**
     * Stays false until GetIsUserPinned answers, so a tap on the pin before that reply always
     * takes the AddPinne path.
     */
    Boolean ispinned = false;
    ProgressDialog progressDialog;
    /**
     * Stays null until SetAlertDetail parses a response; the item click handler reads it, but rows
     * to click exist only after the adapter built from it is set.
     */
    ArrayList<AttachmentsItems> attachmentsItemsarr;
    Attachmentadapter attachmentadapter;
    /**
     * Mirrors server pins locally in the "PinnedItems" table; only the pin callbacks and
     * CheckPinAdded write to it.
     */
    SqlLiteDbHelper sqlLiteDbHelper;
    ImageView imgpin;
    TextView noattachfile;
    /**
     * Filled from the item JSON; the two dates already hold the display text made by
     * changedateformat.
     */
    String desc, startdate, enddate;
    TextView tvcreateby, tvstartevent, tvendevent, tvdetails;
    String createbyname;
    RelativeLayout rlback;
    /**
     * Row values for sqlLiteDbHelper.addpin; Menu_ID and User_ID first come from the intent and
     * Shared, then are reloaded from staticdata.selectskoolMenu and Shared just before a row is
     * written.
     */
    String Menu_Type, Icon_Image_URL, User_ID, Menu_ID, Alt_File_Name, URL;
    String Created_On, Last_Updated_On, Viewed;
    /**
     * Holds the URL of the last add or delete pin request; each of those methods rewrites it
     * before use.
     */
    String addpinurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventdetails);
        // Built on Values.activity rather than this activity, so the helper uses whatever context
        // that shared field holds when onCreate runs.
        sqlLiteDbHelper = new SqlLiteDbHelper(Values.activity);
        item_id = getIntent().getStringExtra("itemid");
        item_title = getIntent().getStringExtra("itemtitle");
        Menu_ID = getIntent().getStringExtra("menuid");
        User_ID = Shared.getString("userId");
        // Must follow the intent reads because initview shows item_title, and must precede GetItem
        // because SetAlertDetail writes into the views bound here.
        initview();
        // Offline, the screen keeps only the header and title; no request is made and the pin
        // state stays unknown (false).
        if (Functions.checkInternetConenction(Values.activity)) {
            GetItem();
        } else {
            Functions.showmsg(EventDetail.this);
        }
    }



    /**
     * Fetches the item by item_id and passes the raw body to SetAlertDetail; the progress dialog
     * opened here is closed by whichever callback runs first.
     */
    private void GetItem() {
        startProDialog();
        RequestQueue queue = null;
        // API 16-19 need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack = null;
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

        // item_id goes into the query string as given; a null id from the intent becomes the text
        // "null".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.eventhost.example/SchoolLineService/api/Items/GetItem?itemId=" + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        // The dialog is dismissed before parsing, so the later GetIsUserPinned
                        // request runs without a dialog and its stopProDialog calls do nothing.
                        SetAlertDetail(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
                // Timeouts and lost connections carry no networkResponse, so they end here with
                // the dialog closed and no message.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    return;
                }
                try {
                    // A server error body is shown only when it is JSON with a "Message" field;
                    // any other body or a missing field is swallowed by the empty catch.
                    String sErrorResponse = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonObj = new JSONObject(sErrorResponse);
                    Toast.makeText(
                            getApplicationContext(),
                            jsonObj.getString("Message"),
                            Toast.LENGTH_LONG).show();
                } catch (JSONException | UnsupportedEncodingException je) {
                }
            }
        }) {
            // Returns an empty map, so the request carries only Volley's default headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Volley's DefaultRetryPolicy grows the timeout by the multiplier on each retry; with the
        // default multiplier of 1, a 10000 ms timeout becomes 20000 ms on the second attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Binds every view and installs the three click handlers; reads staticdata.selectskoolMenu,
     * which must already be set before this screen opens.
     */
    private void initview() {
        lv_attachment = findViewById(R.id.lv_attachment);
        tv_header = findViewById(R.id.tv_header);
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(item_title);
        tvcreateby = findViewById(R.id.tvcreateby);
        tvstartevent = findViewById(R.id.tvstartevent);
        tvendevent = findViewById(R.id.tvendevent);
        tvdetails = findViewById(R.id.tvdetails);
        noattachfile = findViewById(R.id.noattachfile);
        rlback = findViewById(R.id.rlback);
        imgpin = findViewById(R.id.imgpin);
        // The pin icon acts as a toggle: the current ispinned value decides whether the tap
        // removes or adds the pin, and the server's reply decides the new state.
        imgpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ispinned) {
                    if (Functions.checkInternetConenction(Values.activity)) {
                        DeletePinne();
                    } else {
                        Functions.showmsg(EventDetail.this);
                    }
                } else {
                    if (Functions.checkInternetConenction(Values.activity)) {
                        AddPinne();
                    } else {
                        Functions.showmsg(EventDetail.this);
                    }
                }
            }
        });
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Position maps straight into attachmentsItemsarr because the adapter was built from that
        // same list in the same order.
        lv_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Functions.checkInternetConenction(Values.activity)) {
                    // The URL ends with the attachment name, encoded for the query string, which
                    // keeps its extension, so the extension checks below test the file's own
                    // extension, case-insensitively. For example, "Notice.JPG"
                    // opens ViewImage, "clip.3gp" opens VideoPlayerActivity, and "plan.pdf" falls
                    // through to WebActivity2.
                    final String weburl = "https://services.eventhost.example/SchoolLineService/api/Items/GetAttachment?id=" + attachmentsItemsarr.get(position).getId() + "&fileName=" + Uri.encode(attachmentsItemsarr.get(position).getAttachmentName());
                    // Uri.encode also turns spaces into %20, so "Term plan.pdf" is sent as
                    // "Term%20plan.pdf" and still ends in ".pdf".
                    Shared.setString("webPagetitle", attachmentsItemsarr.get(position).getAttachmentName());
                    Shared.setString("WebUrl", weburl);
                    Shared.setString("attechfilename", attachmentsItemsarr.get(position).getAttachmentName());
                    System.out.println("web URL : " + Shared.getString("WebUrl"));
                    if (weburl.toLowerCase().endsWith(".png") || weburl.toLowerCase().endsWith(".jpg") || weburl.toLowerCase().endsWith(".jpeg")) {
                        // Only the image branch sets this flag; the video and web branches leave
                        // whatever value Shared already holds.
                        Shared.setBoolean("showshareimageview", true);
                        Functions.setNextActivity(Values.activity, ViewImage.class);
                    } else if (weburl.toLowerCase().endsWith(".mp4") || weburl.toLowerCase().endsWith(".3gp")) {
                        Functions.setNextActivity(Values.activity, VideoPlayerActivity.class);
                    } else {
                        Functions.setNextActivity(Values.activity, WebActivity2.class);
                    }
                } else {
                    Functions.showmsg(EventDetail.this);
                }
            }
        });
    }

    /**
     * Removes the pin on the server with a DELETE request; on a "true" reply it also removes the
     * local row, otherwise it keeps the item shown as pinned.
     */
    private void DeletePinne() {
        startProDialog();
        // Uses the current Shared user id, which may differ from User_ID if Shared changed since
        // onCreate.
        addpinurl = "https://services.eventhost.example/SchoolLineService/api/pins/Delete?userId=" + Shared.getString("userId") + "&itemId=" + item_id;
        RequestQueue queue = null;
        // API 16-19 need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack = null;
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
        // With the empty params map below, Volley sends no request body, so user and item reach
        // the server only through the query string.
        StringRequest strReq = new StringRequest(Request.Method.DELETE,
                addpinurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        // The reply is trimmed and compared ignoring case, so "True" with a
                        // trailing newline still counts as success.
                        if (response.trim().equalsIgnoreCase("true")) {
                            ispinned = false;
                            sqlLiteDbHelper.deletepin(
                                    "PinnedItems",
                                    User_ID,
                                    item_id);
                            Toast.makeText(getApplicationContext(), "Pin Delete.", Toast.LENGTH_LONG).show();
                        } else {
                            // Any reply other than "true" leaves the item pinned, matching the
                            // state it had before the tap.
                            ispinned = true;
                            Toast.makeText(getApplicationContext(), "Something went Wrong.", Toast.LENGTH_LONG).show();
                        }
                        // Runs for both outcomes so the icon always matches ispinned after the
                        // reply; a network error skips this and leaves the icon unchanged.
                        setpin(ispinned);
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strReq);
    }

    /**
     * Adds the pin on the server with a POST request; on a "true" reply it also writes the local
     * row, filled from the selected menu and the item's id and title.
     */
    private void AddPinne() {
        startProDialog();
        addpinurl = "https://services.eventhost.example/SchoolLineService/api/pins/Add?userId=" + Shared.getString("userId") + "&itemId=" + item_id;
        RequestQueue queue = null;
        // API 16-19 need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack = null;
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
        StringRequest strReq = new StringRequest(Request.Method.POST,
                addpinurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        if (response.trim().equalsIgnoreCase("true")) {
                            ispinned = true;
                            // Values are read from staticdata.selectskoolMenu at reply time, so
                            // Menu_ID here may replace the "menuid" extra read in onCreate.
                            Menu_Type = staticdata.selectskoolMenu.getMenuType();
                            Icon_Image_URL = staticdata.selectskoolMenu.getIconImageURL();
                            User_ID = Shared.getString("userId");
                            Menu_ID = staticdata.selectskoolMenu.getMenuId();
                            Alt_File_Name = staticdata.selectskoolMenu.getAlt_file_name();
                            URL = "";
                            // The row is added only when checkmenuitemexits returns 0 for this
                            // table, menu, item and user, so an existing row is left as is.
                            if (sqlLiteDbHelper.checkmenuitemexits("PinnedItems", Menu_ID, item_id, User_ID) == 0) {
                                sqlLiteDbHelper.addpin(
                                        item_id,
                                        Menu_Type,
                                        URL,
                                        User_ID,
                                        Icon_Image_URL,
                                        Menu_ID,
                                        item_title,
                                        Alt_File_Name);
                            }
                            Toast.makeText(getApplicationContext(), "Pin Added.", Toast.LENGTH_LONG).show();
                        } else {
                            // A reply other than "true" means the item stays unpinned, so the next
                            // tap again calls AddPinne.
                            ispinned = false;
                            Toast.makeText(getApplicationContext(), "Something went Wrong.", Toast.LENGTH_LONG).show();
                        }
                        setpin(ispinned);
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strReq);
    }

    /**
     * true selects the ic_pin drawable and false selects ic_deletepin, set as the view's
     * background rather than its image.
     */
    private void setpin(Boolean b) {
        if (b) {
            imgpin.setBackgroundResource(R.drawable.ic_pin);
        } else {
            imgpin.setBackgroundResource(R.drawable.ic_deletepin);
        }
    }

    /**
     * Drops the old dialog reference and shows a new modal one; GetItem, AddPinne and DeletePinne
     * each call this before queuing their request.
     */
    public void startProDialog() {
        if (progressDialog != null)
            progressDialog = null;
        progressDialog = new ProgressDialog(this);
        // With cancel disabled the back key cannot close the dialog, so it stays up until a
        // success or error callback calls stopProDialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Safe to call more than once: after the first dismiss isShowing is false, so later calls skip
     * both the dismiss and Utility.enableTouch.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /**
     * Parses the item body, fills the text views and the attachment list, then asks the server
     * whether the user has pinned it; any JSONException stops the method where it occurs.
     */
    private void SetAlertDetail(String response) {
        // A new list on each call, so a second response replaces the attachments rather than
        // adding to them.
        attachmentsItemsarr = new ArrayList<AttachmentsItems>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when a key is missing, and the catch then skips the remaining
            // steps, including the pin check, so ispinned stays false.
            createbyname = jsonObject.getString("CreatedByName");
            desc = jsonObject.getString("Description");
            JSONObject scheduledetail = jsonObject.getJSONObject("ScheduleDetail");
            // Input is parsed as ISO-style local time without zone, then shown in 12-hour form
            // with an AM/PM marker after it.
            startdate = changedateformat("dd-MMM-yyyy  hh:mm a", Functions.stringToDate(scheduledetail.getString("StartDate"), "yyyy-MM-dd'T'HH:mm:ss"));
            enddate = changedateformat("dd-MMM-yyyy  hh:mm a", Functions.stringToDate(scheduledetail.getString("EndDate"), "yyyy-MM-dd'T'HH:mm:ss"));
            tvcreateby.setText(createbyname);
            tvstartevent.setText(startdate);
            tvendevent.setText(enddate);
            tvdetails.setText(desc);
            // An empty "Attachments" array produces no rows; the size check below then shows
            // noattachfile instead of the list.
            JSONArray attachment = jsonObject.getJSONArray("Attachments");
            if (!(attachment.length() == 0)) {
                for (int i = 0; i < attachment.length(); i++) {
                    JSONObject obj = attachment.getJSONObject(i);
                    AttachmentsItems attachmentsItems = new AttachmentsItems();
                    // The "" + prefix leaves the value unchanged; a JSON null value arrives here
                    // as the text "null".
                    attachmentsItems.setId("" + obj.getString("Id"));
                    attachmentsItems.setItemId("" + obj.getString("ItemId"));
                    attachmentsItems.setAttachment("" + obj.getString("Attachment"));
                    attachmentsItems.setAttachmentName("" + obj.getString("AttachmentName"));
                    attachmentsItemsarr.add(attachmentsItems);
                }
            }
            // The adapter is set only when there are rows, so with no attachments the list keeps
            // any adapter it had before.
            if (!(attachmentsItemsarr.size() == 0)) {
                attachmentadapter = new Attachmentadapter(getApplicationContext(), attachmentsItemsarr);
                lv_attachment.setAdapter(attachmentadapter);
                noattachfile.setVisibility(View.GONE);
            } else {
                noattachfile.setVisibility(View.VISIBLE);
            }
            // The pin check is chained here, after the item loads, so the pin icon is set only
            // once the details are on screen.
            if (Functions.checkInternetConenction(Values.activity)) {
                GetIsUserPinned(response);
            } else {
                Functions.showmsg(EventDetail.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the current user pinned item_id and syncs the flag, icon and local
     * table; the Response parameter is not read.
     */
    private void GetIsUserPinned(String Response) {
        RequestQueue queue = null;
        // API 16-19 need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stack = null;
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

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.eventhost.example/SchoolLineService/api/pins/IsUserPinned?userId=" + Shared.getString("userId") + "&itemId=" + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // No dialog was opened for this request, and the one from GetItem is
                        // already closed, so this call does nothing.
                        stopProDialog();
                        // Only "false", after trimming and ignoring case, means unpinned; "true",
                        // an empty body or any other text counts as pinned.
                        if (response.trim().equalsIgnoreCase("false")) {
                            ispinned = false;
                        } else {
                            ispinned = true;
                        }
                        // The local table is synced before the icon is set, and both use the value
                        // decided just above.
                        CheckPinAdded(ispinned);
                        setpin(ispinned);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Makes the local PinnedItems table agree with the server: adds a row when pinned and none
     * exists, deletes it when not pinned; the parameter shadows the field of the same name.
     */
    private void CheckPinAdded(Boolean ispinned) {
        if (ispinned) {
            Menu_Type = staticdata.selectskoolMenu.getMenuType();
            Icon_Image_URL = staticdata.selectskoolMenu.getIconImageURL();
            User_ID = Shared.getString("userId");
            Menu_ID = staticdata.selectskoolMenu.getMenuId();
            Alt_File_Name = staticdata.selectskoolMenu.getAlt_file_name();
            URL = "";
            // The same existence check as in AddPinne keeps the row from being written again when
            // the item is opened repeatedly.
            if (sqlLiteDbHelper.checkmenuitemexits("PinnedItems", Menu_ID, item_id, User_ID) == 0) {
                sqlLiteDbHelper.addpin(
                        item_id,
                        Menu_Type,
                        URL,
                        User_ID,
                        Icon_Image_URL,
                        Menu_ID,
                        item_title,
                        Alt_File_Name);
            }
        } else {
            // Uses the User_ID field, which still holds the Shared value read in onCreate because
            // only the pinned branch reloads it.
            sqlLiteDbHelper.deletepin(
                    "PinnedItems",
                    User_ID,
                    item_id);
        }
    }

    private String changedateformat(String pattern, Date date) {
        // No Locale is given, so month names and the AM/PM marker follow the device's default
        // locale; with an English locale a time of 14:05:00 shows as "02:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

}
