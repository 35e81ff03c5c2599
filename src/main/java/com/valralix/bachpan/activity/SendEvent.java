/*
 * Collects a new event in a form and posts it with Volley: title, message, publish date, start and
 * end date-times, attached files, and push and SMS flags. onCreate clears
 * staticdata.eventattechfile, which EventSelectFile fills, and onResume shows how many files are
 * chosen. Pressing Send checks the title and message, then getSentEventParam reads every attached
 * file into Base64 and builds the JSON body. send posts that body and finishes the screen on
 * success. The three Calendar fields hold the chosen moments and are changed in place by the
 * dialogs that pick opens.
 */
package com.valralix.bachpan.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.util.staticdata;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an event of the menu SendEventList shows (Shared "events_mid"): the form EditEvent
 * edits, posted to Items/AddWithFilter. Start and end are "now" until picked, as in EditEvent.
 */
public class SendEvent extends AppCompatActivity implements View.OnClickListener {
    TextView tvpublishdate, txtstartdatetime, txtenddatetime, tvattechfilename;
    EditText txttitle, txtmessage;
    CheckBox check_pushnotification, check_sms;
    View rlback, llpublishdate, llstartdatetime, llenddatetime, rlattechfile, btn_update;
    /**
     * Each Calendar starts at the moment the activity was created. Any of them that is never
     * picked is sent with that value.
     */
    Calendar publish = Calendar.getInstance(), start = Calendar.getInstance(), end = Calendar.getInstance();
    ProgressDialog progressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after EventSelectFile closes. Two chosen files show "Selected (2)"; none
        // shows an empty label.
        int n = staticdata.eventattechfile.size();
        tvattechfilename.setText(n == 0 ? "" : "Selected (" + n + ")");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alert);
        // Reset on every creation so files chosen for an earlier item are not sent with this one.
        staticdata.eventattechfile = new ArrayList<>();
        // The shared alert layout hides the event-time rows by default, so this screen makes them
        // visible.
        findViewById(R.id.lleventtime).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_header)).setText("Create New " + staticdata.selectskoolMenu.getTitle());
        tvpublishdate = findViewById(R.id.tvpublishdate);
        txtstartdatetime = findViewById(R.id.txtstartdatetime);
        txtenddatetime = findViewById(R.id.txtenddatetime);
        tvattechfilename = findViewById(R.id.tvattechfilename);
        txttitle = findViewById(R.id.txttitle);
        txtmessage = findViewById(R.id.txtmessage);
        check_pushnotification = findViewById(R.id.check_pushnotification);
        check_sms = findViewById(R.id.check_sms);
        rlback = findViewById(R.id.rlback);
        llpublishdate = findViewById(R.id.llpublishdate);
        llstartdatetime = findViewById(R.id.llstartdatetime);
        llenddatetime = findViewById(R.id.llenddatetime);
        rlattechfile = findViewById(R.id.rlattechfile);
        btn_update = findViewById(R.id.btn_update);
        ((TextView) btn_update).setText("Send");
        // Only the publish label gets today's date here. The start and end labels keep their
        // layout text until picked, although those Calendars already hold the creation time.
        tvpublishdate.setText(format("dd-MM-yyyy", publish));
        for (View v : new View[]{rlback, llpublishdate, llstartdatetime, llenddatetime, rlattechfile, btn_update}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu title goes into the prompts, so a title of "Events" gives "Enter Events Title".
        String menu = staticdata.selectskoolMenu.getTitle();
        if (v == rlback) {
            finish();
        } else if (v == llpublishdate) {
            pick(publish, tvpublishdate, false);
        } else if (v == llstartdatetime) {
            pick(start, txtstartdatetime, true);
        } else if (v == llenddatetime) {
            pick(end, txtenddatetime, true);
        } else if (v == rlattechfile) {
            startActivity(new Intent(this, EventSelectFile.class).putExtra("isupdate", "false"));
        } else if (v == btn_update) {
            // Text is trimmed first, so a title of only spaces counts as empty.
            if (txttitle.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Enter " + menu + " Title", Toast.LENGTH_LONG).show();
            } else if (txtmessage.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Enter " + menu + " Message", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // If an attachment cannot be read or the JSON cannot be built, the exception
                    // message is shown and nothing is sent.
                    send(getSentEventParam().toString());
                } catch (IOException | JSONException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** A date picker, then for start and end a 12-hour time picker, as in EditEvent. */
    private void pick(Calendar c, TextView label, boolean withTime) {
        // The date dialog opens on the date the Calendar already holds, so a second pick starts
        // from the first choice.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The picker's month is zero-based, the same as Calendar's, so it is set
                // unchanged; the hour and minute already held are kept.
                c.set(y, m, d);
                // The publish date takes a date only; the time already held is kept.
                if (!withTime) {
                    label.setText(format("dd-MM-yyyy", c));
                    return;
                }
                // Passing false gives a 12-hour clock, and the dialog starts on the Calendar's
                // current hour and minute.
                new TimePickerDialog(SendEvent.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker t, int hour, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        // Seconds are cleared so the sent value ends in ":00". Milliseconds are
                        // left as they are but are dropped by every pattern used.
                        c.set(Calendar.SECOND, 0);
                        // An hour of 14 and a minute of 5 show as "02:05 PM" after the date.
                        label.setText(format("dd-MM-yyyy hh:mm a", c));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static String format(String pattern, Calendar c) {
        // A new formatter is built on each call, using the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** The body EditEvent sends, for a new item (the server gives its ItemId). */
    private JSONObject getSentEventParam() throws IOException, JSONException {
        // The audit time uses a space between date and time, while the other dates sent use "T".
        String now = format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
        JSONArray attachments = new JSONArray();
        for (attechfiledetail f : staticdata.eventattechfile) {
            // Each file is read whole into memory. NO_WRAP keeps the Base64 on one line inside the
            // JSON string. The ids are left empty because the item does not exist yet.
            attachments.put(new JSONObject().put("Id", "").put("ItemId", "")
                    .put("Attachment", Base64.encodeToString(read(f.getFilespath()), Base64.NO_WRAP))
                    .put("AttachmentName", f.getFilename()));
        }
        JSONObject schedule = new JSONObject().put("ID", "").put("Item", "")
                .put("StartDate", format("yyyy-MM-dd'T'HH:mm:ss", start))
                .put("EndDate", format("yyyy-MM-dd'T'HH:mm:ss", end));
        // CreatedBy and LastModifiedBy are both the current user, and the menu id comes from
        // Shared "events_mid". The four level selections are sent as empty arrays, and the view
        // count starts at 0.
        return new JSONObject().put("CreatedBy", Shared.getString("userId"))
                .put("CreatedByName", Shared.getString("username")).put("CreatedOn", now)
                .put("Description", txtmessage.getText().toString().trim()).put("IsActive", true)
                .put("IsDeleted", false).put("IsScheduled", false).put("ItemId", "").put("ItemUrl", "")
                .put("LastModifiedBy", Shared.getString("userId"))
                .put("LastModifiedByName", Shared.getString("username")).put("LastModifiedOn", now)
                .put("Attachments", attachments).put("Level1Selection", new JSONArray())
                .put("Level2Selection", new JSONArray()).put("Level3Selection", new JSONArray())
                .put("Level4Selection", new JSONArray()).put("MenuId", Shared.getString("events_mid"))
                .put("PublishDate", format("yyyy-MM-dd'T'HH:mm:ss", publish)).put("ScheduleDetail", schedule)
                .put("SendPushNitification", check_pushnotification.isChecked())
                .put("SendSMS", check_sms.isChecked())
                .put("Title", txttitle.getText().toString().trim()).put("Views", 0);
    }

    private static byte[] read(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // The loop runs until read returns -1 at end of stream; the 8192-byte buffer never
            // gives a zero-length read. The stream is closed even when reading fails.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Success is the new item's id as a quoted string; an error shows the server's Message. */
    private void send(String body) {
        startProDialog();
        // The push and SMS flags are sent twice, in this query string and again in the body.
        String url = "https://services.schoolportal.example/SchoolLineService/api/Items/AddWithFilter?PushNotified="
                + check_pushnotification.isChecked() + "&sendSMS=" + check_sms.isChecked();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response text is not read; any success closes the screen, which returns to
                // the list that reloads on resume.
                stopProDialog();
                Toast.makeText(SendEvent.this, "Successfully Create " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
                // Timeouts and lost connections have no network response, so the dialog closes
                // without any message.
                if (error.networkResponse != null) {
                    // The error body is decoded as UTF-8 and only its "Message" field is shown.
                    String message = JSON.getSingleItem(new String(error.networkResponse.data, StandardCharsets.UTF_8), "Message");
                    Toast.makeText(SendEvent.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                // The prepared JSON string is sent as UTF-8 bytes, to match the charset in the
                // content type below.
                return body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The stored app token is sent as it is, with no type prefix added here.
                headers.put("Authorization", Shared.getString("apptoken"));
                return headers;
            }
        };
        // DefaultRetryPolicy with a backoff multiplier of 1.0 keeps the same timeout on each
        // retry.
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries, 1.0f);
        request.setRetryPolicy(policy);
        // A new request queue is created for every send.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /** Shows the loading dialog, as SendEventList does; one already showing is reused. */
    public void startProDialog() {
        // A dialog that exists but is hidden is thrown away and rebuilt; one that is still showing
        // is kept.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(SendEvent.this);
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
}
