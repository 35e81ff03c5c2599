/*
 * Loads the items of one menu, whose id arrives in the "mid" extra, and lists them. A tapped row
 * leads to an edit screen and the button leads to a create screen. onCreate wires the views once,
 * and onResume calls GetMenuAlertList on every visit. That call shows the progress dialog, turns
 * the returned JSON array into AlertListItems, replaces both AlertListItemsarr and the adapter,
 * and then hides the dialog. The next screen learns which item or menu is meant through staticdata
 * fields; the only intent extra it gets is "operationmenu".
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valralix.bachpan.Model.AlertListItems;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.util.staticdata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sender's list of an alerts or SMS menu (the twin of SendEventList): the menu's items, a row
 * opens EditAlert, the create button opens AddNewAlert (AddNewSMS on an SMS menu). The list is
 * reloaded on every resume, so it shows what those screens created or changed.
 */
public class SendAlertList extends AppCompatActivity implements View.OnClickListener {

    ListView lv_event;
    Button btn_createevent;
    String mid;
    /**
     * Backs row taps. It is replaced as a whole on each load together with the adapter, so a
     * tapped position always indexes the list that is on screen.
     */
    ArrayList<AlertListItems> AlertListItemsarr = new ArrayList<>();
    /**
     * Kept so that stopProDialog can dismiss the dialog that startProDialog showed; only one is
     * shown at a time.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_eventlist);
        // Read once, so every reload in onResume asks for the same menu id.
        mid = getIntent().getStringExtra("mid");
        ((TextView) findViewById(R.id.tv_header)).setText(staticdata.selectskoolMenu.getMenuTitle());
        ((TextView) findViewById(R.id.tvlistheader)).setText("List of " + staticdata.selectskoolMenu.getTitle().toLowerCase());
        lv_event = findViewById(R.id.lv_event);
        btn_createevent = findViewById(R.id.btn_createevent);
        // The label is built from the selected menu name, so a name of "alert" shows "CREATE NEW
        // ALERT".
        btn_createevent.setText("CREATE NEW " + staticdata.selectmenuname.toUpperCase());
        btn_createevent.setOnClickListener(this);
        findViewById(R.id.rlback).setOnClickListener(this);
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit screen reads the item from staticdata, so it must be stored before the
                // screen starts. The position matches because AlertListItemsarr is the list the
                // current adapter holds.
                staticdata.select_alertListItems = AlertListItemsarr.get(position);
                open(EditAlert.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this single call is both the first load and
        // the refresh after a create or edit screen closes.
        GetMenuAlertList();
    }

    @Override
    public void onClick(View v) {
        // Only the button and the back area use this listener, so any click other than the button
        // finishes the screen.
        if (v == btn_createevent) {
            // Only an exact alt_file_name of "send_sms_details" picks the SMS screen; any other
            // value opens the alert screen.
            open(staticdata.selectskoolMenu.getAlt_file_name().equals("send_sms_details") ? AddNewSMS.class : AddNewAlert.class);
        } else {
            finish();
        }
    }

    private void open(Class<?> screen) {
        Intent i = new Intent(this, screen);
        // The menu name travels as an extra, while the chosen menu object itself stays in
        // staticdata.
        i.putExtra("operationmenu", staticdata.selectmenuname);
        startActivity(i);
    }

    /** Items of the menu; roles other than the admins see only the ones they created (as SendEventList). */
    private void GetMenuAlertList() {
        String url = "https://services.schoolhub.example/SchoolLineService/api/Items/GetMenuItems?menuId=" + mid;
        startProDialog();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                String role = Shared.getString("rolename");
                // Role names are compared ignoring case. These three roles see every item; every
                // other role goes through the filter below.
                boolean admin = role.equalsIgnoreCase("GroupAdmin") || role.equalsIgnoreCase("SchoolAdministrator") || role.equalsIgnoreCase("Director");
                ArrayList<AlertListItems> list = new ArrayList<>();
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        // For non-admin roles, an item is skipped unless its CreatedByName equals
                        // the stored username, ignoring case.
                        if (!admin && !o.getString("CreatedByName").equalsIgnoreCase(Shared.getString("username"))) continue;
                        // PublishDate is expected as year-month-day, then "T", then
                        // hour:minute:second. Both display strings below come from this one parsed
                        // value.
                        Date published = Functions.stringToDate(o.getString("PublishDate"), "yyyy-MM-dd'T'HH:mm:ss");
                        AlertListItems item = new AlertListItems();
                        item.setItemid(o.getString("ItemId"));
                        item.setTitle(o.getString("Title"));
                        item.setCreatedByUserName(o.getString("CreatedByName"));
                        item.setIsActive(o.getString("IsActive"));
                        item.setPublishDate(new SimpleDateFormat("dd-MM-yyyy").format(published));
                        // The row's "created" text is really the publish moment, shown to the
                        // minute; the publish date field keeps only the day.
                        item.setCreatedDatetime(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(published));
                        list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The field is set before the adapter so that taps and displayed rows use the same
                // list.
                AlertListItemsarr = list;
                lv_event.setAdapter(new alertlistadapter(SendAlertList.this, list));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previous list and adapter stay in place; only the generic message
                // is shown.
                stopProDialog();
                Functions.showmsg(SendAlertList.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Token type and access token are joined by a space, so a type of "Bearer" gives
                // "Bearer " followed by the token.
                params.put("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                return params;
            }
        };
        int socketTimeout = staticdata.volleytimeout;
        // Timeout and retry count come from staticdata. A backoff multiplier of 1.0 means each
        // retry waits the same timeout as the first attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        request.setRetryPolicy(policy);
        // A new request queue is created for every load.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /** Shows the loading dialog, as SendEventList does; one already showing is reused. */
    public void startProDialog() {
        // A dialog that exists but is no longer showing is dropped and rebuilt; one that is still
        // showing is left alone.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(SendAlertList.this);
            // Not cancelable, so the back key cannot hide it while a request runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public void stopProDialog() {
        // Touch is re-enabled only when a showing dialog is actually dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /** Rows of the list: title, sender and publish time. */
    public class alertlistadapter extends BaseAdapter {
        LayoutInflater l_Inflater;
        ArrayList<AlertListItems> items;

        public alertlistadapter(Context context, ArrayList<AlertListItems> items) {
            this.items = items;
            l_Inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is offered.
            if (convertView == null) convertView = l_Inflater.inflate(R.layout.row_alertlist, parent, false);
            AlertListItems item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_albumname)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_create_by)).setText(item.getCreatedByUserName());
            ((TextView) convertView.findViewById(R.id.tv_create_date)).setText(item.getCreatedDatetime());
            return convertView;
        }
    }
}
