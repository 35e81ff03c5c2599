/*
 * Runs the parent sign-up screen: it wires the form views, checks the input when Submit is tapped,
 * and sends one JSON registration request on a background task. School, class and section choices
 * come from lists held in Shared and are shown in simple list dialogs. Each dialog puts a heading
 * entry at position 0, so a picked position minus one indexes the matching Shared list. A profile
 * photo from the camera or gallery is kept as a Base64 PNG string. getRegJSON gives every empty
 * optional field a fixed default before building the payload, and RegistrationService posts it,
 * reads the status and body, and turns them into a dialog; only a success sets regFlag, so that OK
 * then moves on to the login screen.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valralix.bachpan.Comman.CircleImageView;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.SchoolData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the one click listener for the screen; onClick tells views apart by
 * reference, so any view given this listener also needs its own branch there.
 */
public class NewRegister extends AppCompatActivity implements View.OnClickListener {
    AppCompatEditText txtuname,txtpassword,txtrpassword,txtemail,txtfname,
            txtlname,txtaddress,txtpersonaldetail,txtcity,txtstate,txtcountry;
    /**
     * Static so the static nested DatePickerDOB can write txtdob directly; intiview reassigns
     * these on every create, so the views of the most recently created screen are the ones in use.
     */
    static AppCompatTextView txtGender,txtdob;
    static AppCompatTextView txtsection;
    static AppCompatTextView txtstudentclass, txtsname;
    LinearLayout llschooldetail;
    AppCompatEditText txtzipcode,txtstudentid,txtstudentname;
    /**
     * Holds the date of birth in the yyyy-MM-dd'T'HH:mm:ss form that is sent.
     * DatePickerDOB.onDateSet writes it; when no date was picked, getRegJSON writes the current
     * time instead. Being static, it keeps its value across instances of the screen.
     */
    static String strregisterdob="";
    AppCompatButton btn_submit;
    /**
     * Dialog item lists rebuilt each time a dialog opens; entry 0 is a heading string, so a picked
     * position p refers to item p - 1 of the matching Shared list.
     */
    List<String> SchoolNameList,ClassNameList,SectionNameList;
    int responseCode;
    /**
     * strdefaultschoolid is the school id sent when no school is picked; GetSchollName fills it
     * from the list entry whose name matches a fixed string, and it stays empty if no entry
     * matches.
     */
    String strdefaultschoolid="",strurl="http://services.schoolportal.example/SchoolLineService/api/Account/RegisterParent";
    private String response = null;
    /**
     * Each row is {code sent to the server, label shown in the dialog}; getListDialog shows column
     * 1, and getRegJSON sends column 0 of the row at genderIndex.
     */
    private String[][] genderArray = {
            {"M","Male"},
            {"F","Female"},
    };
    /**
     * Index fields start at -1, meaning nothing picked yet; schoolnameindex, classnameindex and
     * sectionnameindex hold raw dialog positions, heading included, which getRegJSON shifts down
     * by one.
     */
    public int flag=0,classIndex = -1,schoolIndex = -1, sectionIndex = -1, genderIndex = -1, schoolnameindex=-1, classnameindex=-1, sectionnameindex=-1;
    CircleImageView imgprofile;
    TextView txt_header;
    /**
     * Whole-string match: 6 to 10 characters with at least one digit and one letter, other
     * characters allowed; "abc123" passes, "abcdef" and "123456" fail, and "abcde1234567" fails on
     * length.
     */
    String passwordexp = "^(?=.*\\d)(?=.*[a-zA-Z]).{6,10}$";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Progress dialog made in onCreate; the two Volley listeners below dismiss it when it is
     * showing.
     */
    ProgressDialog pd;
    RegistrationService registrationService;
    private File destination = null;
    private Bitmap bitmap;
    private String imgPath = null;
    ImageView img_back,imgviewpsw,imgviewcpsw;
    private InputStream inputStreamImg;
    private ImageView imageview;
    private AppCompatEditText btnSelectImage;
    /**
     * Request codes handed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery pick.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Working copies of the form values; getRegJSON resets and refills them on each call, except
     * strprofile, which only the photo handlers set.
     */
    String strprofile="",struser="",strpassword="",strrpassword="",stremail="",strfname="",
            strlname="",strAddress="",strPersonalDetails="",strcity="",strstate="",strcountry="",
            strgender="",strzipcode="",strDOB="",strsname="",strstudentname="",strstudentid="",strstudentclass="",
            strsection="",responseRegistration="";
    /**
     * Set only when registration succeeds; createDialog checks it so that the OK button of the
     * success dialog opens LoginActivity instead of just closing.
     */
    private boolean regFlag = false;
    ArrayList<Map<String, String>> SchoolDetailarr,ClassDetailarr,Sectionarr;
    @Override
    protected void onResume() {
        // Points the shared Values.activity back at this screen whenever it returns to the
        // foreground, because the connectivity checks here are passed Values.activity as their
        // context.
        super.onResume();
        Values.activity = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        // Set before intiview, which already passes Values.activity to the connectivity check.
        Values.activity = this;
        pd = new ProgressDialog(this);
        pd.setMessage("Wait...");
        // getImageViews must run first: it assigns img_back, and intiview calls setOnClickListener
        // on it again.
        getImageViews();
        intiview();
    }
    /**
     * Adjusts the shared header by clearing the menu and refresh images and hooking up the back
     * arrow; the last call leaves the menu view visible, though with no bitmap.
     */
    public void getImageViews() {
        ImageView imageBtnMenu = (ImageView) findViewById(R.id.img_menu);
        imageBtnMenu.setImageBitmap(null);
        imageBtnMenu.setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.img_refresh)).setImageBitmap(null);
        imageBtnMenu.setVisibility(View.INVISIBLE);
        img_back = (ImageView) findViewById(R.id.img_more_back);
        img_back.setOnClickListener(this);
        imageBtnMenu.setVisibility(View.VISIBLE);
    }
    /**
     * Looks up every form view, starts both password eye icons in the masked state, routes all
     * clicks to onClick, and builds the school list before warning if the device is offline.
     */
    private void intiview() {
        txt_header = (TextView) findViewById(R.id.tv_header);
        txt_header.setText(R.string.title_activity_registration);
        txtuname = (AppCompatEditText)findViewById(R.id.txtuname);
        txtpassword = (AppCompatEditText)findViewById(R.id.txtpassword);
        txtrpassword = (AppCompatEditText)findViewById(R.id.txtrpassword);
        txtemail = (AppCompatEditText)findViewById(R.id.txtemail);
        txtfname = (AppCompatEditText)findViewById(R.id.txtfname);
        txtlname = (AppCompatEditText)findViewById(R.id.txtlname);
        txtaddress = (AppCompatEditText)findViewById(R.id.txtaddress);
        txtpersonaldetail = (AppCompatEditText)findViewById(R.id.txtpersonaldetail);
        txtcity = (AppCompatEditText)findViewById(R.id.txtcity);
        txtstate = (AppCompatEditText)findViewById(R.id.txtstate);
        txtcountry = (AppCompatEditText)findViewById(R.id.txtcountry);
        txtzipcode = (AppCompatEditText)findViewById(R.id.txtzipcode);
        txtstudentname = (AppCompatEditText)findViewById(R.id.txtstudentname);
        txtstudentid = (AppCompatEditText)findViewById(R.id.txtstudentid);

        txtsection = (AppCompatTextView)findViewById(R.id.txtsection);
        txtGender = (AppCompatTextView)findViewById(R.id.txtGender);
        txtdob = (AppCompatTextView) findViewById(R.id.txtdob);
        txtsname = (AppCompatTextView)findViewById(R.id.txtsname);
        txtstudentclass = (AppCompatTextView)findViewById(R.id.txtstudentclass);
        llschooldetail = (LinearLayout)findViewById(R.id.llschooldetail);
        imgprofile = (CircleImageView)findViewById(R.id.imgprofile);
        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);

        imgviewpsw = (ImageView) findViewById(R.id.imgviewpsw);
        // The tag holds the eye state: "1" means the password is masked and "2" means it is shown
        // as plain text; onClick flips it.
        imgviewpsw.setTag("1");
        imgviewcpsw = (ImageView) findViewById(R.id.imgviewcpsw);
        imgviewcpsw.setTag("1");

        imgviewpsw.setOnClickListener(this);
        imgviewcpsw.setOnClickListener(this);
        txtGender.setOnClickListener(this);
        txtdob.setOnClickListener(this);
        txtsname.setOnClickListener(this);
        txtstudentclass.setOnClickListener(this);
        txtsection.setOnClickListener(this);
        imgprofile.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        txtuname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // String.matches tests the whole text, so this clears the field only when it is
                // exactly "0", while a "+" anywhere also clears it. setText fires this watcher
                // again, which then stops because empty text hits neither branch.
                if(txtuname.getText().toString().matches("^0"))
                {
                    txtuname.setText("");
                }else if(txtuname.getText().toString().contains("+"))
                {
                    txtuname.setText("");
                }
            }
        });
        // Builds SchoolNameList from Shared.appschoollist now, so the school dialog can open
        // without a network call.
        GetSchollName();
        // Warns once on open if there is no connection; Submit and the class and section pickers
        // check again on their own.
        if (!Functions.checkInternetConenction(Values.activity))
            Functions.showmsg(this);
    }
    @Override
    public void onClick(final View v) {
        // Each branch compares the clicked view by reference against the fields assigned in
        // intiview.
        if (v == txtGender) { // OnClick GenderBox
            getGenderDialog();
        } else if(v == imgviewpsw){
            // Tag "1": drop the transformation so the text shows and switch to the hide icon;
            // otherwise mask the text again and show the view icon.
            if (imgviewpsw.getTag().toString().equals("1")) {
                txtpassword.setTransformationMethod(null);
                imgviewpsw.setTag("2");
                imgviewpsw.setBackgroundResource(R.drawable.hidepsw);
            } else {
                txtpassword.setTransformationMethod(new PasswordTransformationMethod());
                imgviewpsw.setTag("1");
                imgviewpsw.setBackgroundResource(R.drawable.viewpsw);
            }
            // Puts the cursor after the last character once the display mode has changed.
            txtpassword.setSelection(txtpassword.length());
        }
        else if(v == imgviewcpsw){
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
        }
        else if(v == txtdob) { // OnClick Date Picker
            // DatePickerDOB is a framework DialogFragment, so it is shown with getFragmentManager
            // rather than the support fragment manager.
            DialogFragment newFragment = new DatePickerDOB();
            newFragment.show(getFragmentManager(), "DoB");
        } else if(v == txtsname){ // OnClick Select School
            getSchoolNameDialog();
        } else if(v == txtstudentclass){ // OnClick Select Class
            // The class and section lists are read from Shared lists that are already loaded; the
            // connectivity check only gates opening the dialog.
            if (Functions.checkInternetConenction(Values.activity))
            GetClassName();
            else
                Functions.showmsg(this);
        } else if(v == txtsection){ // OnClick Select Section
            if (Functions.checkInternetConenction(Values.activity))
            GetSection();
            else
                Functions.showmsg(this);
        } else if(v == imgprofile){ //onClick select image from camera or gallery
            // imgPath is non-null once a photo has been taken or picked, and only then is the
            // Delete option offered.
            if(imgPath != null)
                selectImageWithDelete();
            else
                selectImage();
        } else if(v == img_back){ // onClick back
            finish();
        } else if(v == btn_submit){ //onClick submit
            // Checks run in a fixed order and stop at the first failure with a toast, so the user
            // sees one problem at a time. Email is optional and is matched against emailPattern
            // only when filled.
            if (txtuname.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter User Name", Toast.LENGTH_LONG).show();
                return;
            } else if (txtpassword.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_LONG).show();
                return;
            } else if (!txtpassword.getText().toString().trim().matches(passwordexp)) {
                Toast.makeText(getApplicationContext(), "6 to 10 characters with at least one number", Toast.LENGTH_LONG).show();
                return;
            } else if (txtrpassword.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter Confirm Password", Toast.LENGTH_LONG).show();
                return;
            } else if (!txtpassword.getText().toString().trim().equals(txtrpassword.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "Both password must be same", Toast.LENGTH_LONG).show();
                return;
            } else if (!txtemail.getText().toString().trim().equals("") && !txtemail.getText().toString().trim().matches(emailPattern)) {
                Toast.makeText(getApplicationContext(), "Enter valid email address", Toast.LENGTH_LONG).show();
                return;
            } else if (txtfname.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_LONG).show();
                return;
            } else if (txtlname.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_LONG).show();
                return;
            } else if (txtcity.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_LONG).show();
                return;
            } else if (!txtsname.getText().toString().trim().equals("")) {
                if (txtstudentname.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Student Name", Toast.LENGTH_LONG).show();
                } else if (txtstudentid.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Student ID", Toast.LENGTH_LONG).show();
                } else if (txtstudentclass.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Student Class", Toast.LENGTH_LONG).show();
                } else if (txtsection.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Student Section", Toast.LENGTH_LONG).show();
                } else {
                    if (Functions.checkInternetConenction(Values.activity))
                    getRegistrationService();
                    else
                        Functions.showmsg(this);
                }
            } else {
                if (Functions.checkInternetConenction(Values.activity))
                getRegistrationService();
                else
                    Functions.showmsg(this);
            }
        }
    }
    /**
     * Shows the gender labels and stores the picked row in genderIndex, which getRegJSON later
     * uses to look up the one-letter code.
     */
    public void getGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(R.string.hint_gender);
        builder.setAdapter(getListDialog(genderArray), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                genderIndex = which;
                txtGender.setText(genderArray[which][1]);
            }
        });
        builder.show();
    }
    /**
     * Position 0 is the "School" heading: picking it clears the school name and hides the student
     * detail block. If Shared.appschoollist was null when GetSchollName ran, the list is empty and
     * the dialog offers nothing.
     */
    public void getSchoolNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Select");
        ArrayAdapter array = new ArrayAdapter(this, R.layout.spinner_item, SchoolNameList);
        builder.setAdapter(array,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (SchoolNameList.get(which).toString().equals("School"))
                {
                    schoolnameindex = which;
                    txtsname.setText("");
                    llschooldetail.setVisibility(View.GONE);
                }
                else {
                    schoolnameindex = which;
                    txtsname.setText(SchoolNameList.get(which).toString());
                    // Position p maps to appschoollist item p - 1 because of the heading at 0. The
                    // id is stored under "schoolId" in Shared before SchoolData.getclasseslist is
                    // called, and then the student fields are shown.
                    Shared.setString("schoolId", Shared.appschoollist.get(which - 1).getSchoolID());
                    SchoolData.getclasseslist(NewRegister.this, false);
                    if (llschooldetail.getVisibility() != View.VISIBLE) {
                        llschooldetail.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        builder.show();
    }
    /**
     * Picking the "ClassName" heading at position 0 clears the class text; other positions show
     * the name. classnameindex keeps the raw position, heading included, for getRegJSON.
     */
    public void getClassNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Student Class");
        ArrayAdapter array = new ArrayAdapter(this, R.layout.spinner_item, ClassNameList);
        builder.setAdapter(array,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                classnameindex = which ;
                if (ClassNameList.get(which).toString().equalsIgnoreCase("ClassName")) {
                    txtstudentclass.setText("");
                }
                else {
                    txtstudentclass.setText(ClassNameList.get(which).toString());                }
            }
        });
        builder.show();
    }
    /**
     * Same pattern as the class dialog: the "SectionName" heading clears the text, and
     * sectionnameindex keeps the raw position for getRegJSON.
     */
    public void getSectionNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle("Select");
        ArrayAdapter array = new ArrayAdapter(this, R.layout.spinner_item, SectionNameList);
        builder.setAdapter(array,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sectionnameindex = which;
                if (SectionNameList.get(which).equalsIgnoreCase("SectionName")) {
                    txtsection.setText("");
                }
                else {
                    txtsection.setText(SectionNameList.get(which).toString());                }
            }
        });
        builder.show();
    }
    /**
     * Builds an adapter over column 1 of each row, so for genderArray the items are "Male" and
     * "Female" in row order, and dialog positions equal row indexes.
     */
    public ArrayAdapter getListDialog(String[][] data) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < data.length; i++) {
            list.add(data[i][1]);
        }
        ArrayAdapter array = new ArrayAdapter(this, R.layout.spinner_item, list);
        return array;
    }
    /**
     * The "School" heading is added only when the shared list exists, so a null list gives an
     * empty SchoolNameList rather than a lone heading. While walking the list it also records, as
     * strdefaultschoolid, the id of the entry whose name matches a fixed string ignoring case; if
     * several match, the last one wins.
     */
    private void GetSchollName() {
        SchoolNameList = new ArrayList<String>();
        if (Shared.appschoollist != null) {
            SchoolNameList.add("School");
            for (int i = 0; i < Shared.appschoollist.size(); i++) {
                SchoolNameList.add(Shared.appschoollist.get(i).getSchoolName());
                if(Shared.appschoollist.get(i).getSchoolName().equalsIgnoreCase("ValraLix Services"))
                {
                    strdefaultschoolid = Shared.appschoollist.get(i).getSchoolID();
                }
            }
        }
    }
    /**
     * Unlike the school and class lists, the section heading is added even when
     * Shared.appsectionlist is null, so the dialog then shows only the heading.
     */
    private void GetSection() {
        SectionNameList = new ArrayList<String>();
        SectionNameList.add("SectionName");
        if (Shared.appsectionlist != null) {
            for (int j=0;j<Shared.appsectionlist.size();j++){
                SectionNameList.add(Shared.appsectionlist.get(j).getSectionName());
            }
        }
        getSectionNameDialog();
    }
    /**
     * Resets staticdata.tot_class to 0, then sets it to the number of shared classes, heading
     * excluded, when the list exists; the dialog opens either way.
     */
    private void GetClassName() {
        staticdata.tot_class = 0;
        ClassNameList = new ArrayList<String>();
        if (Shared.appclasslist != null) {
            ClassNameList.add("ClassName");
            for (int i = 0; i < Shared.appclasslist.size(); i++) {
                ClassNameList.add(Shared.appclasslist.get(i).getClassName());
            }
            staticdata.tot_class= Shared.appclasslist.size();
        }
        getClassNameDialog();
    }
    /**
     * Options are matched by their label text, so changing a label also means changing the
     * matching equals check.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                   dialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, PICK_IMAGE_CAMERA);
                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Same as selectImage with a Delete option first. Deleting clears imgPath and strprofile, so
     * the next registration sends an empty PhotoBytes and the next tap offers the dialog without
     * Delete.
     */
    private void selectImageWithDelete() {
        final CharSequence[] options = {"Delete Photo", "Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Delete Photo")) {
                    dialog.dismiss();
                    imgPath = null;
                    strprofile="";
                    imgprofile.setImageResource(R.drawable.profile);
                } else if (options[item].equals("Take Photo")) {
                    dialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, PICK_IMAGE_CAMERA);
                } else if (options[item].equals("Choose From Gallery")) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Picks the branch by requestCode alone; the result data is used whatever resultCode says. Any
     * failure inside either try block is only printed, and the photo already shown stays in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        if (requestCode == PICK_IMAGE_CAMERA)
        {
            try
            {
                // For the camera, a null Intent throws here and is caught below, so nothing
                // changes.
                Uri selectedImage = data.getData();
                // The "data" extra of a camera result is a Bitmap. It is written as a JPEG at
                // quality 50 to a new file named IMG_ plus a yyyyMMdd_HHmmss time stamp plus .jpg,
                // in a folder named after the app on external storage.
                bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
                destination = new File(Environment.getExternalStorageDirectory() + "/" +getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                FileOutputStream fo;
                // A failed file write is only printed; imgPath is still set and the bitmap is
                // still shown and encoded, since the upload uses strprofile rather than the file.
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
                // setimgstring re-encodes the bitmap as PNG for the request, so the JPEG bytes
                // above go only to the file.
                setimgstring(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (requestCode == PICK_IMAGE_GALLERY && data != null) {
            // Decodes the full image from the content URI, resolves its file path for imgPath,
            // then shows and encodes the bitmap like the camera path. If the path lookup fails,
            // the exception skips the display and encoding steps.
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
    /**
     * PNG is lossless, so the quality value 100 has no effect. NO_WRAP keeps the Base64 text on
     * one line so it can sit directly in the PhotoBytes field. Base64 makes the data about a third
     * larger, so a large bitmap gives a long string.
     */
    private void setimgstring(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        strprofile = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    /**
     * Queries the MediaStore DATA column for the URI and returns the value in the first row; it
     * expects at least one row, since the result of moveToFirst is not checked.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Volley error listener: only a 400 reply that carries a body dismisses pd; other errors leave
     * it as it is.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if(networkResponse != null && networkResponse.data != null){
                    String jsonError = new String(networkResponse.data);
                    switch (networkResponse.statusCode){
                        case 400:
                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                            break;
                    }
                }
            }
        };
    }
    /**
     * Volley success listener that only dismisses pd if it is showing.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        };
    }
    /**
     * Method selectors for makeServiceCall; RegistrationService declares its own copies with the
     * same values.
     */
    int GET = 1, POST = 2, DELETE =3;
    /**
     * Sends one blocking request with Apache HttpClient, so it must run off the main thread. It
     * returns the body text, also keeps it in the response field, and leaves the status in
     * responseCode. POST sends params as a form entity when given, otherwise the jason string; GET
     * appends params after "?". On any exception failed stays true, and the finally block replaces
     * the result with a fixed connectivity message.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params, String jason) {
        // Cleared first so a failed call reports 0 rather than the status of an earlier request.
        responseCode = 0;
        boolean failed = true;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type","application/json;charset=utf-8");

                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
                else if (jason != null) {
                    // With no params, the JSON string itself becomes the body, encoded as UTF-8 to
                    // match the Content-Type header.
                    httpPost.setEntity(new StringEntity(jason, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPost);
            }
            else if (method == GET) {
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                System.out.println("URL: " + url);
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
            }
            else if (method == DELETE) {
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "UTF-8");
                    url += paramString;
                    HttpDelete delete = new HttpDelete(url);
                    httpResponse = httpClient.execute(delete);
                } else {
                    HttpDelete httpDelete = new HttpDelete(url);
                    httpResponse = httpClient.execute(httpDelete);
                }
            }
            // The status is read before the entity, so responseCode is already set even if reading
            // the body then throws.
            responseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("RespoCode : " + responseCode);
            response = EntityUtils.toString(httpResponse.getEntity());
            failed = false;
        }
        catch (UnsupportedEncodingException e) {
            response = e.getClass().getSimpleName();
        } catch (UnknownHostException e) {
            response = e.getClass().getSimpleName();
        } catch (ClientProtocolException e) {
            response = e.getClass().getSimpleName();
        } catch (IOException e) {
            response = e.getClass().getSimpleName();
        } catch (Exception e) {
            response = e.getClass().getSimpleName();
        }finally {
            System.out.println(responseCode+" : Response : " + response);
            // Any failure is reported to the caller as a generic connectivity message
            if (failed) {
                response = "Unable to process your request, please check your internet connection.";
            }
        }
        return response;
    }
    /**
     * A new task is made for each submit. On API 11 and later it runs on the thread pool instead
     * of the default serial executor, so it does not queue behind other AsyncTasks.
     */
    public void getRegistrationService() {
        registrationService = new RegistrationService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            registrationService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        else
            registrationService.execute(new Void[0]);
    }
    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog of the task before the window goes away. The task itself
        // keeps running, and onPostExecute returns early once the activity is finishing or
        // destroyed.
        if (registrationService != null)
            registrationService.stopProDialog();
        super.onDestroy();
    }
    /**
     * One-shot background task: it shows a modal spinner, posts the payload from getRegJSON to the
     * RegisterParent endpoint, and reports the outcome in dialogs. Its own responseCode, set by
     * its own makeServiceCall, drives isSuccess; the responseCode field of the outer class plays
     * no part.
     */
    class RegistrationService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private int GET = 1, POST = 2, DELETE = 3;
        private int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Inside this class, this call resolves to the inner makeServiceCall, which has
                // the same signature as the outer one. If building the JSON throws, the exception
                // is printed and responseRegistration keeps its earlier value, which is empty on
                // the first try.
                responseRegistration = makeServiceCall("https://services.schoolportal.example/SchoolLineService/api/Account/RegisterParent",
                        POST, null, getRegJSON().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops here when the screen is closing, so no dialog is opened on a window that is
            // going away.
            if (isFinishing() || isDestroyed()) return;
            System.out.println("Response-REG: " + responseRegistration);
            // A success body that is a quoted JSON string, such as "\"ok\"", means the account was
            // created, and regFlag is set so that OK leads to login. Any other accepted body is
            // shown as it is. Failure paths inside isSuccess have already shown their own dialog.
            if (isSuccess(responseRegistration)) {
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    createDialog("User Registration Successful. Sent for School Approval.");
                } else {
                    createDialog(responseRegistration);
                }
            }
            // Runs whatever the outcome, which also re-enables touch through Utility.enableTouch.
            stopProDialog();
        }
        /**
         * Returns true only for status 200 or 201 with a non-null body that contains neither
         * "Message" nor "error". Each false outcome has already shown a dialog: the connectivity
         * text for null, the parsed error, or the raw body for any other status. For example,
         * after a caught exception responseCode is still 0 and the body is a class name such as
         * "UnknownHostException", which is shown as it is.
         */
        public boolean isSuccess(String response) {
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                if (isNullResponse(response))
                    return false;
                else if (isErrorMessage(response))
                    return false;
            } else {
                if (isNullResponse(response))
                    return false;
                else if (isErrorMessage(response))
                    return false;
                else {
                    createDialog(response);
                    return false;
                }
            }
            return true;
        }
        /**
         * Case-sensitive substring tests. With "Message", the dialog shows that field; when
         * "ModelState" is also present, it shows instead the text between the first "[" and the
         * first "]", with commas turned into line breaks and quotes into spaces, then trimmed, so
         * ModelState must hold a bracketed list. ["Name taken","Email taken"] becomes "Name taken
         * " and " Email taken" on two lines. A body with "error" shows its error field.
         */
        public boolean isErrorMessage(String response) {
            if (response.contains("Message")) {
                String message = JSON.getSingleItem(response,"Message");
                if (response.contains("ModelState")) {
                    String modelState = JSON.getSingleItem(response,"ModelState");
                    message = modelState.substring(modelState.indexOf("[")+1, modelState.indexOf("]")).replace(',', '\n').replace('"',' ').trim();
                }
                createDialog(message);
                return true;
            } else if (response.contains("error")) {
                String error = JSON.getSingleItem(response, "error");
                createDialog(error);
                return true;
            }
            return false;
        }

        /**
         * Only a null body counts here; an empty string is not treated as null.
         */
        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }
        /**
         * Builds a new non-cancelable spinner on each call, so the back key cannot dismiss it
         * while the request runs.
         */
        public void startProDialog() {
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(NewRegister.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait for some time");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }
        /**
         * Acts only on a dialog that is showing, so a second call, from onPostExecute and then
         * onDestroy, does nothing; Utility.enableTouch runs only alongside a real dismiss.
         */
        public void stopProDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }
        /**
         * Opens a request with no body, using the given method and 15 second connect and read
         * timeouts. It returns the body, read line by line, only for 200 or 201; any other status
         * or an IOException gives null. The connection is disconnected in finally in every case.
         */
        public String getJSON(String url, String method) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setRequestMethod(method);
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.connect();
                // Stored before the status check so that isSuccess sees the status of this call.
                responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                    return getInputStream(urlConnection);
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }
        /**
         * Writes the JSON text in fixed-length streaming mode, with the length equal to its byte
         * count in the platform default charset, then returns the body from getIS02. The timeouts
         * are 10 seconds for read and 15 for connect, and any exception returns null.
         */
        public String postJSON(String url, String method, JSONObject jsonObject) {
            URL uri;
            OutputStream out = null;
            HttpURLConnection urlConnection = null;
            String strResonce = "", postRequest = "";
            try {
                uri = new URL(url);
                postRequest = jsonObject.toString();
                System.out.println("postJSON : " + postRequest);
                urlConnection = (HttpURLConnection) uri.openConnection();
                urlConnection.setReadTimeout(10 * 1000);
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setRequestMethod(method);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setFixedLengthStreamingMode(postRequest.getBytes().length);
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                urlConnection.connect();
                out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(postRequest.getBytes());
                out.flush();
                strResonce = getIS02(urlConnection);
                System.out.println("PostResponse : " + strResonce);
            } catch (Exception e) {
                System.out.println("Got Some Exception");
                return null;
            } finally {
                try {
                    if (out != null)
                        out.close();
                    if (urlConnection != null)
                        urlConnection.disconnect();
                } catch (IOException e) {
                }
            }
            return strResonce;
        }
        /**
         * Reads the body as UTF-8 and keeps a "\n" after every line, the last one included.
         */
        public String getInputStream(HttpURLConnection urlConnection) throws IOException {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                System.out.println("Line : " + line);
                stringBuilder.append(line + "\n");
            }
            bufferedReader.close();
            return stringBuilder.toString();
        }
        /**
         * Reads with the platform default charset and joins lines with no separator, so line
         * breaks in the body are dropped.
         */
        public String getIS01(HttpURLConnection urlConnection) throws IOException {
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            System.out.println("Check-01");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            System.out.println("Check-02");
            StringBuilder sb = new StringBuilder();
            String line;
            System.out.println("Check-03");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            System.out.println("Check-04");
            return sb.toString();
        }
        /**
         * Reads the body only for status 200; 201 and every other status give an empty string, and
         * the status is not stored in responseCode.
         */
        public String getIS02(HttpURLConnection urlConnection) throws IOException {
            int statusCode = urlConnection.getResponseCode();
            String result = "";
            if (statusCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            }
            return result;
        }
        /**
         * Works like the outer makeServiceCall with two differences. The body is read before the
         * status, so responseCode stays unchanged when reading fails. On an exception the result
         * is the simple class name of that exception rather than a fixed message. The Content-Type
         * header is set only when an entity is attached.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String jason) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (jason != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(jason, "UTF-8"));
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
                    HttpDelete httpDelete = null;
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params, "UTF-8");
                        url += paramString;
                        httpDelete = new HttpDelete(url);
                    } else {
                        httpDelete = new HttpDelete(url);
                    }
                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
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
            }
            finally {
                System.out.println("Response: " + response);
            }
            return response;
        }
    }
    /**
     * Builds the registration payload from the form. Each working string is reset first, then each
     * optional field takes its text or a fixed default: "NA" for address, details, state, country
     * and zip, "M" for gender, "NA NA" for student name, "N" plus the user name for student id,
     * and fixed values for email, ClassId and SectionId. A picked school, class or section uses
     * its stored dialog position minus one as the index into the Shared list.
     */
    public JSONObject getRegJSON() {
        struser = txtuname.getText().toString().trim();
        strpassword = txtpassword.getText().toString().trim();
        strrpassword = txtrpassword.getText().toString().trim();
        stremail= "";
        strfname = txtfname.getText().toString().trim();
        strlname = txtlname.getText().toString().trim();
        strAddress="";
        strPersonalDetails="";
        strcity = txtcity.getText().toString().trim();
        strstate="";
        strcountry="";
        strgender="";
        strzipcode="";
        strDOB="";
        strsname="";
        strstudentname="";
        strstudentid="";
        strstudentclass="";
        strsection="";

        // A blank email is replaced by a fixed address, so EmailAddress is never empty.
        if(txtemail.getText().toString().trim().equals(""))
        {
            stremail = "username@schoolmail.example";
        }
        else{
            stremail = txtemail.getText().toString().trim();
        }
        if(txtaddress.getText().toString().trim().equals(""))
        {
            strAddress = "NA";
        }
        else{
            strAddress = txtaddress.getText().toString().trim();
        }
        if(txtpersonaldetail.getText().toString().trim().equals(""))
        {
            strPersonalDetails = "NA";
        }
        else{
            strPersonalDetails = txtpersonaldetail.getText().toString().trim();
        }
        if(txtstate.getText().toString().trim().equals(""))
        {
            strstate = "NA";
        }
        else{
            strstate = txtstate.getText().toString().trim();
        }
        if(txtcountry.getText().toString().trim().equals(""))
        {
            strcountry = "NA";
        }
        else{
            strcountry = txtcountry.getText().toString().trim();
        }
        // Gender text that is not blank can only come from getGenderDialog, which also set
        // genderIndex, so the lookup uses row 0 ("M") or row 1 ("F").
        if(txtGender.getText().toString().trim().equals(""))
        {
            strgender = "M";
        }
        else{
            strgender = genderArray[genderIndex][0];
        }
        if(txtzipcode.getText().toString().trim().equals(""))
        {
            strzipcode = "NA";
        }
        else{
            strzipcode = txtzipcode.getText().toString().trim();
        }
        // Only the blank case writes strregisterdob here; otherwise the value set by DatePickerDOB
        // is used. The pattern has no zone, so the current time is formatted in the default time
        // zone of the device.
        if(txtdob.getText().toString().trim().equals(""))
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date today = new Date();
            strregisterdob = df.format(today);
        }
        // A blank school name sends strdefaultschoolid, which is empty if GetSchollName found no
        // matching entry; a school picked at dialog position p sends the id of appschoollist item
        // p - 1.
        if(txtsname.getText().toString().trim().equals(""))
        {
            strsname = strdefaultschoolid;
        }
        else{
            strsname = Shared.appschoollist.get(schoolnameindex - 1).getSchoolID();
        }
        if(txtstudentname.getText().toString().trim().equals(""))
        {
            strstudentname = "NA NA";
        }
        else{
            strstudentname = txtstudentname.getText().toString().trim();
        }
        if(txtstudentid.getText().toString().trim().equals(""))
        {
            // For example, the user name "parent1" gives the student id "Nparent1".
            strstudentid = "N"+ txtuname.getText().toString().trim();
        }
        else{
            strstudentid = txtstudentid.getText().toString().trim();
        }
        if(txtstudentclass.getText().toString().trim().equals(""))
        {
            strstudentclass = "18";
        }
        else{
            // Class text that is not blank is only set by the class dialog, at a position of 1 or
            // more, so classnameindex - 1 indexes Shared.appclasslist as it stood when the class
            // was picked.
            strstudentclass = ""+Shared.appclasslist.get(classnameindex - 1).getId();
        }
        if(txtsection.getText().toString().trim().equals(""))
        {
            strsection = "11";
        }
        else{
            strsection = ""+Shared.appsectionlist.get(sectionnameindex - 1).getId();
        }
        // accumulate on a fresh object stores each key once, so here it acts like put; a repeated
        // key would turn that value into a JSON array.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.accumulate("StudentName", ""+strstudentname);
            jsonobject.accumulate("StudentId", ""+strstudentid);
            jsonobject.accumulate("ClassId", ""+strstudentclass);
            jsonobject.accumulate("SectionId", ""+strsection);
            // IsApproved, RoleID and Phone are fixed values that the form gives the user no way to
            // change.
            jsonobject.accumulate("IsApproved", "true");
            jsonobject.accumulate("StudentFName",""+strfname);
            jsonobject.accumulate("StudentLName", ""+strlname);
            jsonobject.accumulate("SiblingStudentSchoolId", "");
            jsonobject.accumulate("FirstName", ""+strfname);
            jsonobject.accumulate("LastName", ""+strlname);
            jsonobject.accumulate("UserName", ""+struser);
            jsonobject.accumulate("Password", strpassword);
            jsonobject.accumulate("ConfirmPassword", strrpassword);
            jsonobject.accumulate("EmailAddress",stremail);
            jsonobject.accumulate("RoleID", "6C5AF07F-AE21-4A81-975B-BDF3FF056F75");
            jsonobject.accumulate("SchoolId", strsname);
            jsonobject.accumulate("Phone", "345345435");
            jsonobject.accumulate("DateOfBirth", strregisterdob);
            jsonobject.accumulate("Gender", strgender);
            // PhotoBytes is the Base64 PNG from setimgstring, or empty when no photo is set;
            // PhotoName reuses the user name.
            jsonobject.accumulate("PhotoBytes", strprofile);
            jsonobject.accumulate("PhotoName", struser);
            jsonobject.accumulate("PersonalDetails", strPersonalDetails);
            jsonobject.accumulate("HouseAddress", strAddress);
            jsonobject.accumulate("City", strcity);
            jsonobject.accumulate("State", strstate);
            jsonobject.accumulate("Zipcode", strzipcode);
            jsonobject.accumulate("Country", strcountry);
        }
        catch (JSONException e) {
           e.printStackTrace();
        }
        return jsonobject;
    }
    /**
     * Every result dialog goes through here, titled with the header text. With regFlag set, OK
     * opens LoginActivity through Functions.setNextActivity; otherwise OK only closes the dialog.
     * The dialog stays cancelable, so closing it another way after a success skips the move to
     * login.
     */
    public void createDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_applogo);
        builder.setTitle(txt_header.getText().toString());//setting title
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (regFlag) {
                    Functions.setNextActivity(NewRegister.this, LoginActivity.class);
                } else {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }
    /**
     * Static so the framework can recreate the fragment without an outer instance; it reaches the
     * screen only through the static txtdob and strregisterdob.
     */
    public static class DatePickerDOB extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date and caps the picker at the current moment, so a future birth
            // date cannot be chosen.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // month is zero-based, so day 5 with month 2 is shown as "05-03-" followed by the
            // year. The Calendar starts at the current moment, so the sent value carries the
            // current time of day along with the picked date.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DATE, day);
            c.set(Calendar.YEAR, year);
            Date date = c.getTime();
            String strFormat = new SimpleDateFormat("dd-MM-yyyy").format(date);
             strregisterdob = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
            txtdob.setText(strFormat);
        }
    }
}
