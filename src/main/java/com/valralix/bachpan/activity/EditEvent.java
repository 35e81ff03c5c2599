/*
 * Loads one existing event from the server, fills an edit form with it, and sends the edited event
 * back as a JSON PUT. onCreate resets the shared staticdata selection and attachment lists, binds
 * the views and starts a Volley GET whose response SetEventDetail writes into the form. The date
 * rows open a date picker, and for start and end a time picker follows; they share the static
 * datetype, StartDate and EndDate fields to know which value they are completing. On update, each
 * new attachment is Base64-encoded into filetostringarr, then SendAlertService builds the body
 * with getSentAlertParam and sends the PUT on a background thread. Because getSentAlertParam reads
 * filetostringarr by the same index as staticdata.eventattechfile, the encoding loop must finish
 * before the request is built.
 */
package com.valralix.bachpan.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Alerts;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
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

/**
 * Acts as the click listener for the back, publish date, start, end, attachment and update views
 * registered in initview.
 */
public class EditEvent extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{
    private ProgressDialog progressDialog;
    TextView tv_header;
    RelativeLayout rlback;
    /**
     * Being static, these views are shared by every instance of the screen and are rebound by each
     * initview call; the date and time listeners write into them.
     */
    static TextView tvpublishdate,txtstartdatetime,txtenddatetime;
    /**
     * Each holds the date picked in the date dialog until tiemPicker combines it with the picked
     * time.
     */
    static Date StartDate,EndDate;
    /**
     * datetype is "publish", "start" or "end" and tells pickerListener and tiemPicker which field
     * to fill. publishdate stays empty until a date is picked; while empty, getSentAlertParam
     * derives it from the loaded item.
     */
    static String datetype="",publishdate="";

    /**
     * Start at the current time when the time dialog opens and take the picked time once it is
     * set.
     */
    static int mHour, mMinute;
    /**
     * Filled with one entry per element of staticdata.eventattechfile at the same index: the
     * Base64 text for a new file, or an empty string for one that already has an id.
     */
    ArrayList<String>filetostringarr;
    /**
     * Attachments already stored on the server, loaded by SetEventDetail and handed to the file
     * screen through staticdata.updateeventattechfile.
     */
    ArrayList<AttachmentsItems>attachmentsItemsarr;
    TextView tvattechfilename;
    Button btn_update;
    /**
     * Holds either the PUT response body or, if the call threw, the exception's simple class name;
     * written on the background thread and read in onPostExecute.
     */
    String responseform;
    CheckBox check_pushnotification;
    CheckBox check_sms;
    EditText txttitle,txtmessage;
    LinearLayout llpublishdate,llstartdatetime,llenddatetime,lleventtime;
    RelativeLayout rlattechfile;
    /**
     * Read by the OK button of createDialog: when true, OK shows a success toast and closes the
     * screen; otherwise it only closes the dialog.
     */
    Boolean regFlag  = false;
    /**
     * The schedule start and end sent to the server in yyyy-MM-dd'T'HH:mm:ss form, filled by
     * SetEventDetail or tiemPicker; an empty value makes getSentAlertParam use the current time.
     */
    String strStartDate="",strEndDate="";


    /**
     * Updates the attachment label whenever the screen comes back to the front, for example after
     * the file screen; three files in staticdata.eventattechfile show "Selected (3)", an empty
     * list clears the label, and a null list leaves it as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (staticdata.eventattechfile!=null){
            if (staticdata.eventattechfile.size()!=0){
                tvattechfilename.setText("Selected ("+staticdata.eventattechfile.size()+")");
            }else{
                tvattechfilename.setText("");
            }

        }

    }

    /**
     * The layout must be set before initview looks up views, and initview must run before setvalue
     * because the GET response writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alert);
        // These shared lists are replaced with empty ones so that selections made on an earlier
        // screen do not carry into this edit.
        staticdata.eventcategory = new ArrayList<>();
        staticdata.eventclass = new ArrayList<>();
        staticdata.eventsection = new ArrayList<>();
        staticdata.eventstudent = new ArrayList<>();
        staticdata.eventstudentrole = new ArrayList<>();
        staticdata.eventstaff = new ArrayList<>();
        staticdata.updateeventattechfile = new ArrayList<>();
        staticdata.eventattechfile = new ArrayList<>();
        // publishdate is static, so it would otherwise keep a date picked on an earlier visit to
        // this screen.
        publishdate = "";
        initview();
        setvalue();
    }

    /**
     * Binds every view, shows the event time row and titles the header with the selected menu's
     * title.
     */
    private void initview() {
        lleventtime = (LinearLayout)findViewById(R.id.lleventtime);
        lleventtime.setVisibility(View.VISIBLE);
        tv_header =(TextView) findViewById(R.id.tv_header);
        tv_header.setText("Edit "+staticdata.selectskoolMenu.getTitle());
        tvpublishdate = (TextView) findViewById(R.id.tvpublishdate);
        txtstartdatetime = (TextView) findViewById(R.id.txtstartdatetime);
        txtenddatetime = (TextView) findViewById(R.id.txtenddatetime);
        tvattechfilename = (TextView) findViewById(R.id.tvattechfilename);
        txttitle = (EditText) findViewById(R.id.txttitle);
        txtmessage = (EditText) findViewById(R.id.txtmessage);
        llpublishdate = (LinearLayout) findViewById(R.id.llpublishdate);
        llstartdatetime = (LinearLayout) findViewById(R.id.llstartdatetime);
        llenddatetime = (LinearLayout) findViewById(R.id.llenddatetime);
        check_pushnotification = (CheckBox)findViewById(R.id.check_pushnotification);
        check_sms = (CheckBox)findViewById(R.id.check_sms);
        rlattechfile = (RelativeLayout)findViewById(R.id.rlattechfile);
        btn_update = (Button)findViewById(R.id.btn_update);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        // While a finger is down on the message box, its parent is told not to intercept, so a
        // scrolling parent does not take the gesture away from the box; ACTION_UP hands control
        // back. Returning false lets the EditText still handle the touch for cursor and selection.
        txtmessage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.txtmessage) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        rlback.setOnClickListener(this);
        llpublishdate.setOnClickListener(this);
        llstartdatetime.setOnClickListener(this);
        llenddatetime.setOnClickListener(this);
        rlattechfile.setOnClickListener(this);
        btn_update.setOnClickListener(this);

    }

    /**
     * Only starts the load; the form is filled later, when the GET response arrives.
     */
    private void setvalue() {
        GetItem();
    }

    /**
     * Shared by all three date rows; datetype, set in onClick just before the dialog opens, picks
     * the target. The calendar starts at the current moment, so only the year, month and day
     * change and the current clock time stays in the result.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            calendar.set(Calendar.YEAR, selectedYear);
            Date selectedDate = calendar.getTime();
            // A publish date is final here: it is stored in the server format and shown in
            // day-month-year form. A start or end date is only kept, and the time dialog completes
            // it.
            if (datetype.equals("publish")){
                SimpleDateFormat sdfselect = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                publishdate = sdfselect.format(selectedDate);


                SimpleDateFormat sdfdisplay = new SimpleDateFormat("dd-MM-yyyy");
                String strdateDisplay = sdfdisplay.format(selectedDate);
                tvpublishdate.setText(strdateDisplay);
            }else if (datetype.equals("start")){
                StartDate = selectedDate;
                tiemPicker();
            }else if (datetype.equals("end")){
                EndDate = selectedDate;
                tiemPicker();
            }


        }

    };

    /**
     * Dispatches on which registered view was tapped, comparing view references.
     */
    @Override
    public void onClick(View view) {
        if (view== rlback){
            finish();
        }
        else if (view == llpublishdate){
            // datetype must be set before the dialog opens because the shared listener reads it
            // when a date is chosen; the dialog opens on today's date.
            datetype="publish";
            Calendar mcurrentTime = Calendar.getInstance();
            int mYear = mcurrentTime.get(Calendar.YEAR);
            int mMonth = mcurrentTime.get(Calendar.MONTH);
            int mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(EditEvent.this, pickerListener, mYear, mMonth, mDay);
            mDatePicker.show();
        }
        else if (view == llstartdatetime){
            datetype="start";
            Calendar mcurrentTime = Calendar.getInstance();
            int mYear = mcurrentTime.get(Calendar.YEAR);
            int mMonth = mcurrentTime.get(Calendar.MONTH);
            int mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(EditEvent.this, pickerListener, mYear, mMonth, mDay);
            mDatePicker.show();
        }
        else if (view == llenddatetime){
            datetype="end";
            Calendar mcurrentTime = Calendar.getInstance();
            int mYear = mcurrentTime.get(Calendar.YEAR);
            int mMonth = mcurrentTime.get(Calendar.MONTH);
            int mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(EditEvent.this, pickerListener, mYear, mMonth, mDay);
            mDatePicker.show();
        }
        else if (view == rlattechfile){
            // Gives the file screen the attachments already loaded from the server, or an empty
            // list if the GET has not answered yet, together with the update flag and this item's
            // id as extras.
            staticdata.updateeventattechfile = new ArrayList<>();
            if (attachmentsItemsarr!=null){
                staticdata.updateeventattechfile = attachmentsItemsarr;
            }
            Intent sIntent = new Intent(EditEvent.this,EventSelectFile.class);
            sIntent.putExtra("isupdate","true");
            sIntent.putExtra("itemid",""+staticdata.select_eventListItems.getItemid());

            startActivity(sIntent);
        }
        else if (view ==  btn_update){
            // Checks run in order: title, then message, then the publish date label; the first
            // empty one shows a toast and nothing is sent.
            if (txttitle.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(),"Enter Alert Title",Toast.LENGTH_LONG).show();
            }
            else if (txtmessage.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(),"Enter Alert Message",Toast.LENGTH_LONG).show();
            }
            else if (tvpublishdate.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(),"Select Alert Publish Date",Toast.LENGTH_LONG).show();
            }
            else {
                // The progress dialog opens before encoding starts, so every path after this must
                // end in stopProDialog, either directly or through onPostExecute.
                startProDialog();
                // Rebuilt on each press so its indexes match the current attachment list.
                filetostringarr = new ArrayList<String>();
                if (staticdata.eventattechfile!=null){
                    if (staticdata.eventattechfile.size()!=0){
                        // SendAlert runs only after the last element is handled, so the request
                        // sees the full array. With three files where the second cannot be read,
                        // the first is encoded, the loop breaks at index 1 and no request is sent.
                        for (int i = 0 ; i < staticdata.eventattechfile.size();i++){
                            try {
                                // Attachments already on the server (with an id) are not sent again.
                                String filetoString = staticdata.eventattechfile.get(i).getAttechid().equals("") ? convertfiletostring(staticdata.eventattechfile.get(i).getFilespath()) : "";
                                filetostringarr.add(filetoString);
                                if (staticdata.eventattechfile.size()-1 == i){
                                    SendAlert();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A file that cannot be read stops the update, as in SendEvent.
                                stopProDialog();
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                break;
                            }

                        }
                    }else {
                        // No attachments: the request goes out with an empty Attachments array.
                        SendAlert();
                    }

                }else {
                    SendAlert();
                }


            }

        }

    }
    /**
     * From API 11 on, the task runs on the shared thread pool executor instead of the default
     * serial one.
     */
    public void SendAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new SendAlertService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        else
            new SendAlertService().execute();
    }
    /**
     * While the message box has focus, its parent is kept from intercepting touches; an
     * ACTION_SCROLL event hands control back and is consumed. Any other touch returns false so the
     * view still handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == txtmessage){
            if (txtmessage.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Performs the update off the main thread: doInBackground stores the body in responseform and
     * the status in responseCode, and onPostExecute reads both on the main thread. GET, POST,
     * DELETE and PUT are only selectors for makeServiceCall.
     */
    class SendAlertService extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if the request throws before a status line is read.
         */
        private int responseCode;
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        private int PUT = 4;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The item id travels as a query parameter; params is null, so makeServiceCall
                // takes the JSON-string branch.
                responseform= makeServiceCall("https://services.schoolportal.example/SchoolLineService/api/Items/Update?itemId="+staticdata.select_eventListItems.getItemid(), PUT,null,getSentAlertParam().toString());
                System.out.println("sendeventres:"+responseform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("sendeventres:"+responseform);
            System.out.println("responseCode: " + responseCode);
                if (Alerts.isSuccess(responseCode, responseform)) {
                    if (responseform.startsWith("\"") && responseform.endsWith("\"")) {
                        Toast.makeText(getApplicationContext(), "Successfully Update "+staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else if (responseform.equals("true")){
                        Toast.makeText(getApplicationContext(), "Successfully Update "+staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else {
                        createDialog(responseform);
                    }
                }
                stopProDialog();
        }
        /**
         * A 200 or 201 is success unless the body is null or carries an error message. Any other
         * code returns false and shows the raw body in a dialog, unless one of the two checks
         * already showed a message. For example, a 500 with a body holding Message "x" shows "x"
         * once and returns false.
         */
        public boolean isSuccess(String result) {
            if (responseCode == 200 || responseCode == 201) {
                if (isNullResponse(result)) return false;
                if (isErrorMessage(result)) return false;
                return true;
            } else {
                if (isNullResponse(result)) return false;
                if (isErrorMessage(result)) return false;
                createDialog(result);
            }
            return false;
        }
        /**
         * Matches on the raw text, so "Message" is tested before "error", and a body containing
         * both words takes the Message path. With ModelState present, the text between the first
         * "[" and "]" is kept, commas become line breaks and quotes become spaces; if that value
         * reads {"Title":["A","B"]}, the dialog shows A and B on separate lines.
         */
        public boolean isErrorMessage(String result) {
            if (result.contains("Message")) {
                String message;
                message = JSON.getSingleItem(result, "Message");
                if (result.contains("ModelState")) {
                    message = JSON.getSingleItem(result, "ModelState");
                    message = message.substring(message.indexOf("[") + 1, message.indexOf("]"));
                    message = message.replace(',', '\n');
                    message = message.replace('"', ' ');
                    message = message.trim();
                }
                createDialog(message);
                return true;
            } else if (result.contains("error")) {
                String error;
                error = JSON.getSingleItem(result, "error");
                createDialog(error);
                return true;
            }
            return false;
        }
        /**
         * A null result means no body was received at all, which is reported as a connection
         * problem.
         */
        public boolean isNullResponse(String result) {
            if (result == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /**
         * Reads the stream as UTF-8 line by line and adds "\n" after every line, so the result
         * ends with a line break even when the body did not.
         */
        public String getInputStream(HttpURLConnection conn) throws IOException {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                System.out.println("Line : " + inputStr);
                responseStrBuilder.append(inputStr+"\n");
            }
            streamReader.close();
            return responseStrBuilder.toString();
        }

        /**
         * Creates a fresh DefaultHttpClient for each call and selects the request type from
         * method. Any exception makes the return value the exception's simple class name, for
         * example "UnknownHostException", and leaves responseCode unchanged. A method matching
         * none of the four selectors leaves httpResponse null, and the NullPointerException that
         * follows returns "NullPointerException".
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String json) {
            String response = "";
            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // When both are given, params win over json.
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(json));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = defaultHttpClient.execute(httpPost);
                } else if (method == GET) {
                    // appending params to url
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = defaultHttpClient.execute(httpGet);
                } else if (method == PUT) {
                    HttpPut httpPut = new HttpPut(url);
                    // As with POST, params take precedence over json.
                    if (params != null) {
                        httpPut.setHeader("Content-Type", "application/json");

                        httpPut.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPut.setHeader("Content-Type", "application/json");
                        httpPut.setEntity(new StringEntity(json));
                    }
                    System.out.println("PUT-URL: " + url);
                    httpResponse = defaultHttpClient.execute(httpPut);

                } else if (method == DELETE) {

                    HttpDelete httpDelete;
                    // The encoded parameters are joined to url with no separator, so a caller
                    // passing params must end url with "?".
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = defaultHttpClient.execute(httpDelete);

                }
                // The whole entity is read into a string before the status is taken, and
                // responseCode is set only when this line is reached without an exception.
                HttpEntity httpEntity = httpResponse.getEntity();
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
     * Builds the PUT body from the form and the selected item. CreatedOn and LastModifiedOn share
     * one local-time stamp in yyyy-MM-dd HH:mm:ss. Level1 to Level3 are sent empty and Level4
     * carries the IDs in staticdata.eventstudent, which onCreate resets to empty. Each key is
     * accumulated only once, so accumulate acts like put here. A JSONException is only printed,
     * and the object built up to that point is returned.
     */
    public JSONObject getSentAlertParam() {
        JSONObject param = new JSONObject();
        try {
            // Concatenating with "" turns a null stored value into the text "null".
            param.accumulate("CreatedBy",""+ Shared.getString("userId"));
            param.accumulate("CreatedByName",""+Shared.getString("username"));
            String CreatedOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            param.accumulate("CreatedOn",CreatedOn);
            param.accumulate("Description",""+txtmessage.getText().toString().trim());
            param.accumulate("IsActive",staticdata.select_eventListItems.getIsActive());
            param.accumulate("IsDeleted",false);
            param.accumulate("IsScheduled",false);
            param.accumulate("ItemId",""+staticdata.select_eventListItems.getItemid());
            param.accumulate("ItemUrl","");
            param.accumulate("LastModifiedBy",""+Shared.getString("userId"));
            param.accumulate("LastModifiedByName",""+Shared.getString("username"));
            param.accumulate("LastModifiedOn",CreatedOn);
            JSONArray attarr = new JSONArray();

            // Only entries with an empty attachment id are sent, each taking the Base64 text at
            // the same index of filetostringarr. With the list [existing file with id "7", new
            // file], filetostringarr is ["", text], and Attachments gets one object holding the
            // text from index 1.
            if (staticdata.eventattechfile!=null){
                for (int i=0;i<staticdata.eventattechfile.size();i++){
                    if (staticdata.eventattechfile.get(i).getAttechid().equals("")){
                        JSONObject attobj = new JSONObject();
                        attobj.put("Id","");
                        attobj.put("ItemId","");
                        attobj.put("Attachment",""+filetostringarr.get(i));
                        attobj.put("AttachmentName",""+staticdata.eventattechfile.get(i).getFilename());
                        attarr.put(attobj);
                    }
                }
            }
            param.put("Attachments" ,attarr);
            param.put("Level1Selection" ,new JSONArray());
            param.put("Level2Selection" ,new JSONArray());
            param.put("Level3Selection" ,new JSONArray());
            JSONArray studentarr = new JSONArray();
            for (int i=0;i<staticdata.eventstudent.size();i++){
                studentarr.put(staticdata.eventstudent.get(i).getID());
            }
            param.put("Level4Selection" ,studentarr);
            param.accumulate("MenuId",""+staticdata.selectskoolMenu.getMenu_core_id());
            // With no picked date, the item's stored publish date is reformatted, so PublishDate
            // is either the picked value with a T separator or this space-separated form.
            // publishdate is static and, once set, is not recomputed on a later press.
            if (publishdate.equals("")){
                publishdate = changedateformat("yyyy-MM-dd HH:mm:ss",Functions.stringToDate(staticdata.select_eventListItems.getPublishDate(),"dd-MM-yyyyy"));
            }
            // Start and end fall back to "now" when none was loaded or picked, so ScheduleDetail
            // always carries two timestamps in the form yyyy-MM-ddTHH:mm:ss.
            if (strStartDate.equals("")){
                strStartDate = changedateformat("yyyy-MM-dd'T'HH:mm:ss",new Date());
            }
            if (strEndDate.equals("")){
                strEndDate = changedateformat("yyyy-MM-dd'T'HH:mm:ss",new Date());
            }
            // publishdate must be resolved above before it is added here.
            param.accumulate("PublishDate",publishdate);
            JSONObject scheobj = new JSONObject();
            scheobj.accumulate("ID","");
            scheobj.accumulate("Item","");
            scheobj.accumulate("StartDate",strStartDate);
            scheobj.accumulate("EndDate",strEndDate);
            param.put("ScheduleDetail" ,scheobj);

            // The key matches the one SetEventDetail reads when loading the item.
            if (check_pushnotification.isChecked()){
                param.accumulate("SendPushNitification",true);
            }else {
                param.accumulate("SendPushNitification",false);
            }
            if (check_sms.isChecked()){
                param.accumulate("SendSMS",true);
            }else {
                param.accumulate("SendSMS",false);
            }
            param.accumulate("Title",""+txttitle.getText().toString().trim());
            param.accumulate("Views",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;

    }

    /**
     * Uses the header text as the dialog title, so the dialog names the item type being edited.
     */
    public void createDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditEvent.this);
        alertDialogBuilder.setIcon(R.drawable.ic_applogo);
        alertDialogBuilder.setTitle(tv_header.getText().toString());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        if (regFlag){
                            Toast.makeText(getApplicationContext(), "Successfully Send "+staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            dialog.cancel();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Creates the spinner on Values.activity; it cannot be cancelled, so it stays up until
     * stopProDialog runs.
     */
    public void startProDialog() {
        if (progressDialog != null)
            progressDialog = null;
        progressDialog = new ProgressDialog(Values.activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing and only then calls Utility.enableTouch, so a second
     * call does nothing.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /**
     * Opens a time dialog in 12-hour mode at the current time. Once a time is set, the date from
     * the date dialog and the picked time are shown together and converted to the server format.
     * Picking 14:30 for a start shows the date followed by "02:30 PM" and yields a strStartDate
     * ending in "T14:30:00"; seconds are always 00 because the parse pattern has none.
     */
    private void tiemPicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        final TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // The hour is formatted with hh (1 to 12) and an AM/PM marker, so 14:30
                        // shows as "02:30 PM". The same string is parsed again below.
                        SimpleDateFormat sdfdisplay = new SimpleDateFormat("hh:mm a");
                        String strtime = sdfdisplay.format(calendar.getTime());

                        if (datetype.equals("start")){
                            SimpleDateFormat sdfselect = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ss");
                            strStartDate= sdfselect.format(StartDate);
                            SimpleDateFormat sdfdisplaydate = new SimpleDateFormat("dd-MM-yyyy");
                            String strdateDisplay = sdfdisplaydate.format(StartDate);
                            String datetime = strdateDisplay+" "+strtime;
                            txtstartdatetime.setText((datetime));
                            // The display text, for example "05-03-2024 02:30 PM", is parsed back
                            // with the same pattern to build the value sent to the server, so the
                            // displayed pattern and the parse pattern must stay identical.
                            strStartDate = changedateformat("yyyy-MM-dd'T'HH:mm:ss",Functions.stringToDate(datetime,"dd-MM-yyyy hh:mm a"));

                        }else if (datetype.equals("end")){
                            // Mirrors the start branch, using EndDate and the end label.
                            SimpleDateFormat sdfselect = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ss");
                            strEndDate= sdfselect.format(EndDate);
                            SimpleDateFormat sdfdisplaydate = new SimpleDateFormat("dd-MM-yyyy");
                            String strdateDisplay = sdfdisplaydate.format(EndDate);
                            String datetime = strdateDisplay+" "+strtime;
                            txtenddatetime.setText((datetime));
                            strEndDate = changedateformat("yyyy-MM-dd'T'HH:mm:ss",Functions.stringToDate(datetime,"dd-MM-yyyy hh:mm a"));

                        }


                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
    /**
     * Reads the whole file into memory and Base64-encodes it; the text is four bytes for every
     * three input bytes, so a 300 KB file becomes about 400 KB. The Base64 output is ASCII, so the
     * String constructor's charset does not change it.
     */
    private String convertfiletostring(String filspath) throws IOException {
        File f = new File(filspath);
        byte[] encodeString = Base64.encodeBase64(loadFile(f));
        return new String(encodeString);
    }
    /**
     * Sizes the array from file.length() cast to int and reads until the array is full or the
     * stream ends. A 10-byte file read as 6 and then 4 bytes reaches offset 10 and returns; a
     * stream that ends early leaves offset short, which throws an IOException naming the file.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int)length];
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        is.close();
        return bytes;
    }

    /**
     * On API 16 to 19 the queue uses a HurlStack built with TLSSocketFactory, falling back to a
     * default HurlStack if that cannot be created; other versions use the default queue. A success
     * goes to SetEventDetail. An error shows the server's Message only when the body parses as
     * JSON with that key; otherwise nothing is shown. Timeout and retry count come from
     * staticdata.
     */
    private void GetItem() {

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

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.schoolportal.example/SchoolLineService/api/Items/GetItem?itemId="+staticdata.select_eventListItems.getItemid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SetEventDetail(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String json = null;
                NetworkResponse response = error.networkResponse;
                // no network response (e.g. no connection): nothing to show
                if (response == null) {
                    return;
                }
                try {
                    json = new String(response.data, "utf-8");
                    JSONObject json_error = new JSONObject(json);
                    Toast.makeText(getApplicationContext(), json_error.getString("Message"), Toast.LENGTH_LONG).show();
                }catch (JSONException e){
                }
                catch (UnsupportedEncodingException e){}
            }
        }) {
            // No extra headers are added to the GET.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Title, Description, SendPushNitification, SendSMS and Attachments are read with throwing
     * getters, so a missing key stops parsing at that point and leaves the fields already set as
     * they are. The publish date label comes from the selected list item, not from this response.
     * Loaded attachments go to staticdata.updateeventattechfile, not to
     * staticdata.eventattechfile, which is the list the update request reads.
     */
    private void SetEventDetail(String response) {
        staticdata.updateeventattechfile = new ArrayList<>();
        attachmentsItemsarr = new ArrayList<>();
        try {
            JSONObject jsnobject = new JSONObject(response);
            String Title = jsnobject.getString("Title");
            String Description = jsnobject.getString("Description");
            Boolean SendPushNitification = jsnobject.getBoolean("SendPushNitification");
            Boolean SendSMS = jsnobject.getBoolean("SendSMS");
            txttitle.setText(Title);
            // A JSON null read with getString arrives as the text "null", which is shown as an
            // empty message box.
            if (!Description.equals(null) && !Description.equals("null")) {
                txtmessage.setText(Description);
            }else{
                txtmessage.setText("");
            }
            tvpublishdate.setText(staticdata.select_eventListItems.getPublishDate());
            if (SendPushNitification){
                check_pushnotification.setChecked(true);
            }else {
                check_pushnotification.setChecked(false);
            }
            if (SendSMS){
                check_sms.setChecked(true);
            }else {
                check_sms.setChecked(false);
            }
            // isNull is true both for a missing key and for a JSON null; in either case the dates
            // are cleared so that getSentAlertParam falls back to the current time.
            if (!jsnobject.isNull("ScheduleDetail")){
                JSONObject schedules = jsnobject.getJSONObject("ScheduleDetail");

                strStartDate = schedules.getString("StartDate");
                strEndDate = schedules.getString("EndDate");
                // The raw server values are kept for sending, and only the labels are reformatted:
                // a StartDate ending in "T14:30:00" shows with "02:30 PM".
                txtstartdatetime.setText(changedateformat("dd-MM-yyyy hh:mm a",Functions.stringToDate(strStartDate,"yyyy-MM-dd'T'HH:mm:ss")));
                txtenddatetime.setText(changedateformat("dd-MM-yyyy hh:mm a",Functions.stringToDate(strEndDate,"yyyy-MM-dd'T'HH:mm:ss")));
            }else{
                strStartDate="";
                strEndDate="";
                txtstartdatetime.setText("");
                txtenddatetime.setText("");
            }

            JSONArray attachments = jsnobject.getJSONArray("Attachments");
            if (attachments.length()!=0){
                for (int i=0;i<attachments.length();i++){
                    JSONObject attachmentobject = attachments.getJSONObject(i);
                    AttachmentsItems attachmentprop = new AttachmentsItems();
                    attachmentprop.setId(""+attachmentobject.optString("Id"));
                    attachmentprop.setItemId(""+attachmentobject.optString("ItemId"));
                    attachmentprop.setAttachmentName(""+attachmentobject.optString("AttachmentName"));
                    // Each attachment keeps a download address built from its id and name, in
                    // place of the file content.
                    String attachmenturl = "https://services.schoolportal.example/SchoolLineService/api/Items/GetAttachment?id="+attachmentobject.optString("Id")+"&fileName="+attachmentobject.optString("AttachmentName");
                    attachmentprop.setAttachment(""+attachmenturl);
                    attachmentsItemsarr.add(attachmentprop);
                }
                tvattechfilename.setText("Selected ("+attachmentsItemsarr.size()+")");
                staticdata.updateeventattechfile=attachmentsItemsarr;
            }else {
                staticdata.updateeventattechfile=new ArrayList<>();
                tvattechfilename.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats with the default locale, so AM/PM markers and digits follow the device language.
     */
    private String changedateformat(String dateformat, Date date){
        SimpleDateFormat sdfdisplaydate = new SimpleDateFormat(dateformat);
        String strdateDisplay = sdfdisplaydate.format(date);
        return strdateDisplay;
    }

}
