/*
 * Screen for composing a titled message with optional file attachments and sending it to a chosen
 * audience of classes and staff as an SMS item. Recipient choices live in shared static lists on
 * staticdata: check boxes fill a list with every item fetched through Volley, while tapping a row
 * opens AlertCategoryList, and onResume reads the result back through selectData. The levels form
 * chains (category, class, section, student; role, staff), so changing one level empties the
 * levels below it. The "Selected (n)" labels double as the state that later clicks test before
 * they allow a deeper level. On send, attachments are read and Base64-encoded first, then
 * SendAlertService builds the JSON body on a background thread, posts it with the stored app
 * token, and either finishes the screen or shows the server's reply.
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
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the back row, every picker row and check box, the date
 * label and the send button; onClick tells them apart by comparing the clicked view with each
 * field reference, so any new clickable view needs both a setOnClickListener call in initview and
 * a branch in onClick.
 */
public class AddNewSMS extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout rlback,rlcategory;
    TextView tv_header,tv_category,tv_studentclass,tv_section,tv_student,txtattechfilename;
    TextView tv_role,tv_staff;
    EditText txttitle,txtmessage;
    /**
     * Static so that the static DatePickerDOB fragment can write the picked date into it without
     * holding an activity reference; it points at the view of the most recently created instance
     * of this screen.
     */
    static TextView txtpublishdate;
    Button btn_send;
    LinearLayout llfileattech,llsclass,llsection,llstudent,llstudentrole,llstaff;
    CheckBox chkappcategory,chksclass,chksection,chkstudent,chkwholesk,chkallstudent,chkallstaff;
    CheckBox chkrole,chkstaff;
    /**
     * Publish date in the yyyy-MM-dd'T'HH:mm:ss form that getSentAlertParam sends, while
     * txtpublishdate shows the same day as dd-MM-yyyy. initview sets it to the moment the screen
     * opens, and DatePickerDOB replaces it with the picked day at the time of picking.
     */
    static String publishdate="";

    /**
     * Results of the last fetch for each level. The class and staff check boxes reuse their cached
     * list instead of fetching again, and they assign that same list object to staticdata, so a
     * selected mark set through either reference is seen through the other.
     */
    ArrayList<AddAlertCategory> Categoriesarr;
    ArrayList<AddAlertCategory> StudentClasssarr;
    ArrayList<AddAlertCategory> StuentSection;
    ArrayList<AddAlertCategory> Stuent;
    ArrayList<AddAlertCategory> allstaff;
    ArrayList<AddAlertCategory> allstudentarr;
    ArrayList<AddAlertCategory> roll;
    CheckBox check_pushnotification,check_sms;

    /**
     * One dialog instance shared by every request on this screen; startProDialog creates it on
     * first use and later calls only show it again.
     */
    ProgressDialog progressDialog;
    String operationmenu;
    String stralertcatlist="",stralertclasslist="",stralertsectionlist="",stralertstudentlist="",stralertstudentrolelist="",stralertstafflist="";
    /**
     * Base64 text of each attachment, in the same order as staticdata.alertattechfile.
     * getSentAlertParam pairs the two lists by index, so this list is rebuilt from scratch on
     * every send before SendAlert runs.
     */
    ArrayList<String> filetostringarr;
    /**
     * Response body that SendAlertService writes on its worker thread and reads back in
     * onPostExecute on the main thread; it holds an exception class name instead when the request
     * fails.
     */
    String responseform;
    /**
     * Read by the OK button in createDialog: true shows a success toast and closes the screen,
     * false only closes the dialog. It starts false.
     */
    Boolean regFlag = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the refresh, so a later resume with no new change does not
        // run selectData again and reset the lower levels a second time.
        if(Shared.selectchange){
            Shared.selectchange=false;
            selectData();
        }
    }

    /**
     * Applies the picks made in AlertCategoryList to the labels and check boxes. Each level block
     * rewrites srtcategorylisttype to the next level name, so one change falls through every block
     * below it. For example, "Category" with two picks shows "Selected (2)", sets the type to
     * "Class" and empties the class list; the class block then finds zero classes, empties
     * sections and sets "Section"; the section block empties students and sets "Student"; the
     * student block clears its label. Role and staff form a separate chain.
     */
    private void selectData() {
        //for Category wise
        if(staticdata.srtcategorylisttype.toString().equals("Category")){
            staticdata.srtcategorylisttype="Class";
            // Entering from the category level always discards the class picks, because a class
            // list chosen under the old categories no longer matches the new ones.
            staticdata.alertclass=new ArrayList<AddAlertCategory>();
            tv_studentclass.setText("");
            if(staticdata.alertcategory.size()!=0){
                chksclass.setChecked(false);
                stralertcatlist="";
                tv_category.setText("Selected ("+staticdata.alertcategory.size()+")");
            }else{
                chksclass.setChecked(false);
                staticdata.alertclass=new ArrayList<AddAlertCategory>();
                tv_studentclass.setText("");
                stralertcatlist="";
                tv_category.setText("");
            }
        }
        //for Class wise
        if(staticdata.srtcategorylisttype.toString().equals("Class")){
            staticdata.srtcategorylisttype="Section";
            staticdata.alertsection=new ArrayList<AddAlertCategory>();
            tv_section.setText("");
            if(staticdata.alertclass.size()!=0){
                chksection.setChecked(false);
                staticdata.alertsection=new ArrayList<AddAlertCategory>();
                stralertclasslist="";
                tv_studentclass.setText("Selected ("+staticdata.alertclass.size()+")");
                //check class all select or not
                if(staticdata.tot_class == staticdata.alertclass.size()){
                    chksclass.setChecked(true);
                }else{
                    chksclass.setChecked(false);
                }
            }else{
                chksection.setChecked(false);
                staticdata.alertsection=new ArrayList<AddAlertCategory>();
                tv_section.setText("");
                stralertclasslist="";
                tv_studentclass.setText("");
                chksclass.setChecked(false);
            }
        }
        //for Section wise
        if(staticdata.srtcategorylisttype.toString().equals("Section")){
            // Moving the type on to "Student" lets the student block below run in this same call
            // and clear its label to match the emptied student list.
            staticdata.srtcategorylisttype="Student";
            staticdata.alertstudent=new ArrayList<AddAlertCategory>();
            tv_student.setText("");
            if(staticdata.alertsection.size()!=0){
                chkstudent.setChecked(false);
                staticdata.alertstudent=new ArrayList<AddAlertCategory>();
                tv_section.setText("Selected ("+staticdata.alertsection.size()+")");
                stralertsectionlist="";
                //check section all select or not
                if(staticdata.alertsection.size() == staticdata.tot_section){
                    chksection.setChecked(true);
                }else{
                    chksection.setChecked(false);
                }
            }else{
                chkstudent.setChecked(false);
                staticdata.alertstudent=new ArrayList<AddAlertCategory>();
                tv_student.setText("");
                stralertsectionlist="";
                tv_section.setText("");
                chksection.setChecked(false);
            }
        }
        //for Student wise
        if(staticdata.srtcategorylisttype.toString().equals("Student")){
            if(staticdata.alertstudent.size()!=0){
                stralertstudentlist="";
                tv_student.setText("Selected ("+staticdata.alertstudent.size()+")");
                //check student all select or not
                if(staticdata.alertstudent.size() == staticdata.tot_student){
                    chkstudent.setChecked(true);
                }else{
                    chkstudent.setChecked(false);
                }
            }else{
                stralertstudentlist="";
                tv_student.setText("");
                chkstudent.setChecked(false);
            }
        }
        //for Studentrole wise
        if(staticdata.srtcategorylisttype.toString().equals("Role")){
            if(staticdata.alertstudentrole.size()!=0){
                stralertstudentrolelist="";
                tv_role.setText("Selected ("+staticdata.alertstudentrole.size()+")");
                //empty staff
                tv_staff.setText("");
                staticdata.alertstaff=new ArrayList<AddAlertCategory>();
                chkstaff.setChecked(false);

                //check role all select or not
                if(staticdata.alertstudentrole.size() == staticdata.tot_studentrole){
                    chkrole.setChecked(true);
                }else{
                    chkrole.setChecked(false);
                }
            }else{
                stralertstudentrolelist="";
                tv_role.setText("");
                chkrole.setChecked(false);
                //empty staff
                tv_staff.setText("");
                staticdata.alertstaff=new ArrayList<AddAlertCategory>();
                chkstaff.setChecked(false);
            }
        }
        //for Studentstaff
        if(staticdata.srtcategorylisttype.toString().equals("Staff")){
            if(staticdata.alertstaff.size()!=0){
                stralertstafflist="";
                tv_staff.setText("Selected ("+staticdata.alertstaff.size()+")");
                //check staff all select or not
                if(staticdata.tot_staff == staticdata.alertstaff.size()){
                    chkstaff.setChecked(true);
                }else{
                    chkstaff.setChecked(false);
                }
            }else{
                stralertstafflist="";
                tv_staff.setText("");
                chkstaff.setChecked(false);

            }
        }
        //For File Attachment
        if(staticdata.alertattechfile.size()!=0){
            txtattechfilename.setText("Selected ("+staticdata.alertattechfile.size()+")");
        }else{
            txtattechfilename.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_sms);
        operationmenu = getIntent().getStringExtra("operationmenu");
        // An empty type matches none of the level names in selectData, so a resume before any list
        // screen has run changes no selection.
        staticdata.srtcategorylisttype="";
        // Every shared selection list is replaced with a new empty one, so picks from an earlier
        // visit to this screen, or from another screen sharing staticdata, do not carry over.
        staticdata.alertcategory = new ArrayList<AddAlertCategory>();
        staticdata.alertclass = new ArrayList<AddAlertCategory>();
        staticdata.tot_class=0;
        staticdata.alertsection = new ArrayList<AddAlertCategory>();
        staticdata.alertstudent = new ArrayList<AddAlertCategory>();
        staticdata.alertstudentrole = new ArrayList<AddAlertCategory>();
        staticdata.alertstaff = new ArrayList<AddAlertCategory>();
        staticdata.tot_staff=0;
        // Attachments are cleared too; filetostringarr is built from this list at send time.
        staticdata.alertattechfile = new ArrayList<>();
        // The views must exist first, because setdefaultdta writes the class label.
        // getAllStudentList fills staticdata.allstudentlist in the background, and
        // getSentAlertParam later relies on that list to decide which picked classes go into the
        // request.
        initview();
        getAllStudentList();
        setdefaultdta();
    }

    /**
     * Pre-selects the user's own class when a UserClassesId is stored, so the screen opens with
     * "Selected (1)" on the class row and the section check box is usable without picking a class
     * first.
     */
    private void setdefaultdta() {
        if(!Shared.getString("UserClassesId").equalsIgnoreCase("")){
            String defaultclass = Shared.getString("UserClassesId");
            AddAlertCategory ac = new AddAlertCategory();
            ac.setID(defaultclass);
            ac.setSelected(true);
            // An empty name is enough, because getStudentSection, getStudent and getSentAlertParam
            // read only the ID of a class entry.
            ac.setName("");
            staticdata.alertclass.add(ac);
            String selectionmsg = "Selected (" + staticdata.alertclass.size() + ")";
            tv_studentclass.setText(selectionmsg);
        }
    }

    private void initview() {
        txttitle = (EditText)findViewById(R.id.txttitle);
        txtmessage = (EditText)findViewById(R.id.txtmessage);
        check_pushnotification = (CheckBox) findViewById(R.id.check_pushnotification);
        // Defaults are push on and SMS off; getSentAlertParam and the request URL set their own
        // notification flags and do not read these boxes.
        check_pushnotification.setChecked(true);
        check_sms = (CheckBox) findViewById(R.id.check_sms);
        check_sms.setChecked(false);
        tv_category = (TextView)findViewById(R.id.tv_category);
        tv_studentclass = (TextView)findViewById(R.id.tv_studentclass);
        tv_section = (TextView)findViewById(R.id.tv_section);
        tv_student = (TextView)findViewById(R.id.tv_student);
        tv_role = (TextView)findViewById(R.id.tv_role);
        tv_staff = (TextView)findViewById(R.id.tv_staff);
        txtattechfilename= (TextView) findViewById(R.id.txtattechfilename);
        txtpublishdate = (TextView)findViewById(R.id.txtpublishdate);
        btn_send = (Button) findViewById(R.id.btn_send);
        llfileattech = (LinearLayout)findViewById(R.id.llfileattech);
        rlcategory = (RelativeLayout) findViewById(R.id.rlcategory);
        llsclass = (LinearLayout)findViewById(R.id.llsclass);
        llsection = (LinearLayout)findViewById(R.id.llsection);
        llstudent = (LinearLayout)findViewById(R.id.llstudent);
        llstudentrole = (LinearLayout)findViewById(R.id.llstudentrole);
        llstaff = (LinearLayout)findViewById(R.id.llstaff);

        //initview CheckBox
        chkappcategory = (CheckBox)findViewById(R.id.chkappcategory);
        chksclass = (CheckBox)findViewById(R.id.chksclass);
        chksection = (CheckBox)findViewById(R.id.chksection);
        chkstudent=(CheckBox)findViewById(R.id.chkstudent);
        chkwholesk= (CheckBox) findViewById(R.id.chkwholesk);
        chkwholesk.setChecked(false);
        chkallstudent= (CheckBox) findViewById(R.id.chkallstudent);
        chkallstudent.setChecked(false);
        chkallstaff= (CheckBox) findViewById(R.id.chkallstaff);
        chkallstaff.setChecked(false);
        chkrole = (CheckBox)findViewById(R.id.chkrole);
        chkrole.setChecked(false);
        chkstaff=(CheckBox)findViewById(R.id.chkstaff);
        chkstaff.setChecked(false);

        tv_header = (TextView)findViewById(R.id.tv_header);
        // staticdata.selectskoolMenu must already be set when this screen opens; its title is
        // reused in the header, the success toast and, through the header text, as the title of
        // every createDialog.
        String strtitle = "Create New " + staticdata.selectskoolMenu.getTitle();
        tv_header.setText(strtitle);

        rlback = (RelativeLayout)findViewById(R.id.rlback);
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
        //button click
        chkappcategory.setOnClickListener(this);
        chksclass.setOnClickListener(this);
        chksection.setOnClickListener(this);
        chkstudent.setOnClickListener(this);
        chkwholesk.setOnClickListener(this);
        chkallstudent.setOnClickListener(this);
        chkallstaff.setOnClickListener(this);
        chkstaff.setOnClickListener(this);
        chkrole.setOnClickListener(this);

        //set date
        Date today = new Date();
        // The server form and the displayed form are taken from the same Date, so the label and
        // publishdate always name the same day until DatePickerDOB replaces both.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        publishdate = sdf.format(today);
        SimpleDateFormat sdfstr = new SimpleDateFormat("dd-MM-yyyy");
        String datestring = sdfstr.format(today);
        txtpublishdate.setText(datestring);

        // Lets the multi-line message box scroll its own text inside a scrolling parent: parents
        // may not intercept touches while a finger is down on it, and they may again from
        // ACTION_UP. Returning false leaves normal editing and scrolling to the EditText.
        txtmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.txtmessage:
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
        if(v == rlback){
            finish();
        }else if(v == chkrole){
            // A role box tap, checked or not, first empties the staff picks, since the staff
            // selection belongs to the role selection that is about to change.
            chkstaff.setChecked(false);
            staticdata.alertstaff = new ArrayList<AddAlertCategory>();
            tv_staff.setText("");
            if(chkrole.isChecked()){
                // Ticking fetches every role and marks each as picked; unticking only empties the
                // shared role list and leaves the role label as it was.
                getroll();
            }else{
                staticdata.alertstudentrole = new ArrayList<AddAlertCategory>();
            }
        }else if(v == chkstaff){
            if(chkstaff.isChecked()){
                // A cached staff list is reused and every entry marked picked; with no cache the
                // list is fetched, and getAllStaffList sets the box and labels when the response
                // arrives.
                if(allstaff != null){
                    if(allstaff.size() > 0){
                        for(int i=0; i<allstaff.size(); i++){
                            allstaff.get(i).setSelected(true);
                        }
                    }
                    staticdata.alertstaff = allstaff;
                    getcountselectmenu("staff");
                }else{
                    getAllStaffList();
                }
            }else{
                // Unticking gives staticdata a new empty list but also unmarks the cached entries,
                // so a later reuse of allstaff starts from its own state rather than from marks
                // left by AlertCategoryList.
                staticdata.alertstaff = new ArrayList<AddAlertCategory>();
                if(allstaff != null){
                    if(allstaff.size() > 0){
                        for(int i=0; i<allstaff.size(); i++){
                            allstaff.get(i).setSelected(false);
                        }
                    }
                }
                getcountselectmenu("staff");
            }
        }else if(v == chkwholesk){
            // The whole-school box drives both audience boxes; the audience boxes below tick it
            // again only when both are ticked, e.g. ticking staff while students is already ticked
            // ticks whole-school, and unticking either clears it.
            if(chkwholesk.isChecked()){
                chkallstudent.setChecked(true);
                chkallstaff.setChecked(true);
            }else{
                chkallstudent.setChecked(false);
                chkallstaff.setChecked(false);
            }
        }else if(v == chkallstudent){
            if(chkallstudent.isChecked()){
                if(chkallstaff.isChecked()){
                    chkwholesk.setChecked(true);
                }
            }else{
                chkwholesk.setChecked(false);
            }
        }else if(v == chkallstaff){
            if(chkallstaff.isChecked()){
                if(chkallstudent.isChecked()){
                    chkwholesk.setChecked(true);
                }
            }else{
                chkwholesk.setChecked(false);
            }
        }else if(v == chkappcategory){
            // Clears class, section and student picks before anything else, so the category box
            // never leaves lower levels chosen under an earlier category set.
            ClearSubCategory("Category");
            // While the all-students box is ticked, a category tap changes only the tick of the
            // category box; it neither fetches nor clears the category list.
            if(chkallstudent.isChecked()){
                //do nothing
            }else{
                if (chkappcategory.isChecked()) {
                    getCategoryList();
                } else {
                    staticdata.alertcategory = new ArrayList<AddAlertCategory>();
                    tv_category.setText("");
                }
            }
        }else if (v == chksclass) {
            ClearSubCategory("Class");
            if (chksclass.isChecked()) {
                // A non-empty cache of classes is reused with every entry marked picked, sharing
                // the same list object with staticdata.alertclass; an empty or missing cache
                // triggers a fetch instead.
                if(StudentClasssarr != null && StudentClasssarr.size() > 0){
                    if(StudentClasssarr.size() > 0){
                        for(int i=0; i<StudentClasssarr.size(); i++){
                            StudentClasssarr.get(i).setSelected(true);
                        }
                    }
                    staticdata.alertclass = StudentClasssarr;
                    getcountselectmenu("class");
                }else{
                    getStudentclass();
                }
            } else {
                staticdata.alertclass = new ArrayList<AddAlertCategory>();
                if(StudentClasssarr != null){
                    if(StudentClasssarr.size() > 0){
                        for(int i=0; i<StudentClasssarr.size(); i++){
                            StudentClasssarr.get(i).setSelected(false);
                        }
                    }
                }
                // Refreshes labels after unticking; with an empty class list the class label is
                // cleared, which in turn blocks the section box and section row until a class is
                // picked again.
                getcountselectmenu("class");
            }
        } else if (v == chksection){
            ClearSubCategory("Section");
            // The class label text is the gate: an empty label means no class is picked, so the
            // box is forced back off and the section list stays empty.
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

        }else if (v == chkstudent){
            // Students need sections first, tested through the section label, the same way the
            // section box tests the class label.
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
        }else if(v == llfileattech){
            Intent intent = new Intent(this,AlertSelectFile.class);
            // "false" marks this as a new item rather than an update to an existing one for
            // AlertSelectFile; the chosen files come back through staticdata.alertattechfile and
            // selectData.
            intent.putExtra("isupdate", "false");
            startActivity(intent);
        }else if(v == rlcategory){
            Intent intent = new Intent(this,AlertCategoryList.class);
            intent.putExtra("type","Category");
            startActivity(intent);
        }else if(v == llsclass){
            Intent intent = new Intent(this,AlertCategoryList.class);
            intent.putExtra("type","AllClass");
            startActivity(intent);
        }else if(v == llsection){
            // The section row needs both a category and a class label, which is stricter than the
            // section check box, which needs only a class.
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
            } else if (tv_studentclass.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Class", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this,AlertCategoryList.class);
                intent.putExtra("type","Section");
                startActivity(intent);
            }
        }else if(v == llstudent){
            if (tv_category.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Category", Toast.LENGTH_LONG).show();
            } else if (tv_studentclass.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Class", Toast.LENGTH_LONG).show();
            } else if (tv_section.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Section", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this,AlertCategoryList.class);
                intent.putExtra("type","Student");
                startActivity(intent);
            }
        }else if(v == llstudentrole){
            Intent intent = new Intent(this,AlertCategoryList.class);
            intent.putExtra("type","Role");
            startActivity(intent);
        }else if(v == llstaff){
            // Staff can be picked only after at least one role is chosen, as shown by a non-empty
            // role label.
            if (tv_role.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select Role", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this,AlertCategoryList.class);
                intent.putExtra("type","AllStaff");
                startActivity(intent);
            }
        }else if(v == txtpublishdate){
            // A new fragment is shown on each tap; its onDateSet writes straight into the static
            // publishdate and txtpublishdate fields.
            DialogFragment newFragment = new DatePickerDOB();
            newFragment.show(getFragmentManager(), "Publish Date");
        }else if(v == btn_send){
            // Checks run in order and stop at the first empty field, so at most one toast appears;
            // the publish date label is filled in initview, so that check passes unless the label
            // is cleared elsewhere.
            if (txttitle.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Title", Toast.LENGTH_LONG).show();
            } else if (txtmessage.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter " + operationmenu + " Message", Toast.LENGTH_LONG).show();
            } else if (txtpublishdate.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Publish Date", Toast.LENGTH_LONG).show();
            } else {
                // The dialog opened here is closed by onPostExecute, or by the catch below when a
                // file cannot be read.
                startProDialog();
                //create file to string list
                filetostringarr = new ArrayList<String>();
                // Files are encoded one after another on the main thread before any request
                // starts; each one is read fully into memory, so large attachments hold the UI
                // until encoding ends.
                if(staticdata.alertattechfile.size() != 0){
                    for (int i = 0; i < staticdata.alertattechfile.size(); i++){
                        try {
                            String strbase64 = convertfiletostring(staticdata.alertattechfile.get(i).getFilespath());
                            filetostringarr.add(strbase64);
                            // Sends once, after the last file has been added, so filetostringarr
                            // is complete when getSentAlertParam reads it. A file that cannot be
                            // read stops the send, and the user is asked to pick it again.
                            if((staticdata.alertattechfile.size()-1)==i){
                                SendAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            stopProDialog();
                            Toast.makeText(getApplicationContext(), "Select " + operationmenu + " Attach File", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }else{
                    // With no attachments the request goes out straight away and the Attachments
                    // array in the body is empty.
                    SendAlert();
                }
            }
        }
    }

    /**
     * Reads the whole file into a byte array with loadFile and encodes it as Base64 text. For
     * example, a 10-byte file gives 16 characters: three full 3-byte groups give 12, and the last
     * byte gives 2 more plus two '=' padding characters. Read errors reach the caller as
     * IOException.
     */
    private String convertfiletostring(String ConvertfilePath) throws IOException {
        String strbase64="";
        File file = new File(ConvertfilePath);
        byte[] bytes = loadFile(file);
        // Base64 output uses only ASCII letters, digits, '+', '/' and '=', so turning the bytes
        // into a String with the default charset keeps them as they are.
        byte[] encoded = Base64.encodeBase64(bytes);
        String encodedString = new String(encoded);
        strbase64=encodedString;
        return strbase64;
    }

    /**
     * Sizes the buffer from File.length and fills it with repeated reads, since a single read may
     * return fewer bytes than asked for.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int)length];
        int offset = 0;
        int numRead = 0;
        // Each read asks for the bytes still missing and moves offset forward. For a 10-byte file,
        // reads of 4 and then 6 end the loop with offset 10; a read of -1 at end of stream ends it
        // early.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }
        // Ending with fewer bytes than the file length, for example a file that shrank while being
        // read, is reported as an IOException, which the send handler turns into a toast.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }
        is.close();
        return bytes;
    }



    /**
     * From Honeycomb onwards the task runs on the shared thread pool, so it does not wait behind
     * other AsyncTasks queued on the default serial executor; older versions already run tasks in
     * parallel with execute().
     */
    public void SendAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            new SendAlertService()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new SendAlertService().execute();
        }
    }
    /**
     * Builds the JSON body of the post. It is called from doInBackground and reads the title and
     * message fields, the shared selection lists, filetostringarr and publishdate, so all of these
     * must be filled before SendAlert is called. On a JSONException the object built so far is
     * returned.
     */
    public JSONObject getSentAlertParam() {
        JSONObject jsonobject = new JSONObject();
        try {
            //set createby & on date time
            jsonobject.accumulate("CreatedBy", "" + Shared.getString("userId"));
            jsonobject.accumulate("CreatedByName", "" + Shared.getString("username"));
            // CreatedOn and LastModifiedOn share one timestamp taken when the body is built, in
            // local time with a space between date and time, unlike the 'T' form of PublishDate.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String createondate = sdf.format(new Date());
            jsonobject.accumulate("CreatedOn", createondate);
            //set Description
            jsonobject.accumulate("Description", "" + txtmessage.getText().toString().trim());
            //set IsActive
            jsonobject.accumulate("IsActive", true);
            //set IsDeleted
            jsonobject.accumulate("IsDeleted", false);
            //set IsScheduled
            jsonobject.accumulate("IsScheduled", false);
            //set ItemId
            jsonobject.accumulate("ItemId", "");
            //set ItemUrl
            jsonobject.accumulate("ItemUrl", "");
            //set LastModifiedBy
            jsonobject.accumulate("LastModifiedBy", "" + Shared.getString("userId"));
            jsonobject.accumulate("LastModifiedByName", "" + Shared.getString("username"));
            jsonobject.accumulate("LastModifiedOn", createondate);

            //get attachment
            JSONArray jsonArrayAttachments = new JSONArray();
            for(int i=0; i<staticdata.alertattechfile.size(); i++){
                JSONObject jsonObjectattach = new JSONObject();
                jsonObjectattach.put("Id", "");
                jsonObjectattach.put("ItemId", "");
                String strbase64 = filetostringarr.get(i);
                jsonObjectattach.put("Attachment", "" + strbase64);
                jsonObjectattach.put("AttachmentName", "" + staticdata.alertattechfile.get(i).getFilename());
                jsonArrayAttachments.put(jsonObjectattach);
            }
            jsonobject.put("Attachments", jsonArrayAttachments);

            // Category, class and section picks are not sent as levels 1 to 3; these arrays are
            // always empty, and the recipients are carried in Level4Selection alone.
            JSONArray jsonArrayCategroy = new JSONArray();
            jsonobject.put("Level1Selection", jsonArrayCategroy);

            JSONArray jsonArrayClass = new JSONArray();
            jsonobject.put("Level2Selection", jsonArrayClass);

            JSONArray jsonArraySection = new JSONArray();
            jsonobject.put("Level3Selection", jsonArraySection);

            //get selected classes that have students, each class id once
            JSONArray jsonArraystudent = new JSONArray();
            if(staticdata.alertclass.size()>0){
                for(int i=0; i<staticdata.alertclass.size(); i++){
                    String classid = staticdata.alertclass.get(i).getID();
                    if(staticdata.allstudentlist.size()>0){
                        for(int j=0; j<staticdata.allstudentlist.size(); j++){
                            String studentclassid = staticdata.allstudentlist.get(j).getID();
                            // The quoted search on the array's JSON text stops a class id being
                            // added once per student. The quotes keep ids apart: with "12" already
                            // present, searching for "\"1\"" does not match, so class 1 can still
                            // be added.
                            if(studentclassid.equals(classid) && !jsonArraystudent.toString().contains("\"" + studentclassid + "\"")){
                                jsonArraystudent.put(staticdata.alertclass.get(i).getID());
                            }
                        }
                    }
                }
            }

            //get staff
            if(staticdata.alertstaff.size()>0){
                for(int i=0; i<staticdata.alertstaff.size(); i++){
                    jsonArraystudent.put(staticdata.alertstaff.get(i).getStaffuserid());
                }
            }
            jsonobject.put("Level4Selection", jsonArraystudent);
            //get Menuid
            jsonobject.accumulate("MenuId", ""+staticdata.selectskoolMenu.getMenu_core_id());
            //get Publish Date
            jsonobject.accumulate("PublishDate",publishdate);
            //set ScheduleDetail
            jsonobject.accumulate("ScheduleDetail","");
            //set SendPushNitification
            jsonobject.accumulate("SendPushNitification", false);
            //set SendSMS
            jsonobject.accumulate("SendSMS", true);
            //set title
            jsonobject.accumulate("Title",""+txttitle.getText().toString().trim());
            //set Views
            jsonobject.accumulate("Views",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    /**
     * Posts the body on a worker thread and handles the reply on the main thread. responseCode is
     * set by makeServiceCall and keeps its starting value of 0 when the request fails before a
     * status line is read.
     */
    class SendAlertService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private int responseCode;
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String url = "https://api.schoolportal.example/SchoolLineService/api/Items/AddWithFilter?PushNotified=false" + "&" + "sendSMS=true";
                // getSentAlertParam runs here on the worker thread, and the resulting JSON text is
                // posted as the request body, with no form parameters.
                responseform = makeServiceCall(url, POST, null, getSentAlertParam().toString());
                System.out.println("sendalertres:"+responseform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("sendalertres:"+responseform);
            System.out.println("responseCode: "+responseCode);
            // Alerts.isSuccess is given both the status code and the body. On success, a body that
            // starts and ends with a double quote is a bare JSON string and counts as created:
            // alertresumecall is raised for the screen that reopens, and this screen closes.
            if (Alerts.isSuccess(responseCode, responseform)) {
                if (responseform.startsWith("\"") && responseform.endsWith("\"")) {
                    staticdata.alertresumecall=true;
                    Toast.makeText(getApplicationContext(),"Successfully Create "+ staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    // Any other success body, such as a JSON object, is shown word for word in a
                    // dialog, and the screen stays open.
                    createDialog(responseform);
                }
            }
            // Runs on every path, including after finish(), so the progress spinner never outlives
            // the request.
            stopProDialog();
        }

        public boolean isSuccess(String response) {
            if (responseCode == 200 || responseCode == 201) {
                return !isNullResponse(response) && !isErrorMessage(response);
            }
            if (isNullResponse(response) || isErrorMessage(response)) {
                return false;
            }
            createDialog(response);
            return false;
        }

        public boolean isErrorMessage(String response) {
            if (response.contains("Message")) {
                String title = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String modelstate = JSON.getSingleItem(response, "ModelState");
                    title = modelstate.substring(modelstate.indexOf("[") + 1, modelstate.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(title);
                return true;
            } else if (response.contains("error")) {
                String err = JSON.getSingleItem(response, "error");
                createDialog(err);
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

        public String getInputStream(HttpURLConnection conn)
                throws IOException {
            String encoding = "UTF-8";
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), encoding));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + '\n');
            }
            reader.close();

            return sb.toString();
        }

        //Client to make a request incl. authentication to a service.
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> params, String strdata) {
            // Sends one request with a fresh DefaultHttpClient and returns the body as text. On
            // failure the body becomes the simple name of the exception, e.g.
            // "UnknownHostException" when the host cannot be resolved, and responseCode keeps its
            // earlier value.
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;

                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // The Authorization header carries the token saved under "apptoken" as is;
                    // only the POST branch sends it.
                    httpPost.setHeader("Authorization", "" + Shared.getString("apptoken"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (strdata != null) {
                        // The raw JSON text is sent as a UTF-8 entity, so titles and messages in
                        // any script keep their characters.
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(strdata, "UTF-8"));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == GET) {
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params,
                                "utf-8");
                        url += "?" + paramString;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    if (params != null) {
                        httpDelete = new HttpDelete(url
                                + URLEncodedUtils.format(params, "UTF-8"));
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The body is read before the status code, so if reading the body throws,
                // responseCode is not updated for this call.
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
                // Logs the outcome on every path, including the exception names set by the catch
                // blocks above.
                System.out.println("Response: " + response);
            }
            return response;
        }
    }

    /**
     * Shows msg in a dialog titled with the screen header; regFlag decides what the OK button
     * does.
     */
    public void createDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(tv_header.getText().toString());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (regFlag == true) {
                    Toast.makeText(getApplicationContext(),"Successfully Create "+ staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Reuses one dialog across requests and shows it only when it is not already showing, so two
     * requests started close together show a single spinner. It cannot be cancelled by the user.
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
     * Does nothing when no dialog exists or it is already hidden, so each response and error
     * handler can call it without checking.
     */
    public void stopProDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches every category for the school, marks each as picked and stores the list as
     * staticdata.alertcategory with its size in tot_category. The request runs through Volley,
     * whose listeners run on the main thread, so the views are updated directly in them.
     */
    private void getCategoryList() {
        staticdata.tot_category=0;
        Categoriesarr = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
        // On Android 4.1 to 4.4 the queue uses a HurlStack built on TLSSocketFactory, as the log
        // message says, for TLS 1.2; if building that factory throws, it falls back to a plain
        // HurlStack. Newer versions use Volley's default stack.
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
            // A new request queue is created on each call, and this one request is its only entry.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }


        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, "https://api.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel1?schoolId=" + "" + Shared.getString("schoolId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    // A body that is not a JSON array throws JSONException, which is only printed,
                    // so the box keeps its tick and the shared list keeps its earlier content.
                    JSONArray jarray = new JSONArray(response);
                    for (int j = 0; j < jarray.length(); j++) {
                        JSONObject jsonObj = jarray.getJSONObject(j);
                        AddAlertCategory stuObj = new AddAlertCategory();
                        stuObj.setID("" + jsonObj.getString("ID"));
                        stuObj.setName("" + jsonObj.getString("Name"));
                        stuObj.setSelected(jsonObj.getBoolean("IsSelected"));
                        stuObj.setSelected(true);
                        Categoriesarr.add(stuObj);
                    }
                    // The category box follows the result: an empty list unticks it and clears the
                    // label, a non-empty one ticks it.
                    if (Categoriesarr.size() == 0) {
                        tv_category.setText("");
                        chkappcategory.setChecked(false);
                    } else {
                        chkappcategory.setChecked(true);
                    }
                    //set select data
                    staticdata.tot_category = Categoriesarr.size();
                    staticdata.alertcategory = Categoriesarr;
                    // The "category" call type also empties the class, section and student lists,
                    // so every lower level starts over after a category fetch.
                    getcountselectmenu("category");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error unticks the box, so its tick matches the unchanged,
                // still empty category list.
                chkappcategory.setChecked(false);
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A backoff multiplier of 1 doubles the timeout on each retry, because Volley adds the
        // current timeout times the multiplier. For example, a volleytimeout of 5000 ms would give
        // waits of 5000, 10000 and 20000 ms over two retries.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Empties the levels below the one named by calltype, then rewrites every label from the
     * current shared lists. Only "category", "class" and "section" clear anything; other names
     * such as "staff", "student" or "roll" only refresh the labels and the class box.
     */
    private void getcountselectmenu(String calltype) {
        // Each cleared level gets a new list held both in the local cache field and in staticdata,
        // and its box is unticked, so a later check box tap fetches again instead of reusing stale
        // entries.
        if(calltype.equalsIgnoreCase("category")){
            StudentClasssarr = new ArrayList<AddAlertCategory>();
            staticdata.alertclass = StudentClasssarr;
            chksclass.setChecked(false);
            StuentSection = new ArrayList<AddAlertCategory>();
            staticdata.alertsection = StuentSection;
            chksection.setChecked(false);
            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);

        }else if(calltype.equalsIgnoreCase("class")){
            StuentSection = new ArrayList<AddAlertCategory>();
            staticdata.alertsection = StuentSection;
            chksection.setChecked(false);
            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);

        }else if(calltype.equalsIgnoreCase("section")){
            Stuent = new ArrayList<AddAlertCategory>();
            staticdata.alertstudent = Stuent;
            chkstudent.setChecked(false);
        }


        // Each label shows "Selected (n)" for a non-empty list and is cleared for an empty one;
        // onClick tests these labels to decide whether a deeper level may be picked.
        if (staticdata.alertcategory.size() != 0) {
            stralertcatlist="";
            tv_category.setText("Selected (" + staticdata.alertcategory.size() + ")");
        } else {
            stralertcatlist="";
            tv_category.setText("");
        }
        if (staticdata.alertclass.size() != 0) {
            String selectionmsg = "Selected (" + staticdata.alertclass.size() + ")";
            stralertclasslist="";
            tv_studentclass.setText(selectionmsg);
            //check class all select or not
            if(staticdata.tot_class == staticdata.alertclass.size()){
                chksclass.setChecked(true);
            }else{
                chksclass.setChecked(false);
            }
        } else {
            stralertclasslist="";
            tv_studentclass.setText("");
        }
        if (staticdata.alertsection.size() != 0) {
            tv_section.setText("Selected (" + staticdata.alertsection.size() + ")");
            stralertsectionlist="";
        } else {
            stralertsectionlist="";
            tv_section.setText("");
        }
        if (staticdata.alertstudent.size() != 0) {
            stralertstudentlist="";
            tv_student.setText("Selected (" + staticdata.alertstudent.size() + ")");
        } else {
            stralertstudentlist="";
            tv_student.setText("");
        }
        if (staticdata.alertstudentrole.size() != 0) {
            stralertstudentrolelist="";
            tv_role.setText("Selected (" + staticdata.alertstudentrole.size() + ")");
        } else {
            stralertstudentrolelist="";
            tv_role.setText("");
        }
        if (staticdata.alertstaff.size() != 0) {
            stralertstafflist="";
            tv_staff.setText("Selected (" + staticdata.alertstaff.size() + ")");
        } else {
            stralertstafflist="";
            tv_staff.setText("");
        }
    }

    /**
     * Fetches every class, marks each as picked and shares the list as staticdata.alertclass, with
     * tot_class set to its size for the all-selected test.
     */
    private void getStudentclass() {
        staticdata.tot_class=0;
        StudentClasssarr = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }


        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, "https://api.schoolportal.example/SchoolLineService/api/Classes/GetAllClasses", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray jarray = new JSONArray(response);
                    for (int j = 0; j < jarray.length(); j++) {
                        JSONObject jsonObj = jarray.getJSONObject(j);
                        AddAlertCategory stuObj = new AddAlertCategory();
                        // This endpoint names its fields "Id" and "ClassName", unlike the "ID" and
                        // "Name" used by the level endpoints, so a missing key here raises
                        // JSONException and unticks the box.
                        stuObj.setID("" + jsonObj.getString("Id"));
                        stuObj.setName("" + jsonObj.getString("ClassName"));
                        stuObj.setSelected(true);
                        StudentClasssarr.add(stuObj);
                    }
                    //set select data
                    staticdata.tot_class=StudentClasssarr.size();
                    if (StudentClasssarr.size() == 0) {
                        chksclass.setChecked(false);
                    } else {
                        chksclass.setChecked(true);
                    }
                    staticdata.alertclass = StudentClasssarr;
                    // The "class" call type then empties sections and students, which were picked
                    // under the earlier class set.
                    getcountselectmenu("class");
                } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the sections that match the picked categories and classes, marks each as picked and
     * shares the list as staticdata.alertsection with tot_section set to its size.
     */
    private void getStudentSection() {
        StuentSection = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String categorylist="";
        String classlist="";
        //categroy list
        for(int i=0; i<staticdata.alertcategory.size(); i++){
            categorylist = categorylist + "&level1=" + staticdata.alertcategory.get(i).getName();
        }
        //class list
        for(int i=0; i<staticdata.alertclass.size(); i++){
            classlist = classlist + "&level2=" + staticdata.alertclass.get(i).getID();
        }

        String strurl = "https://api.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel3?schoolId=" + "" + Shared.getString("schoolId") + categorylist + classlist;
        // Category names can hold spaces, which a URL cannot; each space becomes %20, so "cat 1"
        // is sent as "cat%201". No other character is encoded.
        strurl = strurl.replace(" ", "%20");
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray jarray = new JSONArray(response);
                    for (int j = 0; j < jarray.length(); j++) {
                        JSONObject jsonObj = jarray.getJSONObject(j);
                        AddAlertCategory stuObj = new AddAlertCategory();
                        stuObj.setID("" + jsonObj.getString("ID"));
                        stuObj.setName("" + jsonObj.getString("Name"));
                        stuObj.setSelected(true);
                        StuentSection.add(stuObj);
                    }
                    if (StuentSection.size() == 0) {
                        chksection.setChecked(false);
                    } else {
                        chksection.setChecked(true);

                    }
                    //set select data
                    staticdata.tot_section=StuentSection.size();
                    staticdata.alertsection = StuentSection;
                    // The "section" call type then empties the student list, since students depend
                    // on the sections just loaded.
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches the students matching the picked categories, classes and sections, marks each as
     * picked and sets tot_student to the count.
     */
    private void getStudent() {
        staticdata.tot_student=0;
        Stuent = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }


        String categorylist="";
        String classlist="";
        String sectionlist="";
        //categroy list
        for(int i=0; i<staticdata.alertcategory.size(); i++){
            categorylist = categorylist + "&level1=" + staticdata.alertcategory.get(i).getName();
        }
        //class list
        for(int i=0; i<staticdata.alertclass.size(); i++){
            classlist = classlist + "&level2=" + staticdata.alertclass.get(i).getID();
        }
        //section list
        for(int i=0; i<staticdata.alertsection.size(); i++){
            sectionlist = sectionlist + "&level3=" + staticdata.alertsection.get(i).getID();
        }
        String strurl = "https://api.schoolportal.example/SchoolLineService/api/CategoryAssign/GetLevel4?schoolId=" + "" + Shared.getString("schoolId")+ categorylist + classlist + sectionlist;
        strurl = strurl.replace(" ", "%20");
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray jarray = new JSONArray(response);
                    for (int j = 0; j < jarray.length(); j++) {
                        JSONObject jsonObj = jarray.getJSONObject(j);
                        AddAlertCategory stuObj = new AddAlertCategory();
                        stuObj.setID("" + jsonObj.getString("ID"));
                        stuObj.setName("" + jsonObj.getString("Name"));
                        stuObj.setSelected(true);
                        Stuent.add(stuObj);
                    }
                    staticdata.tot_student=Stuent.size();
                    if (Stuent.size() == 0) {
                        chkstudent.setChecked(false);
                    } else {
                        chkstudent.setChecked(true);
                        // The shared student list is replaced only when students were found; with
                        // zero results it keeps its earlier content while the box is unticked.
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    private void getStaffList() {
        staticdata.tot_staff=0;
        allstaff = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String strurl = "https://api.schoolportal.example/SchoolLineService/api/School/GetSchoolUsersOnly?schoolId=" + "" + Shared.getString("schoolId");
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jarray = new JSONArray(response);
                    if (jarray.length() != 0) {
                        for (int j = 0; j < jarray.length(); j++) {
                            JSONObject jsonObj = jarray.getJSONObject(j);
                            AddAlertCategory stuObj = new AddAlertCategory();
                            stuObj.setStaffuserid("" + jsonObj.getString("userId"));
                            stuObj.setStaffname("" + jsonObj.getString("Name"));
                            stuObj.setSelected(true);
                            allstaff.add(stuObj);
                        }
                        staticdata.tot_staff=allstaff.size();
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches every school user as staff, marks each as picked and shares the list as
     * staticdata.alertstaff with tot_staff set to the count. The request does not send the picked
     * roles.
     */
    private void getAllStaffList() {
        staticdata.tot_staff=0;
        allstaff = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String strurl = "https://api.schoolportal.example/SchoolLineService/api/School/GetSchoolUsersOnly?schoolId=" + "" + Shared.getString("schoolId");
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jarray = new JSONArray(response);
                    if (jarray.length() != 0) {
                        for (int j = 0; j < jarray.length(); j++) {
                            JSONObject jsonObj = jarray.getJSONObject(j);
                            AddAlertCategory stuObj = new AddAlertCategory();
                            // Staff entries fill the staff fields rather than ID and Name, and
                            // getSentAlertParam reads getStaffuserid to put these users into
                            // Level4Selection.
                            stuObj.setStaffuserid("" + jsonObj.getString("userId"));
                            stuObj.setStaffname("" + jsonObj.getString("Name"));
                            stuObj.setSelected(true);
                            allstaff.add(stuObj);
                        }
                    }
                    // Runs for empty results too, so an empty reply unticks the box and sets
                    // tot_staff to 0.
                    staticdata.tot_staff=allstaff.size();
                    if (allstaff.size() == 0) {
                        chkstaff.setChecked(false);
                    } else {
                        chkstaff.setChecked(true);
                    }
                    staticdata.alertstaff = allstaff;
                    getcountselectmenu("staff");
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Loads every student of the school once when the screen opens, so that getSentAlertParam can
     * keep only picked classes that have students. It updates no view.
     */
    private void getAllStudentList() {
        allstudentarr = new ArrayList<AddAlertCategory>();
        staticdata.allstudentlist = new ArrayList<AddAlertCategory>();
        RequestQueue mRequestQueue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String strurl = "https://api.schoolportal.example/SchoolLineService/api/SchoolStudent/GetSchoolStudents?schoolId=" + "" + Shared.getString("schoolId");
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jarray = new JSONArray(response);
                    if (jarray.length() != 0) {
                        for (int j = 0; j < jarray.length(); j++) {
                            JSONObject jsonObj = jarray.getJSONObject(j);
                            AddAlertCategory stuObj = new AddAlertCategory();
                            // The entry's ID is the student's ClassId, not a student id; that is
                            // the value getSentAlertParam compares with each picked class ID. The
                            // same object goes into both lists.
                            stuObj.setID("" + jsonObj.getString("ClassId"));
                            stuObj.setName("" + jsonObj.getString("FullName"));
                            stuObj.setSelected(true);
                            allstudentarr.add(stuObj);
                            staticdata.allstudentlist.add(stuObj);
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Fetches every role, marks each as picked and shares the list as staticdata.alertstudentrole
     * with tot_studentrole set to its size.
     */
    private void getroll() {
        staticdata.tot_studentrole=0;
        roll = new ArrayList<AddAlertCategory>();
        startProDialog();
        RequestQueue mRequestQueue;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        String strurl = "https://api.schoolportal.example/SchoolLineService/api/Role/GetAllRoles";
        // String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jarray = new JSONArray(response);
                    if (jarray.length() != 0) {
                        for (int j = 0; j < jarray.length(); j++) {
                            JSONObject jsonObj = jarray.getJSONObject(j);
                            AddAlertCategory stuObj = new AddAlertCategory();
                            // Role entries fill the role fields rather than ID and Name;
                            // selectData and getcountselectmenu only count them.
                            stuObj.setRoleId("" + jsonObj.getString("RoleId"));
                            stuObj.setRoleName("" + jsonObj.getString("RoleName"));
                            stuObj.setSelected(true);
                            roll.add(stuObj);
                        }
                    }
                    if (roll.size() == 0) {
                        chkrole.setChecked(false);
                    } else {
                        chkrole.setChecked(true);
                    }
                    staticdata.tot_studentrole = roll.size();
                    staticdata.alertstudentrole = roll;
                    // "roll" matches none of the clearing branches, so this call only refreshes
                    // labels; the staff picks were already emptied by the role box handler before
                    // the fetch.
                    getcountselectmenu("roll");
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
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Empties the levels strictly below the named one by rewriting tvclick so the next block also
     * matches. For example, "Category" clears class, section and student; "Section" clears only
     * student. The named level itself is left alone.
     */
    private void ClearSubCategory(String tvclick) {
        //for Class wise
        if(tvclick.equals("Category")){
            chksclass.setChecked(false);
            staticdata.alertclass=new ArrayList<AddAlertCategory>();
            tv_studentclass.setText("");
            tvclick = "Class";
        }

        //for Section
        if(tvclick.equals("Class")){
            chksection.setChecked(false);
            staticdata.alertsection=new ArrayList<AddAlertCategory>();
            tv_section.setText("");
            tvclick = "Section";
        }

        //for Student
        if(tvclick.equals("Section")){
            chkstudent.setChecked(false);
            staticdata.alertstudent=new ArrayList<AddAlertCategory>();
            tv_student.setText("");
        }
    }

    //date picker fragment
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        //use the current date as the default date in the pickers
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on today's date each time; an earlier pick is not carried back into
            // the picker.
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            //create new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Builds the date from the current moment with year, month and day replaced, so the time
         * of day in publishdate is the time of picking.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            //store the chosen date as publish date and show it
            Calendar cal = Calendar.getInstance();
            // DatePicker months and Calendar.MONTH both count from 0, so month passes through
            // unchanged; month 2 with day 5 shows as 05-03 in the label.
            cal.set(Calendar.MONTH,month);
            cal.set(Calendar.DAY_OF_MONTH,day);
            cal.set(Calendar.YEAR,year);
            Date getdate=cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Writes the static fields of the activity class, so the new date reaches the open
            // screen without a reference to it.
            publishdate = sdf.format(getdate);
            SimpleDateFormat sdfstr = new SimpleDateFormat("dd-MM-yyyy");
            String datestring = sdfstr.format(getdate);
            txtpublishdate.setText(datestring);
        }
    }
}
