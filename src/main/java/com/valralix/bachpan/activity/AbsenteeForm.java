/*
 * Collects an absence request for one of the signed-in parent's children and posts it as JSON to
 * the school service. onCreate opens a progress dialog and runs three Volley GETs in a chain:
 * parent contact details, then the parent's students, then the absence types. Each step starts
 * only from the previous step's success callback, and the dialog closes when the chain ends or any
 * step's error listener fires. The user picks a student and a type from list dialogs, sets start
 * and end dates through the static DatePickerDOB fragment, which writes into static fields, and
 * may attach files through another screen into staticdata.alertattechfile. On submit, the
 * attachments are Base64-encoded, getRegJSON assembles the body from the stored indices and parent
 * fields, and formsubmitService posts it off the main thread; a separate header toggle adds or
 * removes the current menu as a favourite.
 */
package com.valralix.bachpan.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.StudentListdapter;
import com.valralix.bachpan.Adapter.offtypedapter;
import com.valralix.bachpan.Model.Student;
import com.valralix.bachpan.Model.offtypes;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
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
import java.io.File;
import java.io.FileInputStream;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick compares the clicked view against the bound fields to
 * decide which branch runs, so every view registered in initview must also be handled there.
 */
public class AbsenteeForm extends AppCompatActivity implements View.OnClickListener {

    ImageView imgfav;
    RelativeLayout rlback, rllisttype;
    TextView txtstudent;
    /**
     * Static so that the static nested DatePickerDOB can write the chosen date text into them;
     * initview reassigns them on every onCreate, so they always refer to the views of the most
     * recently created instance.
     */
    static TextView txt_s_date, txt_e_date;
    TextView txt_offtype;
    TextView tvnodata;
    TextView txtattechfilename;
    LinearLayout llstuinfo;
    RelativeLayout rl_check_certificate;
    CheckBox check_certificate;
    EditText txtreason;
    TextView tv_header;
    Button btn_submit;
    LinearLayout llfileattech;

    // 1 = picking the start date, 2 = picking the end date
    static int typeofdate = 1;
    SqlLiteDbHelper sqlLiteDbHelper;
    ProgressDialog progressDialog;
    /**
     * Filled by getStudent in server order; pos_student indexes into this list, and getRegJSON
     * reads the chosen student's names, class and section from it.
     */
    ArrayList<Student> studentarr;
    /**
     * Filled by getofftype; pos_offtype indexes into it, and the chosen entry's id is sent in the
     * submitted form.
     */
    ArrayList<offtypes> offtypesarr;

    String title;
    /**
     * Server id of this user's favourite record for the current menu. getallFavitem(String,
     * String) sets it when a matching row is found, addfavitem sets it from the add response, and
     * unfavitem sends it as the id of the record to remove, so it stays empty until one of those
     * responses arrives.
     */
    String removeunfavid = "";

    /**
     * Runs after onCreate and again whenever the user comes back from the file-selection screen,
     * so the label always shows the current size of the shared attachment list; for example, three
     * entries give "Selected (3)" and an empty list clears the text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (staticdata.alertattechfile.size() != 0) {
            txtattechfilename.setText("Selected (" + staticdata.alertattechfile.size() + ")");
        } else {
            txtattechfilename.setText("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absentee_form);

        sqlLiteDbHelper = new SqlLiteDbHelper(this);

        menutitle = getIntent().getStringExtra("title");

        // Starts every form with a fresh shared attachment list, so files picked for an earlier
        // form are neither counted in onResume nor encoded on submit.
        staticdata.alertattechfile = new ArrayList<>();
        // typeofdate is static and outlives the previous instance, so it is reset here to the
        // start-date state.
        typeofdate = 1;
        initview();
        // The dialog stays up across all three chained requests. It is dismissed in getofftype's
        // response, in any step's error listener or unreadable reply, or in getStudent when the
        // parent has no students.
        startProDialog();
        // The chain starts only when a connection is available; otherwise Functions.showmsg is
        // called and no request is queued.
        if (Functions.checkInternetConenction(Values.activity)) {
            GetParentInfo();
        } else {
            Functions.showmsg(AbsenteeForm.this);
        }

    }

    /**
     * Shows a non-cancelable picker over the given list. Tapping a row puts that student's full
     * name in txtstudent and records its index in pos_student, and Cancel closes the dialog
     * without changing the previous choice.
     */
    private void student_listalert(final ArrayList<Student> studentarr) {
        final Dialog dialog = new Dialog(AbsenteeForm.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);
        TextView tvtitle = dialog.findViewById(R.id.tv_title);
        tvtitle.setText("Select Student");
        ListView lvlist = dialog.findViewById(R.id.lv_list);
        StudentListdapter studentListdapter = new StudentListdapter(getApplicationContext(), studentarr);
        lvlist.setAdapter(studentListdapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is an index into the same list that the adapter was built from, so
                // pos_student lines up with studentarr as long as the field still refers to that
                // list.
                txtstudent.setText(studentarr.get(position).getFullName());
                pos_student = position;
                dialog.dismiss();
            }
        });
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Same dialog layout as the student picker, but backed by the offtypesarr field; the tapped
     * index is stored in pos_offtype and the type's text is shown in txt_offtype.
     */
    private void offtype_listalert() {
        final Dialog dialog = new Dialog(AbsenteeForm.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);
        TextView tvtitle = dialog.findViewById(R.id.tv_title);
        tvtitle.setText("Select Student");
        ListView lvlist = dialog.findViewById(R.id.lv_list);
        offtypedapter offtypedapter = new offtypedapter(getApplicationContext(), offtypesarr);
        lvlist.setAdapter(offtypedapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getRegJSON later reads offtypesarr at this index to get the id it sends.
                pos_offtype = position;
                txt_offtype.setText(offtypesarr.get(position).getType());

                dialog.dismiss();
            }
        });
        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both stay -1 until a row is tapped in the matching dialog; getRegJSON uses them directly as
     * list indices, so a valid row must be chosen in each dialog before submitting.
     */
    int pos_student = -1;
    int pos_offtype = -1;

    /**
     * Written by formsubmitService on its background thread and read in onPostExecute on the main
     * thread; it stays null if building or sending the request throws.
     */
    String responseform;
    /**
     * Becomes true once a submit is judged successful, and from then on the OK button in
     * createDialog finishes the activity instead of only closing the dialog.
     */
    Boolean regFlag = false;
    /**
     * Filled by GetParentInfo and copied as-is into the submitted JSON; they stay empty strings if
     * that request fails.
     */
    String ParentFirstName = "";
    String ParentSurname = "";
    String ParentEmailAddress = "";
    String ParentMobileNumber = "";


    /**
     * First step of the load chain. It requests the parent's contact details for the stored user
     * id and, once they are parsed, starts getStudent.
     */
    private void GetParentInfo() {
        studentarr = new ArrayList<>();
        RequestQueue requestQueue;
        // On API 16 to 19 the queue is built on a HurlStack with TLSSocketFactory. If that factory
        // throws, a plain HurlStack is used instead, and newer versions use Volley's default
        // stack. The same setup is repeated in every request method below.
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
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.campusportal.example/SchoolLineService/api/Account/GetParentInfo?userId=" + Shared.getString("userId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject parentinfojson = new JSONObject(response);
                    // optString returns an empty string for a missing key, so each parent field is
                    // always a non-null string even when the server omits it.
                    ParentFirstName = "" + parentinfojson.optString("FirstName");
                    ParentSurname = "" + parentinfojson.optString("LastName");
                    ParentEmailAddress = "" + parentinfojson.optString("EmailAddress");
                    ParentMobileNumber = "" + parentinfojson.optString("Phone");

                    // The student request is issued only after the parent details parse. A
                    // JSONException is caught below and ends the chain at this point.
                    if (Functions.checkInternetConenction(Values.activity)) {
                        getStudent();
                    } else {
                        Functions.showmsg(AbsenteeForm.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    stopProDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed parent request ends the chain here; the progress dialog closes and no
                // students or types are loaded.
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                return headers;
            }


        };
        // Timeout and retry count come from staticdata. Volley adds the current timeout times the
        // multiplier on each retry, so a multiplier of 1.0 doubles the wait each time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Second step. It rebuilds studentarr from the parent's students, stores a display name for
     * the logged-in student, and either shows the no-data view or continues to getofftype.
     */
    private void getStudent() {
        studentarr = new ArrayList<>();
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
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.campusportal.example/SchoolLineService/api/SchoolStudent/GetStudentsByParentId?parentUserId=" + Shared.getString("userId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body must be a JSON array. getString throws for any missing key, and the
                    // catch below then abandons the remaining items and the next step.
                    JSONArray studentarrayListjson = new JSONArray(response);
                    if (studentarrayListjson.length() != 0) {

                        for (int i = 0; i < studentarrayListjson.length(); i++) {
                            JSONObject jsonObject = studentarrayListjson.getJSONObject(i);
                            Student listitem = new Student();
                            listitem.setId("" + jsonObject.getString("Id"));
                            listitem.setSchoolId("" + jsonObject.getString("SchoolId"));
                            listitem.setCreatedBy("" + jsonObject.getString("CreatedBy"));
                            listitem.setStudentFirstName("" + jsonObject.getString("StudentFirstName"));
                            listitem.setStudentLastName("" + jsonObject.getString("StudentLastName"));
                            listitem.setStudentSchoolIdentity("" + jsonObject.getString("StudentSchoolIdentity"));
                            listitem.setFullName("" + jsonObject.getString("FullName"));
                            listitem.setClassId("" + jsonObject.getString("ClassId"));
                            listitem.setSectionId("" + jsonObject.getString("SectionId"));
                            listitem.setIsSMSEnabled("" + jsonObject.getString("IsSMSEnabled"));
                            listitem.setParentUserId("" + jsonObject.getString("ParentUserId"));
                            listitem.setIsSiblingStudent("" + jsonObject.getString("IsSiblingStudent"));
                            listitem.setSiblingStudentSchoolId("" + jsonObject.getString("SiblingStudentSchoolId"));


                            studentarr.add(listitem);

                            // The shared name is overwritten on every pass, so after the loop it
                            // holds the last student's FullName. The chained assignment updates
                            // SharedUser.Loginstudentname and the stored preference together.
                            if (jsonObject.has("FullName")) {
                                Shared.setString("loginstudentname", SharedUser.Loginstudentname = jsonObject.getString("FullName"));
                            } else {
                                Shared.setString("loginstudentname", SharedUser.Loginstudentname = "");
                            }


                        }

                    } else {
                        Shared.setString("loginstudentname", SharedUser.Loginstudentname = "");
                    }
                    // An empty list hides the form, shows the no-data text and closes the dialog.
                    // Otherwise the form is revealed and the absence types are requested, which is
                    // where the dialog is closed.
                    if (studentarr.size() == 0) {
                        stopProDialog();
                        llstuinfo.setVisibility(View.GONE);
                        tvnodata.setVisibility(View.VISIBLE);
                    } else {
                        llstuinfo.setVisibility(View.VISIBLE);
                        tvnodata.setVisibility(View.GONE);
                        if (Functions.checkInternetConenction(Values.activity)) {
                            getofftype();
                        } else {
                            Functions.showmsg(AbsenteeForm.this);
                        }

                    }

                } catch (JSONException e) {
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
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                return headers;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Last step of the chain. It closes the progress dialog as soon as any response arrives, then
     * fills offtypesarr with the id and text of each type; an empty array leaves the list empty.
     */
    private void getofftype() {
        offtypesarr = new ArrayList<>();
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
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.campusportal.example/SchoolLineService/LookupGetOFFTypes", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed body still ends the
                // loading state.
                stopProDialog();
                try {
                    JSONArray offtypeJsonArray = new JSONArray(response);
                    if (offtypeJsonArray.length() != 0) {

                        for (int i = 0; i < offtypeJsonArray.length(); i++) {
                            JSONObject jsonObject = offtypeJsonArray.getJSONObject(i);
                            offtypes offtype = new offtypes();
                            offtype.setId(jsonObject.getString("Id"));
                            offtype.setType(jsonObject.getString("Type"));

                            offtypesarr.add(offtype);
                        }

                    }

                } catch (JSONException e) {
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Binds the views, reads the "formid" and "formtypeid" extras that go into the form and
     * attachment JSON, sets the header from the selected menu, starts the favourite lookup, and
     * registers click handling.
     */
    private void initview() {
        txtstudent = (TextView) findViewById(R.id.txtstudent);
        txt_s_date = (TextView) findViewById(R.id.txt_s_date);
        txt_e_date = (TextView) findViewById(R.id.txt_e_date);
        txt_offtype = (TextView) findViewById(R.id.txt_offtype);
        tvnodata = (TextView) findViewById(R.id.tvnodata);
        llfileattech = (LinearLayout) findViewById(R.id.llfileattech);
        txtattechfilename = (TextView) findViewById(R.id.txtattechfilename);
        llstuinfo = (LinearLayout) findViewById(R.id.llstuinfo);
        // The form stays hidden until getStudent finds at least one student.
        llstuinfo.setVisibility(View.GONE);
        check_certificate = (CheckBox) findViewById(R.id.check_certificate);
        rl_check_certificate = (RelativeLayout) findViewById(R.id.rl_check_certificate);
        txtreason = (EditText) findViewById(R.id.txtreason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        title = getIntent().getStringExtra("title");
        strformid = getIntent().getStringExtra("formid");
        strformtypeid = getIntent().getStringExtra("formtypeid");
        tv_header = (TextView) findViewById(R.id.tv_header);
        // staticdata.selectskoolMenu must already be set by the screen that opened this one,
        // because both the header and the favourite lookup read it.
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        rllisttype.setVisibility(View.VISIBLE);
        Menu_ID = staticdata.selectskoolMenu.getMenuId();
        checkmenufav();
        rlback.setOnClickListener(this);
        llfileattech.setOnClickListener(this);
        txtstudent.setOnClickListener(this);
        txt_offtype.setOnClickListener(this);
        txt_s_date.setOnClickListener(this);
        txt_e_date.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The toggle flips isfavmenu and the icon at once, without waiting for the server. The add
        // or remove request runs in the background, and its error listeners do not revert the
        // icon.
        rllisttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfavmenu) {
                    // unfavitem removes the record whose id is in removeunfavid, so that id must
                    // already have been set by the favourite lookup or by an earlier add.
                    unfavitem(Menu_ID);
                    imgfav.setBackgroundResource(R.drawable.unfav);
                    isfavmenu = false;
                } else {
                    addfavitem(Menu_ID);
                    imgfav.setBackgroundResource(R.drawable.fav);
                    isfavmenu = true;
                }
            }
        });

        // The checkbox only changes the hint to mark attachments as required. The requirement
        // itself is enforced in onClick when Submit is pressed.
        check_certificate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    txtattechfilename.setHint("Attach File(s)*");
                } else {
                    txtattechfilename.setHint("Attach File(s)");
                }

            }
        });
    }

    /**
     * Mirrors whether the current menu is a favourite; getallFavitem(String, String) sets it from
     * the server and the header toggle flips it.
     */
    Boolean isfavmenu = false;
    String Menu_ID = "";
    String menutitle = "";

    /**
     * Adds a favourite with a GET that carries the user id, the given menu id and the selected
     * menu's placement id. The id in "return_data" is kept so a later unfavitem can delete this
     * record, and the shared favourite menu is then refreshed.
     */
    public void addfavitem(String menuId) {
        String url = "https://api.campusportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/add&user_id=" + Shared.getString("userId") + "&menu_id=" + menuId + "&placement_id=" + staticdata.selectskoolMenu.getMenu_placement_id();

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
            requestQueue = Functions.getRequestQueue(this, hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject1 = new JSONObject(response);
                    String checkmenufavid = jsonObject1.getString("return_data");
                    if (checkmenufavid != null) {
                        removeunfavid = checkmenufavid;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the favourite menu is refreshed even when the add
                // response cannot be parsed.
                SchoolData.getFavMenu(Values.activity);

            }
        }, new Response.ErrorListener() {
            // Failures are ignored here, so the icon keeps the state set by the toggle.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // Volley sends params only in the body of POST or PUT requests, so this map does not
            // change these GET calls.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Loads all of the user's favourites and marks the current menu as a favourite only when a row
     * matches both its menu id and its placement id, ignoring case. For example, with menu id 12
     * and placement 3, a row with menu id 12 and placement 5 does not count.
     */
    private void getallFavitem(final String checkmenuId, final String placement_id) {
        // Cleared before the request, so the icon ends as unfavourite unless a matching row is
        // found.
        isfavmenu = false;
        String url = "https://api.campusportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");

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
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONArray checkmenuId_array = new JSONArray(response);
                    for (int i = 0; i < checkmenuId_array.length(); i++) {
                        JSONObject jsonObject = checkmenuId_array.getJSONObject(i);
                        String checkmenufavid = jsonObject.getString("menu_id");

                        if (checkmenuId.equalsIgnoreCase(checkmenufavid) && placement_id.equalsIgnoreCase(jsonObject.getString("placement_id"))) {
                            // The id of the matching record is kept so that toggling off can
                            // remove exactly this record.
                            removeunfavid = jsonObject.getString("id");
                            isfavmenu = true;
                            imgfav.setBackgroundResource(R.drawable.fav);
                        }
                    }
                    // The final icon is set from the flag after the loop; a request or parse error
                    // leaves the icon as it was.
                    if (isfavmenu) {
                        imgfav.setBackgroundResource(R.drawable.fav);
                    } else {
                        imgfav.setBackgroundResource(R.drawable.unfav);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Removes a favourite by record id. Only removeunfavid goes into the URL, and the favourite
     * menu is refreshed once the server answers.
     */
    public void unfavitem(String menuId) {
        String url = "https://api.campusportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/remove&id=" + removeunfavid;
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
            requestQueue = Functions.getRequestQueue(this, hurlStack);

        } else {
            requestQueue = Functions.getRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SchoolData.getFavMenu(Values.activity);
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
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds staticdata.FavItems from the user's favourites. A menu in staticdata.skoolMenusarr
     * is added when its core id and placement id both equal those of a favourite row, so a menu
     * matching two rows is added twice.
     */
    private void getallFavitem() {
        final ArrayList<String> menufavlistarr = new ArrayList<>();
        final ArrayList<String> menufavplacementarr = new ArrayList<>();
        final String url = "https://api.campusportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        staticdata.FavItems = new ArrayList<>();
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
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                // The shared list is cleared again when the response arrives, so only entries from
                // this response end up in it.
                staticdata.FavItems = new ArrayList<>();
                try {

                    JSONArray checkmenuId_array = new JSONArray(response);
                    for (int i = 0; i < checkmenuId_array.length(); i++) {
                        JSONObject jsonObject = checkmenuId_array.getJSONObject(i);
                        menufavlistarr.add(jsonObject.getString("menu_id"));
                        menufavplacementarr.add(jsonObject.getString("placement_id"));

                    }

                    // Nested scan: every favourite row is compared with every loaded menu, so the
                    // cost grows with the product of the two list sizes.
                    for (int i = 0; i < menufavlistarr.size(); i++) {
                        for (int j = 0; j < staticdata.skoolMenusarr.size(); j++) {
                            if (menufavlistarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id()) && menufavplacementarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())) {
                                staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
                            }
                        }
                    }

                } catch (JSONException e) {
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
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void checkmenufav() {
        getallFavitem(staticdata.selectskoolMenu.getMenuId(), staticdata.selectskoolMenu.getMenu_placement_id());
    }

    /**
     * Routes clicks from the views registered in initview: back, the two pickers, the attachment
     * screen, the two date fields, and Submit with its validation.
     */
    @Override
    public void onClick(View view) {
        if (view == rlback) {
            finish();
        } else if (view == txtstudent) {
            // When the student list is empty, a refetch is queued and the dialog opens at once.
            // Because the request is asynchronous, the dialog shows the list as it is at that
            // moment, not the fetched rows.
            if (studentarr.size() != 0) {
                student_listalert(studentarr);
            } else {
                if (Functions.checkInternetConenction(Values.activity)) {
                    getStudent();
                } else {
                    Functions.showmsg(AbsenteeForm.this);
                }
                student_listalert(studentarr);
            }
        } else if (view == txt_offtype) {
            if (offtypesarr.size() != 0) {
                offtype_listalert();
            } else {
                if (Functions.checkInternetConenction(Values.activity)) {
                    getofftype();
                } else {
                    Functions.showmsg(AbsenteeForm.this);
                }
                offtype_listalert();
            }
        } else if (view == llfileattech) {
            // Opens the attachment picker in add mode; when it returns, onResume refreshes the
            // count label from the shared list.
            Intent intent = new Intent(AbsenteeForm.this, LeaveFormSelectFile.class);
            intent.putExtra("isupdate", "false");
            startActivity(intent);
        } else if (view == txt_s_date) {
            // typeofdate must be set before the picker opens, because onDateSet reads it to decide
            // which field and static date to fill.
            typeofdate = 1;
            DialogFragment dateofleave = new DatePickerDOB();
            dateofleave.show(getSupportFragmentManager(), "Absentee Start Date");
        } else if (view == txt_e_date) {
            typeofdate = 2;
            DialogFragment dateofleave = new DatePickerDOB();
            dateofleave.show(getSupportFragmentManager(), "Absentee End Date");
        } else if (view == btn_submit) {
            // Checks run in order and the first empty field shows its toast and stops the submit.
            // The student and leave type checks look only at the displayed text, which the pickers
            // set together with pos_student and pos_offtype.
            if (txtstudent.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "select student", Toast.LENGTH_LONG).show();
            } else if (txt_offtype.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "select leave type", Toast.LENGTH_LONG).show();
            } else if (txt_s_date.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "select start date", Toast.LENGTH_LONG).show();
            } else if (txt_s_date.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "select starting date", Toast.LENGTH_LONG).show();
            } else if (txt_e_date.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "select ending date", Toast.LENGTH_LONG).show();
            } else if (txtreason.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "enter reason for absentee", Toast.LENGTH_LONG).show();
            } else if (check_certificate.isChecked()) {
                filetostringarr = new ArrayList<>();
                if (staticdata.alertattechfile.size() != 0) {
                    for (int i = 0; i < staticdata.alertattechfile.size(); i++) {

                        try {
                            String filetostring = convertfiletostring(staticdata.alertattechfile.get(i).getFilespath());
                            filetostringarr.add(filetostring);
                            if (staticdata.alertattechfile.size() - 1 == i) {
                                submitregisterform();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A claimed certificate with no attached file blocks the submit.
                    Toast.makeText(getApplicationContext(), "please attach doctor certificate", Toast.LENGTH_LONG).show();
                }
            } else {
                // Without a claimed certificate the form is sent with no attachment list at all.
                submitregisterform();
            }
        }
    }


    /**
     * Base64 text of each attachment, index-aligned with staticdata.alertattechfile; it is rebuilt
     * on each certificate submit.
     */
    ArrayList<String> filetostringarr;

    /**
     * From Honeycomb on, AsyncTask runs tasks one after another by default. The thread-pool
     * executor lets this post run alongside any other AsyncTask.
     */
    private void submitregisterform() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new formsubmitService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new formsubmitService().execute();

        }
    }

    /**
     * Read from the launching intent; strformid is sent as the form type id and, with
     * strformtypeid, labels each attachment's parent item.
     */
    String strformid = "";
    String strformtypeid = "";

    /**
     * Builds the submit body from the current selections. pos_student and pos_offtype must be
     * valid indices, because ArrayList.get throws for -1, and on a certificate submit
     * filetostringarr must hold one entry per attached file.
     */
    public JSONObject getRegJSON() {
        String SubmittedBy = Shared.getString("userId");
        String studentFirstName = studentarr.get(pos_student).getStudentFirstName();
        String studentLastName = studentarr.get(pos_student).getStudentLastName();
        String studentClass = studentarr.get(pos_student).getClassId();
        String studentSection = studentarr.get(pos_student).getSectionId();

        String offid = offtypesarr.get(pos_offtype).getId();
        String reason = txtreason.getText().toString().trim();
        boolean has_certificate = check_certificate.isChecked();
        String sign = getResources().getString(R.string.sign);
        JSONObject jsonObject = new JSONObject();
        try {

            // The Attachments array is added only when the certificate box is checked. Each
            // element pairs filetostringarr[i] with the file name at the same index in
            // alertattechfile.
            if (check_certificate.isChecked()) {
                JSONArray attachment_jsonarr = new JSONArray();
                for (int i = 0; i < staticdata.alertattechfile.size(); i++) {
                    JSONObject attachment_json = new JSONObject();
                    attachment_json.put("ParentItemId", "" + strformid);
                    attachment_json.put("ParentType", "" + strformtypeid);
                    attachment_json.put("Attachment", "" + filetostringarr.get(i));
                    attachment_json.put("AttachmentName", "" + staticdata.alertattechfile.get(i).getFilename());

                    attachment_jsonarr.put(attachment_json);
                }
                jsonObject.put("Attachments", attachment_jsonarr);
            }
            // accumulate on a key not yet present behaves like put, so each key holds a single
            // value; the empty Id marks a new record.
            jsonObject.accumulate("Id", "");
            jsonObject.accumulate("SchooleFormTypeId", "" + strformid);
            jsonObject.accumulate("SubmittedBy", "" + SubmittedBy);
            jsonObject.accumulate("StudentFirstName", "" + studentFirstName);
            jsonObject.accumulate("StudentLastName", "" + studentLastName);
            jsonObject.accumulate("StudentClass", "" + studentClass);
            jsonObject.accumulate("StudentSection", "" + studentSection);
            jsonObject.accumulate("ParentFirstName", "" + ParentFirstName);
            jsonObject.accumulate("ParentSurname", "" + ParentSurname);
            jsonObject.accumulate("ParentEmailAddress", "" + ParentEmailAddress);
            jsonObject.accumulate("ParentMobileNumber", ParentMobileNumber);
            // StartDate and EndDate are the static values last set by DatePickerDOB, in the
            // date-and-time format, not the date-only text shown in the fields.
            jsonObject.accumulate("StartDate", StartDate);
            jsonObject.accumulate("EndDate", EndDate);
            // The selected absence type's id is sent under this key.
            jsonObject.accumulate("ForFullDay", "" + offid);
            jsonObject.accumulate("Reason", "" + reason);
            // Sent as a JSON boolean, unlike the other fields, which are concatenated into
            // strings.
            jsonObject.accumulate("HasDoctorCertificate", has_certificate);
            jsonObject.accumulate("Sign", "" + sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts the form off the main thread: onPreExecute shows the task's own progress dialog,
     * doInBackground sends the JSON, and onPostExecute interprets the body and status code and
     * shows the outcome.
     */
    class formsubmitService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        /**
         * Method selectors compared in makeServiceCall; this task uses only POST.
         */
        private int GET = 1, POST = 2, DELETE = 3;
        /**
         * Set by makeServiceCall or getJSON from the HTTP status line; it stays 0 if no response
         * was received.
         */
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // Building the body and sending it both happen here. Any exception is logged and
                // leaves responseform unchanged.
                responseform = makeServiceCall("https://services.campusportal.example/SchoolLineService/api/eForm/AbsenteeForm/Post", POST, null, getRegJSON().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            System.out.println("-REGResponse: " + responseform);
            System.out.println("responseCode: " + responseCode);
            // Success needs isSuccess to pass and a status of exactly 200, so a 201 passes
            // isSuccess but still fails here. regFlag is then set, and only a body equal to "true"
            // shows the confirmation, whose OK closes the activity.
            if (isSuccess(responseform) && responseCode == 200) {
                regFlag = true;
                if (responseform.equals("true")) {
                    createDialog("Form submitted");
                }

            }
            // Inside the task this call resolves to the task's own stopProDialog, closing the
            // dialog shown in onPreExecute.
            stopProDialog();
        }

        /**
         * Returns true only for a 200 or 201 response whose body is non-null and not an error
         * message; every failing path shows a dialog. For example, a network failure gives the
         * body "UnknownHostException" with status 0, so that name is shown as the message and
         * false is returned.
         */
        public boolean isSuccess(String result) {
            if (responseCode != 200 && responseCode != 201) {
                if (isNullResponse(result))
                    return false;
                else {
                    if (isErrorMessage(result))
                        return false;
                    else {
                        createDialog(result);
                        return false;

                    }
                }
            } else {
                if (isNullResponse(result))
                    return false;
                else if (isErrorMessage(result))
                    return false;
            }
            return true;
        }

        /**
         * Detects error bodies by plain substring match. With "Message" present, the message item
         * is shown; if "ModelState" is also present, the text between the first "[" and "]" is
         * used instead. For example, ["A","B"] becomes A and B on separate lines after commas turn
         * into line breaks, quotes into spaces, and the ends are trimmed. Any body containing
         * "error" shows that item.
         */
        public boolean isErrorMessage(String result) {
            if (result.contains("Message")) {
                String msg = JSON.getSingleItem(result, "Message");
                if (result.contains("ModelState")) {
                    result = JSON.getSingleItem(result, "ModelState");
                    result = result.substring(result.indexOf("[") + 1, result.indexOf("]"));
                    msg = result.replace(',', '\n');
                    msg = msg.replace('"', ' ');
                    msg = msg.trim();
                }
                createDialog(msg);
                return true;
            } else if (result.contains("error")) {
                String msg = JSON.getSingleItem(result, "error");
                createDialog(msg);
                return true;
            } else
                return false;
        }

        /**
         * Treats a null body as a connection failure and shows a fixed message. makeServiceCall
         * never returns null, so this fires only when the request was never made.
         */
        public boolean isNullResponse(String result) {
            if (result == null) {
                createDialog("Unable to process your request, " +
                        "please check your internet connection.");
                return true;
            } else
                return false;
        }

        /**
         * Builds a non-cancelable spinner dialog; assigning a new instance drops the reference to
         * any earlier one.
         */
        public void startProDialog() {
            if (progressDialog != null)
                progressDialog = null;
            progressDialog = new ProgressDialog(AbsenteeForm.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        /**
         * Dismisses only a dialog that is showing, so repeated calls are harmless, and re-enables
         * touch through Utility.enableTouch.
         */
        public void stopProDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }

        /**
         * Sends a bodyless request with 15-second connect and read timeouts. On 200 or 201 it
         * records the code and returns the body; any other status records the code and returns
         * null, and an IOException returns null without touching responseCode.
         */
        public String getJSON(String urlString, String reqType) {
            String responseStr = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(reqType);
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.connect();
                int status = conn.getResponseCode();
                if (status == 200 || status == 201) {
                    responseCode = status;
                    responseStr = getInputStream(conn);
                } else {
                    responseCode = status;
                    return null;
                }

            } catch (IOException e) {
                return null;
            } finally {
                try {
                    if (conn != null)
                        conn.disconnect();
                } catch (Exception ignore) {
                }
            }
            return responseStr;
        }

        /**
         * Sends data as a JSON body in fixed-length streaming mode. The declared length and the
         * written bytes both come from getBytes with the default charset, so the two match. The
         * body is read through getIS02, and any exception makes the method return null.
         */
        public String postJSON(String urlString, String reqType, JSONObject data) {
            String params;
            OutputStream out = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                params = data.toString();
                System.out.println("postJSON : " + params);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod(reqType);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                conn.connect();
                out = new BufferedOutputStream(conn.getOutputStream());
                out.write(params.getBytes());
                out.flush();

                String response = getIS02(conn);
                System.out.println("PostResponse : " + response);
                return response;
            } catch (Exception ex) {
                System.out.println("Got Some Exception");
            } finally {
                try {
                    out.close();
                    conn.disconnect();
                } catch (IOException ioe) {
                }

            }
            return null;
        }

        /**
         * Reads the body as UTF-8 and ends each line with a newline, so the lines "a" and "b"
         * become "a\nb\n".
         */
        public String getInputStream(HttpURLConnection conn) throws IOException {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                builder.append(line + "\n");
            }
            reader.close();
            return builder.toString();
        }

        /**
         * Joins the body's lines with no separator, decoding with the platform default charset.
         */
        public String getIS01(HttpURLConnection conn) throws IOException {
            String response = "";
            InputStream is = new BufferedInputStream(conn.getInputStream());
            System.out.println("Check-01");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            System.out.println("Check-02");
            String inputLine = "";
            StringBuilder builder = new StringBuilder();
            System.out.println("Check-03");
            while ((inputLine = br.readLine()) != null)
                builder.append(inputLine);
            System.out.println("Check-04");
            response = builder.toString();
            return response;
        }

        /**
         * Reads the body only for status 200; any other status returns an empty string.
         */
        public String getIS02(HttpURLConnection conn) throws IOException {
            String response = "";
            if (conn.getResponseCode() == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine = "";
                while ((inputLine = br.readLine()) != null)
                    response += inputLine;
            }
            return response;
        }

        /**
         * Sends the request with the Apache client and returns the body, also storing the status
         * in responseCode. For POST, params take precedence over requestJSON, and this task passes
         * only JSON.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String requestJSON) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                // Checking http request method type
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // adding post params
                    if (params != null) {
                        httpPost.setHeader(HTTP.CONTENT_TYPE, "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (requestJSON != null) {
                        httpPost.setHeader(HTTP.CONTENT_TYPE, "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(requestJSON, "UTF-8"));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // Adding request params
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "utf-8");
                        // For GET, the encoded params are appended after a "?", so the given url
                        // must not already contain a query.
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);

                    httpResponse = httpClient.execute(httpGet);

                } else if (method == DELETE) {
                    HttpDelete httpDelete = null;
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        // For DELETE, the encoded params are appended directly, so url must
                        // already end with its own separator.
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // If method matches none of the selectors, httpResponse stays null, and the
                // NullPointerException raised here is caught below.
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                // Every failure replaces the body with the exception's simple class name and
                // leaves responseCode unchanged, so callers see a non-null string in all cases.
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
     * Reads the whole file into memory and Base64-encodes it without line breaks. Every 3 input
     * bytes become 4 characters, so a 10-byte file gives 16 characters with padding.
     */
    private String convertfiletostring(String path) throws IOException {
        File file = new File(path);
        byte[] encodedBytes = Base64.encodeBase64(loadFile(file));
        return new String(encodedBytes);
    }

    /**
     * The file length is cast to int, so a file must fit in one array. Reads repeat until the
     * buffer is full or the stream ends, and a short read throws with the file's name.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the offset advances by each count until the
        // buffer is full or read returns -1.
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        return bytes;
    }


    /**
     * Shows a message under the current header title. OK finishes the activity once regFlag is set
     * and otherwise only closes the dialog.
     */
    public void createDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AbsenteeForm.this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(tv_header.getText().toString());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (regFlag) {
                    finish();
                } else
                    dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Static so the static date picker can set them. They hold the submission format with a time
     * part, while the text fields show only the date.
     */
    static String StartDate;
    static String EndDate;

    /**
     * Static nested dialog fragment, so the framework can recreate it without a reference to the
     * activity. It reaches the form only through the static fields, and the dialog opens on
     * today's date.
     */
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }


        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The calendar starts at the current moment, so the formatted timestamps carry the
            // time of day at which the user picked the date. DatePicker's month is zero-based,
            // like Calendar.MONTH, so it is set unchanged.
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            c.set(Calendar.YEAR, year);
            Date pickedDate = c.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateText = dateFormat.format(pickedDate);
            // Any value other than 1 fills the end date, so typeofdate must be set by the click
            // that opened the picker.
            if (typeofdate == 1) {
                txt_s_date.setText(dateText);
                SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                StartDate = timestampFormat.format(pickedDate);
            } else {
                txt_e_date.setText(dateText);
                SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                EndDate = timestampFormat.format(pickedDate);
            }
        }

    }

    /**
     * Shows the activity-level non-cancelable spinner used by the load chain; formsubmitService
     * uses its own copy.
     */
    public void startProDialog() {
        if (progressDialog != null)
            progressDialog = null;
        progressDialog = new ProgressDialog(AbsenteeForm.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait for some time");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * Dismisses only when showing, so the several callbacks that call this during loading can each
     * call it safely; touch is re-enabled through Utility.enableTouch.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }


}
