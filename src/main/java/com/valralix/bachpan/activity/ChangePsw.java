/*
 * Lets a signed-in user change their password using three masked fields, each with a show/hide
 * icon, then client-side checks, then a JSON POST to the account ChangePassword endpoint. onCreate
 * inflates the layout and initview wires the listeners. A valid submit in onClick starts
 * ChangePswService, which shows a spinner, sends the body built by getJSONPram from a background
 * thread, and stores the raw reply in responseRegistration. onPostExecute then classifies the
 * reply with isSuccess, isNullResponse and isErrorMessage, and either closes the screen on an
 * empty body or shows the server's text in a dialog. regFlag, set only on success, decides whether
 * that dialog's OK button also closes the activity.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from the three eye icons and the submit button; the back row has its own listener
 * that simply finishes.
 */
public class ChangePsw extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout rlback;
    TextView tv_header;
    Button btn_signin;
    ImageView imgviewnewpsw,imgviewoldpsw,imgviewretypepsw;
    EditText et_new_password,et_old_password,et_retype_password;
    // 6 to 10 characters, at least one digit and one letter
    String passwordexp = "^(?=.*\\d)(?=.*[a-zA-Z]).{6,10}$";
    ProgressDialog progressDialog;
    /**
     * Becomes true only when the server confirms the change; createDialog reads it so OK closes
     * the screen instead of only the dialog.
     */
    private boolean regFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        initview();
    }

    private void initview() {
        tv_header = (TextView)findViewById(R.id.tv_header);
        tv_header.setText("Change Password");
        rlback = (RelativeLayout)findViewById(R.id.rlback);
        btn_signin = (Button)findViewById(R.id.btn_signin);
        imgviewoldpsw = (ImageView)findViewById(R.id.imgviewoldpsw);
        imgviewnewpsw = (ImageView)findViewById(R.id.imgviewnewpsw);
        imgviewretypepsw = (ImageView)findViewById(R.id.imgviewretypepsw);
        et_old_password = (EditText)findViewById(R.id.et_old_password);
        et_new_password = (EditText)findViewById(R.id.et_new_password);
        et_retype_password = (EditText)findViewById(R.id.et_retype_password);

        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four views share this activity's onClick, which tells them apart by reference
        // comparison.
        imgviewoldpsw.setOnClickListener(this);
        imgviewnewpsw.setOnClickListener(this);
        imgviewretypepsw.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
    }

    /**
     * Each eye icon toggles only its own field. The submit button runs the checks in order and
     * stops at the first failure with a toast, so only one message shows per tap.
     */
    @Override
    public void onClick(View v) {
        if(v==imgviewoldpsw)
        {
            if (v == imgviewoldpsw){
                // The icon's tag holds the mask state. "1" means masked, so a tap shows plain text
                // and stores "2"; any other tag value takes the else branch and masks the field
                // again with tag "1".
                if (imgviewoldpsw.getTag().toString().equals("1")) {
                    //Show Psw
                    et_old_password.setTransformationMethod(null);
                    imgviewoldpsw.setTag("2");
                    imgviewoldpsw.setBackgroundResource(R.drawable.hidepsw);
                } else {
                    //Hide Psw
                    et_old_password.setTransformationMethod(new PasswordTransformationMethod());
                    imgviewoldpsw.setTag("1");
                    imgviewoldpsw.setBackgroundResource(R.drawable.viewpsw);
                }
                // Swapping the transformation method repositions the cursor, so it is put back at
                // the end of the text.
                et_old_password.setSelection(et_old_password.length());
            }
        } else if (v==imgviewnewpsw)
        {
            if (v == imgviewnewpsw){
                if (imgviewnewpsw.getTag().toString().equals("1")) {
                    //Show Psw
                    et_new_password.setTransformationMethod(null);
                    imgviewnewpsw.setTag("2");
                    imgviewnewpsw.setBackgroundResource(R.drawable.hidepsw);
                } else {
                    //Hide Psw
                    et_new_password.setTransformationMethod(new PasswordTransformationMethod());
                    imgviewnewpsw.setTag("1");
                    imgviewnewpsw.setBackgroundResource(R.drawable.viewpsw);
                }
                et_new_password.setSelection(et_new_password.length());
            }
        }
        else if (v==imgviewretypepsw)
        {
            if (v == imgviewretypepsw){
                if (imgviewretypepsw.getTag().toString().equals("1")) {
                    //Show Psw
                    et_retype_password.setTransformationMethod(null);
                    imgviewretypepsw.setTag("2");
                    imgviewretypepsw.setBackgroundResource(R.drawable.hidepsw);
                } else {
                    //Hide Psw
                    et_retype_password.setTransformationMethod(new PasswordTransformationMethod());
                    imgviewretypepsw.setTag("1");
                    imgviewretypepsw.setBackgroundResource(R.drawable.viewpsw);
                }
                et_retype_password.setSelection(et_retype_password.length());
            }
        }
        else if (v==btn_signin)
        {
            // Checks use trimmed text, so a field holding only spaces counts as empty.
            if(et_old_password.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Old Password",Toast.LENGTH_LONG).show();
            }
            else if(et_new_password.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter New Password",Toast.LENGTH_LONG).show();
            }
            else if(!et_new_password.getText().toString().trim().matches(passwordexp))
            {
                // Reached when the trimmed new password fails passwordexp: "abc123" passes,
                // "abcdef" fails for lacking a digit, "123456" fails for lacking a letter, and any
                // 11-character value fails on length.
                Toast.makeText(getApplicationContext(),"6 to 10 characters with at least one number",Toast.LENGTH_LONG).show();
            }
            else if(et_retype_password.getText().toString().trim().equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Re-Type Password",Toast.LENGTH_LONG).show();
            }
            else if(!et_retype_password.getText().toString().trim().equals(et_new_password.getText().toString().trim()))
            {
                // The retype field must equal the new one after both are trimmed.
                Toast.makeText(getApplicationContext(),"New Password and Re-type Password doesn't matched.",Toast.LENGTH_LONG).show();
            }
            else {
                // Connectivity is checked through Values.activity rather than this activity. When
                // offline, Functions.showmsg reports it and no request is made.
                if (Functions.checkInternetConenction(Values.activity)) {
                    getChangePswService();
                } else {
                    Functions.showmsg(ChangePsw.this);
                }
            }
        }
    }

    /**
     * Drops any earlier dialog reference and shows a new non-cancelable spinner; the request task
     * calls its own same-named method, not this one.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(ChangePsw.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is still showing, and only then calls Utility.enableTouch.
     */
    public void stopProDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }
    }

    public void getChangePswService() {
        // From API 11 on, plain execute runs tasks one at a time, so the thread pool executor lets
        // this request start without waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ChangePswService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        } else {
            new ChangePswService().execute();
        }
    }

    /**
     * Written by doInBackground and read by onPostExecute; it stays null if the request step
     * throws before assigning it.
     */
    String responseRegistration;
    /**
     * Runs one password change: the spinner in onPreExecute, the network work in doInBackground,
     * and all dialogs from onPostExecute on the UI thread.
     */
    class ChangePswService extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the activity's progressDialog; the inner startProDialog and stopProDialog act on
         * this one.
         */
        private ProgressDialog progressDialog;
        /**
         * GET, POST and DELETE are the method codes makeServiceCall branches on; responseCode
         * stays 0 until a response status is read.
         */
        private int GET = 1, POST = 2, DELETE = 3, responseCode;

        /**
         * Runs on the UI thread before the request, so the spinner is up before any network work
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }

        /**
         * Any exception while building or sending is printed and the method returns normally,
         * leaving responseRegistration as it was.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String serviceURL = "https://services.school-portal.example/SchoolLineService/api/Account/ChangePassword";
                // No form parameters are passed, so makeServiceCall takes the JSON branch and
                // sends the text from getJSONPram as the body.
                responseRegistration = makeServiceCall(serviceURL, POST, null, getJSONPram().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("Response-REG: "+responseRegistration);
            // isSuccess already shows a dialog for every failure it detects, so only the success
            // path is handled here. A 2xx reply with a non-empty body that has no Message or error
            // key is shown verbatim.
            if (isSuccess(responseRegistration))
            {
                // An empty body means the password was changed
                if (responseRegistration.equals("")) {
                    regFlag = true;
                    Toast.makeText(getApplicationContext(),"Password Successfully Changed.",Toast.LENGTH_LONG).show();
                    Shared.setString("password", et_new_password.getText().toString().trim());
                    finish();
                }
                else
                    createDialog(responseRegistration);
            }
            // The spinner is dismissed last, after finish has been called or the dialog has been
            // shown.
            stopProDialog();
        }

        /**
         * Returns true only for status 200 or 201 with a non-null body that has no Message or
         * error key. On any other status it returns false after showing one dialog: a connection
         * notice for null, the extracted error text, or else the raw body. For example, an
         * exception in makeServiceCall leaves responseCode at 0 and the body as the exception's
         * simple class name, such as "UnknownHostException", and that name is shown.
         */
        public boolean isSuccess(String serviceResponse) {
            if (responseCode != HttpStatus.SC_OK && responseCode != HttpStatus.SC_CREATED) {
                if (isNullResponse(serviceResponse)) {
                    return false;
                } else if (isErrorMessage(serviceResponse)) {
                    return false;
                } else {
                    createDialog(serviceResponse);
                    return false;
                }
            } else {
                if (isNullResponse(serviceResponse)) {
                    return false;
                } else if (isErrorMessage(serviceResponse)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Matching is on raw substrings, so any body containing "Message" or "error" anywhere is
         * treated as an error and shown in a dialog.
         */
        public boolean isErrorMessage(String serviceResponse) {
            if (serviceResponse.contains("Message")) {
                String erroMesg = JSON.getSingleItem(serviceResponse, "Message");
                // When field errors are present they replace the general message. Only the first
                // bracketed list in ModelState is kept, commas become line breaks and quotes
                // become spaces, so ["Too short","No digit"] shows as Too short and No digit on
                // two lines.
                if (serviceResponse.contains("ModelState")) {
                    String modelState = JSON.getSingleItem(serviceResponse, "ModelState");
                    erroMesg = modelState.substring(modelState.indexOf("[") + 1, modelState.indexOf("]")).replace(',', '\n').replace('"',' ').trim();
                }
                createDialog(erroMesg);
                return true;
            } else if (serviceResponse.contains("error")) {
                String erroMesg = JSON.getSingleItem(serviceResponse, "error");
                createDialog(erroMesg);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only null counts here; an empty string is not treated as a null response.
         */
        public boolean isNullResponse(String serviceResponse) {
            if (serviceResponse == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            } else {
                return false;
            }
        }

        /**
         * Works like the activity's spinner but with a longer message; any previous dialog
         * reference is dropped first.
         */
        public void startProDialog() {
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(ChangePsw.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        public void stopProDialog() {
            if (isDestroyed()) return;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Utility.enableTouch();
                }
            }
        }

        /**
         * Sends one request through a fresh DefaultHttpClient and returns the body as text,
         * setting responseCode as a side effect. Any exception becomes the return value as its
         * simple class name, so an IOException yields "IOException".
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String json) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);

                    // Every POST sends the token type and access token saved in Shared, joined by
                    // a space.
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(json, "UTF-8"));
                    }
                    System.out.println("POST-URL: "+url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // GET puts "?" before the encoded parameters, while the DELETE branch below
                    // appends them as-is with no separator.
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: "+url);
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
                    System.out.println("DELETE-URL: "+url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The body is read before the status, so if reading throws, responseCode keeps its
                // earlier value.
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
                System.out.println("Response: "+response);
            }
            return response;
        }

        /**
         * The dialog title repeats the screen header set in initview.
         */
        public void createDialog(String mesg) {
            if (isFinishing() || isDestroyed()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(ChangePsw.this);
            builder.setIcon(R.drawable.ic_applogo);
            builder.setTitle(tv_header.getText().toString());
            builder.setMessage(mesg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Before a successful change this only closes the dialog, leaving the form
                    // open for another try.
                    if(regFlag)
                        finish();
                    else {
                        dialog.cancel();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Builds the request body from the old password's raw text and the new and re-typed ones
     * trimmed, as the checks in onClick read them, and runs on the background thread inside
     * doInBackground. A JSONException
     * is only printed, so the returned object may then be partly filled.
     */
    public JSONObject getJSONPram() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.accumulate("OldPassword",""+et_old_password.getText().toString());
            jsonObj.accumulate("NewPassword",""+et_new_password.getText().toString().trim());
            jsonObj.accumulate("ConfirmPassword",""+et_retype_password.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
