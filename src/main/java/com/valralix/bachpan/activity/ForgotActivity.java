/*
 * Runs a forgot-password screen: the user types an email, and tapping submit checks it with
 * Utility.isValidMail before starting ForgotService. That task shows a blocking progress dialog,
 * POSTs the URL-encoded address to a reset endpoint off the main thread, and stores the body and
 * status in the activity fields response and responseCode. Back on the main thread, onPostExecute
 * passes them to Alerts.isSuccess and, when it returns true, shows an alert. A quoted body sets
 * flag, so the alert's OK button moves to LoginActivity instead of only closing.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.support.Alerts;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.apache.http.util.EntityUtils;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_submit;
    private EditText etMailID;
    private TextView txt_header;
    private ImageView img_back, img_more, img_refresh;
    /**
     * Body text of the last service call, or the simple name of the exception it threw; written on
     * the background thread and read in onPostExecute.
     */
    private String response;
    /**
     * HTTP status of the last call; reset to 0 at the start of each call and left at 0 when no
     * response arrives.
     */
    private int responseCode;
    /**
     * Set once a quoted success body arrives; createDialog reads it to decide whether OK leaves
     * for LoginActivity.
     */
    private boolean flag = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Records this screen as the current activity in the shared Values holder before the views
        // are bound.
        Values.activity = this;
        getElements();
    }

    /**
     * Called when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the screen after the default back handling; the header back image also reaches
        // here through onClick.
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // An invalid address shows a toast built from the field's hint, e.g. a hint of Email
            // ID gives Please Enter Valid Email ID, and no request is sent.
            if (!Utility.isValidMail(getString(etMailID))) {
                Functions.getToast(this, "Please Enter Valid " + etMailID.getHint().toString());
                return;
            } else {
                getForgotService();
            }

        } else if (v.getId() == R.id.img_more_back) {
            onBackPressed();
        }

    }

    /**
     * Returns the field's text, or null when the text is null; the NullPointerException catch
     * covers a null editText as well.
     */
    public String getString(EditText editText) {
        try {
            if (editText.getText() == null)
                return null;
            else
                return editText.getText().toString();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public void getImageViews() {
        // OPTIONS
        img_more = (ImageView) findViewById(R.id.img_menu);
        // Clears the menu and refresh icons so only the back arrow in the header stays active.
        img_more.setImageBitmap(null);
        // REFRESH
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setImageBitmap(null);
        // BACK BUTTON
        img_back = (ImageView) findViewById(R.id.img_more_back);
        img_back.setOnClickListener(this);
    }

    public void getElements() {
        // Views are looked up and the submit listener attached only on the first call; the header
        // images are rebound on every call.
        if (txt_header == null) {
            txt_header = (TextView) findViewById(R.id.tv_header);
            txt_header.setText(R.string.title_activity_forgot);
            etMailID = (EditText) findViewById(R.id.et_email);
            btn_submit = (Button) findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
        }
        getImageViews();
    }

    public void createDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.logo_app);
        // Uses the header text as the dialog title, so it matches the screen title set in
        // getElements.
        builder.setTitle(txt_header.getText().toString());
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // flag is set in onPostExecute before this dialog is built, so a successful reset
                // sends OK to LoginActivity while any other message only closes the dialog for
                // another try.
                if (flag) {
                    Functions.setNextActivity(ForgotActivity.this, LoginActivity.class);

                } else {
                    dialog.cancel();
                }
            }
        });

        builder.show();

    }

    public void getForgotService() {
        // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
        // thread pool is chosen to start this request without waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ForgotService()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else
            new ForgotService().execute();
    }

    class ForgotService extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private static final int GET = 1;
        private static final int POST = 2;
        private static final int DELETE = 3;
        /**
         * Read when the task object is constructed on the main thread, capturing the address at
         * the moment submit was tapped.
         */
        String email = etMailID.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String url = "https://api.school-service.example/SchoolLineService/api/Account/ResetPasswordMail?EmailAddress="
                        + URLEncoder.encode(email, "UTF-8");
                response = makeServiceCall(url, POST, null, null);

            } catch (Exception e) {
                // An encoding failure is only logged, leaving response as it was before this task.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips showing any dialog when the activity is going away, since a dialog needs a
            // live activity window.
            if (isFinishing() || isDestroyed()) return;
            if (Alerts.isSuccess(responseCode, response)) {
                // a quoted response is the success message of the reset
                if (response.startsWith("\"") && response.endsWith("\"")) {
                    flag = true;
                    // Quotes are turned into spaces and trimmed, e.g. "Mail sent" in quotes
                    // becomes Mail sent; any inner quotes also become spaces.
                    createDialog(response.replace('"', ' ').trim());
                } else
                    createDialog(response);

            }
            // The spinner opened in onPreExecute is dismissed after any alert is shown, whether or
            // not Alerts.isSuccess accepted the response.
            stopProDialog();
        }

        public void startProDialog() {
            // Drops any earlier reference so each run gets a fresh, non-cancelable spinner the
            // user can't dismiss while the request runs.
            if (progressDialog != null)
                progressDialog = null;
            progressDialog = new ProgressDialog(ForgotActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();

        }

        public void stopProDialog() {
            // Relies on startProDialog having run in onPreExecute; progressDialog is null
            // otherwise.
            progressDialog.dismiss();

        }

        /**
         * Builds a request for the method constant, executes it with a new client, and returns the
         * body text; on any exception it returns the exception's simple name instead, such as
         * UnknownHostException with no network, while responseCode stays 0.
         */
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> params, String entity) {
            // http client
            DefaultHttpClient httpClient = null;
            // response
            HttpResponse httpResponse = null;
            // hold response as string
            String response = "";
            // Reset first so a failed call never reports the status of an earlier one.
            responseCode = 0;
            try {
                // setting client and request
                httpClient = new DefaultHttpClient();
                // checking method
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // If params are given post them as form entity
                    if (params != null) {
                        httpPost.setHeader("Content-Type",
                                "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                        // create entity with plain string
                    } else if (entity != null) {
                        httpPost.setHeader("Content-Type",
                                "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(entity));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    // GET parameters are appended as a query string, e.g. name=x&id=2 after a
                    // question mark.
                    if (params != null) {
                        url += "?"
                                + URLEncodedUtils.format(params, "utf-8");
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);

                    // Checking if the request is delete
                } else if (method == DELETE) {
                    HttpDelete delete = null;
                    if (params == null) {
                        delete = new HttpDelete(url);
                    } else {
                        delete = new HttpDelete(url
                                + URLEncodedUtils.format(params, "UTF-8"));
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(delete);

                }
                // For a method value other than the three constants httpResponse is still null
                // here, so the call throws and the generic catch returns NullPointerException.
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                // Read only after a response arrives. If execute throws, responseCode stays 0.
                responseCode = httpResponse.getStatusLine().getStatusCode();
                System.out.println("Http Response Code : " + responseCode);
            } catch (UnsupportedEncodingException uee) {
                response = uee.getClass().getSimpleName();
            } catch (UnknownHostException uhe) {
                response = uhe.getClass().getSimpleName();
            } catch (final ClientProtocolException cpe) {
                response = cpe.getClass().getSimpleName();
            } catch (IOException ioe) {
                response = ioe.getClass().getSimpleName();
            } catch (Exception e) {
                response = e.getClass().getSimpleName();
            } finally {
                // Shutting down the connection manager releases the client's connections after
                // each call, since a new client is made per request.
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

}
