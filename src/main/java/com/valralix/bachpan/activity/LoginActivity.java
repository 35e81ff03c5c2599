/*
 * Signs a user in and moves on to HomeScreen. The login button validates the trimmed fields,
 * stores the credentials in Shared and starts SchoolData's token call. Its callback fetches the
 * user's profile, copies each field into Shared, and then makes sure the local SQLite file exists
 * before opening HomeScreen. The register and forgot links open their own screens, and creating
 * the screen starts loading the role, school and section lists.
 */
package com.valralix.bachpan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.network.response.userinforesponse.userinforesponse;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.Values;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: signs the user in with the token call of SchoolData, stores the user's profile and
 * role name, prepares the local SQLite file and opens HomeScreen. Loads the school and section
 * lists that NewRegister reads.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_username, et_password;
    private Button btn_login;
    private TextView tv_register, tv_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Values.activity is set here and again in onResume, so it points to the login screen
        // whenever that screen is in front.
        Values.activity = this;
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_register = findViewById(R.id.tv_register);
        tv_forgot = findViewById(R.id.tv_forgot);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);
        // The three list loads are started at creation, before any login is attempted.
        SchoolData.getrolllist(this, false);
        SchoolData.getschoollist(this, false);
        SchoolData.getsectionslist(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Values.activity = this;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            String uname = et_username.getText().toString().trim();
            String psw = et_password.getText().toString().trim();
            // Checks run in order and stop at the first failure: username, then password, then
            // connection; input made only of spaces counts as empty because of trim.
            if (uname.length() == 0) {
                Functions.getToast(this, "Enter User Name");
            } else if (psw.length() == 0) {
                Functions.getToast(this, "Enter Password");
            } else if (!Functions.checkInternetConenction(this)) {
                Functions.showmsg(this);
            } else {
                // Credentials go into Shared before the token call, which is given no credentials
                // as arguments.
                Shared.setString("username", uname);
                Shared.setString("password", psw);
                // A login starts the menu items' sync afresh, as Logout does.
                Shared.setString("MenuDate", "");
                // getUserInfo runs only when callAuth_Api runs the given Runnable, so the profile
                // fetch always follows the token call.
                SchoolData.callAuth_Api(this, false, new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                    }
                });
            }
        } else if (v == tv_register) {
            Functions.setNextActivity(this, NewRegister.class);
        } else if (v == tv_forgot) {
            Functions.setNextActivity(this, ForgotActivity.class);
        }
    }

    private void getUserInfo() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // apptoken and userId are read from Shared when the call is made, so they must already be
        // stored when this runs.
        apiService.getuserinfo(Shared.getString("apptoken"), Shared.getString("userId"))
                .enqueue(new Callback<userinforesponse>() {
                    @Override
                    public void onResponse(Call<userinforesponse> call, Response<userinforesponse> response) {
                        // Both a 200 status and a body are required; any other status or a missing
                        // body shows a toast and leaves the user on this screen with nothing
                        // stored.
                        if (response.code() == 200 && response.body() != null) {
                            storeUser(response.body());
                            openHome();
                        } else {
                            Functions.getToast(LoginActivity.this, "Could not load the user's profile");
                        }
                    }

                    @Override
                    public void onFailure(Call<userinforesponse> call, Throwable t) {
                        Functions.showmsg(LoginActivity.this);
                    }
                });
    }

    private void storeUser(userinforesponse user) {
        Shared.setString("FirstName", user.getFirstName());
        Shared.setString("LastName", user.getLastName());
        // The names are joined with a single space: a first name "A" and a last name "B" give "A
        // B", and string concatenation writes a null part as the text "null".
        Shared.setString("loginusername", user.getFirstName() + " " + user.getLastName());
        Shared.setString("EmailAddress", user.getEmailAddress());
        Shared.setString("HouseAddress", user.getHouseAddress());
        Shared.setString("PersonalDetails", user.getPersonalDetails());
        Shared.setString("City", user.getCity());
        Shared.setString("State", user.getState());
        Shared.setString("Country", user.getCountry());
        Shared.setString("Zipcode", user.getZipcode());
        Shared.setString("Gender", user.getGender());
        Shared.setString("DateOfBirth", user.getDateOfBirth());
        Shared.setString("PhotoBytes", user.getPhotoBytes());
        Shared.setString("IsApproved", user.getIsApproved());
        Shared.setString("StudentName", user.getStudentName());
        Shared.setString("StudentSchoolID", user.getStudentSchoolID());
        Shared.setString("ClassId", user.getClassId());
        Shared.setString("SectionId", user.getSectionId());
        Shared.setString("UserClassesId", user.getUserClassesId());
        Shared.setString("UserSectionsId", user.getUserSectionsId());
        // The role name is looked up only after every profile field has been stored.
        SchoolData.getrolename();
    }

    private void openHome() {
        SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
        // The bundled database is copied only when no file exists at that path, so an existing
        // local database is never overwritten; a copy failure is only printed, and HomeScreen
        // opens anyway.
        if (!new File(SqlLiteDbHelper.DATABASE_PATH + SqlLiteDbHelper.DATABASE_NAME).exists()) {
            try {
                dbHelper.CopyDataBaseFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent(this, HomeScreen.class));
        // Finishing removes the login screen from the back stack, so pressing back in HomeScreen
        // does not return here.
        finish();
    }
}
