/*
 * Lets a signed-in user edit a profile. Fields start from values kept through Shared, and lists of
 * schools, classes and sections are fetched with Volley to fill pick-list dialogs. A photo can be
 * taken or picked and is kept as a Base64 PNG string. On submit, onClick checks the required
 * fields and starts EditProfileService, an AsyncTask that builds a JSON body from the form and
 * posts it with an Authorization header. The body comes from getRegJSON, or from getRegArr when
 * the stored role is Student. The builders fill the shared str* fields, and onPostExecute writes
 * those fields back to Shared when the server answers exactly "true", so the builders must run
 * before that step.
 */
package com.valralix.bachpan.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valralix.bachpan.Comman.CircleImageView;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all of its interactive views; onClick tells them apart by
 * comparing the clicked View reference with each field.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Most of these are bound in intiview and pre-filled from Shared; the password pair is only
     * read by the request builders and the visibility toggles.
     */
    EditText txtuname, txtpassword, txtrpassword, txtemail, txtfname, txtlname, txtaddress, txtcity, txtstate, txtcountry;
    /**
     * Static so the static nested DatePickerDOB can write the picked date into txtdob; the picker
     * dialogs also write into txtsection and txtsname.
     */
    static TextView txtGender, txtdob, txtsection;
    static TextView txtsname;
    TextView txt_header;
    Button btn_submit;
    LinearLayout llschooldetail;
    EditText txtstudentname, txtstudentid;
    /**
     * Static like the other picker targets; getClassNameDialog writes the chosen class name here.
     */
    static TextView txtstudentclass;
    EditText txtpersonaldetail, txtzipcode;
    ImageView img_back;
    ImageView imgviewpsw, imgviewcpsw;
    /**
     * Filled by the GetSchollName callback when a school whose name equals a fixed string appears
     * in the list; getRegJSON and getRegArr fall back to it when no school name is shown.
     */
    String strdefaultschoolid = "";
    /**
     * Shared by GetSchollName, GetSection and GetClassName: each shows it before queuing a request
     * and dismisses it in both the success and the error callback.
     */
    ProgressDialog pd;
    /**
     * Target of the myReq field below; the profile update itself posts to other endpoints from
     * EditProfileService.
     */
    String strurl = "https://services.schoolportal.example/SchoolLineService/api/Account/RegisterParent";
    /**
     * Each row pairs a server code with its label, so row 0 is ("M", "Male") and row 1 is ("F",
     * "Female"); genderIndex selects the row and column 0 is what gets sent.
     */
    private String[][] genderArray = {{"M", "Male"}, {"F", "Female"}};
    /**
     * The index fields use -1 to mean "nothing chosen yet". schoolnameindex, classnameindex and
     * sectionnameindex are set by the pick-list dialogs and used by the request builders to look
     * up IDs in the matching detail lists.
     */
    public int flag = 0, classIndex = -1, schoolIndex = -1, sectionIndex = -1, genderIndex = -1, schoolnameindex = -1, classnameindex = -1, sectionnameindex = -1;
    String passwordexp = "^(?=.*\\d)(?=.*[a-zA-Z]).{6,10}$", emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    //Profile
    CircleImageView imgprofile;
    /**
     * Reset to null at the start of every onActivityResult.
     */
    private InputStream inputStreamImg;
    private Button btnSelectImage;
    private ImageView imageview;
    /**
     * Last bitmap taken from the camera or gallery; setimgstring turns it into strprofile.
     */
    private Bitmap bitmap;
    /**
     * For the camera, the JPEG file written under external storage; for the gallery, a File
     * wrapping the path resolved from the content URI.
     */
    private File destination = null;
    /**
     * Absolute path of the current photo file; set to null when the photo is deleted.
     */
    private String imgPath = null;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a camera result
     * from a gallery result.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;

    /**
     * Each map list runs parallel to the name list of the same kind: position i in SchoolNameList
     * is SchoolDetailarr.get(i), so a dialog's "which" index also selects the map holding the
     * server ID.
     */
    ArrayList<Map<String, String>> Sectionarr, ClassDetailarr, SchoolDetailarr;
    List<String> ClassNameList, SchoolNameList, SectionNameList;
    /**
     * Reset to 0 by the activity-level makeServiceCall and set to the HTTP status once a response
     * arrives.
     */
    int responseCode;
    /**
     * Body or error text built by the activity-level makeServiceCall.
     */
    private String response = null;
    /**
     * strprofile holds the Base64 photo, with "" meaning no photo. The other strings are filled
     * from the form by getRegJSON or getRegArr, and onPostExecute copies them into Shared after a
     * successful update.
     */
    String strprofile = "", struser = "", strpassword = "", strrpassword = "", stremail = "", strfname = "", strlname = "", strAddress = "", strPersonalDetails = "", strcity = "", strstate = "", strcountry = "", strgender = "", strzipcode = "", strDOB = "", strsname = "", strstudentname = "", strstudentid = "", strstudentclass = "", strsection = "";
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread;
     * AsyncTask orders the two steps.
     */
    String responseeditprofile = "";
    /**
     * Decides whether the OK button in createDialog opens LoginActivity or only cancels the
     * dialog.
     */
    private boolean regFlag = false;
    /**
     * Method selector codes understood by makeServiceCall; any other value leaves the response
     * null and ends in that method's catch path.
     */
    int GET = 1, POST = 2, DELETE = 3;

    // Sample registration request with a fixed body
    StringRequest myReq = new StringRequest(Request.Method.POST, strurl, createMyReqSuccessListener(), createMyReqErrorListener()) {
        // Sends a JSON content type header with this request.
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Content-Type", "application/json;charset=utf-8");
            return params;
        }

        // Returns a fixed JSON literal instead of form data, so this request does not reflect
        // anything typed on the screen.
        @Override
        public byte[] getBody() throws AuthFailureError {
            String body = "{\n"
                    + "  \"StudentName\": \"dsp2c1\",\n"
                    + "  \"StudentId\": \"2344231123\",\n"
                    + "  \"ClassId\": 4,\n"
                    + "  \"SectionId\": 4,\n"
                    + "  \"IsApproved\": true,\n"
                    + "  \"StudentFName\": \"dsp2 c1\",\n"
                    + "  \"StudentLName\": \"ln\",\n"
                    + "  \"SiblingStudentSchoolId\": \"\",\n"
                    + "  \"FirstName\": \"dsp2\",\n"
                    + "  \"LastName\": \"ln\",\n"
                    + "  \"UserName\": \"user.a@mailbox.example\",\n"
                    + "  \"Password\": \"password_placeholder\",\n"
                    + "  \"ConfirmPassword\": \"password_placeholder\",\n"
                    + "  \"EmailAddress\": \"user.b@mailbox.example\",\n"
                    + "  \"RoleID\": \"6C5AF07F-AE21-4A81-975B-BDF3FF056F75\",\n"
                    + "  \"SchoolId\": \"b812ce26-756e-440e-aea4-5ffea1c9872d\",\n"
                    + "  \"Phone\": \"345345435\",\n"
                    + "  \"DateOfBirth\": \"2000-12-09T05:44:16.434Z\",\n"
                    + "  \"Gender\": \"M\",\n"
                    + "  \"PhotoBytes\": \"\",\n"
                    + "  \"PhotoName\": \"\",\n"
                    + "  \"PersonalDetails\": \"\",\n"
                    + "  \"HouseAddress\": \"\",\n"
                    + "  \"City\": \"New Delhi\",\n"
                    + "  \"State\": \"New Delhi\",\n"
                    + "  \"Zipcode\": \"110023\",\n"
                    + "  \"Country\": \"India\"\n"
                    + "}";
            // String.getBytes() with no charset uses the platform default encoding.
            return body.getBytes();
        }

        // Tells Volley the content type of the body that getBody returns.
        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    };

    /**
     * Publishes this activity again as Values.activity, so helpers such as
     * Functions.checkInternetConenction get the foreground activity after the camera or gallery
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Values.activity = this;
    }

    /**
     * Order matters here. pd must exist before intiview, because intiview calls GetSchollName,
     * which shows pd. getImageViews must run first, because it assigns img_back and intiview later
     * registers a listener on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);
        Values.activity = this;

        pd = new ProgressDialog(this);
        pd.setMessage("Wait...");
        getImageViews();
        intiview();
    }

    /**
     * Sets up the toolbar icons: clears the menu and refresh images, binds img_back, and makes
     * this activity its click listener.
     */
    public void getImageViews() {
        ImageView img_menu = (ImageView) findViewById(R.id.img_menu);
        img_menu.setImageBitmap(null);
        img_menu.setVisibility(View.INVISIBLE);
        ImageView img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setImageBitmap(null);
        img_menu.setVisibility(View.INVISIBLE);
        img_back = (ImageView) findViewById(R.id.img_more_back);
        img_back.setOnClickListener(this);
        img_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every form view and pre-fills it from Shared, then starts the school list download.
     * Values stored as "NA" are shown as empty text. The submit path saves empty optional fields
     * as "NA", so an address left blank comes back blank the next time the screen opens.
     */
    private void intiview() {
        txt_header = (TextView) findViewById(R.id.tv_header);
        txt_header.setText(R.string.title_activity_editprofile);
        txtuname = (EditText) findViewById(R.id.txtuname);
        txtpassword = (EditText) findViewById(R.id.txtpassword);
        txtrpassword = (EditText) findViewById(R.id.txtrpassword);
        txtemail = (EditText) findViewById(R.id.txtemail);
        txtemail.setText(Shared.getString("EmailAddress"));
        txtfname = (EditText) findViewById(R.id.txtfname);
        txtfname.setText(Shared.getString("FirstName"));
        txtlname = (EditText) findViewById(R.id.txtlname);
        txtlname.setText(Shared.getString("LastName"));

        txtaddress = (EditText) findViewById(R.id.txtaddress);
        // The same "NA"-or-empty rule is applied below for personal details, city, state, country
        // and zip code.
        if (Shared.getString("HouseAddress").equals("NA") || Shared.getString("HouseAddress").equals("")) {
            txtaddress.setText("");
        } else {
            txtaddress.setText(Shared.getString("HouseAddress"));
        }
        txtpersonaldetail = (EditText) findViewById(R.id.txtpersonaldetail);
        if (Shared.getString("PersonalDetails").equals("NA") || Shared.getString("PersonalDetails").equals("")) {
            txtpersonaldetail.setText("");
        } else {
            txtpersonaldetail.setText(Shared.getString("PersonalDetails"));
        }

        txtcity = (EditText) findViewById(R.id.txtcity);
        if (Shared.getString("City").equals("NA") || Shared.getString("City").equals("")) {
            txtcity.setText("");
        } else {
            txtcity.setText(Shared.getString("City"));
        }
        txtstate = (EditText) findViewById(R.id.txtstate);
        if (Shared.getString("State").equals("NA") || Shared.getString("State").equals("")) {
            txtstate.setText("");
        } else {
            txtstate.setText(Shared.getString("State"));
        }
        txtcountry = (EditText) findViewById(R.id.txtcountry);
        if (Shared.getString("Country").equals("NA") || Shared.getString("Country").equals("")) {
            txtcountry.setText("");
        } else {
            txtcountry.setText(Shared.getString("Country"));
        }
        txtzipcode = (EditText) findViewById(R.id.txtzipcode);
        if (Shared.getString("Zipcode").equals("NA") || Shared.getString("Zipcode").equals("")) {
            txtzipcode.setText("");
        } else {
            txtzipcode.setText(Shared.getString("Zipcode"));
        }

        txtstudentname = (EditText) findViewById(R.id.txtstudentname);
        txtstudentid = (EditText) findViewById(R.id.txtstudentid);
        txtsection = (TextView) findViewById(R.id.txtsection);
        txtGender = (TextView) findViewById(R.id.txtGender);
        // Maps the stored code to its label and remembers the row, so a later submit sends the
        // same code without the dialog being opened; any other stored value leaves the field empty
        // and genderIndex at -1.
        if (Shared.getString("Gender").equals("M")) {
            txtGender.setText(genderArray[0][1]);
            genderIndex = 0;
        } else if (Shared.getString("Gender").equals("F")) {
            txtGender.setText(genderArray[1][1]);
            genderIndex = 1;
        } else {
            genderIndex = -1;
        }
        txtdob = (TextView) findViewById(R.id.txtdob);
        // The stored date uses the server pattern and is shown as dd-MM-yyyy; for example,
        // 2010-05-03T00:00:00 is shown as 03-05-2010.
        if (!Shared.getString("DateOfBirth").equals("")) {
            txtdob.setText(changedateformat("dd-MM-yyyy", Functions.stringToDate(Shared.getString("DateOfBirth"), "yyyy-MM-dd'T'HH:mm:ss")));
        }
        txtsname = (TextView) findViewById(R.id.txtsname);
        // Only queues the request: Volley delivers the response on the main thread after onCreate
        // returns, so llschooldetail and the other views bound below are ready by the time the
        // callback runs.
        GetSchollName();
        llschooldetail = (LinearLayout) findViewById(R.id.llschooldetail);
        txtstudentclass = (TextView) findViewById(R.id.txtstudentclass);

        imgprofile = (CircleImageView) findViewById(R.id.imgprofile);
        // The check reads Shared "PhotoBytes" but the bitmap is decoded from
        // SharedUser.strPhotoBytes; onPostExecute sets both to the same string after an update.
        if (!Shared.getString("PhotoBytes").equals("")) {
            strprofile = SharedUser.strPhotoBytes;
            byte[] imageAsBytes = Base64.decode(SharedUser.strPhotoBytes, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            imgprofile.setImageBitmap(bmp);
        } else {
            imgprofile.setImageResource(R.drawable.profile);
        }
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText("SUBMIT");

        imgviewpsw = (ImageView) findViewById(R.id.imgviewpsw);
        // Tag "1" means the password is masked and "2" means it is shown; onClick flips between
        // them.
        imgviewpsw.setTag("1");
        imgviewcpsw = (ImageView) findViewById(R.id.imgviewcpsw);
        imgviewcpsw.setTag("1");

        imgviewpsw.setOnClickListener(EditProfile.this);
        imgviewcpsw.setOnClickListener(EditProfile.this);

        txtGender.setOnClickListener(EditProfile.this);
        txtdob.setOnClickListener(EditProfile.this);

        txtsname.setOnClickListener(EditProfile.this);
        txtstudentclass.setOnClickListener(this);
        txtsection.setOnClickListener(this);

        //Capture Profile
        imgprofile.setOnClickListener(EditProfile.this);

        img_back.setOnClickListener(EditProfile.this);
        btn_submit.setOnClickListener(EditProfile.this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view; each branch either opens a dialog, starts a download or
        // a submit, or toggles UI state.
        if (v == txtGender) {
            getGenderDialog();
        } else if (v == imgviewpsw) {
            // A null transformation method shows the password as plain text, and a new
            // PasswordTransformationMethod masks it again; the drawable is switched to match.
            if (imgviewpsw.getTag().toString().equals("1")) {
                txtpassword.setTransformationMethod(null);
                imgviewpsw.setTag("2");
                imgviewpsw.setBackgroundResource(R.drawable.hidepsw);
            } else {
                txtpassword.setTransformationMethod(new PasswordTransformationMethod());
                imgviewpsw.setTag("1");
                imgviewpsw.setBackgroundResource(R.drawable.viewpsw);
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            txtpassword.setSelection(txtpassword.length());
        } else if (v == imgviewcpsw) {
            if (imgviewcpsw.getTag().toString().equals("1")) {
                txtrpassword.setTransformationMethod(null);
                imgviewcpsw.setTag("2");
                imgviewcpsw.setBackgroundResource(R.drawable.hidepsw);
            } else {
                txtrpassword.setTransformationMethod(new PasswordTransformationMethod());
                imgviewcpsw.setTag("1");
                imgviewcpsw.setBackgroundResource(R.drawable.viewpsw);
            }
            txtrpassword.setSelection(txtrpassword.getText().length());
        } else if (v == txtdob) {
            // DatePickerDOB extends the framework DialogFragment, so it is shown with the
            // framework fragment manager rather than a support one.
            DialogFragment datePicker = new DatePickerDOB();
            datePicker.show(getFragmentManager(), "DoB");
        } else if (v == txtsname) {
            getSchoolNameDialog();
        } else if (v == txtstudentclass) {
            // The class list is downloaded again on every tap and its dialog opens from the
            // response callback; without a connection only a message is shown.
            if (Functions.checkInternetConenction(Values.activity)) {
                GetClassName();
            } else {
                Functions.showmsg(EditProfile.this);
            }
        } else if (v == txtsection) {
            if (Functions.checkInternetConenction(Values.activity)) {
                GetSection();
            } else {
                Functions.showmsg(EditProfile.this);
            }
        } else if (v == imgprofile) {
            // An empty strprofile means there is no photo, so the menu without "Delete Photo" is
            // offered.
            if (strprofile.equals("")) {
                selectImage();
            } else {
                selectImageWithDelete();
            }
        } else if (v == img_back) {
            finish();
        } else if (v == btn_submit) {
            // Checks run in order and stop at the first failure with a toast. Only email, first
            // name, last name and city are required; every other field gets a default in the
            // request builders.
            if (txtemail.getText().toString().trim().equals("")) {
                Toast.makeText(EditProfile.this, "Enter email address", Toast.LENGTH_LONG).show();
            } else if (!txtemail.getText().toString().trim().matches(emailPattern)) {
                Toast.makeText(EditProfile.this, "Enter valid email address", Toast.LENGTH_LONG).show();
            } else if (txtfname.getText().toString().trim().equals("")) {
                Toast.makeText(EditProfile.this, "Enter First Name", Toast.LENGTH_LONG).show();
            } else if (txtlname.getText().toString().trim().equals("")) {
                Toast.makeText(EditProfile.this, "Enter Last Name", Toast.LENGTH_LONG).show();
            } else if (txtcity.getText().toString().trim().equals("")) {
                Toast.makeText(EditProfile.this, "Enter City", Toast.LENGTH_LONG).show();
            } else {
                if (Functions.checkInternetConenction(Values.activity)) {
                    getEditProfileService();
                } else {
                    Functions.showmsg(EditProfile.this);
                }
            }
        }
    }

    /**
     * Lists the gender labels; the tapped row index becomes genderIndex and its label goes into
     * txtGender.
     */
    public void getGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(R.string.hint_gender);
        builder.setAdapter(getListDialog(genderArray), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                genderIndex = which;
                txtGender.setText(genderArray[which][1]);
            }
        });
        builder.show();
    }

    /**
     * Uses SchoolNameList as GetSchollName left it; if that download failed or has not finished,
     * the dialog lists no schools.
     */
    public void getSchoolNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Select School Name");
        final ArrayAdapter adapter = new ArrayAdapter(EditProfile.this, R.layout.spinner_item, SchoolNameList);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                schoolnameindex = which;
                txtsname.setText(SchoolNameList.get(which));
                // Picking a school reveals the school detail section, which holds the student,
                // class and section fields.
                if (llschooldetail.getVisibility() != View.VISIBLE) {
                    llschooldetail.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.show();
    }

    /**
     * Opened from the GetClassName callback once ClassNameList is filled; the chosen index is
     * later used in ClassDetailarr to find the class Id.
     */
    public void getClassNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Student Class");
        final ArrayAdapter adapter = new ArrayAdapter(EditProfile.this, R.layout.spinner_item, ClassNameList);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                classnameindex = which;
                txtstudentclass.setText(ClassNameList.get(which));
            }
        });
        builder.show();
    }

    /**
     * Opened from the GetSection callback; sectionnameindex later selects the section Id from
     * Sectionarr.
     */
    public void getSectionNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Select Section");
        final ArrayAdapter adapter = new ArrayAdapter(EditProfile.this, R.layout.spinner_item, SectionNameList);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sectionnameindex = which;
                txtsection.setText(SectionNameList.get(which));
            }
        });
        builder.show();
    }

    /**
     * Builds an adapter from column 1 of a two-column array, so genderArray gives ["Male",
     * "Female"] and a dialog position equals the row index.
     */
    public ArrayAdapter getListDialog(String value[][]) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < value.length; i++) {
            items.add(value[i][1]);
        }
        ArrayAdapter adapter = new ArrayAdapter(EditProfile.this, R.layout.spinner_item, items);
        return adapter;
    }

    /**
     * Downloads all schools into SchoolDetailarr and SchoolNameList. It builds a new RequestQueue
     * on each call. The lists are recreated before the request is queued, so callers see empty
     * lists until the response arrives.
     */
    private void GetSchollName() {

        pd.show();
        SchoolDetailarr = new ArrayList<>();
        SchoolNameList = new ArrayList<>();
        // Instantiate the RequestQueue.
        RequestQueue queue;
        // On API 16 through 19 the queue uses a HurlStack built with TLSSocketFactory; if building
        // that factory throws, a plain HurlStack is used instead. Newer versions use Volley's
        // default stack.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.schoolportal.example/SchoolLineService/api/School/GetAllSchools",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hide progress dialog box
                            pd.dismiss();
                            // pd is dismissed before parsing, so it closes even when the body is
                            // not a JSON array. A JSONException mid-loop leaves the lists holding
                            // only the entries parsed so far.
                            JSONArray data = new JSONArray(response);

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject c = data.getJSONObject(i);
                                Map<String, String> map = new HashMap();
                                map.put("SchoolID", "" + c.getString("SchoolID"));
                                map.put("SchoolName", "" + c.getString("SchoolName"));
                                // Stores the index of the school whose name equals the stored
                                // login school name. Because of the else-if, a school that matches
                                // the login name is never taken as the default school.
                                if (Shared.getString("loginschoolname").equals(c.getString("SchoolName"))) {
                                    schoolnameindex = i;
                                } else if (c.getString("SchoolName").equals("ValraLix Services")) {
                                    strdefaultschoolid = c.getString("SchoolID");
                                }
                                SchoolNameList.add("" + c.getString("SchoolName"));
                                map.put("SchoolDescription", "" + c.getString("SchoolDescription"));
                                map.put("Address", "" + c.getString("Address"));
                                SchoolDetailarr.add(map);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hide progress dialog box
                pd.dismiss();
            }
        }) {
            // Supplies an empty header map, so no extra headers are added to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };

        // Timeout and retry count come from staticdata; the backoff multiplier is Volley's
        // default.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Same request pattern as GetSchollName, but for sections. The section dialog opens from the
     * success callback, so each tap on the section field downloads the list again.
     */
    private void GetSection() {
        pd.show();
        Sectionarr = new ArrayList<>();
        SectionNameList = new ArrayList<>();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.schoolportal.example/SchoolLineService/api/Section/GetAllSections",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hide progress dialog box
                            pd.dismiss();
                            JSONArray data = new JSONArray(response);

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject c = data.getJSONObject(i);
                                Map<String, String> map = new HashMap();
                                map.put("Id", "" + c.getString("Id"));
                                map.put("SectionName", "" + c.getString("SectionName"));
                                SectionNameList.add("" + c.getString("SectionName"));

                                Sectionarr.add(map);
                            }

                            // Opens only after the full array has parsed; a JSONException skips
                            // the dialog.
                            getSectionNameDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hide progress dialog box
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Downloads the class list. staticdata.tot_class is set to 0 before the request and to the
     * parsed count on success, so it stays 0 after a failed download.
     */
    private void GetClassName() {
        pd.show();
        staticdata.tot_class = 0;
        ClassDetailarr = new ArrayList<>();
        ClassNameList = new ArrayList<>();
        // Instantiate the RequestQueue.
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                android.util.Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://services.schoolportal.example/SchoolLineService/api/Classes/GetAllClasses",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hide progress dialog box
                            pd.dismiss();
                            JSONArray data = new JSONArray(response);

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject c = data.getJSONObject(i);
                                Map<String, String> map = new HashMap();
                                map.put("Id", "" + c.getString("Id"));
                                map.put("ClassName", "" + c.getString("ClassName"));
                                ClassNameList.add("" + c.getString("ClassName"));

                                map.put("DisplayOrder", "" + c.getString("DisplayOrder"));
                                ClassDetailarr.add(map);
                            }
                            // Counts the maps actually added, so it equals the array length only
                            // when the whole loop finished.
                            staticdata.tot_class = ClassDetailarr.size();

                            getClassNameDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hide progress dialog box
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }


        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Options are matched by their label text, so each label in the array must stay identical to
     * the string checked in its branch. "Delete Photo" clears strprofile, so the next submit sends
     * an empty photo.
     */
    private void selectImageWithDelete() {

        final CharSequence[] options = {"Delete Photo", "Take Photo", "Choose From Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Delete Photo")) {
                    dialog.dismiss();
                    imgPath = null;
                    strprofile = "";
                    imgprofile.setImageResource(R.drawable.profile);
                } else if (options[item].equals("Take Photo")) {
                    dialog.dismiss();
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, PICK_IMAGE_CAMERA);

                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }


        });
        builder.show();
    }

    /**
     * Same as selectImageWithDelete without the delete option; it is used when no photo is set.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    dialog.dismiss();
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, PICK_IMAGE_CAMERA);

                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }


        });
        builder.show();
    }

    /**
     * A null Intent, as when the picker is cancelled, changes nothing. The camera branch uses the
     * small bitmap from the "data" extra. It writes a quality-50 JPEG named IMG_ followed by a
     * yyyyMMdd_HHmmss time stamp into an app-named folder on external storage. Failures while
     * writing the file are printed and the path is still recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        if (data != null) {
            // Camera
            if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
                try {
                    Uri selectedImage = data.getData();
                    bitmap = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String currentDateAndTime = sdf.format(new Date());
                    destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name),
                            "IMG_" + currentDateAndTime + ".jpg");
                    FileOutputStream fo;
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgPath = destination.getAbsolutePath();
                    imgprofile.setImageBitmap(bitmap);
                    // strprofile is built from the bitmap as PNG, so the JPEG bytes only go to the
                    // saved file.
                    setimgstring(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PICK_IMAGE_GALLERY && resultCode == RESULT_OK) {
                // For the gallery, the bitmap is loaded through the content resolver and the file
                // path is looked up through the MediaStore DATA column; any exception is printed
                // and leaves the current photo unchanged.
                Uri selectedImage = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                    imgPath = getRealPathFromURI(selectedImage);
                    destination = new File(imgPath.toString());
                    imgprofile.setImageBitmap(bitmap);
                    setimgstring(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality of 100 has no effect. Base64
     * NO_WRAP leaves out line breaks, so the string fits in a JSON value as it is.
     */
    private void setimgstring(Bitmap bitmap) {
        String encodedImage = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        strprofile = encodedImage;
    }

    /**
     * Queries the DATA column for the URI and returns it from the first row; a URI with no rows
     * leaves the cursor unpositioned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Dismisses pd only when the error carries a response body and the status is 400; other
     * failures leave it showing.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String json = new String(error.networkResponse.data);
                    NetworkResponse response = error.networkResponse;
                    if (response.statusCode == 400) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
            }
        };
    }

    /**
     * Closes the progress dialog if it is showing and ignores the body.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        };
    }

    /**
     * Returns the body on success. On any exception, the catch stores the exception's simple name,
     * and then the finally replaces it with a fixed connection message, so callers never see the
     * raw error. GET adds "?" and the encoded pairs; DELETE appends the pairs with no "?". An
     * unknown method leaves httpResponse null, which ends in the generic catch.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params, String jsonbody) {
        responseCode = 0;
        boolean success = false;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                } else if (jsonbody != null) {
                    httpPost.setEntity(new StringEntity(jsonbody, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPost);
            } else if (method == GET) {
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                System.out.println("URL: " + url);
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            } else if (method == DELETE) {
                HttpDelete httpDelete;
                if (params != null) {
                    httpDelete = new HttpDelete(url + URLEncodedUtils.format(params, "UTF-8"));
                } else {
                    httpDelete = new HttpDelete(url);
                }
                httpResponse = httpClient.execute(httpDelete);
            }
            // Read before the body, so responseCode holds the real status even if reading the
            // entity then fails.
            responseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("RespoCode : " + responseCode);
            httpEntity = httpResponse.getEntity();
            response = EntityUtils.toString(httpEntity);
            success = true;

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
            System.out.println(responseCode + " : Response : " + response);
            // On any failure the caller gets a generic message instead of the exception name
            if (!success) {
                response = "Unable to process your request, please check your internet connection.";
            }
        }
        return response;
    }


    /**
     * Has an empty body, so calling it does nothing.
     */
    protected void getRegiser() {
    }

    /**
     * Returns fixed form pairs with the same keys and values as myReq's body; nothing in it comes
     * from the form.
     */
    public List<NameValuePair> getAuth() {
        List<NameValuePair> list_maping = new ArrayList<NameValuePair>();
        list_maping.add(new BasicNameValuePair("StudentName", "dsp2c1"));
        list_maping.add(new BasicNameValuePair("StudentId", "2344231123"));
        list_maping.add(new BasicNameValuePair("ClassId", "4"));
        list_maping.add(new BasicNameValuePair("SectionId", "4"));
        list_maping.add(new BasicNameValuePair("IsApproved", "true"));
        list_maping.add(new BasicNameValuePair("StudentFName", "dsp2 c1"));
        list_maping.add(new BasicNameValuePair("StudentLName", "ln"));
        list_maping.add(new BasicNameValuePair("SiblingStudentSchoolId", ""));
        list_maping.add(new BasicNameValuePair("FirstName", "dsp2"));
        list_maping.add(new BasicNameValuePair("LastName", "ln"));
        list_maping.add(new BasicNameValuePair("UserName", "user.c@mailbox.example"));
        list_maping.add(new BasicNameValuePair("Password", "password_placeholder"));
        list_maping.add(new BasicNameValuePair("ConfirmPassword", "password_placeholder"));
        list_maping.add(new BasicNameValuePair("EmailAddress", "user.c@mailbox.example"));
        list_maping.add(new BasicNameValuePair("RoleID", "6C5AF07F-AE21-4A81-975B-BDF3FF056F75"));
        list_maping.add(new BasicNameValuePair("SchoolId", "b812ce26-756e-440e-aea4-5ffea1c9872d"));
        list_maping.add(new BasicNameValuePair("Phone", "345345435"));
        list_maping.add(new BasicNameValuePair("DateOfBirth", "2000-12-09T05:44:16.434Z"));
        list_maping.add(new BasicNameValuePair("Gender", "M"));
        list_maping.add(new BasicNameValuePair("PhotoBytes", ""));
        list_maping.add(new BasicNameValuePair("PhotoName", ""));
        list_maping.add(new BasicNameValuePair("PersonalDetails", ""));
        list_maping.add(new BasicNameValuePair("HouseAddress", ""));
        list_maping.add(new BasicNameValuePair("City", "New Delhi"));
        list_maping.add(new BasicNameValuePair("State", "New Delhi"));
        list_maping.add(new BasicNameValuePair("Zipcode", "110023"));
        list_maping.add(new BasicNameValuePair("Country", "India"));

        return list_maping;
    }

    /**
     * On API 11 and up the task runs on THREAD_POOL_EXECUTOR, so it does not wait behind other
     * AsyncTasks on the default serial executor.
     */
    public void getEditProfileService() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new EditProfileService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new EditProfileService().execute();

    }

    /**
     * Builds the Student-role payload: the same userDetails object as getRegJSON plus a
     * studentDetails object, both wrapped in one outer object. As a side effect it refreshes every
     * str* field that onPostExecute later saves.
     */
    private JSONObject getRegArr() {
        struser = Shared.getString("username");
        strpassword = txtpassword.getText().toString().trim();
        strrpassword = txtrpassword.getText().toString().trim();
        stremail = "";
        strfname = txtfname.getText().toString().trim();
        strlname = txtlname.getText().toString().trim();
        strAddress = "";
        strPersonalDetails = "";
        strcity = txtcity.getText().toString().trim();
        strstate = "";
        strcountry = "";
        strgender = "";
        strzipcode = "";
        strDOB = "";
        strsname = "";
        strstudentname = "";
        strstudentid = "";
        strstudentclass = "";
        strsection = "";
        // Blank optional fields get defaults: a fixed email, "NA" for text fields, "M" for gender,
        // today's date for birth date, and fixed IDs for class and section.
        if (txtemail.getText().toString().trim().equals("")) {
            stremail = "username@mailbox.example";
        } else {
            stremail = txtemail.getText().toString().trim();
        }
        if (txtaddress.getText().toString().trim().equals("")) {
            strAddress = "NA";
        } else {
            strAddress = txtaddress.getText().toString().trim();
        }
        if (txtpersonaldetail.getText().toString().trim().equals("")) {
            strPersonalDetails = "NA";
        } else {
            strPersonalDetails = txtpersonaldetail.getText().toString().trim();
        }
        if (txtstate.getText().toString().trim().equals("")) {
            strstate = "NA";
        } else {
            strstate = txtstate.getText().toString().trim();
        }
        if (txtcountry.getText().toString().trim().equals("")) {
            strcountry = "NA";
        } else {
            strcountry = txtcountry.getText().toString().trim();
        }
        if (txtGender.getText().toString().trim().equals("")) {
            strgender = "M";
        } else {
            // Uses the row chosen in the gender dialog or restored in intiview; the code sent is
            // column 0, for example "F" for row 1.
            strgender = genderArray[genderIndex][0];
        }
        if (txtzipcode.getText().toString().trim().equals("")) {
            strzipcode = "NA";
        } else {
            strzipcode = txtzipcode.getText().toString().trim();
        }
        if (txtdob.getText().toString().trim().equals("")) {
            // Formats today with the same dd-MM-yyyy pattern the picker writes, so both cases go
            // through the same conversion below.
            strDOB = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        } else {
            strDOB = txtdob.getText().toString();
        }
        if (txtsname.getText().toString().trim().equals("")) {
            strsname = strdefaultschoolid;
        } else {
            // The index comes from the school dialog or from the login-name match in
            // GetSchollName, and the SchoolID is read from the matching map.
            strsname = SchoolDetailarr.get(schoolnameindex).get("SchoolID");
        }
        if (txtstudentname.getText().toString().trim().equals("")) {
            strstudentname = "NA NA";
        } else {
            strstudentname = txtstudentname.getText().toString().trim();
        }
        if (txtstudentid.getText().toString().trim().equals("")) {
            // Builds an ID from the stored username; for example, username 12345 gives N12345.
            strstudentid = "N" + Shared.getString("username");
        } else {
            strstudentid = txtstudentid.getText().toString().trim();
        }
        if (txtstudentclass.getText().toString().trim().equals("")) {
            strstudentclass = "18";
        } else {
            strstudentclass = ClassDetailarr.get(classnameindex).get("Id");
        }
        if (txtsection.getText().toString().trim().equals("")) {
            strsection = "11";
        } else {
            strsection = Sectionarr.get(sectionnameindex).get("Id");
        }


        JSONObject userparam = new JSONObject();
        JSONObject studentparam = new JSONObject();
        try {

            // On a new JSONObject each accumulate call acts like put; only a repeated key would
            // turn the value into an array.
            userparam.accumulate("User_Id", "" + Shared.getString("userId"));
            userparam.accumulate("FirstName", "" + strfname);
            userparam.accumulate("LastName", "" + strlname);
            // Converts the dd-MM-yyyy text to the server pattern; for example, 03-05-2010 becomes
            // 2010-05-03T00:00:00 when the parsed date has no time part.
            userparam.accumulate("DateOfBirth", changedateformat("yyyy-MM-dd'T'HH:mm:ss", Functions.stringToDate(strDOB, "dd-MM-yyyy")));
            userparam.accumulate("Photo", strprofile);
            // PhotoName is the stored username rather than a file name.
            userparam.accumulate("PhotoName", struser);
            userparam.accumulate("HouseAddress", strAddress);
            userparam.accumulate("City", strcity);
            userparam.accumulate("State", strstate);
            userparam.accumulate("Zipcode", strzipcode);
            userparam.accumulate("Country", strcountry);
            userparam.accumulate("Gender", strgender);
            userparam.accumulate("PersonalDetails", strPersonalDetails);
            // The phone number sent is the stored username, not a form field.
            userparam.accumulate("PhoneNumber", "" + Shared.getString("username"));
            userparam.accumulate("Email", stremail);

            // studentDetails is copied from Shared as stored; nothing typed on this screen changes
            // it.
            studentparam.accumulate("StudentName", Shared.getString("StudentName"));
            studentparam.accumulate("User_Id", Shared.getString("userId"));
            studentparam.accumulate("StudentSchoolID", Shared.getString("StudentSchoolID"));
            studentparam.accumulate("ClassId", Shared.getString("ClassId"));
            studentparam.accumulate("SectionId", Shared.getString("SectionId"));
            studentparam.accumulate("IsApproved", Shared.getString("IsApproved"));

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Wraps both parts under "userDetails" and "studentDetails"; if a JSONException occurs
        // above, the part is sent with only the keys added so far.
        JSONObject main = new JSONObject();
        try {
            main.accumulate("userDetails", userparam);
            main.accumulate("studentDetails", studentparam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }

    /**
     * Builds the flat user object used for roles other than Student, with the same defaults and
     * side effects on the str* fields as getRegArr.
     */
    public JSONObject getRegJSON() {
        struser = Shared.getString("username");
        strpassword = txtpassword.getText().toString().trim();
        strrpassword = txtrpassword.getText().toString().trim();
        stremail = "";
        strfname = txtfname.getText().toString().trim();
        strlname = txtlname.getText().toString().trim();
        strAddress = "";
        strPersonalDetails = "";
        strcity = txtcity.getText().toString().trim();
        strstate = "";
        strcountry = "";
        strgender = "";
        strzipcode = "";
        strDOB = "";
        strsname = "";
        strstudentname = "";
        strstudentid = "";
        strstudentclass = "";
        strsection = "";

        if (txtemail.getText().toString().trim().equals("")) {
            stremail = "username@mailbox.example";
        } else {
            stremail = txtemail.getText().toString().trim();
        }
        if (txtaddress.getText().toString().trim().equals("")) {
            strAddress = "NA";
        } else {
            strAddress = txtaddress.getText().toString().trim();
        }
        if (txtpersonaldetail.getText().toString().trim().equals("")) {
            strPersonalDetails = "NA";
        } else {
            strPersonalDetails = txtpersonaldetail.getText().toString().trim();
        }
        if (txtstate.getText().toString().trim().equals("")) {
            strstate = "NA";
        } else {
            strstate = txtstate.getText().toString().trim();
        }
        if (txtcountry.getText().toString().trim().equals("")) {
            strcountry = "NA";
        } else {
            strcountry = txtcountry.getText().toString().trim();
        }
        if (txtGender.getText().toString().trim().equals("")) {
            strgender = "M";
        } else {
            strgender = genderArray[genderIndex][0];
        }
        if (txtzipcode.getText().toString().trim().equals("")) {
            strzipcode = "NA";
        } else {
            strzipcode = txtzipcode.getText().toString().trim();
        }
        if (txtdob.getText().toString().trim().equals("")) {
            strDOB = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        } else {
            strDOB = txtdob.getText().toString();
        }
        if (txtsname.getText().toString().trim().equals("")) {
            strsname = strdefaultschoolid;
        } else {
            strsname = SchoolDetailarr.get(schoolnameindex).get("SchoolID");
        }
        if (txtstudentname.getText().toString().trim().equals("")) {
            strstudentname = "NA NA";
        } else {
            strstudentname = txtstudentname.getText().toString().trim();
        }
        if (txtstudentid.getText().toString().trim().equals("")) {
            strstudentid = "N" + Shared.getString("username");
        } else {
            strstudentid = txtstudentid.getText().toString().trim();
        }
        if (txtstudentclass.getText().toString().trim().equals("")) {
            strstudentclass = "18";
        } else {
            strstudentclass = ClassDetailarr.get(classnameindex).get("Id");
        }
        if (txtsection.getText().toString().trim().equals("")) {
            strsection = "11";
        } else {
            strsection = Sectionarr.get(sectionnameindex).get("Id");
        }

        JSONObject userparam = new JSONObject();
        try {

            userparam.accumulate("User_Id", "" + Shared.getString("userId"));
            userparam.accumulate("FirstName", "" + strfname);
            userparam.accumulate("LastName", "" + strlname);
            // Same date conversion as in getRegArr; the stored DateOfBirth is later written in
            // this same pattern.
            userparam.accumulate("DateOfBirth", changedateformat("yyyy-MM-dd'T'HH:mm:ss", Functions.stringToDate(strDOB, "dd-MM-yyyy")));
            userparam.accumulate("Photo", strprofile);
            userparam.accumulate("PhotoName", struser);
            userparam.accumulate("HouseAddress", strAddress);
            userparam.accumulate("City", strcity);
            userparam.accumulate("State", strstate);
            userparam.accumulate("Zipcode", strzipcode);
            userparam.accumulate("Country", strcountry);
            userparam.accumulate("Gender", strgender);
            userparam.accumulate("PersonalDetails", strPersonalDetails);
            userparam.accumulate("PhoneNumber", "" + Shared.getString("username"));
            userparam.accumulate("Email", stremail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userparam;
    }

    /**
     * Returns early when the activity is finishing or destroyed, because showing a dialog on a
     * dead window fails. The title repeats the screen header, and OK goes to LoginActivity only
     * when regFlag is true.
     */
    public void createDialog(String msg) {
        if (isFinishing() || isDestroyed()) return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(txt_header.getText().toString());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (regFlag) {
                    Functions.setNextActivity(EditProfile.this, LoginActivity.class);
                } else {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Uses a SimpleDateFormat built with the default locale for the given pattern.
     */
    private String changedateformat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Static so the framework can recreate the fragment on its own. It talks to the activity only
     * through the static txtdob field.
     */
    public static class DatePickerDOB extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Opens on today's date and caps the picker at today, so a future birth date cannot be
            // chosen.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months are zero-based like Calendar's, so month passes through unchanged;
            // for example, month 4 and day 3 of 2010 give 03-05-2010.
            Calendar calander = Calendar.getInstance();
            calander.set(Calendar.MONTH, month);
            calander.set(Calendar.DAY_OF_MONTH, day);
            calander.set(Calendar.YEAR, year);
            Date date = calander.getTime();

            String dt = new SimpleDateFormat("dd-MM-yyyy").format(date);
            txtdob.setText(dt);

        }
    }

    /**
     * Runs the update off the main thread: it shows a modal progress dialog, posts the payload,
     * then checks the result. Its own responseCode and GET/POST/DELETE fields hide the activity's
     * fields. The inner makeServiceCall called here sets this task's responseCode, which isSuccess
     * then reads.
     */
    class EditProfileService extends AsyncTask<Void, Void, Void> {
        private int responseCode, GET = 1, POST = 2, DELETE = 3;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Calling getRegJSON here also fills the str* fields before either branch runs.
                String data = getRegJSON().toString();
                // The role name is compared ignoring case, so "student" also selects the Student
                // endpoint and the getRegArr payload.
                if (Shared.getString("rolename").equalsIgnoreCase("Student")) {
                    responseeditprofile = makeServiceCall("https://services.schoolportal.example/SchoolLineService/api/Account/UpdateStudentProfileV1", POST, null, getRegArr().toString());
                } else {
                    responseeditprofile = makeServiceCall("https://services.schoolportal.example/SchoolLineService/api/Account/UpdateUserProfileV1", POST, null, getRegJSON().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("Response-REG: " + responseeditprofile);

            // Only an exact "true" body saves the values and closes the screen. Other
            // success-looking bodies do nothing more, and failures have already shown a dialog
            // inside isSuccess. The progress dialog is stopped on every path.
            if (isSuccess(responseeditprofile)) {
                if (responseeditprofile.equals("true")) {
                    Toast.makeText(getApplicationContext(), "Successfully Update", Toast.LENGTH_LONG).show();

                    // The display name joins first and last name with one space; for example, "A"
                    // and "B" give "A B".
                    Shared.setString("loginusername", strfname + " " + strlname);
                    Shared.setString("username", struser);
                    Shared.setString("EmailAddress", stremail);
                    Shared.setString("FirstName", strfname);
                    Shared.setString("LastName", strlname);
                    Shared.setString("HouseAddress", strAddress);
                    Shared.setString("PersonalDetails", strPersonalDetails);
                    Shared.setString("City", strcity);
                    Shared.setString("State", strstate);
                    Shared.setString("Country", strcountry);
                    Shared.setString("Gender", strgender);
                    Shared.setString("Zipcode", strzipcode);
                    Shared.setString("PhotoBytes",strprofile);
                    // Kept in step with Shared "PhotoBytes" because intiview checks the Shared
                    // value but decodes this field.
                    SharedUser.strPhotoBytes=strprofile;

                    Date date = Functions.stringToDate(strDOB, "dd-MM-yyyy");
                    // Stored back in the server pattern so intiview can parse it on the next
                    // visit.
                    Shared.setString("DateOfBirth", changedateformat("yyyy-MM-dd'T'HH:mm:ss", date));

                    finish();
                }
            }
            stopProDialog();
        }

        /**
         * For 200 or 201 the call succeeds unless the body is null or looks like an error. For any
         * other status, a null body or an error body shows its own dialog; otherwise the raw body
         * is shown in a dialog and false is returned.
         */
        public boolean isSuccess(String response) {
            if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_CREATED) {
                if (isNullResponse(response)) {
                    return false;
                }
                if (isErrorMessage(response)) {
                    return false;
                }
                return true;
            }
            if (isNullResponse(response)) {
                return false;
            }
            if (isErrorMessage(response)) {
                return false;
            }
            createDialog(response);
            return false;
        }

        /**
         * Checks for the substrings "Message" and then "error", case-sensitively. When ModelState
         * is present, the text between the first "[" and the first "]" is shown. For example,
         * ["Bad email","Too short"] becomes "Bad email" and "Too short" on two lines, because
         * commas become newlines and quotes become spaces before trimming.
         */
        public boolean isErrorMessage(String response) {
            String error;
            if (response.contains("Message")) {
                error = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    error = JSON.getSingleItem(response, "ModelState");
                    error = error.substring(error.indexOf("[") + 1, error.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(error);
                return true;
            } else if (response.contains("error")) {
                error = JSON.getSingleItem(response, "error");
                createDialog(error);
                return true;
            }
            return false;
        }

        /**
         * Shows the connection message for a null body.
         */
        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /**
         * Creates a new non-cancelable spinner dialog on each call, so the user cannot dismiss it
         * while the post is running.
         */
        public void startProDialog() {
            if (progressDialog != null) {
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(EditProfile.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);

            progressDialog.show();
        }

        /**
         * Does nothing once the activity is destroyed. After dismissing the dialog it calls
         * Utility.enableTouch.
         */
        public void stopProDialog() {
            if (isDestroyed()) return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }

        /**
         * Opens a connection with 15-second connect and read timeouts and reads the body only for
         * 200 or 201; any other status returns null. Every status is copied into the task's
         * responseCode, and an IOException returns null.
         */
        public String getJSON(String url, String method) {
            String responseText = null;
            int responseCode = 0;
            HttpURLConnection conn = null;
            try {
                URL urlRequest = new URL(url);
                conn = (HttpURLConnection) urlRequest.openConnection();
                conn.setRequestMethod(method);

                // Declares an empty body for this request.
                conn.setRequestProperty("Content-length", "0");
                conn.setUseCaches(false);
                conn.setAllowUserInteraction(false);
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);

                conn.connect();

                responseCode = conn.getResponseCode();
                if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_CREATED) {
                    this.responseCode = responseCode;
                    responseText = getInputStream(conn);
                } else {
                    this.responseCode = responseCode;
                }

            } catch (IOException ignore) {
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                }
            }
            return responseText;
        }

        /**
         * Sends params as JSON and returns getIS02's result, or null on any exception.
         */
        public String postJSON(String url, String method, JSONObject params) {
            int responseCode = 0;
            String responseText = null;
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {

                URL urlRequest = new URL(url);
                String postData = params.toString();
                System.out.println("postJSON : " + postData);
                conn = (HttpURLConnection) urlRequest.openConnection();
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod(method);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Uses the byte length of the same default-charset encoding that is written below,
                // so the declared length matches the bytes sent; a mismatch would make the
                // connection fail.
                conn.setFixedLengthStreamingMode(postData.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

                conn.connect();

                os = new BufferedOutputStream(conn.getOutputStream());
                os.write(postData.getBytes());
                os.flush();
                responseText = getIS02(conn);
                System.out.println("PostResponse : " + responseText);
                return responseText;

            } catch (Exception e) {
                System.out.println("Got Some Exception");
                return null;
            } finally {
                try {
                    os.close();
                    conn.disconnect();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Reads the stream as UTF-8 and adds "\n" after every line, so a non-empty result always
         * ends with a newline.
         */
        public String getInputStream(HttpURLConnection conn) throws IOException {
            String line, responseText = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                System.out.println("Line : " + line);
                sb.append(line + "\n");
            }
            br.close();
            responseText = sb.toString();

            return responseText;
        }

        /**
         * Joins lines with no separator, so line breaks in the body are lost.
         */
        public String getIS01(HttpURLConnection con) throws IOException {

            String responseString = null;
            InputStream inputStream = null;

            inputStream = new BufferedInputStream(con.getInputStream());
            System.out.println("Check-01");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            System.out.println("Check-02");
            StringBuilder stringBuilder = new StringBuilder();
            System.out.println("Check-03");
            while ((responseString = bufferedReader.readLine()) != null) {
                stringBuilder.append(responseString);
            }
            responseString = stringBuilder.toString();
            System.out.println("Check-04");
            return responseString;

        }

        /**
         * Reads the body only for HTTP 200; any other status, including 201, returns an empty
         * string. Lines are joined without separators.
         */
        public String getIS02(HttpURLConnection con) throws IOException {

            String responseString = "";
            String totalString = "";
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                while ((responseString = br.readLine()) != null) {
                    totalString = totalString + responseString;
                }
            }
            return totalString;


        }

        /**
         * Adds an Authorization header made from the stored token type and access token; for
         * example, "Bearer" and "xyz" give "Bearer xyz". Content-Type is set only when a body is
         * attached. On an exception the result is the exception's simple name, such as
         * "UnknownHostException", and responseCode keeps its earlier value, so isSuccess shows
         * that name in a dialog.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String jsonbody) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpEntity httpEntity = null;
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jsonbody != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(jsonbody, "UTF-8"));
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
                        httpDelete = new HttpDelete(url + URLEncodedUtils.format(params, "UTF-8"));
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                // Read after the body, so a failure while reading the entity leaves responseCode
                // unchanged.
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
}
