/*
 * Shows one alert item fetched from the school service and lets the user pin or unpin it. onCreate
 * reads the item id and title from the intent, binds the views, then calls GetItem. Its success
 * handler SetAlertDetail fills in the text and attachment list and then calls GetIsUserPinned, so
 * the spinner opened by GetItem is closed by whichever later step ends that chain. The ispinned
 * field holds the pin state, and the server check, the add and delete handlers, the local SQLite
 * pin table and the pin icon all follow it. Tapping an attachment stores its URL and name in
 * Shared and opens an image, video or web viewer chosen by the file extension.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class ViewAlert extends AppCompatActivity {

    SqlLiteDbHelper sqlLiteDbHelper;
    ImageView imgpin;
    ProgressDialog progressDialog;
    /**
     * Boxed flag for the current pin state. It is set to false in onCreate, so until IsUserPinned
     * answers, a tap on the pin icon takes the add path.
     */
    Boolean ispinned;
    /**
     * Menu_ID and User_ID are first filled in onCreate. The pin handlers later overwrite them with
     * values from staticdata and Shared before writing a local pin row.
     */
    String User_ID, Menu_ID, item_id, Menu_Type, Icon_Image_URL, URL, item_title, Alt_File_Name;
    TextView tv_header, tv_alert_title, tvpublishon, tvcreateby, tvLastModifiedBy, tvdetails, noattachfile;
    RelativeLayout rlback;
    ListView lv_attachment;
    Attachmentadapter attachmentadapter;
    ArrayList<AttachmentsItems> attachmentsItemsarr;
    /**
     * addpinurl is reused by both AddPinne and DeletePinne and holds whichever pin URL was built
     * last.
     */
    String addpinurl, Last_Updated_On, Created_On, Viewed;

    @Override
    protected void onResume() {
        super.onResume();
        // Values.activity is set again on every resume, so the Functions helpers that take it act
        // on this screen after the user returns from a viewer started here.
        Values.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewalert);
        Values.activity = this;
        // The helper is built from Values.activity, so the assignment just above must come first.
        sqlLiteDbHelper = new SqlLiteDbHelper(Values.activity);

        item_id = "";
        ispinned = false;
        item_title = "";

        // item_id goes into every service URL and every local pin row. item_title is shown as the
        // heading and stored with the pin, because the GetItem response is never read for a title.
        item_id = getIntent().getStringExtra("itemid");
        item_title = getIntent().getStringExtra("itemtitle");

        Menu_ID = getIntent().getStringExtra("menuid");

        User_ID = Shared.getString("userId");

        // initview needs the layout set above and reads staticdata.selectskoolMenu, so a menu must
        // be selected before this screen starts.
        initview();


        // When there is no connection, nothing is loaded and the fields keep their layout
        // defaults.
        if (Functions.checkInternetConenction(Values.activity)) {
            GetItem();
        } else {
            Functions.showmsg(this);
        }


    }

    private void GetItem() {
        // The spinner is not cancellable. It is closed by the GetItem error handler, by a JSON
        // failure in SetAlertDetail, or by either handler of GetIsUserPinned.
        startProDialog();
        RequestQueue requestQueue;

        // Android 4.1 - 4.4 need an explicit TLS socket factory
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

            // If building the TLS factory throws, a default HurlStack is used instead, so a queue
            // is always created.
            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.school-portal.example/SchoolLineService/api/Items/GetItem?itemId=" + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner stays open on success, because SetAlertDetail goes on to the
                        // pin check, which dismisses it.
                        SetAlertDetail(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
                // A null networkResponse means no HTTP reply arrived, for example a timeout or no
                // connection. The spinner is closed and nothing is shown.
                if (error.networkResponse == null) {
                    return;
                }

                try {
                    // The error body is read as UTF-8 JSON and its Message field is shown. A body
                    // that is not JSON, or has no Message, is dropped in the empty catches.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonObject = new JSONObject(responseBody);

                    Toast.makeText(getApplicationContext(), jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                } catch (UnsupportedEncodingException e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty map means no extra headers beyond Volley's defaults.
                HashMap<String, String> param = new HashMap<>();
                return param;
            }
        };

        // With a backoff multiplier of 1, Volley adds the current timeout to itself on each retry.
        // A 10000 ms timeout becomes 20000 ms on the first retry and 40000 ms on the second.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the service whether this user has pinned item_id, then makes the local pin table and
     * the icon match the answer. The alertData argument is not read.
     */
    private void GetIsUserPinned(String alertData) {
        RequestQueue requestQueue;

        // Same SDK-range socket choice as GetItem, with the same fallback to a default HurlStack.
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

            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.school-portal.example/SchoolLineService/api/pins/IsUserPinned?userId=" + Shared.getString("userId") + "&itemId=" + item_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        // Only a trimmed body equal to false, ignoring case, counts as unpinned.
                        // "False\n" gives false, and any other body counts as pinned.
                        if (response.trim().equalsIgnoreCase("false"))
                            ispinned = false;
                        else
                            ispinned = true;
                        // Local storage is synced before the icon is updated. Both take the same
                        // value, so their order only matters if one throws.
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
                HashMap<String, String> param = new HashMap<>();
                return param;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Mirrors the server answer into the PinnedItems table: it inserts a row when pinned and none
     * exists yet, and deletes the user's row for this item otherwise. Building the row needs
     * staticdata.selectskoolMenu and staticdata.selectMenuSubItem to be set.
     */
    private void CheckPinAdded(Boolean ispinned) {
        if (ispinned) {

            Menu_Type = staticdata.selectskoolMenu.getMenuType();
            Icon_Image_URL = staticdata.selectskoolMenu.getIconImageURL();

            User_ID = Shared.getString("userId");

            Menu_ID = staticdata.selectskoolMenu.getMenuId();

            URL = staticdata.selectMenuSubItem.getURL();

            Alt_File_Name = staticdata.selectskoolMenu.getAlt_file_name();

            // A count of zero is the only case that inserts, which keeps repeated checks from
            // adding duplicate rows for the same menu, item and user.
            if (sqlLiteDbHelper.checkmenuitemexits("PinnedItems", Menu_ID, item_id, User_ID) == 0) {
                sqlLiteDbHelper.addpin(item_id, Menu_Type, URL, User_ID, Icon_Image_URL, Menu_ID, item_title, Alt_File_Name);
            }
        } else {
            // The delete uses the User_ID field, which was set from Shared in onCreate.
            sqlLiteDbHelper.deletepin("PinnedItems", User_ID, item_id);
        }
    }

    private void setpin(Boolean ispinned) {
        if (ispinned) {
            // ic_pin shows the pinned state and ic_deletepin the unpinned one. The icon is set as
            // a background, not as the image source.
            imgpin.setBackgroundResource(R.drawable.ic_pin);
        } else {
            imgpin.setBackgroundResource(R.drawable.ic_deletepin);
        }
    }

    /**
     * Posts a pin for this user and item. The server must answer true for the item to count as
     * pinned and for a local row to be written.
     */
    private void AddPinne() {
        startProDialog();
        addpinurl = "https://services.school-portal.example/SchoolLineService/api/pins/Add?userId=" + Shared.getString("userId") + "&itemId=" + item_id;
        RequestQueue requestQueue;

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

            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        // Both ids travel in the query string. getParams below returns an empty map, so Volley
        // sends no form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addpinurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        // Only "true", after trimming and ignoring case, counts as success. Any
                        // other body leaves the item unpinned and shows a failure toast.
                        if (response.trim().equalsIgnoreCase("true")) {
                            ispinned = true;

                            Menu_Type = staticdata.selectskoolMenu.getMenuType();
                            Icon_Image_URL = staticdata.selectskoolMenu.getIconImageURL();

                            User_ID = Shared.getString("userId");

                            Menu_ID = staticdata.selectskoolMenu.getMenuId();

                            URL = staticdata.selectMenuSubItem.getURL();

                            Alt_File_Name = staticdata.selectskoolMenu.getAlt_file_name();

                            // Same guarded insert as CheckPinAdded, so a pin the server check
                            // already mirrored locally is not stored twice.
                            if (sqlLiteDbHelper.checkmenuitemexits("PinnedItems", Menu_ID, item_id, User_ID) == 0) {
                                sqlLiteDbHelper.addpin(item_id, Menu_Type, URL, User_ID, Icon_Image_URL, Menu_ID, item_title, Alt_File_Name);
                            }

                            Toast.makeText(getApplicationContext(), "Pin Added.", Toast.LENGTH_LONG).show();
                        } else {
                            ispinned = false;
                            Toast.makeText(getApplicationContext(), "Something went Wrong.", Toast.LENGTH_LONG).show();
                        }

                        setpin(ispinned);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, only the spinner is closed. ispinned and the icon
                // stay as they were, so a later tap retries the add.
                stopProDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<String, String>();
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                // The content type is set by hand, even though no body is sent.
                param.put("content-type", "application/json; charset=utf-8");
                return param;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a DELETE for this user's pin on the item. A local row is removed only when the server
     * answers true.
     */
    private void DeletePinne() {
        startProDialog();
        addpinurl = "https://services.school-portal.example/SchoolLineService/api/pins/Delete?userId=" + Shared.getString("userId") + "&itemId=" + item_id;
        RequestQueue requestQueue;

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

            requestQueue = Functions.getRequestQueue(getApplicationContext(), hurlStack);
        } else {
            requestQueue = Functions.getRequestQueue(getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, addpinurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopProDialog();
                        // Success clears the local row and flips the state to unpinned. Any other
                        // answer forces ispinned back to true, so the icon keeps showing pinned.
                        if (response.trim().equalsIgnoreCase("true")) {
                            ispinned = false;
                            sqlLiteDbHelper.deletepin("PinnedItems", User_ID, item_id);
                            Toast.makeText(getApplicationContext(), "Pin Delete.", Toast.LENGTH_LONG).show();
                        } else {
                            ispinned = true;
                            Toast.makeText(getApplicationContext(), "Something went Wrong.", Toast.LENGTH_LONG).show();
                        }

                        setpin(ispinned);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error, the pin state and icon are left unchanged.
                stopProDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<String, String>();
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<>();
                param.put("content-type", "application/json; charset=utf-8");
                return param;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the GetItem JSON into the header fields and the attachment list, then starts the pin
     * check. A missing key makes getString throw, which skips the pin check and only closes the
     * spinner.
     */
    private void SetAlertDetail(String alertData) {

        attachmentsItemsarr = new ArrayList<>();
        try {
            JSONObject jsns = new JSONObject(alertData);

            String PublishDate = jsns.getString("PublishDate");
            String CreatedByName = jsns.getString("CreatedByName");
            String LastModifiedByName = jsns.getString("LastModifiedByName");
            String description = jsns.getString("Description");

            // The server date, for example with a T between date and time and no zone, is parsed
            // and then shown as day, abbreviated month and year.
            Date pubdate = Functions.stringToDate(PublishDate, "yyyy-MM-dd'T'HH:mm:ss");
            String publishdate = changedateformat("dd MMM, yyyy", pubdate);

            tvpublishon.setText(publishdate);
            tv_alert_title.setText(item_title);
            tvcreateby.setText(CreatedByName);
            tvLastModifiedBy.setText(LastModifiedByName);
            tvdetails.setText(description);

            JSONArray attachmentarray = jsns.getJSONArray("Attachments");

            if (attachmentarray.length() != 0) {
                for (int i = 0; i < attachmentarray.length(); i++) {
                    JSONObject jsattachment = attachmentarray.getJSONObject(i);
                    AttachmentsItems attachmentsItems = new AttachmentsItems();
                    // Each attachment's Id, ItemId, Attachment and AttachmentName are stored as
                    // strings. Id and AttachmentName are later used to build the download URL.
                    attachmentsItems.setId("" + jsattachment.getString("Id"));

                    attachmentsItems.setItemId("" + jsattachment.getString("ItemId"));

                    attachmentsItems.setAttachment("" + jsattachment.getString("Attachment"));

                    attachmentsItems.setAttachmentName("" + jsattachment.getString("AttachmentName"));

                    attachmentsItemsarr.add(attachmentsItems);
                }
            }

            // An empty list leaves the ListView without an adapter and shows the no-attachment
            // label instead.
            if (attachmentsItemsarr.size() != 0) {
                attachmentadapter = new Attachmentadapter(getApplicationContext(), attachmentsItemsarr);
                lv_attachment.setAdapter(attachmentadapter);
                noattachfile.setVisibility(View.GONE);
            } else {
                noattachfile.setVisibility(View.VISIBLE);
            }


            // The pin check runs only after the details have been drawn, so the icon is set after
            // the text is filled in.
            if (Functions.checkInternetConenction(Values.activity)) {
                GetIsUserPinned(alertData);
            } else {
                Functions.showmsg(this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            stopProDialog();
        }
    }

    private void initview() {
        tv_header = (TextView) findViewById(R.id.tv_header);
        // This line needs a selected menu in staticdata, or it fails before any other view is
        // bound.
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tvpublishon = (TextView) findViewById(R.id.tvpublishon);
        tvcreateby = (TextView) findViewById(R.id.tvcreateby);
        tvLastModifiedBy = (TextView) findViewById(R.id.tvLastModifiedBy);
        tvdetails = (TextView) findViewById(R.id.tvdetails);
        noattachfile = (TextView) findViewById(R.id.noattachfile);
        lv_attachment = (ListView) findViewById(R.id.lv_attachment);
        imgpin = (ImageView) findViewById(R.id.imgpin);
        rlback = (RelativeLayout) findViewById(R.id.rlback);

        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows ispinned: a pinned item is deleted and an unpinned one is
                // added. Each path first checks the connection.
                if (ispinned) {
                    if (Functions.checkInternetConenction(Values.activity)) {
                        DeletePinne();
                    } else {
                        Functions.showmsg(ViewAlert.this);
                    }
                } else {
                    if (Functions.checkInternetConenction(Values.activity)) {
                        AddPinne();
                    } else {
                        Functions.showmsg(ViewAlert.this);
                    }
                }

            }
        });


        lv_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Functions.checkInternetConenction(Values.activity)) {
                    // The file name is passed through Uri.encode, which leaves dots alone. The URL
                    // therefore still ends with the file extension that the checks below rely on.
                    String URL = "https://services.school-portal.example/SchoolLineService/api/Items/GetAttachment?id=" + attachmentsItemsarr.get(position).getId() + "&fileName=" +
                            Uri.encode(attachmentsItemsarr.get(position).getAttachmentName());

                    // The title, URL and file name go into Shared, which is where the viewer
                    // started below must read them from.
                    Shared.setString("webPagetitle", attachmentsItemsarr.get(position).getAttachmentName());
                    Shared.setString("WebUrl", URL);
                    Shared.setString("attechfilename", attachmentsItemsarr.get(position).getAttachmentName());

                    System.out.println("web URL : " + Shared.getString("WebUrl"));

                    // Matching is done on the lower-cased URL. "photo.JPG" opens ViewImage,
                    // "clip.MOV" opens VideoPlayerActivity, and "notes.pdf" or any other extension
                    // falls back to WebActivity2.
                    if (URL.toLowerCase().endsWith(".png") || URL.toLowerCase().endsWith(".jpg") ||
                            URL.toLowerCase().endsWith(".jpeg")) {
                        // The share flag is set only on the image path. Other paths leave its
                        // earlier value in Shared.
                        Shared.setBoolean("showshareimageview", true);
                        Functions.setNextActivity(Values.activity, ViewImage.class);
                    } else if (URL.toLowerCase().endsWith(".mp4") || URL.toLowerCase().endsWith(".3gp") || URL.toLowerCase().endsWith(".mov")
                            || URL.toLowerCase().endsWith(".m4v")) {
                        Functions.setNextActivity(Values.activity, VideoPlayerActivity.class);
                    } else {
                        Functions.setNextActivity(Values.activity, WebActivity2.class);
                    }
                } else {
                    Functions.showmsg(ViewAlert.this);
                }
            }
        });
    }

    /**
     * Each call builds and shows a new non-cancellable spinner and replaces the reference held in
     * progressDialog.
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

    public void stopProDialog() {
        // The dialog is dismissed only when it is showing, and touch is re-enabled only in that
        // case, so calling this twice does nothing the second time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    private String changedateformat(String patten, Date date) {
        // The formatter uses the device's default locale, so the month abbreviation from MMM
        // follows the device language.
        SimpleDateFormat format = new SimpleDateFormat(patten);
        return format.format(date);
    }
}
