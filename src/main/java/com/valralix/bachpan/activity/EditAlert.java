/*
 * Edits an existing alert item and sends the changes back to the server. On create it clears the
 * shared selection lists in staticdata, fetches the item by id with a Volley GET, and fills the
 * title, message, publish date, notification checkboxes and attachment count from the reply. A
 * date-picker fragment writes the chosen date into the static publishdate and tvpublishdate, and
 * AlertSelectFile edits attachments through staticdata.alertattechfile, which onResume reads back.
 * On update the fields are validated, new files are Base64-encoded into filetostringarr, and an
 * AsyncTask builds the JSON body with getSentAlertParam and sends it by HTTP PUT. onPostExecute
 * then either finishes the screen or shows a dialog with the server's reply.
 */
package com.valralix.bachpan.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
 * Activity that is its own click listener for the back, publish-date, attachment and update
 * controls, told apart by view identity in onClick.
 */
public class EditAlert extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rlattechfile, rlback;
    TextView tv_header, tvattechfilename;
    LinearLayout llpublishdate, llnotification;
    /**
     * Static so the static nested DatePickerDOB can write the picked date without a reference to
     * the activity.
     */
    static TextView tvpublishdate;
    /**
     * Holds the date in the server pattern "yyyy-MM-dd HH:mm:ss"; empty means no date was picked
     * on this screen, and getSentAlertParam then derives it from the listed item.
     */
    static String publishdate = "";
    Button btn_update;
    String operationmenu;
    EditText txttitle, txtmessage;
    CheckBox check_pushnotification, check_sms;
    /**
     * Raw body of the PUT reply, written on the background thread in doInBackground and read on
     * the main thread in onPostExecute.
     */
    String responseform;
    /**
     * Read by the OK button in createDialog to choose between finishing with a success toast and
     * just closing the dialog.
     */
    Boolean regFlag = false;
    private ProgressDialog progressDialog;
    /**
     * Attachments already stored on the server, filled by SetAlertDetail and handed to
     * AlertSelectFile through staticdata.updatealertattechfile.
     */
    ArrayList<AttachmentsItems> attachmentsItemsarr;
    /**
     * Base64 file contents kept parallel to staticdata.alertattechfile by index, with an empty
     * string for entries that already have an attachment id.
     */
    ArrayList<String> filetostringarr;

    /**
     * Runs after onCreate and again on return from AlertSelectFile. For example, three picked
     * files show "Selected (3)". On first start the list is empty, so the label is cleared here
     * and later set by SetAlertDetail when the GET reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (staticdata.alertattechfile != null) {
            if (staticdata.alertattechfile.size() != 0) {
                tvattechfilename.setText("Selected " + "(" + staticdata.alertattechfile.size() + ")");
            } else {
                tvattechfilename.setText("");
            }
        }
    }


    /**
     * operationmenu is only used to word the validation toasts in onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alert);
        Intent intent = getIntent();
        operationmenu = intent.getStringExtra("operationmenu");
        // The selection lists are static and would otherwise carry values from an earlier screen;
        // they are reset before initview and the fetch because onResume and getSentAlertParam read
        // them.
        staticdata.alertcategory = new ArrayList<>();
        staticdata.alertclass = new ArrayList<>();
        staticdata.alertsection = new ArrayList<>();
        staticdata.alertstudent = new ArrayList<>();
        staticdata.alertstudentrole = new ArrayList<>();
        staticdata.alertstaff = new ArrayList<>();
        staticdata.alertattechfile = new ArrayList<>();
        // Cleared for the same reason, so a date picked on an earlier visit is not sent with this
        // item.
        publishdate = "";
        initview();
        setvalue();
    }

    private void initview() {
        tv_header = (TextView) findViewById(R.id.tv_header);
        // The header and later dialog titles both come from the selected menu's title.
        tv_header.setText("Edit " + staticdata.selectskoolMenu.getTitle());
        tvpublishdate = (TextView) findViewById(R.id.tvpublishdate);
        tvattechfilename = (TextView) findViewById(R.id.tvattechfilename);
        llnotification = (LinearLayout) findViewById(R.id.llnotification);
        txttitle = (EditText) findViewById(R.id.txttitle);
        txtmessage = (EditText) findViewById(R.id.txtmessage);
        llpublishdate = (LinearLayout) findViewById(R.id.llpublishdate);
        check_pushnotification = (CheckBox) findViewById(R.id.check_pushnotification);
        check_sms = (CheckBox) findViewById(R.id.check_sms);
        rlattechfile = (RelativeLayout) findViewById(R.id.rlattechfile);
        btn_update = (Button) findViewById(R.id.btn_update);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        rlback.setOnClickListener(this);
        llpublishdate.setOnClickListener(this);
        rlattechfile.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        // For this menu the push and SMS choices are hidden, because getSentAlertParam sends SMS
        // only, whatever the checkboxes hold.
        if (staticdata.selectskoolMenu.getAlt_file_name().equals("send_sms_details")) {
            llnotification.setVisibility(View.GONE);
        }
        // let the message field scroll instead of its scrolling parent
        txtmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the message field is touched, the parent is told not to steal the gesture;
                // ACTION_UP hands control back.
                if (v.getId() == R.id.txtmessage) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer-index bits so the action compares cleanly
                    // with ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as cursor
                // placement and scrolling.
                return false;
            }
        });
    }

    /**
     * Only starts the fetch; the fields are filled later, when SetAlertDetail receives the reply.
     */
    private void setvalue() {
        GetItem();
    }

    @Override
    public void onClick(View v) {
        if (v == rlback) {
            finish();
        } else if (v == llpublishdate) {
            DialogFragment newFragment = new DatePickerDOB();
            newFragment.show(getFragmentManager(), "Publish Date");
        } else if (v == rlattechfile) {
            // If the GET reply has not arrived yet, AlertSelectFile gets an empty list; otherwise
            // it gets the same list object that SetAlertDetail built.
            staticdata.updatealertattechfile = new ArrayList<>();
            if (attachmentsItemsarr != null) {
                staticdata.updatealertattechfile = attachmentsItemsarr;
            }
            Intent intent = new Intent(EditAlert.this, AlertSelectFile.class);
            // The update flag is passed as the string "true", together with the item id, so the
            // picker works on this existing item.
            intent.putExtra("isupdate", "true");
            intent.putExtra("itemid", "" + staticdata.select_alertListItems.getItemid());
            startActivity(intent);
        } else if (v == btn_update) {
            // Checks run in order title, message, publish date, and only the first empty one is
            // reported; with operationmenu "Alert" an empty title shows "Enter Alert Title".
            if (txttitle.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Title", Toast.LENGTH_LONG).show();
            } else if (txtmessage.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Message", Toast.LENGTH_LONG).show();
            } else if (tvpublishdate.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Publish Date", Toast.LENGTH_LONG).show();
            } else {
                // The spinner is shown before encoding because the files are read and encoded
                // here, on the main thread, before the request starts.
                startProDialog();
                filetostringarr = new ArrayList<>();
                if (staticdata.alertattechfile != null) {
                    if (staticdata.alertattechfile.size() != 0) {
                        for (int i = 0; i < staticdata.alertattechfile.size(); i++) {
                            try {
                                // An empty attachment id marks a newly picked local file, which is
                                // read and encoded; stored ones get "" so the indexes stay
                                // aligned. For [stored id 7, new a.pdf] the array becomes ["",
                                // base64 of a.pdf].
                                String file_data_str = staticdata.alertattechfile.get(i).getAttechid().equals("") ? convertfiletostring(staticdata.alertattechfile.get(i).getFilespath()) : "";
                                filetostringarr.add(file_data_str);
                                // SendAlert is fired once, after the last file has been encoded.
                                // This keeps filetostringarr filled before getSentAlertParam reads
                                // it by the same index i. A file that cannot be read stops the update.
                                if ((staticdata.alertattechfile.size() - 1) == i) {
                                    SendAlert();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                stopProDialog();
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    } else {
                        // No files picked, so the request is sent at once without encoding.
                        SendAlert();
                    }
                } else {
                    SendAlert();
                }
            }
        }
    }


    /**
     * From Honeycomb on, the task runs on the thread-pool executor so it is not queued behind
     * other AsyncTasks on the serial default executor.
     */
    public void SendAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SendAlertService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            new SendAlertService().execute();
        }
    }

    /**
     * Called from doInBackground. It builds the full update body from the form, the selected list
     * item, the current user in Shared and the static selections. Any JSONException is printed and
     * the object built so far is returned.
     */
    public JSONObject getSentAlertParam() {
        JSONObject parentObj = new JSONObject();
        try {
            parentObj.accumulate("CreatedBy", "" + Shared.getString("userId"));
            parentObj.accumulate("CreatedByName", "" + Shared.getString("username"));
            // CreatedOn and LastModifiedOn share one device-local timestamp taken at send time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeUsed = df.format(new Date());
            parentObj.accumulate("CreatedOn", timeUsed);
            parentObj.accumulate("Description", "" + txtmessage.getText().toString().trim());
            // IsActive and ItemId come from the item picked in the list, so the server updates
            // that record.
            parentObj.accumulate("IsActive", staticdata.select_alertListItems.getIsActive());
            parentObj.accumulate("IsDeleted", false);
            parentObj.accumulate("IsScheduled", false);
            parentObj.accumulate("ItemId", "" + staticdata.select_alertListItems.getItemid());
            parentObj.accumulate("ItemUrl", "");
            parentObj.accumulate("LastModifiedBy", "" + Shared.getString("userId"));
            parentObj.accumulate("LastModifiedByName", "" + Shared.getString("username"));
            parentObj.accumulate("LastModifiedOn", timeUsed);
            JSONArray attachmentsJSONArray = new JSONArray();
            if (staticdata.alertattechfile != null) {
                // Index i reads both staticdata.alertattechfile and filetostringarr, which relies
                // on onClick having built filetostringarr with one entry per file.
                for (int i = 0; i < staticdata.alertattechfile.size(); i++) {
                    // only newly picked files (no attachment id yet) are uploaded
                    if ((staticdata.alertattechfile.get(i).getAttechid()).equals("")) {
                        JSONObject attachments = new JSONObject();
                        attachments.put("Id", "");
                        attachments.put("ItemId", "");
                        attachments.put("Attachment", "" + filetostringarr.get(i));
                        attachments.put("AttachmentName", "" + staticdata.alertattechfile.get(i).getFilename());
                        attachmentsJSONArray.put(attachments);
                    }
                }
            }
            parentObj.put("Attachments", attachmentsJSONArray);
            // Levels 1 to 3 are sent as empty arrays; only level 4 carries ids, taken from
            // staticdata.alertstudent.
            JSONArray level1SelectionJSONArray = new JSONArray();
            parentObj.put("Level1Selection", level1SelectionJSONArray);
            JSONArray level2SelectionJSONArray = new JSONArray();
            parentObj.put("Level2Selection", level2SelectionJSONArray);
            JSONArray level3SelectionJSONArray = new JSONArray();
            parentObj.put("Level3Selection", level3SelectionJSONArray);
            JSONArray level4SelectionJSONArray = new JSONArray();
            for (int i = 0; i < staticdata.alertstudent.size(); i++) {
                level4SelectionJSONArray.put(staticdata.alertstudent.get(i).getID());
            }
            parentObj.put("Level4Selection", level4SelectionJSONArray);
            parentObj.accumulate("MenuId", "" + staticdata.selectskoolMenu.getMenu_core_id());
            // With no date picked, the list item's publish date string is parsed with
            // Functions.stringToDate and reformatted into the server pattern; the result is also
            // kept in publishdate.
            if (publishdate.equals("")) {
                publishdate = changedateformat("yyyy-MM-dd HH:mm:ss", Functions.stringToDate(staticdata.select_alertListItems.getPublishDate(), "dd-MM-yyyyy"));
            }
            parentObj.accumulate("PublishDate", publishdate);
            parentObj.accumulate("ScheduleDetail", "");
            // The SMS-only menu forces SendSMS true and push false, matching the hidden checkbox
            // row.
            if (staticdata.selectskoolMenu.getAlt_file_name().equals("send_sms_details")) {
                parentObj.accumulate("SendPushNitification", false);
                parentObj.accumulate("SendSMS", true);
            } else {
                if (check_pushnotification.isChecked()) {
                    parentObj.accumulate("SendPushNitification", true);
                } else {
                    parentObj.accumulate("SendPushNitification", false);
                }
                if (check_sms.isChecked()) {
                    parentObj.accumulate("SendSMS", true);
                } else {
                    parentObj.accumulate("SendSMS", false);
                }
            }
            parentObj.accumulate("Title", "" + txttitle.getText().toString().trim());
            parentObj.accumulate("Views", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentObj;
    }

    /**
     * The dialog is titled with the header text. Because setCancelable is not called, it can also
     * be dismissed without pressing OK.
     */
    public void createDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditAlert.this);
        alertDialogBuilder.setIcon(R.drawable.ic_applogo);
        alertDialogBuilder.setTitle(tv_header.getText().toString());
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        if (regFlag) {
                            Toast.makeText(getApplicationContext(), "Successfully Update " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            dialog.cancel();
                        }
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Each call creates a new non-cancelable spinner on Values.activity and drops the reference to
     * any earlier one.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(Values.activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Touch is re-enabled through Utility only when a dialog was actually showing and is now
     * dismissed.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /**
     * The four int fields select a branch in makeServiceCall. responseCode is set only after a
     * reply is received, so it stays 0 if the request throws.
     */
    class SendAlertService extends AsyncTask<Void, Void, Void> {
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        private int PUT = 4;
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // params is null, so makeServiceCall takes the jsonPost branch and sends the JSON
                // body with the PUT.
                responseform = makeServiceCall("https://api.schoolservice.example/SchoolLineService/api/Items/Update?itemId=" + staticdata.select_alertListItems.getItemid(), PUT, null, getSentAlertParam().toString());
                System.out.println("sendalertres:" + responseform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            System.out.println("sendalertres:" + responseform);
            System.out.println("responseCode: " + responseCode);

            // Success is judged by Alerts.isSuccess. A quoted string body or the literal true
            // counts as a completed update and closes the screen; any other body is shown in a
            // dialog. For example, a body of "Updated" in quotes gives the success toast.
            if (Alerts.isSuccess(responseCode, responseform)) {
                if (responseform.startsWith("\"") && responseform.endsWith("\"")) {
                    Toast.makeText(getApplicationContext(), "Successfully Update " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    finish();
                } else if (responseform.equals("true")) {
                    Toast.makeText(getApplicationContext(), "Successfully Update " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    createDialog(responseform);
                }
            }
            // The spinner is dismissed on every path, including failure.
            stopProDialog();
        }


        /**
         * Status 200 or 201 succeeds unless the body is null or holds an error. With any other
         * status, a plain body is shown in a dialog and false is returned.
         */
        public boolean isSuccess(String response) {
            if (responseCode == 200 || responseCode == 201) {
                if (isNullResponse(response)) {
                    return false;
                } else if (isErrorMessage(response)) {
                    return false;
                } else {
                    return true;
                }
            } else if (isNullResponse(response)) {
                return false;
            } else if (isErrorMessage(response)) {
                return false;
            } else {
                createDialog(response);
                return false;
            }
        }

        /**
         * A body containing "Message" shows that value. If it also contains "ModelState", the text
         * between the first [ and ] is shown, with commas turned into line breaks and quotes into
         * spaces: ["Required","Too long"] shows "Required" and "Too long" on separate lines.
         */
        public boolean isErrorMessage(String response) {
            String msg = "";
            if (response.contains("Message")) {
                msg = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    msg = JSON.getSingleItem(response, "ModelState");
                    msg = msg.substring(msg.indexOf("[") + 1, msg.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(msg);
                return true;
            } else if (response.contains("error")) {
                msg = JSON.getSingleItem(response, "error");

                createDialog(msg);
                return true;
            }
            return false;
        }

        /**
         * A null body is taken as a network failure and reported in a dialog.
         */
        public boolean isNullResponse(String response) {
            if (response == null) {
                String msg = "Unable to process your request, please check your internet connection.";
                createDialog(msg);
                return true;
            }
            return false;
        }

        /**
         * Reads the connection body line by line, adding "\n" after each line, so the result
         * always ends with a newline unless the body is empty.
         */
        public String getInputStream(HttpURLConnection connection) throws IOException {

            BufferedReader streamReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                System.out.println("Line : " + inputStr);
                responseStrBuilder.append(inputStr + "\n");
            }
            streamReader.close();
            return responseStrBuilder.toString();
        }

        /**
         * Uses a new HttpClient for each call. Any exception replaces the response with the
         * exception's simple class name, such as "UnknownHostException", and leaves responseCode
         * unchanged. A method value matching no branch leaves httpResponse null, so the response
         * becomes "NullPointerException".
         */
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> params, String jsonPost) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;

                if (method == this.POST) {
                    HttpPost httpPost = new HttpPost(url);

                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json" + ";charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonPost != null) {
                        httpPost.setHeader("Content-Type", "application/json" + ";charset=utf-8");
                        httpPost.setEntity(new StringEntity(jsonPost));
                    }

                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == this.GET) {
                    // appending params to url
                    if (params != null) {
                        String paramString = URLEncodedUtils
                                .format(params, "utf-8");
                        // GET params are URL-encoded and appended after "?".
                        url += "?" + paramString;
                    }

                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == this.PUT) {
                    HttpPut httpPut = new HttpPut(url);

                    if (params != null) {
                        httpPut.setHeader("Content-Type", "application/json");
                        httpPut.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonPost != null) {
                        httpPut.setHeader("Content-Type", "application/json");
                        // The PUT body is encoded as UTF-8 explicitly, so non-ASCII titles and
                        // messages arrive intact.
                        httpPut.setEntity(new StringEntity(jsonPost, "UTF-8"));
                    }

                    System.out.println("PUT-URL: " + url);
                    httpResponse = httpClient.execute(httpPut);

                } else if (method == this.DELETE) {
                    HttpDelete httpDelete;

                    if (params != null) {
                        String paramString = URLEncodedUtils
                                .format(params, "UTF-8");
                        // DELETE appends the encoded params straight to the url, so the caller
                        // must supply any separator.
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }

                    System.out.println("DELETE-URL: " + url);

                    httpResponse = httpClient.execute(httpDelete);
                }

                // The body is read before the status, and both are skipped if execute threw.
                response = EntityUtils.toString(httpResponse.getEntity());

                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                response = e.getClass().getSimpleName();
            } catch (ClientProtocolException e) {
                response = e.getClass().getSimpleName();
            } catch (UnknownHostException e) {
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


    /**
     * Loads the whole file into memory and Base64-encodes it; each 3 bytes become 4 characters, so
     * a 3000-byte file gives a 4000-character string. The output is ASCII, so the default-charset
     * String conversion keeps it unchanged.
     */
    private String convertfiletostring(String filepath) throws IOException {
        File file = new File(filepath);
        byte[] buffer = loadFile(file);
        byte[] encoded = Base64.encodeBase64(buffer);
        String encodedfile = new String(encoded);
        return encodedfile;
    }

    /**
     * The buffer is sized from file.length cast to int. The loop reads until the buffer is full or
     * read returns -1; a 10-byte file read as 6 then 4 bytes ends with offset 10. A short read
     * throws an IOException naming the file.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * Each call builds a new request queue. On Jelly Bean through KitKat it uses a HurlStack with
     * TLSSocketFactory so TLS 1.2 can be used, and falls back to a plain HurlStack if that factory
     * cannot be built.
     */
    private void GetItem() {
        RequestQueue queue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack stackQueue = null;
            try {
                stackQueue = new HurlStack(null, new TLSSocketFactory());

            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stackQueue = new HurlStack();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stackQueue = new HurlStack();

            }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) stackQueue);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }

        // Volley delivers the reply on the main thread, so SetAlertDetail can touch the views
        // directly.
        StringRequest sr = new StringRequest(Request.Method.GET, "https://api.schoolservice.example/SchoolLineService/api/Items/GetItem?itemId=" + staticdata.select_alertListItems.getItemid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SetAlertDetail(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors with no HTTP reply, such as timeouts or no connection, are dropped
                // silently. Otherwise the body's "Message" is shown, and bodies that are not JSON
                // are ignored.
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    String str = new String(error.networkResponse.data, "utf-8");
                    JSONObject object = new JSONObject(str);
                    Toast.makeText(EditAlert.this.getApplicationContext(), object.getString("Message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {

                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the GET.
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        // A backoff multiplier of 1.0 keeps the same timeout for every retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        queue.add(sr);
    }

    /**
     * attachmentsItemsarr is reset first, so a parse failure leaves it empty or partly filled. The
     * getString calls whose results are discarded still throw if a key is missing, which stops the
     * fill at that point.
     */
    private void SetAlertDetail(String response) {
        attachmentsItemsarr = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            obj.getString("PublishDate");
            obj.getString("CreatedByName");
            obj.getString("LastModifiedByName");
            String Title = obj.getString("Title");
            String Description = obj.getString("Description");
            Boolean SendPushNitification = obj.getBoolean("SendPushNitification");
            Boolean SendSms = obj.getBoolean("SendSMS");
            txttitle.setText(Title);
            // A JSON null is read by getString as the text "null", which is shown as an empty
            // message.
            if (Description.equals(null) || Description.equals("null")) {
                txtmessage.setText("");
            } else {
                txtmessage.setText(Description);
            }
            // The date label comes from the list item, not from this reply.
            tvpublishdate.setText(staticdata.select_alertListItems.getPublishDate());
            if (SendPushNitification) {
                check_pushnotification.setChecked(true);
            } else {
                check_pushnotification.setChecked(false);
            }
            if (SendSms) {
                check_sms.setChecked(true);
            } else {
                check_sms.setChecked(false);
            }
            JSONArray AttachmentsArray = obj.getJSONArray("Attachments");
            if (AttachmentsArray.length() != 0) {
                for (int k = 0; k < AttachmentsArray.length(); k++) {
                    JSONObject jsonobject = AttachmentsArray.getJSONObject(k);
                    AttachmentsItems attachmentsItems = new AttachmentsItems();
                    attachmentsItems.setId("" + jsonobject.optString("Id"));
                    attachmentsItems.setItemId("" + jsonobject.optString("ItemId"));
                    attachmentsItems.setAttachmentName("" + jsonobject.optString("AttachmentName"));
                    // Each stored attachment gets a download address built from its Id and
                    // AttachmentName, and the label shows the number of stored attachments.
                    String savefath = "https://api.schoolservice.example/SchoolLineService/api/Items/GetAttachment?id=" + jsonobject.optString("Id") + "&fileName=" + jsonobject.optString("AttachmentName");
                    attachmentsItems.setAttachment("" + savefath);
                    attachmentsItemsarr.add(attachmentsItems);
                }
                tvattechfilename.setText("Selected " + "(" + attachmentsItemsarr.size() + ")");
            } else {
                tvattechfilename.setText("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pattern is applied with the default locale, as in getSentAlertParam.
     */
    private String changedateformat(String pattern, Date date) {
        // Formats with the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * Static so the framework can recreate the fragment without the activity; it writes the outer
     * static fields publishdate and tvpublishdate instead.
     */
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today's date, not on the item's current publish date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Calendar.getInstance keeps the current time of day, so only year, month and day change.
         * The picker's zero-based month index 2 becomes "03" in both strings: publishdate gets the
         * server pattern with time, and the label gets "dd-MM-yyyy".
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DATE, day);
            c.set(Calendar.YEAR, year);
            Date chosenDate = c.getTime();
            publishdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(chosenDate);
            String strDate = new SimpleDateFormat("dd-MM-yyyy").format(chosenDate);
            tvpublishdate.setText(strDate);
        }
    }

}
