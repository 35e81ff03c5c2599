/*
 * Runs the home screen: a navigation drawer beside a content frame whose screen is swapped by
 * fragment transactions. onCreate starts several SchoolData loads, then fetches the user's menu
 * tabs with Retrofit and the school logo and app version with Volley. A successful menu answer
 * fills Shared.appschooltabarr, builds the drawer through setslidemenu and setslidemenuadapter,
 * then opens the home fragment or, on refresh, calls the listener set through refereshdata. Drawer
 * taps go to menulistclick, which dispatches on each item's menu type. State is shared through
 * static fields of staticdata, Shared, Values and this class.
 */
package com.valralix.bachpan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budiyev.android.imageloader.ImageLoader;
import com.valralix.bachpan.Adapter.SliderAdapter;
import com.valralix.bachpan.Fragment.HomeMenuList1;
import com.valralix.bachpan.Fragment.Moreinfo;
import com.valralix.bachpan.Fragment.PinnedItem;
import com.valralix.bachpan.Fragment.RecentAlert;
import com.valralix.bachpan.Fragment.RecentlyViewed;
import com.valralix.bachpan.Fragment.ViewProfile;
import com.valralix.bachpan.InterFace.refereshdata;
import com.valralix.bachpan.Model.SliderItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.network.response.Schoolappmenu.SchoolTab;
import com.valralix.bachpan.network.response.Schoolappmenu.schoolappmenudata;
import com.valralix.bachpan.network.response.appslidemenu;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick serves the menu button, the content frame, the
 * edit button, the refresh icon and the list-type row registered in view_click.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    String Menu_ID;
    String listtype;
    String Created_On;
    DrawerLayout drawerLayout;
    ProgressDialog progressDialog;
    TextView tvtitle;
    SliderAdapter sliderAdapter;
    String Title;
    String URL;
    String Item_ID;
    String User_ID;
    String Icon_Image_URL;
    String Viewed;
    String Last_Updated_On;
    ListView d_menu_List;
    ArrayList<Map<String, String>> thirdtabmenunamearr;
    /**
     * Holds R.array.most, the fixed entry names appended at the end of the drawer list.
     */
    private String[] mostArray;
    ImageView img_app_push;
    refereshdata refereshdatalistener;
    SqlLiteDbHelper sqlLiteDbHelper;
    /**
     * Public static; hidden once a menu answer has been processed, in both the empty and the
     * non-empty tab case.
     */
    public static ImageView imgfatchdata;
    AppCompatTextView tv_nomenufound;
    ImageView img_menu;
    ImageView img_refresh;
    FrameLayout content_frame;
    ImageView img_more_back;
    ImageView img_referesh;
    /**
     * Scratch value for the setting being classified while the drawer list is built.
     */
    String srtsettingvalue = "";
    ImageView img_school, applogo;
    AppCompatButton btnedit;
    Fragment fragment = null;
    /**
     * Armed by the first Back press and disarmed three seconds later.
     */
    private Boolean exit = false;
    /**
     * Logo address from the school record, kept so the Home entry can show it again without
     * another request.
     */
    String strLogo = "";
    /**
     * Filled by OpenDB or open_DataBase.
     */
    public static SQLiteDatabase db;
    public static ImageView imgfav;
    public static RelativeLayout rllisttype;
    /**
     * Written by RegistrationService on its worker thread and read in its onPostExecute.
     */
    String reg_device_res;
    /**
     * Index of the drawer item whose screen was last opened; -1 means none yet, so the first tap
     * on any item opens its screen.
     */
    int menuclickpos = -1;
    /**
     * Index of the current tap, copied into menuclickpos once a screen opens; Share App and Logout
     * put it back to the previous value.
     */
    int itemclick = 0;

    /**
     * Back never pops the fragment back stack here. The first press shows a toast and arms exit; a
     * second press within 3000 ms finishes the activity, and otherwise the delayed runnable
     * disarms it so the next press warns again.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values.activity is pointed at this activity again on every resume because
        // startProDialog, LogoutCall and the SchoolData calls take their context from it.
        Values.activity = HomeScreen.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skoolmenu);
        Values.activity = HomeScreen.this;

        // Class, section and student lists are requested before any view is bound; each SchoolData
        // call in this method passes false as its second argument.
        SchoolData.getclasseslist(Values.activity, false);
        SchoolData.getsectionslist(Values.activity, false);
        SchoolData.getschoolstudent(Values.activity, false);
        // getStringExtra yields null when the launching intent has no "selectmenuid" extra, so on
        // a plain launch the shared field is set to null.
        Shared.notificationmenuid = getIntent().getStringExtra("selectmenuid");

        Shared.getString("gcmToken");

        // Sets the launcher badge to 1, while the stored "appcount" counter is reset to 0 a few
        // lines below.
        ShortcutBadger.applyCount(getApplicationContext(), 1);
        // initview must run after setContentView because it looks up every view; the refresh
        // control it binds is made visible right after.
        initview();
        img_referesh.setVisibility(View.VISIBLE);
        // The web domain is written on every creation; logout empties it again.
        Shared.setString("WebDomain", "http://services.learnhub.example/");
        Shared.setnoficationcount(getApplicationContext(), "appcount", 0);
        // OpenDB and open_DataBase read DATABASE_PATH through this helper, so it has to exist
        // before either is called.
        sqlLiteDbHelper = new SqlLiteDbHelper(HomeScreen.this);
        SharedUser.strPhotoBytes = Shared.getString("PhotoBytes");


        // Authentication, menu names and counts, favourites and read items are requested next;
        // their results are handled inside SchoolData.
        SchoolData.callAuth_Api(Values.activity, false);
        SchoolData.GetSchoolMenusNameAndCount(Values.activity, false);
        SchoolData.getschoolmenufavourite(Values.activity, false);
        SchoolData.getschoolmenuitemsread(Values.activity, false);
        // The menus' answer builds the drawer; settings that answer after it build it again.
        SchoolData.GetAppSlideMenu(Values.activity, false, new Runnable() {
            @Override
            public void run() {
                // A set adapter means setslidemenu has already run from the menus answer, so the
                // drawer is rebuilt now with the slide menu data; with no adapter yet, the later
                // menus answer reads Shared.appslidemenuarr itself.
                if (d_menu_List.getAdapter() != null)
                    setslidemenu();
            }
        });
        // First load: shows the progress dialog and is not a refresh, so a successful answer opens
        // the home fragment instead of calling the listener.
        call_getschoolmenudata(true, false);


        getLogoApp();

    }

    /**
     * Fetches the user's menu tabs. showdialod wraps the call in the progress dialog; isreferesh
     * first clears the cached menus in staticdata and, on success, hands off to the refereshdata
     * listener instead of opening the home fragment. User, school and role ids come from Shared
     * and go out with the endpoint path and the platform "android".
     */
    private void call_getschoolmenudata(Boolean showdialod, Boolean isreferesh) {

        if (isreferesh) {
            staticdata.skoolMenusarr = null;
            staticdata.selectskoolMenu = null;
            staticdata.showalbumchk = false;
            staticdata.showalbumimgchk = false;
        }
        String strauthorization = Shared.getString("userId");
        String schoolid = Shared.getString("schoolId");
        String roleid = Shared.getString("roleId");
        if (showdialod) {
            startProDialog();
        }

        Call<schoolappmenudata> responseCall = ApiClient.getskapprodclient().create(ApiInterface.class).getschoolmenudata("YOUR_API_KEY", "api/v1/skap_school_menu/get_user_menus", schoolid, roleid, strauthorization, "android");
        responseCall.enqueue(new Callback<schoolappmenudata>() {
            @Override
            public void onResponse(Call<schoolappmenudata> call, Response<schoolappmenudata> response) {

                // Only status 200 is processed; any other status just closes the dialog and leaves
                // the previous tab list and drawer as they were.
                if (response.code() == 200) {
                    if (showdialod) {
                        stopProDialog();
                    }
                    tv_nomenufound.setVisibility(View.GONE);
                    // The whole answer is kept in Shared.appschoolappmenudata, while the tab list
                    // below is rebuilt from scratch on each success.
                    Shared.appschoolappmenudata = response.body();
                    Shared.appschooltabarr = new ArrayList<SchoolTab>();
                    List<SchoolTab> schoolTabs = Shared.appschoolappmenudata.getSchoolTabs();
                    // With no tabs at all the loop below does not run: the drawer is built here,
                    // the fetch indicator hidden and the "no menu" label shown.
                    if (schoolTabs.isEmpty()) {
                        setslidemenu();
                        imgfatchdata.setVisibility(View.GONE);
                        tv_nomenufound.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < schoolTabs.size(); i++) {
                        SchoolTab schoolTab = schoolTabs.get(i);
                        // Keeps only active tabs for android and puts a dashboard tab at index 0,
                        // which call_RefereshDat relies on. Example: active android tabs notices,
                        // dashboard, gallery become dashboard, notices, gallery; a later second
                        // dashboard tab would take index 0 in turn.
                        if(schoolTab.getIsActive()==1 && schoolTab.getAppType().equalsIgnoreCase("android")) {
                            if (schoolTab.getTabKey().equalsIgnoreCase("dashboard")) {
                                Shared.appschooltabarr.add(0, schoolTab);
                            } else {
                                Shared.appschooltabarr.add(schoolTab);
                            }
                        }
                        // The follow-up work runs once, on the last loop pass; an empty tab list
                        // is handled before the loop.
                        if (i == (schoolTabs.size() - 1)) {
                            // The check is on the loop index, not on whether the last tab was
                            // kept, so tabs that are all inactive or for another platform still
                            // build the drawer and move on with an empty tab list.
                            setslidemenu();
                            imgfatchdata.setVisibility(View.GONE);
                            // A refresh hands off to refereshdatalistener, which must have been
                            // set through refereshdata; a first load replaces the content frame
                            // with the home fragment.
                            if (isreferesh) {
                                refereshdatalistener.refereshschooldata();
                            } else {
                                call_Home_frg();
                            }
                        }
                    }

                } else {
                    if (showdialod) {
                        stopProDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<schoolappmenudata> call, Throwable t) {
                // Only an IOException, the network failure case in Retrofit, produces a toast;
                // other failures close the dialog without a message.
                if (t instanceof IOException) {
                    Toast.makeText(HomeScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod) {
                    stopProDialog();
                }
            }
        });

    }

    /**
     * Rebuilds staticdata.sliderItems from nothing: Profile and Home first, then active slide menu
     * settings, then the fixed names, and hands the list to setslidemenuadapter. Menu type 1 marks
     * a number to dial, 2 a web link and 3 a fixed screen, which menulistclick picks by setting
     * name, so names in R.array.most must match the names it compares against.
     */
    private void setslidemenu() {

        staticdata.sliderItems = new ArrayList<SliderItem>();
        mostArray = HomeScreen.this.getResources().getStringArray(R.array.most);
        SliderItem sliderItem = new SliderItem();
        // These 0000 ids only fill the item; menulistclick dispatches on menu type and setting
        // name, not on the ids.
        sliderItem.setID("0000profile");
        sliderItem.setSchoolId("0000profile");
        sliderItem.setSettingId("0000profile");
        sliderItem.setSettingName("Profile");
        sliderItem.setSettingValue("0000profile");
        sliderItem.setIsnumber(false);
        sliderItem.setMenutype("3");
        staticdata.sliderItems.add(sliderItem);
        SliderItem sliderhome = new SliderItem();
        sliderhome.setID("0000home");
        sliderhome.setSchoolId("0000home");
        sliderhome.setSettingId("0000home");
        sliderhome.setSettingName("Home");
        sliderhome.setSettingValue("0000home");
        sliderhome.setIsnumber(false);
        sliderhome.setMenutype("3");
        staticdata.sliderItems.add(sliderhome);
        // When Shared.appslidemenuarr is null, only Profile, Home and the fixed names are listed.
        if (Shared.appslidemenuarr != null) {

            for (int i = 0; i < Shared.appslidemenuarr.size(); i++) {
                appslidemenu appslidemenu = Shared.appslidemenuarr.get(i);
                boolean isActive = appslidemenu.getIsActive();
                if (isActive) {
                    srtsettingvalue = appslidemenu.getSettingValue();
                    // Empty values are skipped. The value is tested untrimmed, and each pattern
                    // must match all of it.
                    if (!srtsettingvalue.equals("")) {
                        // Digits with an optional decimal part count as a number: "1800123" and
                        // "12.5" pass, while a value with a plus sign, dash or space fails and
                        // becomes a type 2 item only if WEB_URL matches it; a value matching
                        // neither is left out of the drawer.
                        if (srtsettingvalue.matches("\\d+(?:\\.\\d+)?")) { //is number
                            SliderItem numbermenuinfo = new SliderItem();
                            numbermenuinfo.setID(appslidemenu.getID());
                            numbermenuinfo.setSchoolId(appslidemenu.getSchoolId());
                            numbermenuinfo.setSettingId(appslidemenu.getSettingId());
                            numbermenuinfo.setSettingName(appslidemenu.getSettingName());
                            numbermenuinfo.setSettingValue(appslidemenu.getSettingValue());
                            numbermenuinfo.setIsnumber(true);
                            numbermenuinfo.setMenutype("1");
                            staticdata.sliderItems.add(numbermenuinfo);
                        } else {
                            if (Patterns.WEB_URL.matcher(srtsettingvalue).matches()) {
                                SliderItem weburlinfo = new SliderItem();
                                weburlinfo.setID(appslidemenu.getID());
                                weburlinfo.setSchoolId(appslidemenu.getSchoolId());
                                weburlinfo.setSettingId(appslidemenu.getSettingId());
                                weburlinfo.setIsnumber(false);
                                weburlinfo.setSettingName(appslidemenu.getSettingName());
                                weburlinfo.setSettingValue(appslidemenu.getSettingValue());
                                weburlinfo.setMenutype("2");
                                staticdata.sliderItems.add(weburlinfo);
                            }
                        }
                    }
                }
            }
        }
        // The fixed names follow the server items, so their drawer positions shift with the number
        // of settings kept above them.
        for (int i = 0; i < mostArray.length; i++) {
            SliderItem sliderItem1 = new SliderItem();
            sliderItem1.setID(mostArray[i]);
            sliderItem1.setSchoolId(mostArray[i]);
            sliderItem1.setSettingId(mostArray[i]);
            sliderItem1.setSettingName(mostArray[i]);
            sliderItem1.setSettingValue(mostArray[i]);
            sliderItem1.setIsnumber(false);
            sliderItem1.setMenutype("3");
            staticdata.sliderItems.add(sliderItem1);
        }
        setslidemenuadapter();
    }


    /**
     * Loads the school record for the stored schoolId, saves its name under "loginschoolname" and
     * shows the logo in place of the title text. The request carries an Authorization header made
     * of token_type, a space and access_token.
     */
    private void getLogoApp() {
        RequestQueue queue;
        // On API 16 to 19 the queue uses a HurlStack over TLSSocketFactory, falling back to a
        // plain HurlStack if that factory cannot be made; newer versions use Volley's default
        // stack. A new queue is made on every call, and getSliderMenu and CheckUpdateApp repeat
        // this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://services.learnhub.example/SchoolLineService/api/School/GetSchool?schoolId=" + Shared.getString("schoolId"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing key, so a missing
                            // SchoolName is stored as empty.
                            Shared.setString("loginschoolname", "" + jsonObject.optString("SchoolName"));
                            strLogo = jsonObject.optString("Logo");

                            if (strLogo.equals("") || strLogo.equals(null)) {
                                tvtitle.setVisibility(View.VISIBLE);
                            } else {
                                // A logo value without "png" anywhere gets ".png" appended before
                                // loading, so "logos/12" becomes "logos/12.png". The field keeps
                                // the suffix, so later Home taps skip this branch. INVISIBLE keeps
                                // the title's space in the layout.
                                if (!strLogo.contains("png")) {
                                    strLogo = strLogo + ".png";
                                    ImageLoader.with(HomeScreen.this)
                                            .from(strLogo)
                                            .load(applogo);
                                    tvtitle.setVisibility(View.INVISIBLE);
                                } else {
                                    ImageLoader.with(HomeScreen.this)
                                            .from(strLogo)
                                            .load(applogo);
                                    tvtitle.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object is only logged; the title and logo
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog is opened for this request; stopProDialog dismisses whichever progress
                // dialog is showing at that moment, if any.
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String strauthorization = Shared.getString("token_type") + " " + Shared.getString("access_token");
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", strauthorization);
                return params;
            }
        };
        // Timeout and retry count come from staticdata; with a backoff multiplier of 1.0 Volley
        // doubles the timeout on each retry, so a 5000 ms timeout becomes 10000 ms on the first
        // retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        queue.add(stringRequest);

    }


    /**
     * Binds the layout's views and their listeners, so setContentView must have run first.
     * img_refresh and img_referesh are different views: the first is hidden here, the second is
     * the refresh control wired in view_click.
     */
    private void initview() {
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        imgfatchdata = (ImageView) findViewById(R.id.imgfatchdata);
        applogo = (ImageView) findViewById(R.id.applogo);
        tvtitle = (TextView)
                findViewById(R.id.tvtitle);
        drawerLayout =
                (DrawerLayout)
                        findViewById(R.id.drawerlayout);
        d_menu_List = (ListView)

                findViewById(R.id.drawer_list);
        img_more_back =
                (ImageView) findViewById(R.id.img_more_back);
        img_school = (ImageView) findViewById(R.id.img_logo_school);
        img_app_push = (ImageView) findViewById(R.id.img_app_push);
        img_app_push.setVisibility(View.GONE);
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setVisibility(View.GONE);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_menu.setVisibility(View.GONE);
        tv_nomenufound = (AppCompatTextView)

                findViewById(R.id.tv_nomenufound);
        content_frame = (FrameLayout)

                findViewById(R.id.content_frame);

        btnedit = (AppCompatButton) findViewById(R.id.btnedit);
        img_referesh = (ImageView) findViewById(R.id.img_referesh);
        // restore the menu icon once the drawer is closed
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Also covers a drawer closed by swipe or a tap on the dimmed area, which never
                // reach onClick.
                img_more_back.setBackgroundResource(R.drawable.ic_menu);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        });
        d_menu_List.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The favourite-menu selection flag is cleared before every drawer dispatch.
                staticdata.isselectview_favmenu = false;
                menulistclick(position);
            }
        });
        view_click();
        // The app version check starts as soon as the views exist.
        CheckUpdateApp();
    }

    private void view_click() {
        img_more_back.setOnClickListener(this);
        content_frame.setOnClickListener(this);
        btnedit.setOnClickListener(this);
        img_referesh.setOnClickListener(this);
        rllisttype.setOnClickListener(this);
    }

    /**
     * Always builds and shows a fresh non-cancelable spinner on Values.activity, so
     * Values.activity must point at a live activity when this runs.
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
     * Dismisses only a dialog that is showing, and only then calls Utility.enableTouch; with no
     * dialog or one already closed it does nothing.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    /**
     * Builds the drawer from the school settings endpoint instead of the slide menu data: the same
     * Profile and Home entries, numeric settings as type 1, web links as type 2, then the fixed
     * names, before setslidemenuadapter.
     */
    private void getSliderMenu() {
        startProDialog();
        staticdata.sliderItems = new ArrayList<SliderItem>();
        mostArray = HomeScreen.this.getResources().getStringArray(R.array.most);
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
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
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://services.learnhub.example/SchoolLineService/api/School/Settings/GetSchoolSettings?schoolId=" + Shared.getString("schoolId"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before parsing, so a parse failure leaves it closed
                        // and the drawer unchanged.
                        stopProDialog();
                        try {
                            JSONArray rootArr = new JSONArray(response);
                            SliderItem profilemenuinfo = new SliderItem();
                            profilemenuinfo.setID("0000profile");
                            profilemenuinfo.setSchoolId("0000profile");
                            profilemenuinfo.setSettingId("0000profile");
                            profilemenuinfo.setSettingName("Profile");
                            profilemenuinfo.setSettingValue("0000profile");
                            profilemenuinfo.setIsnumber(false);
                            profilemenuinfo.setMenutype("3");
                            staticdata.sliderItems.add(profilemenuinfo);

                            SliderItem homesliderItem = new SliderItem();
                            homesliderItem.setID("0000home");
                            homesliderItem.setSchoolId("0000home");
                            homesliderItem.setSettingId("0000home");
                            homesliderItem.setSettingName("Home");
                            homesliderItem.setSettingValue("0000home");
                            homesliderItem.setIsnumber(false);
                            homesliderItem.setMenutype("3");
                            staticdata.sliderItems.add(homesliderItem);

                            for (int i = 0; i < rootArr.length(); i++) {
                                // getString throws JSONException for a missing key, which ends the
                                // whole loop: the adapter is not set and sliderItems keeps only
                                // the items added so far.
                                JSONObject jsonObject = rootArr.getJSONObject(i);
                                // The trimmed value decides the type, while the stored
                                // SettingValue is read again from the JSON untrimmed.
                                srtsettingvalue = jsonObject.getString("SettingValue").trim();
                                if (!srtsettingvalue.equals("")) {
                                    if (srtsettingvalue.matches("\\d+(?:\\.\\d+)?")) { //is number
                                        SliderItem menuinfo = new SliderItem();
                                        menuinfo.setID(jsonObject.getString("ID"));
                                        menuinfo.setSchoolId(jsonObject.getString("SchoolId"));
                                        menuinfo.setSettingId(jsonObject.getString("SettingId"));
                                        menuinfo.setSettingName(jsonObject.getString("SettingName"));
                                        menuinfo.setSettingValue(jsonObject.getString("SettingValue"));
                                        menuinfo.setIsnumber(true);
                                        menuinfo.setMenutype("1");
                                        staticdata.sliderItems.add(menuinfo);
                                    } else {
                                        if (Patterns.WEB_URL.matcher(srtsettingvalue).matches()) {
                                            SliderItem weblinkinfo = new SliderItem();
                                            weblinkinfo.setID(jsonObject.getString("ID"));
                                            weblinkinfo.setSchoolId(jsonObject.getString("SchoolId"));
                                            weblinkinfo.setSettingId(jsonObject.getString("SettingId"));
                                            weblinkinfo.setIsnumber(false);
                                            weblinkinfo.setSettingName(jsonObject.getString("SettingName"));
                                            weblinkinfo.setSettingValue(jsonObject.getString("SettingValue"));
                                            weblinkinfo.setMenutype("2");
                                            staticdata.sliderItems.add(weblinkinfo);
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < mostArray.length; i++) {
                                SliderItem sliderItem = new SliderItem();
                                sliderItem.setID(mostArray[i]);
                                sliderItem.setSchoolId(mostArray[i]);
                                sliderItem.setSettingId(mostArray[i]);
                                sliderItem.setSettingName(mostArray[i]);
                                sliderItem.setSettingValue(mostArray[i]);
                                sliderItem.setIsnumber(false);
                                sliderItem.setMenutype("3");
                                staticdata.sliderItems.add(sliderItem);
                            }
                            setslidemenuadapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only a content type is sent; unlike getLogoApp, this request has no
                // Authorization header.
                params.put("content-type", "application/json");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * A new SliderAdapter is made over the current staticdata.sliderItems each time and the title
     * is reset to "Home"; invalidateViews makes the visible rows redraw at once.
     */
    private void setslidemenuadapter() {
        tvtitle.setText("Home");
        sliderAdapter = new SliderAdapter(getApplicationContext(), staticdata.sliderItems);
        d_menu_List.setAdapter(sliderAdapter);
        d_menu_List.invalidateViews();
    }

    /**
     * Opens newskoolappuser.sqlite under the helper's DATABASE_PATH read-write into the static db,
     * creating an empty file if none exists; NO_LOCALIZED_COLLATORS skips setting up the LOCALIZED
     * collator. open_DataBase below does the same.
     */
    private void OpenDB() {
        db = SQLiteDatabase.openDatabase(sqlLiteDbHelper.DATABASE_PATH + "newskoolappuser.sqlite", null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * A new SimpleDateFormat is built per call with the default locale, so no formatter is shared
     * between threads; an invalid pattern throws IllegalArgumentException.
     */
    private String changedateformat(String dateformat, Date mdate) {
        SimpleDateFormat format = new SimpleDateFormat(dateformat);
        String date = format.format(mdate);
        return date;
    }

    /**
     * openDatabase throws SQLiteException, a subclass of SQLException, when the file cannot be
     * opened or created.
     */
    public void open_DataBase() throws SQLException {
        //Open the database
        String myPath = sqlLiteDbHelper.DATABASE_PATH +
                "newskoolappuser.sqlite";
        db = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    @Override
    public void onClick(View v) {
        // The menu button toggles the drawer and shows ic_back while it is open;
        // notifyDataSetChanged runs first so the rows redraw with the adapter's current data.
        if (v == img_more_back) {
            if (sliderAdapter != null) {
                sliderAdapter.notifyDataSetChanged();
            }
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                img_more_back.setBackgroundResource(R.drawable.ic_menu);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
                img_more_back.setBackgroundResource(R.drawable.ic_back);
            }
        } else if (v == content_frame) {
            // A tap on the content frame only closes an open drawer and does nothing when it is
            // shut.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                img_more_back.setBackgroundResource(R.drawable.ic_menu);
            }
        } else if (v == btnedit) {
            startActivity(new Intent(HomeScreen.this, EditProfile.class));
        } else if (v == img_referesh) {
            call_RefereshDat();
        } else if (v == rllisttype) {
            // The list-type row hands over to the listener's favdata, so refereshdata must have
            // been called before this row is tapped.
            refereshdatalistener.favdata();
        }
    }



    /**
     * Handles a drawer tap at position i. Every tap closes the drawer and shows the title text.
     * Type 1 dials on every tap; types 2 and 3 open a screen only when i differs from
     * menuclickpos, so tapping the screen already open does nothing.
     */
    private void menulistclick(int i) {
        img_referesh.setVisibility(View.VISIBLE);
        // lastclick lets Share App and Logout put itemclick back, so neither becomes the
        // remembered screen.
        int lastclick = menuclickpos;
        itemclick = i;
        applogo.setVisibility(View.INVISIBLE);
        tvtitle.setVisibility(View.VISIBLE);
        drawerLayout.closeDrawer(Gravity.LEFT);
        img_more_back.setBackgroundResource(R.drawable.ic_menu);
        if (staticdata.sliderItems.get(i).getMenutype().equals("1")) { // for phone number click
            // A value that Utility.isValidPhone rejects does nothing beyond closing the drawer.
            if (Utility.isValidPhone(staticdata.sliderItems.get(i).getSettingValue())) {
                Functions.makeCall(HomeScreen.this, staticdata.sliderItems.get(i).getSettingValue());
            }
        } else if (staticdata.sliderItems.get(i).getMenutype().equals("2")) { // for more info menu
            img_referesh.setVisibility(View.GONE);
            rllisttype.setVisibility(View.GONE);
            btnedit.setVisibility(View.GONE);
            staticdata.selectmenupos = i;
            tvtitle.setText(staticdata.sliderItems.get(i).getSettingName());
            String url = staticdata.sliderItems.get(i).getSettingValue();
            String scheme = url.toLowerCase();
            if (!scheme.startsWith("www.") && !scheme.startsWith("https://") && !scheme.startsWith("http://")) {
                url = "www." + url;
            }
            if (!scheme.startsWith("https://") && !scheme.startsWith("http://")) {
                url = "https://" + url;
            }
            // menuclickpos is updated inside call_moreinfo_frg, from itemclick.
            if (menuclickpos != i) {
                call_moreinfo_frg(url);
            }
        } else if (staticdata.sliderItems.get(i).getMenutype().equals("3")) { // for fixed app menus
            if (menuclickpos != i) {
                // Fixed entries are matched by exact, case-sensitive setting name; a name that
                // matches none of these branches still sets menuclickpos below without opening
                // anything.
                if (staticdata.sliderItems.get(i).getSettingName().equals("Profile")) { // for more profile info view
                    img_referesh.setVisibility(View.GONE);
                    rllisttype.setVisibility(View.GONE);
                    btnedit.setVisibility(View.VISIBLE);
                    tvtitle.setText("Profile");
                    call_ViewProfile_frg();
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Home")) {
                    rllisttype.setVisibility(View.VISIBLE);
                    btnedit.setVisibility(View.GONE);
                    // Shows the logo kept by getLogoApp, adding ".png" when needed exactly as
                    // there; an empty strLogo leaves the title text showing.
                    if (strLogo.equals("") || strLogo.equals(null)) {
                        tvtitle.setVisibility(View.VISIBLE);
                    } else {
                        if (!strLogo.contains("png")) {
                            strLogo = strLogo + ".png";
                            ImageLoader.with(HomeScreen.this)
                                    .from(strLogo)
                                    .load(applogo);
                            tvtitle.setVisibility(View.INVISIBLE);
                        } else {
                            ImageLoader.with(HomeScreen.this)
                                    .from(strLogo)
                                    .load(applogo);
                            tvtitle.setVisibility(View.INVISIBLE);
                        }
                    }
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Home");
                    call_Home_frg();
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Pinned Item")) {
                    rllisttype.setVisibility(View.GONE);
                    img_referesh.setVisibility(View.GONE);
                    btnedit.setVisibility(View.GONE);
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Pinned Item");
                    call_Pinned_frg();
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Recent Alerts")) {
                    btnedit.setVisibility(View.GONE);
                    rllisttype.setVisibility(View.GONE);
                    img_referesh.setVisibility(View.GONE);
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Recent Alerts");
                    call_RecentAlert_frg();
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Recently Viewed")) {
                    btnedit.setVisibility(View.GONE);
                    rllisttype.setVisibility(View.GONE);
                    img_referesh.setVisibility(View.GONE);
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Recently Viewed");
                    call_RecentlyViewed_frg();
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Terms & Conditions")) {
                    btnedit.setVisibility(View.GONE);
                    rllisttype.setVisibility(View.GONE);
                    img_referesh.setVisibility(View.GONE);
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Terms & Conditions");
                    call_moreinfo_frg(staticdata.termsurl);
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Privacy Policy")) {
                    btnedit.setVisibility(View.GONE);
                    rllisttype.setVisibility(View.GONE);
                    img_referesh.setVisibility(View.GONE);
                    staticdata.selectmenupos = i;
                    tvtitle.setText("Privacy Policy");
                    call_moreinfo_frg(staticdata.privacyurl);
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Share App")) {
                    // Share opens the system chooser and leaves the current screen in place.
                    ShareCompat.IntentBuilder.from(HomeScreen.this)
                            .setType("text/plain")
                            .setChooserTitle("Chooser title")
                            .setText("Hey! Look at this cool app Playnest for schools and parents. Visit https://learnhub.example for free download.\n\nDownload for iOS:\nhttps://itunes.apple.com/us/app/playnest/id0000000000\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.learnhub.playnest&hl=en")
                            .startChooser();
                    // Example: with Home open at index 1, tapping Share at index 7 sets itemclick
                    // back to 1, so menuclickpos stays 1 and a second Share tap passes the check
                    // again.
                    itemclick = lastclick;
                } else if (staticdata.sliderItems.get(i).getSettingName().equals("Logout")) {
                    // These in-memory resets and the cleared MenuDate and lastmenudate happen
                    // before the confirmation dialog, so they stand even when the user answers No.
                    Values.activity = HomeScreen.this;
                    SharedUser.userName = "";
                    SharedUser.Loginstudentname = "";
                    staticdata.skoolMenusarr = null;
                    staticdata.selectskoolMenu = null;
                    staticdata.showalbumchk = false;
                    staticdata.showalbumimgchk = false;
                    Shared.setString("MenuDate", "");
                    Shared.setString("lastmenudate", "");
                    emptysavedate();

                    LogoutCall();

                    itemclick = lastclick;
                }
                // Records the opened screen so the next tap on the same index is ignored.
                menuclickpos = itemclick;
            }
        }
    }

    /**
     * Asks for confirmation on Values.activity. On Yes the stored gcmToken is read first and
     * written back after Shared.deleteData, so the push token outlives the wipe; status becomes
     * false, WebDomain and WebPage are emptied, and LoginActivity replaces this activity. No only
     * cancels the dialog.
     */
    private void LogoutCall() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        AlertDialog.Builder builder = new AlertDialog.Builder(Values.activity);
        builder.setTitle(getResources().getString(R.string.app_name) + "!");
        builder.setMessage("Are you sure you want to Logout?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String strgcmtoken = Shared.getString("gcmToken");
                Shared.deleteData();
                Shared.cleartabcount();
                Shared.setString("gcmToken", strgcmtoken);
                Shared.setBoolean("status", false);
                Shared.setString("WebDomain", "");
                Shared.setString("WebPage", "");
                System.out.println("LoginStatus: " + Shared.getString("gcmToken"));
                startActivity(new Intent(HomeScreen.this, LoginActivity.class));
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();

        alert11.show();
    }


    /**
     * Drops the cached menus and album flags and points selecttab back at "dashboard"; runs on
     * Logout and before every home fragment.
     */
    private void emptysavedate() {
        staticdata.skoolMenusarr = null;
        staticdata.selectskoolMenu = null;
        staticdata.showalbumchk = false;
        staticdata.showalbumimgchk = false;
        staticdata.selecttab = "dashboard";
    }

    /**
     * Decides how much to reload. The listener alone is called when selectheadertab is -1, or when
     * it is 0 and the first kept tab is the dashboard. Every other case refetches all menus with
     * the dialog and the refresh flag, which calls the same listener on success when the answer
     * has at least one tab. Example: selectheadertab 2, or a null or empty tab list, triggers the
     * refetch.
     */
    private void call_RefereshDat() {
        staticdata.callreferesh = false;
        Shared.setString("MenuDate", "");
        if (staticdata.selectheadertab == 0) {
            if (Shared.appschooltabarr != null) {
                if (Shared.appschooltabarr.size() > 0) {
                    if (Shared.appschooltabarr.get(staticdata.selectheadertab).getTabKey().equalsIgnoreCase("dashboard")) {
                        refereshdatalistener.refereshschooldata();
                    } else {
                        call_getschoolmenudata(true, true);
                    }
                } else {
                    call_getschoolmenudata(true, true);
                }
            } else {
                call_getschoolmenudata(true, true);
            }
        } else if (staticdata.selectheadertab == -1) {
            refereshdatalistener.refereshschooldata();
        } else {
            call_getschoolmenudata(true, true);
        }
    }

    private void call_Fav_SkoolMenu() {


    }


    /**
     * Resets the cached menu state, selects the dashboard tab and header tab 0, then replaces the
     * content frame with HomeMenuList1 on the back stack. The other fragment helpers use the same
     * replace-and-add pattern, and the fragment field holds the last one made.
     */
    private void call_Home_frg() {
        emptysavedate();
        staticdata.selecttab = "dashboard";
        staticdata.selectheadertab = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new HomeMenuList1();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void call_ViewProfile_frg() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new ViewProfile();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void call_Pinned_frg() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new PinnedItem();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    /**
     * Opens the same HomeMenuList1 fragment as call_Home_frg but leaves selecttab, selectheadertab
     * and the cached menus as they are.
     */
    private void call_StudentDash_frg() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new HomeMenuList1();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void call_RecentAlert_frg() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new RecentAlert();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void call_RecentlyViewed_frg() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new RecentlyViewed();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    /**
     * The link is stored under "menuweburl" before the Moreinfo fragment is created, and
     * menuclickpos takes itemclick so a repeated tap on the same web item is ignored.
     */
    private void call_moreinfo_frg(String url) {
        Shared.setString("menuweburl", url);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = new Moreinfo();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        menuclickpos = itemclick;
    }
    /**
     * AsyncTask that posts this device's registration; the body text goes to the outer
     * reg_device_res field and the HTTP status to responseCode. GET, POST and DELETE are method
     * codes for makeServiceCall.
     */
    class RegistrationService extends AsyncTask<Void, Void, Void> {

        private int responseCode;
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception, including one thrown while building the JSON, is only logged and
                // leaves reg_device_res unchanged.
                reg_device_res = makeServiceCall("https://services.learnhub.example/SchoolLineService/api/UserDevice/Add", POST, null, getDeviceJSON().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * DeviceId carries the full gcmToken and DeviceUniqueId its first 15 characters; a token
         * shorter than 15 throws StringIndexOutOfBoundsException, which is not a JSONException and
         * so reaches the catch in doInBackground.
         */
        public String getDeviceJSON() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("UserId", Shared.getString("userId"));
                jsonObject.accumulate("DeviceId", Shared.getString("gcmToken"));
                jsonObject.accumulate("DevicePlatform", "0");
                jsonObject.accumulate("DeviceUniqueId", Shared.getString("gcmToken").substring(0, 15));
                jsonObject.accumulate("Id", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            System.out.println("DeviceJSON: " + json);
            return json;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            System.out.println("Response-REG: " + reg_device_res);
            if (isSuccess(reg_device_res)) {
            }
        }

        /**
         * True only for status 200 or 201 with a non-null body that isErrorMessage does not flag.
         * Example: 201 with {"Id":5} gives true; 200 with a body containing "Message" gives false;
         * any other status gives false whatever the body.
         */
        public boolean isSuccess(String response) {
            if (responseCode == 200 || responseCode == 201) {
                if (!isNullResponse(response)) {
                    if (!isErrorMessage(response)) {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                if (!isNullResponse(response)) {
                    if (!isErrorMessage(response)) {
                    }
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * Plain substring tests: any body containing "Message" or "error" counts as an error, even
         * inside another word or a value. A null response would throw here, so callers test
         * isNullResponse first.
         */
        public boolean isErrorMessage(String response) {
            if (response.contains("Message")) {
                String errorMessage = "";
                errorMessage = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String errorMessage1 = JSON.getSingleItem(response, "ModelState");
                    errorMessage = errorMessage1.substring(errorMessage1.indexOf("[") + 1, errorMessage1.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                }
                return true;
            } else if (response.contains("error")) {
                String errorMessage = "";
                errorMessage = JSON.getSingleItem(response, "error");
                return true;
            }
            return false;
        }

        /**
         * Runs one blocking HttpClient request and returns the body text, storing the status in
         * responseCode. POST carries the Authorization header and either form-encoded params or
         * the raw body; GET appends "?" and the encoded params; DELETE appends them with no
         * separator. On any exception the result is the exception's simple class name, such as
         * "UnknownHostException", and responseCode keeps its earlier value, 0 on a fresh task.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String body) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (body != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(body));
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
                // A method code other than the three leaves httpResponse null, so this line throws
                // and the result becomes "NullPointerException".
                response = EntityUtils.toString(httpResponse.getEntity());
                // Read after the body, so a failure while reading the body leaves the status
                // unset.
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

        public boolean isNullResponse(String response) {
            if (response == null) return true;
            else return false;
        }
    }

    /**
     * From API 11 on, the task goes to the thread-pool executor, so it runs alongside other
     * AsyncTasks instead of waiting in the default serial queue.
     */
    private void callRegisterDevice_Api() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new RegistrationService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            new RegistrationService().execute();
        }
    }

    /**
     * Asks the version endpoint about this package, reads the first element of the JSON array, and
     * offers the update dialog when its version_code is higher. Example: installed 41 and served
     * 42 shows a toast and a dialog naming version 42; equal or lower codes do nothing. Network
     * errors and bad JSON are ignored.
     */
    private void CheckUpdateApp() {
        String url= "https://api.learnhub.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_app_version&app_type=android&app_id="+getPackageName();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hurlStack = new HurlStack();
            }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty array makes getJSONObject(0) throw JSONException, which is
                            // logged and ends the check.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            // compared with the installed version code
                            if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < jsonObject.getInt("version_code")) {
                                Toast.makeText(getApplicationContext(), "Update App", Toast.LENGTH_LONG).show();
                                showupdatealert(jsonObject.getInt("version_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                1.0f));
        queue.add(stringRequest);

    }

    /**
     * Shows a title-less dialog that Back and outside taps cannot close, so one of its two buttons
     * must. Update opens a market URI for this package and cancels the dialog; Cancel dismisses
     * it.
     */
    private void showupdatealert(int newversion) {
        String msg="A new version of Playnest is available. Please update to version "+newversion+" now.";
        final Dialog dialog = new Dialog(HomeScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.updatealert);
        TextView tvmsg=dialog.findViewById(R.id.tvmsg);
        tvmsg.setText(msg);
        Button btnupdate=dialog.findViewById(R.id.btnupdate);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });
        Button btncancel=dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Registers the single listener used for refreshes and the list-type row; a later call
     * replaces an earlier one.
     */
    public void refereshdata(refereshdata refereshdatalistener) {
        this.refereshdatalistener = refereshdatalistener;

    }

}
