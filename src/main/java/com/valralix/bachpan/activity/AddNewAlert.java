/*
 * Composes a new item with a title, message, publish date and file attachments, and posts it to a
 * school web service together with a flat list of recipient IDs. Recipients are narrowed through
 * chained levels (category, class, section, student) plus a separate role-then-staff chain. Each
 * level's choices live in static lists on staticdata, which the AlertCategoryList and
 * AlertSelectFile screens also edit; onResume applies their changes when Shared.selectchange is
 * set. Each level is fetched by a Volley GET whose query repeats the choices made at the levels
 * above, and any change at one level clears every level below it. On send, the files are
 * Base64-encoded, getSentAlertParam builds the JSON body, and SendAlertService posts it on a
 * background thread.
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
import com.valralix.bachpan.Model.AddAlertCategory;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Alerts;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.TLSSocketFactory;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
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
 * Implements View.OnClickListener so that the single onClick method dispatches every button, row
 * and check box on the screen by comparing the clicked view with the stored fields.
 */
public class AddNewAlert extends AppCompatActivity implements View.OnClickListener {
    Button btn_send;
    TextView txtattechfilename, tv_category, tv_studentclass, tv_section, tv_student, tv_header, tv_role, tv_staff;
    LinearLayout llfileattech, llsclass, llsection, llstudent,llstudentrole,llstaff;
    RelativeLayout rlback, rlcategory;
    EditText txttitle, txtmessage;
    CheckBox check_pushnotification, check_sms;
    CheckBox chkappcategory, chksclass, chksection, chkstudent, chkstaff;
    ProgressDialog progressDialog;
    /**
     * Raw reply body from the POST. doInBackground writes it on the worker thread and
     * onPostExecute reads it on the UI thread. On a failed call it holds the simple name of the
     * exception instead of a body.
     */
    String responseform;
    String stralertcatlist = "", stralertclasslist = "", stralertsectionlist = "", stralertstudentlist = "",stralertstudentrolelist="",stralertstafflist="";
    /**
     * Working lists built by each fetch. After a reply, each one is assigned to the matching
     * staticdata list, so the field and the static list then refer to the same object. allstaff
     * and allstudentarr are different: they hold every school user and every student, and are read
     * only when one of the "all" boxes is ticked.
     */
    ArrayList<AddAlertCategory> Categoriesarr, StudentClasssarr, StuentSection, Stuent,allstaff,roll,allstudentarr;
    Boolean regFlag = false;
    /**
     * Item kind passed in by the caller as the "operationmenu" extra. It is used only to word the
     * validation toasts, for example "Select <kind> Category".
     */
    String operationmenu;
    /**
     * These are static so that DatePickerDOB, a static nested class with no reference to the
     * activity, can update the label and the stored date. publishdate keeps the
     * "yyyy-MM-dd'T'HH:mm:ss" form that is sent in the request body, while the label shows
     * "dd-MM-yyyy".
     */
    static TextView txtpublishdate;
    static String publishdate = "";
    /**
     * Base64 contents of the attachments, in the same order as staticdata.alertattechfile.
     * getSentAlertParam pairs the two lists by index, so the sizes must match when the body is
     * built.
     */
    ArrayList<String> filetostringarr;
    /**
     * Full POST address including the PushNotified and sendSMS query flags. SendAlert builds it
     * and doInBackground reads it.
     */
    String alertsendurl = "";
    /**
     * chkwholesk stands for both chkallstudent and chkallstaff together; onClick keeps the three
     * boxes consistent with each other.
     */
    CheckBox chkwholesk, chkrole, chkallstudent, chkallstaff;

    /**
     * Runs each time the screen comes back from a picker screen. The flag is cleared before
     * selectData runs, so a later resume with no new picker result does not apply the same changes
     * again. The attachment label is rebuilt on every resume because AlertSelectFile edits
     * staticdata.alertattechfile directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Shared.selectchange) {
            Shared.selectchange = false;
            selectData();
        }

        if (staticdata.alertattechfile.size() != 0) {
            txtattechfilename.setText("Selected" + " (" + staticdata.alertattechfile.size() + ")");
        } else {
            txtattechfilename.setText("");
        }
    }

    /**
     * Applies a picker result for the level named in staticdata.srtcategorylisttype. The first
     * four blocks cascade: each one rewrites the type to the next level before the next if
     * statement is tested, so that block runs too. Trace for "Category": the category label is
     * updated and alertclass is emptied, then the Class block finds alertclass empty and clears
     * it, then the Section block finds alertsection empty, then the Student block finds
     * alertstudent empty. The type is left at "Student". Role and Staff do not cascade.
     */
    private void selectData() {
        if (staticdata.srtcategorylisttype.toString().equals("Category")) {
            // The type must be rewritten before the next if statement is tested; that rewrite is
            // what triggers the Class block to run.
            staticdata.srtcategorylisttype = "Class";
            staticdata.alertclass = new ArrayList<AddAlertCategory>();
            tv_studentclass.setText("");
            if (staticdata.alertcategory.size() != 0) {
                chksclass.setChecked(false);
                stralertcatlist = "";
                tv_category.setText("Selected" + " (" + staticdata.alertcategory.size() + ")");
                // The "all" box is ticked only when the kept count equals the count recorded at
                // fetch time. For example, if 5 categories were fetched and the user keeps 5, the
                // box is ticked; if the user keeps 3, it is unticked.
                if (staticdata.alertcategory.size() == staticdata.tot_category) {
                    chkappcategory.setChecked(true);
                } else {
                    chkappcategory.setChecked(false);
                }
            } else {
                chksclass.setChecked(false);
                staticdata.alertclass = new ArrayList<AddAlertCategory>();
                tv_studentclass.setText("");
                stralertcatlist = "";
                tv_category.setText("");
                chkappcategory.setChecked(false);
            }
        }
        if (staticdata.srtcategorylisttype.toString().equals("Class")) {
            // The section list is replaced with a new empty list here. As a result, the Section
            // block below always takes its empty-list branch during a cascade.
            staticdata.srtcategorylisttype = "Section";
            staticdata.alertsection = new ArrayList<AddAlertCategory>();
            tv_studentclass.setText("");
            if (staticdata.alertclass.size() != 0) {
                chksection.setChecked(false);
                stralertclasslist = "";
                tv_studentclass.setText("Selected" + " (" + staticdata.alertclass.size() + ")");
                if (staticdata.alertclass.size() == staticdata.tot_class) {
                    chksclass.setChecked(true);
                } else {
                    chksclass.setChecked(false);
                }
            } else {
                chksection.setChecked(false);
                staticdata.alertclass = new ArrayList<AddAlertCategory>();
                tv_studentclass.setText("");
                stralertclasslist = "";
                tv_studentclass.setText("");
                chksclass.setChecked(false);
            }
        }
        if (staticdata.srtcategorylisttype.toString().equals("Section")) {
            // Entering this block always empties the student list, so any student picks are lost
            // whenever the section choice changes.
            staticdata.srtcategorylisttype = "Student";
            staticdata.alertstudent = new ArrayList<AddAlertCategory>();
            tv_student.setText("");
            if (staticdata.alertsection.size() != 0) {
                chkstudent.setChecked(false);
                staticdata.alertstudent = new ArrayList<AddAlertCategory>();
                tv_section.setText("Selected" + " (" + staticdata.alertsection.size() + ")");
                stralertsectionlist = "";
                if (staticdata.alertsection.size() == staticdata.tot_section) {
                    chksection.setChecked(true);
                } else {
                    chksection.setChecked(false);
                }
            } else {
                chkstudent.setChecked(false);
                staticdata.alertstudent = new ArrayList<AddAlertCategory>();
                tv_student.setText("");
                stralertsectionlist = "";
                tv_section.setText("");
                chksection.setChecked(false);
            }
        }
        // Student is the last level of the chain. It does not rewrite the type, so it only
        // refreshes its own label and "all" box.
        if (staticdata.srtcategorylisttype.toString().equals("Student")) {
            if (staticdata.alertstudent.size() != 0) {
                stralertstudentlist = "";
                tv_student.setText("Selected" + " (" + staticdata.alertstudent.size() + ")");
                if (staticdata.alertstudent.size() == staticdata.tot_student) {
                    chkstudent.setChecked(true);
                } else {
                    chkstudent.setChecked(false);
                }
            } else {
                stralertstudentlist = "";
                tv_student.setText("");
                chkstudent.setChecked(false);
            }
        }
        // The staff list is filtered by role. For that reason, any change to the role selection,
        // including a non-empty one, discards the staff picks and unticks the staff box.
        if (staticdata.srtcategorylisttype.toString().equals("Role")) {
            if (staticdata.alertstudentrole.size() != 0) {
                tv_staff.setText("");
                staticdata.alertstaff = new ArrayList<AddAlertCategory>();
                chkstaff.setChecked(false);
                stralertstudentrolelist = "";
                tv_role.setText("Selected" + " (" + staticdata.alertstudentrole.size() + ")");
                if (staticdata.alertstudentrole.size() == staticdata.tot_studentrole) {
                    chkrole.setChecked(true);
                } else {
                    chkrole.setChecked(false);
                }
            } else {
                tv_staff.setText("");
                staticdata.alertstaff = new ArrayList<AddAlertCategory>();
                chkstaff.setChecked(false);
                stralertstudentrolelist = "";
                tv_role.setText("");
                chkrole.setChecked(false);
            }
        }

        if (staticdata.srtcategorylisttype.toString().equals("Staff")) {
            if (staticdata.alertstaff.size() != 0) {
                stralertstafflist = "";
                tv_staff.setText("Selected" + " (" + staticdata.alertstaff.size() + ")");
                // tot_staff comes from whichever staff fetch ran last. After getStaffList it is
                // the count of role-filtered users, so this comparison measures picks against that
                // count.
                if (staticdata.alertstaff.size() == staticdata.tot_staff) {
                    chkstaff.setChecked(true);
                } else {
                    chkstaff.setChecked(false);
                }
            } else {
                stralertstafflist = "";
                tv_staff.setText("");
                chkstaff.setChecked(false);
            }
        }
    }

    /**
     * Initialisation order matters here. The static selection lists are replaced first, so picks
     * from an earlier visit cannot leak into this one. The type is set to "", so selectData does
     * nothing until a picker names a level. Views must be bound by initview before getAllStaffList
     * shows the progress dialog and before setdefaultdta writes labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_alert);
        staticdata.srtcategorylisttype = "";
        operationmenu = getIntent().getStringExtra("operationmenu");
        staticdata.alertcategory = new ArrayList<AddAlertCategory>();
        staticdata.alertclass = new ArrayList<AddAlertCategory>();
        staticdata.alertsection = new ArrayList<AddAlertCategory>();
        staticdata.alertstudent = new ArrayList<AddAlertCategory>();
        staticdata.alertstudentrole = new ArrayList<AddAlertCategory>();
        staticdata.alertstaff = new ArrayList<AddAlertCategory>();
        staticdata.alertattechfile = new ArrayList<>();
        initview();
        // Starts the asynchronous chain that loads every school user and then every student, for
        // the whole-school options. setdefaultdta runs at once without waiting for it.
        getAllStaffList();
        setdefaultdta();
    }

    /**
     * When the signed-in user has a section, this pre-selects one category named "Classes", the
     * user's class ID and the user's section ID, so each label reads "Selected (1)". The tot_
     * counts are not set here, so the "all" boxes stay unticked. Because the single category is
     * named "Classes", ticking the class box later takes the local shortcut in onClick and makes
     * no request.
     */
    private void setdefaultdta() {
        if (!Shared.getString("UserSectionsId").equalsIgnoreCase("")) {
            AddAlertCategory addalertdata = new AddAlertCategory();
            addalertdata.setID("Classes");
            addalertdata.setSelected(true);
            addalertdata.setName("Classes");
            staticdata.alertcategory.add(addalertdata);
            tv_category.setText("Selected (" + staticdata.alertcategory.size() + ")");

            String UserClassesId = Shared.getString("UserClassesId");
            addalertdata = new AddAlertCategory();
            addalertdata.setID(UserClassesId);
            addalertdata.setSelected(true);
            addalertdata.setName("");
            staticdata.alertclass.add(addalertdata);
            tv_studentclass.setText("Selected" + " (" + staticdata.alertclass.size() + ")");

            String UserSectionsId = Shared.getString("UserSectionsId");
            addalertdata = new AddAlertCategory();
            addalertdata.setID(UserSectionsId);
            addalertdata.setSelected(true);
            addalertdata.setName("");
            staticdata.alertsection.add(addalertdata);
            tv_section.setText("Selected" + " (" + staticdata.alertsection.size() + ")");
        }
    }

    /**
     * Binds every view and sets the defaults: push notification on, SMS off, and every "all" and
     * role box off. It also registers this activity as the click listener for all interactive
     * views and sets the publish date to the current moment.
     */
    private void initview() {
        txttitle = (EditText) findViewById(R.id.txttitle);
        txtmessage = (EditText) findViewById(R.id.txtmessage);
        check_pushnotification = (CheckBox) findViewById(R.id.check_pushnotification);
        check_pushnotification.setChecked(true);
        check_sms = (CheckBox) findViewById(R.id.check_sms);
        check_sms.setChecked(false);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_studentclass = (TextView) findViewById(R.id.tv_studentclass);
        tv_section = (TextView) findViewById(R.id.tv_section);
        tv_student = (TextView) findViewById(R.id.tv_student);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_staff = (TextView) findViewById(R.id.tv_staff);
        txtattechfilename = (TextView) findViewById(R.id.txtattechfilename);
        txtpublishdate = (TextView) findViewById(R.id.txtpublishdate);
        btn_send = (Button) findViewById(R.id.btn_send);
        llfileattech = (LinearLayout) findViewById(R.id.llfileattech);

        rlcategory = (RelativeLayout) findViewById(R.id.rlcategory);
        llsclass = (LinearLayout) findViewById(R.id.llsclass);
        llsection = (LinearLayout) findViewById(R.id.llsection);
        llstudent = (LinearLayout) findViewById(R.id.llstudent);
        llstudentrole = (LinearLayout) findViewById(R.id.llstudentrole);
        llstaff = (LinearLayout) findViewById(R.id.llstaff);
        chkappcategory = (CheckBox) findViewById(R.id.chkappcategory);
        chksclass = (CheckBox) findViewById(R.id.chksclass);
        chksection = (CheckBox) findViewById(R.id.chksection);
        chkstudent = (CheckBox) findViewById(R.id.chkstudent);
        chkwholesk = (CheckBox) findViewById(R.id.chkwholesk);
        chkwholesk.setChecked(false);
        chkallstudent = (CheckBox) findViewById(R.id.chkallstudent);
        chkallstudent.setChecked(false);
        chkallstaff = (CheckBox) findViewById(R.id.chkallstaff);
        chkallstaff.setChecked(false);
        chkrole = (CheckBox) findViewById(R.id.chkrole);
        chkrole.setChecked(false);

        chkstaff = (CheckBox) findViewById(R.id.chkstaff);
        chkstaff.setChecked(false);

        tv_header = (TextView) findViewById(R.id.tv_header);
        // The header text comes from the menu entry stored in staticdata.selectskoolMenu.
        // createDialog reuses this text as its title.
        tv_header.setText("Create New " + staticdata.selectskoolMenu.getTitle());

        rlback = (RelativeLayout) findViewById(R.id.rlback);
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

        chkappcategory.setOnClickListener(this);
        chksclass.setOnClickListener(this);
        chksection.setOnClickListener(this);
        chkstudent.setOnClickListener(this);
        chkwholesk.setOnClickListener(this);
        chkallstudent.setOnClickListener(this);
        chkallstaff.setOnClickListener(this);
        chkstaff.setOnClickListener(this);
        chkrole.setOnClickListener(this);

        // Both formats are taken from the same moment. The label shows only the day, but
        // publishdate keeps the current time of day, which is sent unless the user picks another
        // date.
        Date today = Calendar.getInstance().getTime();
        publishdate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(today);
        String formatdate = new SimpleDateFormat("dd-MM-yyyy").format(today);
        txtpublishdate.setText(formatdate);

        // The message box is multi-line inside a scrolling parent. On any touch it asks the parent
        // not to steal the gesture, so the text itself scrolls, and it hands control back on
        // ACTION_UP. It returns false so that the EditText still handles the touch normally.
        txtmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.txtmessage) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Check boxes have already toggled when onClick runs, so isChecked() in the branches below
        // gives the new state chosen by the user.
        if (v == rlback) {
            finish();
        } else if (v == chkrole) {
            // Toggling roles always discards the staff picks first, because the staff list depends
            // on which roles are chosen.
            chkstaff.setChecked(false);
            staticdata.alertstaff = new ArrayList<AddAlertCategory>();
            tv_staff.setText("");
            if (chkrole.isChecked()) {
                getroll();
            } else {
                staticdata.alertstudentrole = new ArrayList<AddAlertCategory>();
                tv_role.setText("");
            }
        }else if (v == chkstaff) {
            // Staff can only be ticked after at least one role is selected. Otherwise the tick is
            // undone and the user is told to choose a role.
            if(staticdata.alertstudentrole.size()==0){
                chkstaff.setChecked(false);
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Role", Toast.LENGTH_LONG).show();
                tv_staff.setText("");
                staticdata.alertstaff = new ArrayList<AddAlertCategory>();
            }else {
                if (chkstaff.isChecked()) {
                    getStaffList();
                } else {
                    staticdata.alertstaff = new ArrayList<AddAlertCategory>();
                    tv_staff.setText("");
                }
            }
        } else if (v == chkwholesk) {
            // The whole-school box drives both sub-boxes to its own state.
            if (chkwholesk.isChecked()) {
                chkallstudent.setChecked(true);
                chkallstaff.setChecked(true);
            } else {
                chkallstudent.setChecked(false);
                chkallstaff.setChecked(false);
            }
        } else if (v == chkallstudent) {
            // Whole school is ticked again only when both sub-boxes are ticked, and unticking
            // either sub-box unticks it. For example: staff ticked and students now ticked gives
            // whole school ticked; students unticked gives whole school unticked.
            if (chkallstudent.isChecked()) {
                if(chkallstaff.isChecked()){
                    chkwholesk.setChecked(true);
                }
            } else {
                chkwholesk.setChecked(false);
            }
        }else if (v == chkallstaff) {
            if (chkallstaff.isChecked()) {
                if(chkallstudent.isChecked()) {
                    chkwholesk.setChecked(true);
                }
            } else {
                chkwholesk.setChecked(false);
            }
        } else if (v == chkappcategory) {
            // The levels below are cleared whatever the new state is. While "all students" is
            // ticked, the category list is neither fetched nor cleared.
            ClearSubCategory("Category");
            if (!chkallstudent.isChecked()) {
                if (chkappcategory.isChecked()) {
                    getCategoryList();
                } else {
                    staticdata.alertcategory = new ArrayList<AddAlertCategory>();
                    tv_category.setText("");
                }
            }
        } else if (v == chksclass) {
            ClearSubCategory("Class");
            // A non-empty label is the test for "has a selection" here and in the row handlers
            // below. getcountselectmenu and selectData keep each label empty exactly when its list
            // is empty.
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
                chksclass.setChecked(false);
                tv_studentclass.setText("");
                staticdata.alertclass = new ArrayList<AddAlertCategory>();
            } else {
                if (chksclass.isChecked()) {
                    // Fast path. When the only category is "Classes", the class list comes from
                    // Shared.appclasslist with every class selected, and no request is made. Any
                    // other choice of categories fetches the classes from the server.
                    if (staticdata.alertcategory != null && staticdata.alertcategory.size() == 1) {
                        if (staticdata.alertcategory.get(0).getName().equalsIgnoreCase("Classes")) {
                            StudentClasssarr = new ArrayList<AddAlertCategory>();
                            for (int z = 0; z < Shared.appclasslist.size(); z++) {
                                AddAlertCategory addalert = new AddAlertCategory();
                                addalert.setID("" + Shared.appclasslist.get(z).getId());
                                addalert.setName("" + Shared.appclasslist.get(z).getClassName());
                                addalert.setSelected(true);
                                StudentClasssarr.add(addalert);
                            }
                            // Recording the total makes the later comparison in selectData treat
                            // this list as fully selected. The chained "category" clear is skipped
                            // because "class" only clears section and student.
                            staticdata.tot_class = StudentClasssarr.size();
                            staticdata.alertclass = StudentClasssarr;
                            getcountselectmenu("class");
                        } else {
                            getStudentclass();
                        }
                    } else {
                        getStudentclass();
                    }
                } else {
                    staticdata.alertclass = new ArrayList<AddAlertCategory>();
                    tv_studentclass.setText("");
                }
            }
        } else if (v == chksection) {
            ClearSubCategory("Section");
            if (tv_studentclass.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Class", Toast.LENGTH_LONG).show();
                chksection.setChecked(false);
                tv_section.setText("");
                staticdata.alertsection = new ArrayList<AddAlertCategory>();
            } else {
                if (chksection.isChecked()) {
                    getStudentSection();
                } else {
                    staticdata.alertsection = new ArrayList<AddAlertCategory>();
                    tv_section.setText("");
                }
            }
        } else if (v == chkstudent) {
            // Student is the lowest level, so there is nothing below it to clear before fetching.
            if (tv_section.getText().toString().trim().equals("")) {
                staticdata.alertstudent = new ArrayList<AddAlertCategory>();
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Section", Toast.LENGTH_LONG).show();
                chkstudent.setChecked(false);
                tv_student.setText("");
            } else {
                if (chkstudent.isChecked()) {
                    getStudent();
                } else {
                    staticdata.alertstudent = new ArrayList<AddAlertCategory>();
                    tv_student.setText("");
                }
            }
        } else if (v == llfileattech) {
            // Opens the attachment picker in add mode. The chosen files come back through
            // staticdata.alertattechfile and are counted in onResume.
            Intent Addfile = new Intent(AddNewAlert.this, AlertSelectFile.class);
            Addfile.putExtra("isupdate", "false");
            startActivity(Addfile);
        } else if (v == rlcategory) {
            // Every picker row opens the same list screen with a "type" extra. That screen edits
            // the matching staticdata list, and onResume applies the result.
            Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
            list.putExtra("type", "Category");
            startActivity(list);
        } else if (v == llsclass) {
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
            } else {
                Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
                list.putExtra("type", "Class");
                startActivity(list);
            }
        } else if (v == llsection) {
            // Each deeper row checks every level above it, in order, and stops at the first empty
            // one with a toast naming that level.
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
            } else if (tv_studentclass.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Class", Toast.LENGTH_LONG).show();
            } else {
                Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
                list.putExtra("type", "Section");
                startActivity(list);
            }
        } else if (v == llstudent) {
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
            } else if (tv_studentclass.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Class", Toast.LENGTH_LONG).show();
            } else if (tv_section.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Section", Toast.LENGTH_LONG).show();
            } else {
                Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
                list.putExtra("type", "Student");
                startActivity(list);
            }
        } else if (v == llstudentrole) {
                // Roles have no parent level, so the role picker opens without a precondition.
                Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
                list.putExtra("type", "Role");
                startActivity(list);
        }else if (v == llstaff) {
            if (tv_role.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select Role", Toast.LENGTH_LONG).show();
            } else {
                Intent list = new Intent(AddNewAlert.this, AlertCategoryList.class);
                list.putExtra("type", "Staff");
                startActivity(list);
            }
        } else if (v == txtpublishdate) {
            // The picked date is written by DatePickerDOB straight into the static label and
            // publishdate fields.
            DialogFragment newFragment = new DatePickerDOB();
            newFragment.show(getFragmentManager(), "Publish Date");
        } else if (v == btn_send) {
            // Validation runs in order: title, then message, then date. Only the first empty field
            // is reported.
            if (txttitle.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Title", Toast.LENGTH_LONG).show();
            } else if (txtmessage.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Message", Toast.LENGTH_LONG).show();
            } else if (txtpublishdate.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Publish Date", Toast.LENGTH_LONG).show();
            } else {
                // The dialog is shown before the files are read because reading and encoding large
                // files can take a while. It is dismissed in onPostExecute after the send, or in
                // the catch block below.
                startProDialog();
                // The list is rebuilt on every press, so a second send after a failure does not
                // append duplicate encodings. Its order matches staticdata.alertattechfile because
                // the files are read in index order.
                filetostringarr = new ArrayList<>();
                if (staticdata.alertattechfile.size() != 0) {
                    for (int i = 0; i < staticdata.alertattechfile.size(); i++) {
                        try {
                            String FilesString = convertfiletostring(staticdata.alertattechfile.get(i).getFilespath());
                            filetostringarr.add(FilesString);
                            // The send starts only inside the iteration for the last file. A file
                            // that cannot be read stops the send, and the user is asked to pick it
                            // again. With no files it starts directly.
                            if (staticdata.alertattechfile.size() - 1 == i) {
                                SendAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopProDialog();
                            Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Attach File", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } else {
                    SendAlert();
                }
            }
        }
    }

    /**
     * Clears the given level's children by rewriting type so that the next block matches.
     * "Category" clears class, section and student; "Class" clears section and student; "Section"
     * clears student. Any other value clears nothing. The named level itself is left for the
     * caller to handle.
     */
    private void ClearSubCategory(String type) {
        if (type.equals("Category")) {
            chksclass.setChecked(false);
            staticdata.alertclass = new ArrayList<AddAlertCategory>();
            tv_studentclass.setText("");
            type = "Class";
        }
        if (type.equals("Class")) {
            chksection.setChecked(false);
            staticdata.alertsection = new ArrayList<AddAlertCategory>();
            tv_section.setText("");
            type = "Section";
        }
        if (type.equals("Section")) {
            chkstudent.setChecked(false);
            staticdata.alertstudent = new ArrayList<AddAlertCategory>();
            tv_student.setText("");
        }
    }

    // Reads the file and returns its contents Base64-encoded
    private String convertfiletostring(String docpath) throws IOException {
        // Base64 output is plain ASCII, so decoding it with the platform charset keeps the text
        // unchanged. Every 3 input bytes become 4 characters, so a 3 MB file is held in memory as
        // a 4 MB string.
        byte[] bytes = Base64.encodeBase64(loadFile(new File(docpath)));
        return new String(bytes);
    }

    /**
     * Reads the whole file into an array sized from file.length(). An empty file gives an empty
     * array without reading anything. read may return fewer bytes than asked, so the loop advances
     * offset until the array is full or the stream ends, which read reports as -1.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0, numRead = 0;
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // Reaching end of stream before the array is full means the file was shorter than its
        // reported length. This is reported as an IOException, so the caller in onClick cancels
        // the send.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        return bytes;
    }

    /**
     * The push and SMS choices go into the query string here, and the same choices are also
     * repeated in the JSON body by getSentAlertParam. For example, push on and SMS off gives
     * "...?PushNotified=true&sendSMS=false".
     */
    public void SendAlert() {
        if (check_pushnotification.isChecked()) {
            alertsendurl = "https://services.schoolportal.example/SchoolLineService/api/Items/AddWithFilter?PushNotified=true";
        } else {
            alertsendurl = "https://services.schoolportal.example/SchoolLineService/api/Items/AddWithFilter?PushNotified=false";
        }
        if (check_sms.isChecked()) {
            alertsendurl += "&sendSMS=true";
        } else {
            alertsendurl += "&sendSMS=false";
        }
        // From API 11 the task runs on the shared thread pool, so it does not queue behind other
        // AsyncTasks on the default serial executor. Older releases only have execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SendAlertService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SendAlertService().execute();
        }
    }

    /**
     * Builds the request body from the current form and the static selections. accumulate on a key
     * not yet present acts like put. CreatedOn and LastModifiedOn share one timestamp taken once.
     * If a JSONException occurs, the object built up to that point is returned.
     */
    public JSONObject getSentAlertParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("CreatedBy", "" + Shared.getString("userId"));
            jsonObject.accumulate("CreatedByName", "" + Shared.getString("username"));
            String datetimenow = getDateTime();
            jsonObject.accumulate("CreatedOn", "" + datetimenow);
            jsonObject.accumulate("Description", "" + txtmessage.getText().toString().trim());
            jsonObject.accumulate("IsActive", true);
            jsonObject.accumulate("IsDeleted", false);
            jsonObject.accumulate("IsScheduled", false);
            jsonObject.accumulate("ItemId", "");
            jsonObject.accumulate("ItemUrl", "");
            jsonObject.accumulate("LastModifiedBy", "" + Shared.getString("userId"));
            jsonObject.accumulate("LastModifiedByName", "" + Shared.getString("username"));
            jsonObject.accumulate("LastModifiedOn", "" + datetimenow);

            // One attachment entry per selected file. Content and name are taken from the two
            // parallel lists by the same index zz.
            JSONArray jarrfile = new JSONArray();
            for (int zz = 0; zz < staticdata.alertattechfile.size(); zz++) {
                JSONObject jsonObjectattach = new JSONObject();
                jsonObjectattach.put("Id", "");
                jsonObjectattach.put("ItemId", "");
                jsonObjectattach.put("Attachment", "" + filetostringarr.get(zz));
                jsonObjectattach.put("AttachmentName", "" + staticdata.alertattechfile.get(zz).getFilename());
                jarrfile.put(jsonObjectattach);
            }
            jsonObject.put("Attachments", jarrfile);

            // Levels 1 to 3 are always sent empty. Every recipient, student or staff, is flattened
            // into Level4Selection instead.
            jsonObject.put("Level1Selection", new JSONArray());
            jsonObject.put("Level2Selection", new JSONArray());
            jsonObject.put("Level3Selection", new JSONArray());

            JSONArray level4SelectionJSONArray = new JSONArray();
            // Priority order: whole school, then all staff, then all students, then the picked
            // lists. Only the first matching branch contributes. The whole-school and all-students
            // branches read the lists filled by getAllStaffList and getAllStudentList in onCreate.
            if(chkwholesk.isChecked()){
                List<AddAlertCategory> list = new ArrayList<AddAlertCategory>();
                list.addAll(allstudentarr);
                list.addAll(allstaff);

                for (int iz = 0; iz < list.size(); iz++) {
                    // Students contribute getID and staff contribute getStaffuserid. The index
                    // decides which: the first allstudentarr.size() entries are students. With 2
                    // students and 3 staff, indices 0 and 1 use getID and indices 2 to 4 use
                    // getStaffuserid.
                    level4SelectionJSONArray.put(iz < allstudentarr.size() ? list.get(iz).getID() : list.get(iz).getStaffuserid());
                }
                int studentcount = allstudentarr.size();
                int staffcount = allstaff.size();
            } else if(chkallstaff.isChecked()) {
                List<AddAlertCategory> list = new ArrayList<AddAlertCategory>();
                list.addAll(allstaff);
                for (int iz = 0; iz < list.size(); iz++) {
                    level4SelectionJSONArray.put(list.get(iz).getStaffuserid());
                }
                int studentcount = allstudentarr.size();
            } else if(chkallstudent.isChecked()) {
                List<AddAlertCategory> list = new ArrayList<AddAlertCategory>();
                list.addAll(allstudentarr);
                for (int iz = 0; iz < list.size(); iz++) {
                    level4SelectionJSONArray.put(list.get(iz).getID());
                }
                int staffcount = allstaff.size();
            }else{
                List<AddAlertCategory> list = new ArrayList<AddAlertCategory>();
                list.addAll(staticdata.alertstudent);
                list.addAll(staticdata.alertstaff);

                for (int iz = 0; iz < list.size(); iz++) {
                    // Same split as the whole-school branch, but over the picked lists. Student
                    // picks come first and staff picks follow.
                    level4SelectionJSONArray.put(iz < staticdata.alertstudent.size() ? list.get(iz).getID() : list.get(iz).getStaffuserid());
                }
            }
            jsonObject.put("Level4Selection", level4SelectionJSONArray);

            jsonObject.accumulate("MenuId", "" + staticdata.selectskoolMenu.getMenu_core_id());
            // publishdate is the static value, set in initview or by the date picker, in
            // "yyyy-MM-dd'T'HH:mm:ss" form.
            jsonObject.accumulate("PublishDate", "" + publishdate);
            jsonObject.accumulate("ScheduleDetail", "");
            if (check_pushnotification.isChecked()) {
                jsonObject.accumulate("SendPushNitification", true);
            } else {
                jsonObject.accumulate("SendPushNitification", false);
            }
            if (check_sms.isChecked()) {
                jsonObject.accumulate("SendSMS", true);
            } else {
                jsonObject.accumulate("SendSMS", false);
            }
            jsonObject.accumulate("Title", "" + txttitle.getText().toString().trim());
            jsonObject.accumulate("Views", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts the built body off the UI thread. The GET, POST and DELETE ints are the method codes
     * that makeServiceCall switches on. responseCode is set by makeServiceCall on the worker
     * thread and read in onPostExecute; it stays 0 when no HTTP response arrived.
     */
    class SendAlertService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The body is built here on the worker thread, immediately before the POST, so it
                // reflects the form as it is when the task runs.
                responseform = makeServiceCall(alertsendurl, POST, null, getSentAlertParam().toString());
                System.out.println("sendalertres:" + responseform);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. The decision uses Alerts.isSuccess with the stored code and body.
         * A reply wrapped in double quotes counts as created: the screen closes after setting
         * staticdata.alertresumecall. Any other body that passes is shown in a dialog. The
         * progress dialog is dismissed in every case.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            System.out.println("sendalertres:" + responseform);
            System.out.println("responseCode: " + responseCode);
            if (Alerts.isSuccess(responseCode, responseform)) {
                if (responseform.startsWith("\"") && responseform.endsWith("\"")) {
                    staticdata.alertresumecall=true;
                    Toast.makeText(getApplicationContext(), "Successfully Create " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    createDialog(responseform);
                }
            }
            stopProDialog();
        }

        public boolean isSuccess(String response) {
            final int responseCode = this.responseCode;
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
                if (isNullResponse(response)) return false;
                else if (isErrorMessage(response)) return false;
                else {
                    createDialog(response);
                    return false;
                }
            } else {
                if (isNullResponse(response)) return false;
                else if (isErrorMessage(response)) return false;
            }
            return true;
        }

        public boolean isErrorMessage(String response) {
            if (response.contains("Message")) {
                String message = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String modelstate = JSON.getSingleItem(response, "ModelState");
                    message = modelstate.substring(modelstate.indexOf("[") + 1, modelstate.indexOf("]"));
                    message = message.replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(message);
                return true;
            } else if (response.contains("error")) {
                String message = JSON.getSingleItem(response, "error");
                createDialog(message);
                return true;
            }
            return false;
        }

        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }


        public String getInputStream(HttpURLConnection connection) throws IOException {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String inputLine;
            StringBuilder response = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                System.out.println("Line : " + inputLine);
                response.append(inputLine + "\n");
            }
            in.close();
            return response.toString();
        }

        /**
         * Creates a new DefaultHttpClient for each call and returns the body as a string. Every
         * exception is caught, and the exception's simple name becomes the response. For example,
         * when the host cannot be resolved the result is "UnknownHostException" and responseCode
         * keeps its earlier value.
         */
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> pairs, String jsonString) {

            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // The stored app token is sent as the Authorization header only on POST
                    // requests.
                    httpPost.setHeader("Authorization", "" + Shared.getString("apptoken"));
                    if (pairs != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(pairs));
                    } else if (jsonString != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(jsonString, "UTF-8"));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    // GET appends the form-encoded pairs after a "?". Without pairs, the URL is
                    // used as is.
                    if (pairs != null) {
                        String paramString = URLEncodedUtils
                                .format(pairs, "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);

                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    if (pairs != null) {
                        String paramString = URLEncodedUtils.format(pairs, "UTF-8");
                        httpDelete = new HttpDelete(url + paramString);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The body is read before the status code. If reading the body throws, the code is
                // never recorded.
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
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss", with a space instead of the 'T' used by
     * publishdate. It is used for CreatedOn and LastModifiedOn.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Shows a message under the app logo, titled with the screen header. The OK button either
     * finishes the screen with a success toast, when regFlag is true, or just closes the dialog.
     */
    public void createDialog(String dataresponse) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AddNewAlert.this);
        dialog.setIcon(R.drawable.ic_applogo);
        dialog.setTitle(tv_header.getText().toString());
        dialog.setMessage(dataresponse);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (regFlag) {
                            Toast.makeText(getApplicationContext(), "Successfully Create " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            dialog.cancel();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * A static nested fragment, so it holds no reference to the activity. It therefore writes its
     * result through the static txtpublishdate and publishdate fields. The picker opens on today's
     * date.
     */
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Starts from the current moment and replaces only the year, month and day, so the
            // time of day at the moment of picking is kept in publishdate. Both the picker and
            // Calendar.MONTH count months from 0, so month passes through unchanged.
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.YEAR, year);
            Date chosendate = c.getTime();
            publishdate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(chosendate);
            String formatdate = new SimpleDateFormat("dd-MM-yyyy").format(chosendate);
            txtpublishdate.setText(formatdate);
        }
    }

    /**
     * One dialog is created lazily and then reused. It cannot be cancelled, so the user cannot
     * dismiss it while a request is running. Several fetches share it, so the first of them to
     * finish closes it for all.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    /**
     * Only a dialog that exists and is currently showing is dismissed, so calling this twice or
     * before any show does nothing.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the first level and selects everything it returns. tot_category is zeroed first so
     * that a failed fetch leaves no stale total for selectData to compare against.
     */
    private void getCategoryList() {
        staticdata.tot_category = 0;
        Categoriesarr = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        // On API 16 to 20 the request queue uses a HurlStack built on TLSSocketFactory. If that
        // factory cannot be created, a plain HurlStack is used instead. Every other version gets
        // Volley's default stack. A new queue is created on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel1?schoolId=" + Shared.getString("schoolId");
        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jobj = ja.getJSONObject(i);
                        AddAlertCategory record = new AddAlertCategory();
                        record.setID(jobj.getString("ID"));
                        record.setName(jobj.getString("Name"));
                        record.setSelected(jobj.getBoolean("IsSelected"));
                        // Each category ends up selected, whatever IsSelected said, because the
                        // second call overrides the first.
                        record.setSelected(true);
                        Categoriesarr.add(record);
                    }

                    if (Categoriesarr.size() == 0) {
                        tv_category.setText("");
                        chkappcategory.setChecked(false);
                    } else {
                        chkappcategory.setChecked(true);
                    }

                    // Handing over the list and its size makes every category selected and counted
                    // as "all". getcountselectmenu("category") then empties class, section and
                    // student and refreshes every label.
                    staticdata.alertcategory = Categoriesarr;
                    staticdata.tot_category = Categoriesarr.size();
                    getcountselectmenu("category");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the category box is unticked. The category list and
                // its label are left as they were.
                chkappcategory.setChecked(false);
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        // Timeout and retry count come from staticdata. A backoff multiplier of 1 keeps the
        // timeout the same for every retry.
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

    /**
     * Clears the levels below the named one and then rebuilds every label from the static lists.
     * "category" clears class, section and student; "class" clears section and student; "section"
     * clears student. Any other name, such as "student", "staff" or "roll", clears nothing and
     * only refreshes the labels.
     */
    private void getcountselectmenu(String menu) {
        if (menu.equalsIgnoreCase("category")) {
            StudentClasssarr = new ArrayList<AddAlertCategory>();
            staticdata.alertclass = StudentClasssarr;
            chksclass.setChecked(false);

            StuentSection = new ArrayList<AddAlertCategory>();
            staticdata.alertsection = StuentSection;
            chksection.setChecked(false);

            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);
        } else if (menu.equalsIgnoreCase("class")) {
            StuentSection = new ArrayList<AddAlertCategory>();
            staticdata.alertsection = StuentSection;
            chksection.setChecked(false);

            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);
        } else if (menu.equalsIgnoreCase("section")) {

            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);
        }

        if (staticdata.alertcategory.size() != 0) {
            stralertcatlist = "";
            // Labels read "Selected (n)" or are empty. onClick treats an empty label as "nothing
            // chosen", so a label must be empty exactly when its list is empty.
            tv_category.setText("Selected (" + staticdata.alertcategory.size() + ")");
        } else {
            stralertcatlist = "";
            tv_category.setText("");
        }
        if (staticdata.alertclass.size() != 0) {
            stralertclasslist = "";
            tv_studentclass.setText("Selected (" + staticdata.alertclass.size() + ")");
        } else {
            stralertclasslist = "";
            tv_studentclass.setText("");
        }
        if (staticdata.alertsection.size() != 0) {
            tv_section.setText("Selected (" + staticdata.alertsection.size() + ")");
            stralertsectionlist = "";
        } else {
            stralertsectionlist = "";
            tv_section.setText("");
        }
        if (staticdata.alertstudent.size() != 0) {
            stralertstudentlist = "";
            tv_student.setText("Selected (" + staticdata.alertstudent.size() + ")");
        } else {
            stralertstudentlist = "";
            tv_student.setText("");
        }
        if (staticdata.alertstudentrole.size() != 0) {
            stralertstudentrolelist = "";
            tv_role.setText("Selected (" + staticdata.alertstudentrole.size() + ")");
        } else {
            stralertstudentrolelist = "";
            tv_role.setText("");
        }
        if (staticdata.alertstaff.size() != 0) {
            stralertstafflist = "";
            tv_staff.setText("Selected (" + staticdata.alertstaff.size() + ")");
        } else {
            stralertstafflist = "";
            tv_staff.setText("");
        }
    }

    /**
     * Fetches classes for the chosen categories, with every returned class selected.
     */
    private void getStudentclass() {
        staticdata.tot_class = 0;
        StudentClasssarr = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        // Categories are sent by name, one repeated level1 parameter each. For example, names A
        // and B give "&level1=A&level1=B".
        String category = "";
        for (int i = 0; i < staticdata.alertcategory.size(); i++) {
            category += "&level1=" + staticdata.alertcategory.get(i).getName();
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel2?schoolId=" + Shared.getString("schoolId") + category;
        // Only spaces are escaped here, as %20. The rest of each name goes into the URL as it is.
        url = url.replace(" ", "%20");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jobj = ja.getJSONObject(i);
                        AddAlertCategory record = new AddAlertCategory();
                        record.setID(jobj.getString("ID"));
                        record.setName(jobj.getString("Name"));
                        record.setSelected(jobj.getBoolean("IsSelected"));
                        record.setSelected(true);
                        StudentClasssarr.add(record);
                    }

                    if (StudentClasssarr.size() == 0) {
                        chksclass.setChecked(false);
                    } else {
                        chksclass.setChecked(true);
                    }
                    staticdata.tot_class = StudentClasssarr.size();
                    staticdata.alertclass = StudentClasssarr;
                    getcountselectmenu("class");
                } catch (JSONException e) {
                    // A reply that is not a JSON array of classes unticks the box but leaves the
                    // current class list unchanged.
                    chksclass.setChecked(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
                chksclass.setChecked(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

    /**
     * Fetches sections for the chosen categories (sent by name) and classes (sent by ID), with
     * every returned section selected. Failures only close the dialog and leave the box as the
     * user set it.
     */
    private void getStudentSection() {
        staticdata.tot_section = 0;
        StuentSection = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String level2 = "";
        String category = "";
        for (int i = 0; i < staticdata.alertcategory.size(); i++) {
            category += "&level1=" + staticdata.alertcategory.get(i).getName();
        }
        for (int l2 = 0; l2 < staticdata.alertclass.size(); l2++) {
            level2 += "&level2=" + staticdata.alertclass.get(l2).getID();
        }
        String url = "https://services.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel3?schoolId=" + Shared.getString("schoolId") + category + level2;
        url = url.replace(" ", "%20");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jobj = ja.getJSONObject(i);
                        AddAlertCategory record = new AddAlertCategory();
                        record.setID(jobj.getString("ID"));
                        record.setName(jobj.getString("Name"));
                        record.setSelected(true);
                        StuentSection.add(record);
                    }

                    if (StuentSection.size() == 0) {
                        chksection.setChecked(false);
                    } else {
                        chksection.setChecked(true);
                    }
                    staticdata.tot_section = StuentSection.size();
                    staticdata.alertsection = StuentSection;
                    // "section" clears only the student level, then every label is refreshed.
                    getcountselectmenu("section");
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

    /**
     * Fetches students for the chosen categories, classes and sections. The query repeats level1
     * names, level2 class IDs and level3 section IDs.
     */
    private void getStudent() {
        staticdata.tot_student = 0;
        Stuent = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String category = "";
        for (int i = 0; i < staticdata.alertcategory.size(); i++) {
            category += "&level1=" + staticdata.alertcategory.get(i).getName();
        }

        String level2 = "";
        for (int l2 = 0; l2 < staticdata.alertclass.size(); l2++) {
            level2 += "&level2=" + staticdata.alertclass.get(l2).getID();
        }

        String level3 = "";
        for (int l3 = 0; l3 < staticdata.alertsection.size(); l3++) {
            level3 += "&level3=" + staticdata.alertsection.get(l3).getID();
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel4?schoolId=" + Shared.getString("schoolId") + category + level2 + level3;
        url = url.replace(" ", "%20");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jobj = ja.getJSONObject(i);
                        AddAlertCategory record = new AddAlertCategory();
                        record.setID(jobj.getString("ID"));
                        record.setName(jobj.getString("Name"));
                        record.setSelected(true);
                        Stuent.add(record);
                    }
                    // Only a non-empty result replaces staticdata.alertstudent. An empty result
                    // unticks the box and leaves the previous list in place. tot_student is set in
                    // both cases.
                    staticdata.tot_student = Stuent.size();
                    if (Stuent.size() == 0) {
                        chkstudent.setChecked(false);
                    } else {
                        chkstudent.setChecked(true);
                        staticdata.alertstudent = Stuent;
                    }
                    getcountselectmenu("student");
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }


    /**
     * Loads all school users and keeps those whose role is among the selected roles. The list is a
     * local variable, so the allstaff field holding every user for the "all staff" options is left
     * untouched.
     */
    private void getStaffList() {
        staticdata.tot_staff = 0;
        ArrayList<AddAlertCategory> allstaff = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/School/GetSchoolUsersOnly?schoolId=" + Shared.getString("schoolId");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jAry = new JSONArray(response);
                    if (jAry.length() != 0) {
                        for (int i = 0; i < jAry.length(); i++) {
                            JSONObject jobj = jAry.getJSONObject(i);
                            AddAlertCategory record = new AddAlertCategory();
                            record.setStaffuserid(jobj.getString("userId"));
                            record.setStaffname(jobj.getString("Name"));
                            record.setSelected(true);
                            // A user is kept when its RoleId matches any selected role, compared
                            // case-insensitively. break stops after the first match, so a user is
                            // added at most once. For example, with roles {R1, R2}, users with R2,
                            // R3 and R1 give the first and the third.
                            if(staticdata.alertstudentrole.size()!=0) {
                                for (int ii = 0; ii < staticdata.alertstudentrole.size(); ii++) {
                                    if (jobj.getString("RoleId").equalsIgnoreCase(staticdata.alertstudentrole.get(ii).getRoleId())) {
                                        allstaff.add(record);
                                        break;
                                    }
                                }
                            }
                        }


                        // This only runs for a non-empty reply. An empty array leaves
                        // staticdata.alertstaff, tot_staff at 0 and the box as they were.
                        staticdata.tot_staff = allstaff.size();
                        if (allstaff.size() == 0) {
                            chkstaff.setChecked(false);
                        } else {
                            chkstaff.setChecked(true);
                        }
                        staticdata.alertstaff = allstaff;
                        getcountselectmenu("staff");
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }


    /**
     * Loads every school user for the "all staff" and "whole school" options. No role filter is
     * applied. The progress dialog stays open and is closed by getAllStudentList, which this
     * chains to on success. If this request fails or its answer cannot be read, the dialog is
     * closed and the student list is never fetched.
     */
    private void getAllStaffList() {
        staticdata.tot_staff = 0;
        // Assigns the field, not a local list, because getSentAlertParam reads it for the
        // whole-school and all-staff branches.
        allstaff = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/School/GetSchoolUsersOnly?schoolId=" + Shared.getString("schoolId");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jAry = new JSONArray(response);
                    if (jAry.length() != 0) {
                        for (int i = 0; i < jAry.length(); i++) {
                            JSONObject jobj = jAry.getJSONObject(i);
                            AddAlertCategory record = new AddAlertCategory();
                            record.setStaffuserid(jobj.getString("userId"));
                            record.setStaffname(jobj.getString("Name"));
                            record.setSelected(true);
                            allstaff.add(record);
                        }
                    }
                    // Here tot_staff holds the count of all users. getStaffList later replaces it
                    // with the role-filtered count. The dialog is deliberately left open because
                    // the student request follows at once.
                    staticdata.tot_staff = allstaff.size();
                    getAllStudentList();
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

    //get all students registered in this school
    private void getAllStudentList() {
        // The list is replaced before the request is sent, so it is empty until the reply arrives.
        allstudentarr = new ArrayList<AddAlertCategory>();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        String url = "https://services.schoolportal.example/SchoolLineService/api/SchoolStudent/GetSchoolStudents?schoolId=" + Shared.getString("schoolId");

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the dialog opened by getAllStaffList, whether or not the student data can
                // be read.
                stopProDialog();
                try {
                    JSONArray jAry = new JSONArray(response);
                    if (jAry.length() != 0) {
                        for (int i = 0; i < jAry.length(); i++) {
                            JSONObject jobj = jAry.getJSONObject(i);
                            AddAlertCategory record = new AddAlertCategory();
                            // This endpoint uses the keys "Id" and "FullName", unlike the "ID" and
                            // "Name" keys read by the level fetches. No tot_ count is recorded for
                            // this list.
                            record.setID(jobj.getString("Id"));
                            record.setName(jobj.getString("FullName"));
                            record.setSelected(true);
                            allstudentarr.add(record);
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

    /**
     * Fetches every role, with no school filter, and selects all of them. The box is ticked when
     * any role is returned.
     */
    private void getroll() {
        staticdata.tot_studentrole = 0;
        roll = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue requestQueue = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                HurlStack hurlStack = new HurlStack(null, new TLSSocketFactory());
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                HurlStack hurlStack = new HurlStack();
                requestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        } else {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/Role/GetAllRoles";

        StringRequest valid = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jAry = new JSONArray(response);
                    if (jAry.length() != 0) {
                        for (int i = 0; i < jAry.length(); i++) {
                            JSONObject jobj = jAry.getJSONObject(i);
                            AddAlertCategory record = new AddAlertCategory();
                            record.setRoleId(jobj.getString("RoleId"));
                            record.setRoleName(jobj.getString("RoleName"));
                            record.setSelected(true);
                            roll.add(record);
                        }
                    }

                    if (roll.size() == 0) {
                        chkrole.setChecked(false);
                    } else {
                        chkrole.setChecked(true);
                    }
                    staticdata.tot_studentrole = roll.size();
                    // getcountselectmenu("roll") matches none of the clearing names, so it only
                    // refreshes labels. The role label then shows the new count and the staff
                    // label reflects the list emptied earlier in onClick.
                    staticdata.alertstudentrole = roll;
                    getcountselectmenu("roll");
                } catch (JSONException e) {
                    // A reply that is not a role array leaves the previous role list and count in
                    // place. The dialog is already closed at this point.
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
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        valid.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        requestQueue.add(valid);
    }

}
