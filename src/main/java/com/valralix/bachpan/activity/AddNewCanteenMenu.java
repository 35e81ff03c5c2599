/*
 * Lets a user compose an item for the currently selected menu, made of a message, one PDF
 * attachment, a publish date, push and SMS flags and an active state, and send it to the school's
 * people. Recipient filters are chosen on CanteenCategoryList screens, and the choices are kept in
 * the static staticdata lists that this screen resets, preselects and counts. On creation it loads
 * the school's staff and then its students, and both lists become the recipient list of the send.
 * Sending Base64-encodes the attachment and posts the item, and when the server answers with a
 * quoted string it posts the first attachment as a document, then shows a toast and closes.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Model.AddAlertCategory;
import com.valralix.bachpan.Model.AddCanteenCategory;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Alerts;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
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
import java.text.DecimalFormat;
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
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method handles every tappable view registered in initview by comparing the clicked
 * view with each field by identity. The active and inactive checkboxes and the message field have
 * their own listeners instead.
 */
public class AddNewCanteenMenu extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rlback;

    EditText txttitle,txtmessage;

    /**
     * check_active and check_inactive behave as a radio pair through their listeners in initview.
     * Push starts checked and SMS starts unchecked.
     */
    CheckBox check_pushnotification,check_sms,check_active,check_inactive;

    RelativeLayout rlcategory;
    LinearLayout llsclass,llsection,llstudent,llstudentrole,llstaff;
    TextView tv_category,tv_studentclass,tv_section,tv_student,tv_role,tv_staff;

    String strcanteencatlist = "";
    String strcanteenclasslist = "";
    String strcanteensectionlist = "";
    String strcanteenstudentlist = "";
    String strcanteenstudentrolelist = "";
    String strcanteenstafflist = "";

    LinearLayout llfileattech;
    TextView txtattechfilename;
    DialogProperties properties;
    FilePickerDialog dialog;

    TextView tv_header;

    /**
     * Both fields are static so the static nested DatePickerDOB can write them. publishdate keeps
     * its value after this activity closes, but initview binds a fresh label on each creation, so
     * getSentAlertParam decides between the picked date and the current time by the label.
     */
    static TextView txtpublishdate;
    static String publishdate = "";

    Button btn_send;

    /**
     * Holds only the dialog from the latest startProDialog call, which is the one stopProDialog
     * can dismiss.
     */
    ProgressDialog progressDialog;

    /**
     * Body text shared by both upload tasks. Each writes it in doInBackground and reads it in
     * onPostExecute, and the document task only starts from the item task's onPostExecute, so the
     * two do not write it at the same time on that path.
     */
    String responseform;

    Boolean regFlag = false;

    /**
     * allstaff holds entries with only Staffuserid and name set, and allstudentarr holds entries
     * with only ID and name set. allstudentarr stays null until getAllStudentList runs, which is
     * what the send button checks.
     */
    ArrayList<AddAlertCategory> allstaff,allstudentarr;

    /**
     * Base64 text of each attachment, index-aligned with staticdata.canteenattechfile, so entry i
     * here is the content of file i there.
     */
    ArrayList<String> filetostringarr;

    /**
     * Taken from the launching intent and pasted into toasts and the item title. For example,
     * "Canteen" gives the toast "Enter Canteen Message".
     */
    String operationmenu;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refresh so one change is applied once. Screens started
        // from onClick pause this activity, so returning from them always passes through onResume.
        if (Shared.selectchange) {
            Shared.selectchange = false;
            setSelectData();
        }
    }

    /**
     * Each label shows "Selected (n)" for its list, for example "Selected (3)" for three classes,
     * or becomes blank when the list is empty. onClick treats a blank label as "nothing chosen",
     * so these labels gate which lists can be opened next.
     */
    private void setSelectData() {
        if(staticdata.canteencategory.size() != 0){
            strcanteencatlist = "";
            String tot = "Selected (" + staticdata.canteencategory.size()+")";
            tv_category.setText(""+tot);
        }else{
            strcanteencatlist = "";
            tv_category.setText("");
        }
        if (staticdata.canteenclass.size() != 0) {
            strcanteenclasslist = "";
            String tot = "Selected (" + staticdata.canteenclass.size() + ")";
            tv_studentclass.setText("" + tot);
        }else {
            strcanteenclasslist = "";
            tv_studentclass.setText("");
        }
        if (staticdata.canteensection.size() != 0) {
            String tot = "Selected (" + staticdata.canteensection.size() + ")";
            tv_section.setText("" + tot);
            strcanteensectionlist = "";
        }else {
            strcanteensectionlist = "";
            tv_section.setText("");
        }
        if (staticdata.canteenstudent.size() != 0) {
            strcanteenstudentlist = "";
            String tot = "Selected (" + staticdata.canteenstudent.size() + ")";
            tv_student.setText("" + tot);
        }else {
            strcanteenstudentlist = "";
            tv_student.setText("");
        }
        if (staticdata.canteenstudentrole.size() != 0) {
            strcanteenstudentrolelist = "";
            String tot = "Selected (" + staticdata.canteenstudentrole.size() + ")";
            tv_role.setText("" + tot);
        }else {
            strcanteenstudentrolelist = "";
            tv_role.setText("");
        }
        if (staticdata.canteenstaff.size() != 0) {
            strcanteenstafflist = "";
            String tot = "Selected (" + staticdata.canteenstaff.size() + ")";
            tv_staff.setText("" + tot);
        }else {
            strcanteenstafflist = "";
            tv_staff.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_canteenmenu);

        operationmenu = getIntent().getStringExtra("operationmenu");

        // The static lists outlive this activity. Replacing them here drops choices and files left
        // over from an earlier visit to this screen.
        staticdata.canteencategory = new ArrayList<>();
        staticdata.canteenclass = new ArrayList<>();
        staticdata.canteensection = new ArrayList<>();
        staticdata.canteenstudent = new ArrayList<>();
        staticdata.canteenstudentrole = new ArrayList<>();
        staticdata.canteenstaff = new ArrayList<>();
        staticdata.canteenattechfile = new ArrayList<>();

        // initview must come first because setdefaultdta writes the labels it binds.
        // getAllStaffList shows a spinner on this activity's window.
        initview();

        getAllStaffList();

        setdefaultdta();
    }

    /**
     * When the user has a stored section, the "Classes" category, the user's class and the user's
     * section are preselected.
     */
    private void setdefaultdta() {
        String sectionsId = Shared.getString("UserSectionsId");
        // The three preselected entries are added only when a section id is stored. An empty
        // stored value skips the whole block and leaves every label blank.
        if(!sectionsId.equalsIgnoreCase("")){

            AddCanteenCategory addCanteenCategory = new AddCanteenCategory();
            // The category entry uses "Classes" as both its ID and its name.
            addCanteenCategory.setID("Classes");
            addCanteenCategory.setSelected(true);
            addCanteenCategory.setName("Classes");
            staticdata.canteencategory.add(addCanteenCategory);
            String tot = "Selected (" + staticdata.canteencategory.size()+")";
            tv_category.setText(""+tot);

            String classesId = Shared.getString("UserClassesId");

            AddCanteenCategory addCanteenCategory1 = new AddCanteenCategory();
            // The class and section entries carry only an ID with an empty name. The labels count
            // entries, so each shows "Selected (1)".
            addCanteenCategory1.setID(classesId);
            addCanteenCategory1.setSelected(true);
            addCanteenCategory1.setName("");
            staticdata.canteenclass.add(addCanteenCategory1);
            String tot1 = "Selected (" + staticdata.canteenclass.size()+")";
            tv_studentclass.setText(""+tot1);

            String sectionsid = Shared.getString("UserSectionsId");

            AddCanteenCategory addCanteenCategory2 = new AddCanteenCategory();
            addCanteenCategory2.setID(sectionsid);
            addCanteenCategory2.setSelected(true);
            addCanteenCategory2.setName("");
            staticdata.canteensection.add(addCanteenCategory2);
            String tot2 = "Selected (" + staticdata.canteensection.size()+")";
            tv_section.setText(""+tot2);

        }
    }

    /**
     * Binds every view, sets the default check states and registers the listeners.
     * staticdata.selectskoolMenu must already be set before this screen opens, because the header
     * text is read from it here and the MenuId of both uploads also comes from it.
     */
    private void initview() {
        txttitle = findViewById(R.id.txttitle);
        txtmessage = findViewById(R.id.txtmessage);

        check_pushnotification =findViewById(R.id.check_pushnotification);
        check_pushnotification.setChecked(true);
        check_sms = findViewById(R.id.check_sms);
        check_sms.setChecked(false);
        check_active = findViewById(R.id.check_active);
        check_active.setChecked(true);
        check_inactive = findViewById(R.id.check_inactive);
        check_inactive.setChecked(false);

        tv_category = findViewById(R.id.tv_category);
        tv_studentclass = findViewById(R.id.tv_studentclass);
        tv_section = findViewById(R.id.tv_section);
        tv_student = findViewById(R.id.tv_student);
        tv_role = findViewById(R.id.tv_role);
        tv_staff = findViewById(R.id.tv_staff);

        txtattechfilename = findViewById(R.id.txtattechfilename);
        txtpublishdate = (TextView)findViewById(R.id.txtpublishdate);

        btn_send = findViewById(R.id.btn_send);

        llfileattech = findViewById(R.id.llfileattech);
        rlcategory = findViewById(R.id.rlcategory);
        llsclass = findViewById(R.id.llsclass);
        llsection = findViewById(R.id.llsection);
        llstudent = findViewById(R.id.llstudent);
        llstudentrole = findViewById(R.id.llstudentrole);
        llstaff = findViewById(R.id.llstaff);

        tv_header = (TextView)findViewById(R.id.tv_header);
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());

        rlback = findViewById(R.id.rlback);

        rlback.setOnClickListener(this);
        llfileattech.setOnClickListener(this);
        rlcategory.setOnClickListener(this);
        llsclass.setOnClickListener(this);
        llsection.setOnClickListener(this);
        llstudent.setOnClickListener(this);
        llstudentrole.setOnClickListener(this);
        llstaff.setOnClickListener(this);
        txtpublishdate.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Tapping either box forces it checked and clears the other, so tapping an already checked
        // box does not uncheck it. Exactly one stays checked, which keeps IsActive a single value
        // in both request bodies.
        check_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_active.setChecked(true);
                check_inactive.setChecked(false);
            }
        });
        check_inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_inactive.setChecked(true);
                check_active.setChecked(false);
            }
        });

        // While a finger is on the message field, the parent is asked not to take over the touch
        // stream, so the multi-line field scrolls its own text instead of the surrounding layout.
        txtmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.txtmessage) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK removes the pointer-index bits before the comparison. Only the
                    // final ACTION_UP hands touch handling back to the parent.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the event itself, for the cursor,
                // selection and its own scrolling.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v == rlback){
            finish();
        }else if(v == llfileattech){
            setfilepiker();
        }else if(v == rlcategory){
            // All six list screens are the same activity, and the "type" extra chooses which list
            // it shows.
            Intent intent = new Intent (this,CanteenCategoryList.class);
            intent.putExtra("type","Category");
            startActivity(intent);
        }else if(v == llsclass){
            // Prerequisites are checked by label text, not by list size. Class needs a category,
            // Section needs a category and a class, and Student needs all three, and the first
            // blank one is named in the toast.
            String categorytext = tv_category.getText().toString().trim();
            if(categorytext.equals("")){
                Toast.makeText(getApplicationContext(),"Select "+operationmenu+" Category",Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent (this,CanteenCategoryList.class);
                intent.putExtra("type","Class");
                startActivity(intent);
            }
        }else if(v == llsection){
            String categorytext = tv_category.getText().toString().trim();
            if(categorytext.equals("")){
                Toast.makeText(getApplicationContext(),"Select "+operationmenu+" Category",Toast.LENGTH_LONG).show();
            }else {
                String classtext = tv_studentclass.getText().toString().trim();
                if (classtext.equals("")) {
                    Toast.makeText(getApplicationContext(), "Select "+operationmenu+" Class", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, CanteenCategoryList.class);
                    intent.putExtra("type", "Section");
                    startActivity(intent);
                }
            }
        }else if(v == llstudent){
            String categorytext = tv_category.getText().toString().trim();
            if(categorytext.equals("")){
                Toast.makeText(getApplicationContext(),"Select "+operationmenu+" Category",Toast.LENGTH_LONG).show();
            }else {
                String classtext = tv_studentclass.getText().toString().trim();
                if (classtext.equals("")) {
                    Toast.makeText(getApplicationContext(), "Select "+operationmenu+" Class", Toast.LENGTH_LONG).show();
                } else {
                    String sectiontext = tv_section.getText().toString().trim();
                    if (sectiontext.equals("")) {
                        Toast.makeText(getApplicationContext(), "Select "+operationmenu+" Section", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(this, CanteenCategoryList.class);
                        intent.putExtra("type", "Student");
                        startActivity(intent);
                    }
                }
            }
        }else if(v == llstudentrole){
            // Role has no prerequisite, while Staff below requires a chosen role.
            Intent intent = new Intent (this,CanteenCategoryList.class);
            intent.putExtra("type","Role");
            startActivity(intent);
        }else if(v == llstaff){
            String roletext = tv_role.getText().toString().trim();
            if(roletext.equals("")){
                Toast.makeText(getApplicationContext(),"Select Role",Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(this, CanteenCategoryList.class);
                intent.putExtra("type", "Staff");
                startActivity(intent);
            }
        }else if(v == txtpublishdate) {
            // Uses the framework DialogFragment through getFragmentManager, matching the
            // android.app base class of DatePickerDOB.
            DialogFragment newFragment = new DatePickerDOB();
            newFragment.show(getFragmentManager(), "Publish Date");
        }else if(v == btn_send){
            // Checks run in order of message, attachment label, then loaded recipients, and only
            // the first failing check shows its message.
            if(txtmessage.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(),"Enter "+operationmenu+" Message",Toast.LENGTH_LONG).show();
            }else if(txtattechfilename.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(),"Select "+operationmenu+" Attach File",Toast.LENGTH_LONG).show();
            }else if(allstudentarr == null){
                // The staff and student lists did not load, so there are no recipients to send to.
                Functions.showmsg(getApplicationContext());
            }else {
                // This spinner is dismissed in the catch below or in
                // SendCanteenService.onPostExecute.
                startProDialog();
                // Rebuilt on every send so its indexes line up with the current attachment list.
                filetostringarr = new ArrayList<>();
                if(staticdata.canteenattechfile.size() != 0){
                    for(int i=0; i<staticdata.canteenattechfile.size(); i++){
                        try {
                            String attfilepath = staticdata.canteenattechfile.get(i).getFilespath();
                            String encodedfile = convertfiletostring(attfilepath);
                            filetostringarr.add(encodedfile);
                            // The send starts only after the last file is encoded. A file that
                            // cannot be read stops the send, and the user is asked to pick it again.
                            if(staticdata.canteenattechfile.size() -1 == i) {
                                SendCanteen();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopProDialog();
                            Toast.makeText(getApplicationContext(),"Select "+operationmenu+" Attach File",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }else{
                    SendCanteen();
                }
            }
        }
    }

    /**
     * Reads the whole file and returns its Base64 text. Base64 turns every 3 bytes into 4
     * characters, so a 3000-byte PDF becomes 4000 characters, all held in memory and later in the
     * JSON body.
     */
    private String convertfiletostring(String attfilepath) throws IOException {
        File file = new File(attfilepath);
        byte[] bytes = loadFile(file);
        byte[] encoded = Base64.encodeBase64(bytes);
        String encodedString = new String(encoded);
        return  encodedString;
    }

    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        // The buffer is sized from file.length() cast to int, so the file length must fit in an
        // int.
        byte[] bytes = new byte[(int)length];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop keeps going until the buffer is
        // full or read returns -1 at end of file. For example, reads of 2048 and then 952 bytes
        // move offset from 0 to 2048 to 3000 for a 3000-byte file.
        while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // A short read, such as a file that shrank after its length was taken, raises IOException.
        // onClick turns that into the "Attach File" toast and stops the send.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        is.close();
        return bytes;
    }

    /**
     * From Honeycomb on, the task runs on the thread pool executor rather than the default serial
     * one, so it is not queued behind other AsyncTasks of the app.
     */
    public void SendCanteen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SendCanteenService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        } else {
            new SendCanteenService().execute(new Void[0]);
        }
    }

    /**
     * Second step of a send, started only by SendCanteenService.onPostExecute.
     */
    private void AddAteechfileconteenmenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SendCanteenattechService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        } else {
            new SendCanteenattechService().execute(new Void[0]);
        }
    }

    /**
     * Posts the first attachment as a document for the menu, using the body from
     * getSentCanteenAttachParam. Its Authorization header is the stored token_type, a space and
     * then the stored access_token.
     */
    class SendCanteenattechService extends AsyncTask<Void, Void, Void> {
        /**
         * Method codes that choose a branch in makeServiceCall. doInBackground passes POST.
         */
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        /**
         * Set only when a response arrives. After an exception it keeps its earlier value, which
         * is the int default 0 on a fresh task.
         */
        private int responseCode;

        /**
         * A separate field from the activity's progressDialog. The stopProDialog call in
         * onPostExecute works on the activity's dialog.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String url = "https://api.campusline.example/SchoolLineService/api/document/Add";
                responseform = makeServiceCall(url, POST, null,getSentCanteenAttachParam().toString());
                System.out.println("canteenattachsendurl:" + responseform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("sendcanteenres:" + responseform);
            System.out.println("responseCode: " + responseCode);
            if (Alerts.isSuccess(responseCode, responseform)) {
                if(responseCode == 200){
                    Toast.makeText(getApplicationContext(),"Successfully Add "+operationmenu,Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    createDialog(responseform);
                }
            }
            // Runs on every path, so the spinner also goes away when the screen finishes or a
            // dialog is shown.
            stopProDialog();
        }

        /**
         * For 200 or 201, the result is true unless the body is null or holds an error, and both
         * of those cases show a dialog. Any other code gives false and always shows a dialog,
         * either with the parsed error or with the raw body.
         */
        public boolean isSuccess(String content) {
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                if (isNullResponse(content)) {
                    return false;
                } else if (isErrorMessage(content)) {
                    return false;
                }
                return true;
            } else {
                if (isNullResponse(content)) {
                    return false;
                } else if (isErrorMessage(content)) {
                    return false;
                } else {
                    createDialog(content);
                    return false;
                }
            }
        }

        /**
         * Matches on plain substrings, so any body containing the word "Message" or "error" counts
         * as an error. With ModelState, the text between the first '[' and the first ']' is shown,
         * with commas turned into line breaks and quotes into spaces. For example, "a","b" becomes
         * a, a line break, then b.
         */
        public boolean isErrorMessage(String content) {
            if (content.contains("Message")) {
                String error = JSON.getSingleItem(content, "Message");
                if (content.contains("ModelState")) {
                    String modelstate = JSON.getSingleItem(content, "ModelState");
                    String modelerrors = modelstate.substring(modelstate.indexOf("[") + 1, modelstate.indexOf("]"));
                    error = modelerrors.replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(error);
                return true;
            } else if (content.contains("error")) {
                String error = JSON.getSingleItem(content, "error");
                createDialog(error);
                return true;
            }
            return false;
        }

        /**
         * A null body is reported as a connection problem.
         */
        public boolean isNullResponse(String content) {
            if (content == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /**
         * Appends "\n" after every line read, so the result always ends with a line break when the
         * body has at least one line.
         */
        public String getInputStream(HttpURLConnection connection) throws IOException {
            String result;
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + "\n");
            }
            reader.close();
            result = sb.toString();
            return result;
        }

        /**
         * Returns the response body, or, after any exception, the exception's simple class name
         * such as "UnknownHostException". A caller cannot tell that name apart from a body by
         * type.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String raw) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", ""+ Shared.getString("token_type")+" "+ Shared.getString("access_token"));
                    // Form parameters take priority over raw text. With both absent, the POST has
                    // no body.
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (raw != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(raw, "UTF-8"));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        // GET adds a "?" before the encoded parameters.
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);

                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        // DELETE appends the encoded parameters with no separator, so the url must
                        // already end with one.
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                // The status is read after the body has been consumed.
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                // Each catch gives the same result, and responseCode is left as it was.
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

    /**
     * First step of a send. It posts the item JSON from getSentAlertParam, and its Authorization
     * header is the stored "apptoken" value alone.
     */
    class SendCanteenService extends AsyncTask<Void, Void, Void> {
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        private int responseCode;

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The query string carries the push and SMS checkboxes. The body repeats the same
                // flags.
                String url = "https://api.campusline.example/SchoolLineService/api/Items/AddWithFilter"+"?PushNotified="+check_pushnotification.isChecked()+"&sendSMS="+check_sms.isChecked();
                // Exceptions are printed and swallowed, leaving responseform as it was.
                responseform = makeServiceCall(url, POST, null,getSentAlertParam().toString());
                System.out.println("sendcanteenres:" + responseform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("sendcanteenres:" + responseform);
            System.out.println("responseCode: " + responseCode);
            if (Alerts.isSuccess(responseCode, responseform)) {
                if (responseform.startsWith("\"") && responseform.endsWith("\"")) {
                    AddAteechfileconteenmenu();
                }else{
                    createDialog(responseform);
                }
            }
            // Runs right after the document task is started, so the spinner is gone while the
            // upload runs.
            stopProDialog();
        }

        /**
         * Same decision rules as in SendCanteenattechService: 200 or 201 pass unless the body is
         * null or an error, and every other code shows a dialog and gives false.
         */
        public boolean isSuccess(String content) {
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                if (isNullResponse(content)) {
                    return false;
                } else if (isErrorMessage(content)) {
                    return false;
                }
                return true;
            } else {
                if (isNullResponse(content)) {
                    return false;
                } else if (isErrorMessage(content)) {
                    return false;
                } else {
                    createDialog(content);
                    return false;
                }
            }
        }

        /**
         * Same substring-based error extraction as in SendCanteenattechService, including the
         * ModelState bracket handling.
         */
        public boolean isErrorMessage(String content) {
            if (content.contains("Message")) {
                String error = JSON.getSingleItem(content, "Message");
                if (content.contains("ModelState")) {
                    String modelstate = JSON.getSingleItem(content, "ModelState");
                    String modelerrors = modelstate.substring(modelstate.indexOf("[") + 1, modelstate.indexOf("]"));
                    error = modelerrors.replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(error);
                return true;
            } else if (content.contains("error")) {
                String error = JSON.getSingleItem(content, "error");
                createDialog(error);
                return true;
            }
            return false;
        }

        public boolean isNullResponse(String content) {
            if (content == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /**
         * Reads the connection line by line and adds a line break after each line.
         */
        public String getInputStream(HttpURLConnection connection) throws IOException {
            String result;
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + "\n");
            }
            reader.close();
            result = sb.toString();
            return result;
        }

        /**
         * Same request building and exception-to-class-name handling as in
         * SendCanteenattechService. Only the Authorization value differs.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String raw) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", ""+Shared.getString("apptoken"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (raw != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(raw, "UTF-8"));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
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
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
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

    /**
     * Uses only index 0 of filetostringarr and staticdata.canteenattechfile, so both must hold at
     * least one entry. They are filled by onClick before the item upload that leads here.
     */
    public JSONObject getSentCanteenAttachParam() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("Id", "");
            object.accumulate("MenuId",""+staticdata.selectskoolMenu.getMenu_core_id());
            object.accumulate("CreatedBy",""+Shared.getString("userId"));

            object.accumulate("FileData", ""+filetostringarr.get(0));
            object.accumulate("FileName", ""+staticdata.canteenattechfile.get(0).getFilename());
            object.accumulate("FileDescription", ""+txtmessage.getText().toString().trim());

            object.accumulate("URL ", "");

            // On a key not yet present, accumulate stores a plain value. On a repeated key it
            // would make a JSON array, and the exclusive checkboxes keep IsActive a single
            // boolean.
            if(check_active.isChecked()){
                object.accumulate("IsActive", true);
            }
            if (check_inactive.isChecked()) {
                object.accumulate("IsActive", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Called from SendCanteenService.doInBackground, so it builds the item body on the worker
     * thread from the current view state.
     */
    public JSONObject getSentAlertParam() {
        JSONObject object = new JSONObject();
        try {
            object.accumulate("CreatedBy", ""+Shared.getString("userId"));
            object.accumulate("CreatedByName", ""+Shared.getString("username"));
            // CreatedOn and LastModifiedOn share one timestamp with a space between date and time.
            // PublishDate below uses a 'T' separator instead.
            SimpleDateFormat createdon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String createdonate = createdon.format(new Date());
            object.accumulate("CreatedOn", createdonate);
            object.accumulate("Description", ""+txtmessage.getText().toString().trim());
            if(check_active.isChecked()){
                object.accumulate("IsActive", true);
            }
            if (check_inactive.isChecked()) {
                object.accumulate("IsActive", false);
            }
            object.accumulate("IsDeleted", false);
            object.accumulate("IsScheduled", false);
            object.accumulate("ItemId", "");
            object.accumulate("ItemUrl", "");
            object.accumulate("LastModifiedBy", ""+Shared.getString("userId"));
            object.accumulate("LastModifiedByName", ""+Shared.getString("username"));
            object.accumulate("LastModifiedOn", createdonate);

            JSONArray sentjson = new JSONArray();
            // Pairs filetostringarr entry i with attachment i, so both lists must have the same
            // length and order, which onClick provides.
            for(int i=0; i<staticdata.canteenattechfile.size(); i++){
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("Id", "");
                jsonObject.put("ItemId", "");
                jsonObject.put("Attachment",""+filetostringarr.get(i));
                jsonObject.put("AttachmentName",""+staticdata.canteenattechfile.get(i).getFilename());

                sentjson.put(jsonObject);
            }

            object.put("Attachments", sentjson);
            object.put("Level1Selection", new JSONArray());
            object.put("Level2Selection", new JSONArray());
            object.put("Level3Selection", new JSONArray());

            // Every loaded student and staff member is sent as a recipient
            JSONArray recipientarr = new JSONArray();
            // Student IDs come first, then staff user IDs. For example, 2 students and 3 staff
            // give a 5-entry array.
            for(int i=0; i<allstudentarr.size(); i++){
                recipientarr.put(allstudentarr.get(i).getID());
            }
            for(int i=0; i<allstaff.size(); i++){
               recipientarr.put(allstaff.get(i).getStaffuserid());
            }
           object.put("Level4Selection", recipientarr);

            object.accumulate("MenuId", ""+staticdata.selectskoolMenu.getMenu_core_id());
            // PublishDate is the date picked in DatePickerDOB, or the current time when none was
            // picked on this screen.
            if (txtpublishdate.getText().toString().trim().equals("")) {
                SimpleDateFormat pendate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                publishdate = pendate.format(new Date());
            }
            object.accumulate("PublishDate", publishdate);
            object.accumulate("ScheduleDetail", "");
            // These flags repeat the query parameters of the item URL.
            object.accumulate("SendPushNitification", check_pushnotification.isChecked());
            object.accumulate("SendSMS", check_sms.isChecked());
            // For example, an operationmenu of "Canteen" gives the title "Create New Canteen".
            object.accumulate("Title", "Create New "+operationmenu);
            object.accumulate("Views", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds an alert titled with the header text. It must run on the main thread while the
     * activity's window exists, which onPostExecute provides.
     */
    public void createDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.ic_applogo);
        alertDialog.setTitle(tv_header.getText().toString());
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With regFlag set, OK shows a success toast and closes the screen. Otherwise OK
                // only closes the dialog.
                if(regFlag){
                    Toast.makeText(getApplicationContext(),"Successfully Send "+operationmenu,Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    dialog.cancel();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Not cancelable, so the back button cannot dismiss it during a load or a send. Each call
     * replaces the field without dismissing an earlier dialog.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait for some time");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public void stopProDialog() {
        // Utility.enableTouch is called only when a showing dialog was dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /**
     * Opens a single-selection file picker limited to ".pdf" files, starting at the picker
     * library's default directory, with the same directory used as the error fallback and the
     * start offset.
     */
    private void setfilepiker() {
        String[] extensions = {".pdf"};
        properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = extensions;

        dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select a File");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // A new pick replaces the earlier one, so the label names the file that is sent.
                staticdata.canteenattechfile.clear();
                for (int i = 0; i < files.length; i++) {
                    attechfiledetail attechfiledetail1 = new attechfiledetail();
                    String filespath = files[i];
                    attechfiledetail1.setFilespath(files[i]);

                    File file = new File(filespath);
                    // The name is the text after the last '/', for example "menu.pdf" from
                    // "/storage/docs/menu.pdf".
                    String filename = filespath.substring(filespath.lastIndexOf("/") + 1);

                    attechfiledetail1.setAttechid("");
                    attechfiledetail1.setFilename(filename);
                    // File.lastModified gives milliseconds since the epoch, or 0 when the time
                    // cannot be read.
                    attechfiledetail1.setFilecreate(""+file.lastModified());
                    attechfiledetail1.setFilesize(""+getFileSize(file));

                    staticdata.canteenattechfile.add(attechfiledetail1);
                    // The list was just added to, so this check always passes and the label shows
                    // the name of the latest file.
                    if (staticdata.canteenattechfile.size() != 0) {
                        txtattechfilename.setText(filename);
                    } else {
                        txtattechfilename.setText("");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Picks the unit from the power of 1024 below the size and formats with at most two decimals.
     * For example, 1,500,000 bytes has log2 of about 20.5, which gives index 2 and 1,500,000 /
     * 1,048,576 = 1.43, shown as "1.43 MB". 512 bytes gives index 0 and "512 B".
     */
    public static String getFileSize(File file){
        // Integer.parseInt throws NumberFormatException for any length above 2,147,483,647 bytes.
        final int totalsize = Integer.parseInt(String.valueOf(file.length()));
        int filesize = totalsize;
        long power = 2;
        int unitexponent = 10;
        long result = (long) log2(filesize);
        String[] arr = {" B"," KB"," MB"," GB"," TB"," PB"," EB"," ZB"," YB"};
        int index = (int)(result/unitexponent);
        DecimalFormat pnf = new DecimalFormat("#.##");
        double b = (double)filesize / Math.pow(power, index*unitexponent);

        String lastsize = pnf.format(b)+arr[index];
        return lastsize;
    }

    /**
     * Base-2 logarithm computed as a ratio of natural logarithms.
     */
    public static double log2(long num) {
        return (Math.log(num) / Math.log(2));
    }

    /**
     * First of two chained loads. The staff list loads, then getAllStudentList. The spinner
     * started here is dismissed by the student response, by either error or by a JSON parse
     * failure here.
     */
    private void getAllStaffList() {
        // The count is reset before loading so a value left from an earlier screen is not seen
        // while the request runs.
        staticdata.tot_staff = 0;

        allstaff =new ArrayList<>();
        startProDialog();
        RequestQueue requestQueue = null;
        // On API 16 to 19 the queue uses a HurlStack built on TLSSocketFactory. If that factory
        // cannot be created, it uses a default HurlStack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e1) {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            // A new RequestQueue is created for each call.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                "https://api.campusline.example/SchoolLineService/api/School/GetSchoolUsersOnly" + "?schoolId=" + Shared.getString("schoolId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONArray jsonArray = new JSONArray(response);

                    // An empty array leaves allstaff empty and tot_staff at 0, and the student
                    // load still runs.
                    if(jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            AddAlertCategory acats = new AddAlertCategory();
                            acats.setStaffuserid(jsonObject1.getString("userId"));
                            acats.setStaffname(jsonObject1.getString("Name"));

                            // Every loaded staff member is marked selected and is later sent as a
                            // recipient.
                            acats.setSelected(true);
                            allstaff.add(acats);
                        }
                    }
                    staticdata.tot_staff = allstaff.size();

                    // The student load starts only after staff parsed without error. This chaining
                    // is what sets allstudentarr and lets sending proceed.
                    getAllStudentList();

                } catch (JSONException e) {
                    // A parse failure ends the chain here, so allstudentarr stays null and the
                    // send button shows Functions.showmsg.
                    e.printStackTrace();
                    stopProDialog();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            // Returns no extra headers, so these GET requests carry no Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        // staticdata.volleytimeout is the first attempt's timeout in milliseconds and
        // staticdata.volleyretries is the retry count. With the default backoff multiplier, Volley
        // enlarges the timeout on each retry.
        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);

    }

    private void getAllStudentList() {


        // Assigned before the request is sent, so the list is non-null even if the request then
        // fails. The send check then passes with only staff as recipients.
        allstudentarr =new ArrayList<>();

        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e1) {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                "https://api.campusline.example/SchoolLineService/api/SchoolStudent/GetSchoolStudents" + "?schoolId=" + Shared.getString("schoolId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses the spinner started in getAllStaffList whether or not the body parses.
                stopProDialog();
                try {

                    JSONArray jsonArray = new JSONArray(response);

                    if(jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            AddAlertCategory acats1 = new AddAlertCategory();
                            acats1.setID(jsonObject1.getString("Id"));
                            acats1.setName(jsonObject1.getString("FullName"));

                            acats1.setSelected(true);
                            allstudentarr.add(acats1);
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure keeps the students parsed before the bad entry.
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };

        int socketTimeout = staticdata.volleytimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);

    }

    /**
     * Static nested fragment, so it reaches this screen only through the static txtpublishdate and
     * publishdate fields.
     */
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(),
                    this, year, month, day);

            return mDatePicker;
        }

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Starts from the current moment, so only the date changes and the time of day stays
            // the current one.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            c.set(Calendar.YEAR, year);
            Date selectdate = c.getTime();

            // The PublishDate text uses the same pattern as the current-time fallback in
            // getSentAlertParam, but with the default locale implied.
            SimpleDateFormat pendate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            publishdate = pendate.format(selectdate);

            SimpleDateFormat displayformat = new SimpleDateFormat("dd-MM-yyyy");
            String displaydate = displayformat.format(selectdate);
            // Once this label is non-empty, getSentAlertParam sends publishdate instead of the
            // current time.
            txtpublishdate.setText(displaydate);
        }
    }

}
