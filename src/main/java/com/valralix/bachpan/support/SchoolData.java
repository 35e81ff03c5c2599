/*
 * Static network helpers that fill the in-memory caches on Shared. Each loader records its
 * Context, may show the single shared spinner dialog, builds an ApiInterface from ApiClient and
 * enqueues an asynchronous Retrofit call. On HTTP 200 the response body replaces a static field on
 * Shared, and every outcome closes the spinner if one was requested. callAuth_Api must succeed
 * first, because it saves the token, userId, roleId and schoolId that several other loaders read
 * from Shared. Optional Runnable parameters let a caller continue only after success, and
 * getrolename searches the list that getrolllist loaded.
 */
package com.valralix.bachpan.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.network.response.appslidemenu;
import com.valralix.bachpan.network.response.authtokenresponse;
import com.valralix.bachpan.network.response.favmenudata;
import com.valralix.bachpan.network.response.roledata;
import com.valralix.bachpan.network.response.schoolclassdetails;
import com.valralix.bachpan.network.response.schoolfavouritemenu;
import com.valralix.bachpan.network.response.schoollist;
import com.valralix.bachpan.network.response.schoolmenuitemread;
import com.valralix.bachpan.network.response.schoolmenusnameandcount;
import com.valralix.bachpan.network.response.schoolsection;
import com.valralix.bachpan.network.response.studentdetails;
import com.valralix.bachpan.shared.Shared;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so one dialog, one context and one service reference are shared by all
 * requests in flight.
 */
public class SchoolData {

    /**
     * token keeps the last "type access" string built by callAuth_Api; uname and upsw are reloaded
     * from Shared on each authentication call.
     */
    static String token="",uname="",upsw="";
    private static ApiInterface apiService;
    /**
     * Context of the most recent loader call; startProDialog builds a new dialog against it, so
     * the dialog belongs to whichever screen called last.
     */
    private static Context mContext;
    /**
     * One dialog serves all requests: the first response to arrive dismisses it and clears the
     * field, even if other calls that asked for it are still pending.
     */
    private static ProgressDialog progressDialog;
    /**
     * Loads all roles into Shared.approlllist for getrolename; it passes no stored values, so it
     * does not depend on callAuth_Api having run.
     */
    public static void  getrolllist(Context context,boolean showdialod) {
        mContext = context;
        if (showdialod)
            startProDialog();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<roledata>> call0 = apiService.getallrole();
        call0.enqueue(new Callback<List<roledata>>() {

            @Override
            public void onResponse(Call<List<roledata>> call, Response<List<roledata>> response) {

                int code = response.code();
                // Only exactly 200 counts as success, here and in every loader below; any other
                // status, such as 204 or 401, leaves the previous Shared list untouched.
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.approlllist = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<roledata>> call, Throwable t) {
                // Only an IOException, the type Retrofit uses for connection problems, produces
                // the toast; every other failure just closes the dialog.
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * Sends the "type access" string that callAuth_Api saved as apptoken, so this loader needs a
     * prior successful authentication.
     */
    public static void GetSchoolMenusNameAndCount(Context context,boolean showdialod) {
        String actoken = Shared.getString( "apptoken");
        mContext = context;
        if (showdialod)
            startProDialog();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<schoolmenusnameandcount>> call0 = apiService.getschoolmenusnameandcount(actoken);
        call0.enqueue(new Callback<List<schoolmenusnameandcount>>() {

            @Override
            public void onResponse(Call<List<schoolmenusnameandcount>> call, Response<List<schoolmenusnameandcount>> response) {

                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appschoolmenusnameandcount = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoolmenusnameandcount>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }



    /**
     * Authenticates with no follow-up action.
     */
    public static void callAuth_Api(Context context,boolean showdialod) {
        callAuth_Api(context, showdialod, null);
    }

    /**
     * Exchanges the username and password stored in Shared for a token through a password grant.
     * On 200 it saves the token fields and the user, role and school ids, then runs onToken. A 400
     * is reported as wrong credentials.
     */
    public static void callAuth_Api(Context context,boolean showdialod, Runnable onToken) {
        mContext = context;
        if (showdialod)
            startProDialog();

        uname=Shared.getString( "username");
        upsw=Shared.getString( "password");
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<authtokenresponse> call0 = apiService.authtoken(uname,upsw,"password","nativeApp","YOUR_CLIENT_SECRET");
        call0.enqueue(new Callback<authtokenresponse>() {

            @Override
            public void onResponse(Call<authtokenresponse> call, Response<authtokenresponse> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();

                    // Builds the authorisation value from type and token, e.g. type "bearer" and
                    // token "abc" give "bearer abc", stored as apptoken.
                    token = response.body().getTokenType() +" "+response.body().getAccessToken();
                        Shared.setString( "apptoken", token);
                    Shared.setString( "access_token", response.body().getAccessToken());
                    Shared.setString( "token_type", response.body().getTokenType());
                    // The expiry count is converted to its decimal text so that setString can
                    // store it.
                    Shared.setString( "expires_in", response.body().getExpiresIn()+"");
                    Shared.setString( "client_id", response.body().getClientId());
                    Shared.setString( "appusername", response.body().getUserName());

                    Shared.setString( "userId", response.body().getUserId());
                    Shared.setString( "roleId", response.body().getRoleId());
                    Shared.setString( "schoolId", response.body().getSchoolId());
                    Shared.setString( "expires", response.body().getExpires());
                    // Runs only after every value above is saved, so a chained call such as
                    // GetAppSlideMenu sees the new schoolId.
                    if (onToken != null)
                        onToken.run();


                } else if (code == 400) {
                    if (showdialod)
                        stopProDialog();
                    // Toasts through Values.activity rather than the passed context, so that
                    // activity must already be set.
                    Toast.makeText(Values.activity, " The user name or password is incorrect.", Toast.LENGTH_SHORT).show();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<authtokenresponse> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(Values.activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });

    }

    /**
     * Loads the side menu with no follow-up action.
     */
    public static void GetAppSlideMenu(Context context,boolean showdialod) {
        GetAppSlideMenu(context, showdialod, null);
    }

    /**
     * Loads the side-menu entries for the stored schoolId; onSettings runs only after a 200, once
     * Shared.appslidemenuarr has been replaced.
     */
    public static void GetAppSlideMenu(Context context,boolean showdialod, Runnable onSettings) {
        String schoolId = Shared.getString( "schoolId");
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<appslidemenu>> call0 = apiService.getappslidemenu(schoolId);
        call0.enqueue(new Callback<List<appslidemenu>>() {

            @Override
            public void onResponse(Call<List<appslidemenu>> call, Response<List<appslidemenu>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appslidemenuarr = response.body();
                    if (onSettings != null)
                        onSettings.run();
                } else
                if (showdialod)
                    stopProDialog();
            }

            @Override
            public void onFailure(Call<List<appslidemenu>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * Uses the client from ApiClient.getskapprodclient and passes the endpoint path as a string
     * argument along with the stored userId; getFavMenu calls the same path but fills a different
     * Shared field.
     */
    public static void getschoolmenufavourite(Context context,boolean showdialod) {
        String userId = Shared.getString( "userId");
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getskapprodclient().create(ApiInterface.class);
        Call<List<schoolfavouritemenu>> call0 = apiService.getschoolmenufavourite("YOUR_API_KEY","api/v1/skap_school_menu_favourite",userId);
        call0.enqueue(new Callback<List<schoolfavouritemenu>>() {

            @Override
            public void onResponse(Call<List<schoolfavouritemenu>> call, Response<List<schoolfavouritemenu>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appschoolfavouritemenu = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoolfavouritemenu>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }
    /**
     * Same pattern for the read state of menu items, using the stored userId and storing into
     * Shared.appsschoolmenuitemread.
     */
    public static void getschoolmenuitemsread(Context context,boolean showdialod) {
        String userId = Shared.getString( "userId");
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getskapprodclient().create(ApiInterface.class);
        Call<List<schoolmenuitemread>> call0 = apiService.getschoolmenuitemsread("YOUR_API_KEY","api/v1/skap_school_menu_items_read",userId);
        call0.enqueue(new Callback<List<schoolmenuitemread>>() {

            @Override
            public void onResponse(Call<List<schoolmenuitemread>> call, Response<List<schoolmenuitemread>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appsschoolmenuitemread = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoolmenuitemread>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * Loads the classes of the stored school into Shared.appclasslist.
     */
    public static void getclasseslist(Context context,boolean showdialod) {
        String schoolId = Shared.getString( "schoolId");
        mContext = context;
        if (showdialod)
            startProDialog();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<schoolclassdetails>> call0 = apiService.getallclasses(schoolId);
        call0.enqueue(new Callback<List<schoolclassdetails>>() {

            @Override
            public void onResponse(Call<List<schoolclassdetails>> call, Response<List<schoolclassdetails>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appclasslist = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoolclassdetails>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * Loads all sections into Shared.appsectionlist; it passes no stored id.
     */
    public static void getsectionslist(Context context,boolean showdialod) {
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<schoolsection>> call0 = apiService.getallsections();
        call0.enqueue(new Callback<List<schoolsection>>() {

            @Override
            public void onResponse(Call<List<schoolsection>> call, Response<List<schoolsection>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appsectionlist = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoolsection>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * Loads all schools into Shared.appschoollist; it passes no stored id.
     */
    public static void getschoollist(Context context,boolean showdialod) {
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<schoollist>> call0 = apiService.getallschools();
        call0.enqueue(new Callback<List<schoollist>>() {

            @Override
            public void onResponse(Call<List<schoollist>> call, Response<List<schoollist>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appschoollist = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<schoollist>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }



    public static void getschoolstudent(Context context,boolean showdialod) {
        // Unlike the other loaders, this one reads schoolId through the Shared.getString overload
        // that takes the context.
        String schoolId = Shared.getString(context, "schoolId");
        mContext = context;
        if (showdialod)
            startProDialog();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<studentdetails>> call0 = apiService.getallstudent(schoolId);
        call0.enqueue(new Callback<List<studentdetails>>() {

            @Override
            public void onResponse(Call<List<studentdetails>> call, Response<List<studentdetails>> response) {
                int code = response.code();
                if (code == 200) {
                    if (showdialod)
                        stopProDialog();
                    Shared.appstudentlist = response.body();
                } else {
                    if (showdialod)
                        stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<List<studentdetails>> call, Throwable t) {
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                if (showdialod)
                    stopProDialog();
            }
        });
    }

    /**
     * If a dialog exists, show is called only when it is hidden, so repeated calls while it is
     * visible do nothing. Otherwise a non-cancelable spinner is built on mContext, so the user
     * cannot close it and only stopProDialog does.
     */
    public static void startProDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

    }

    public static void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when nothing was showing, so the next startProDialog always creates a fresh
        // dialog on the current mContext.
        progressDialog = null;
    }

    /**
     * Returns "" while the role list is not loaded. Otherwise it finds the entry whose roleId
     * matches the stored roleId ignoring case, e.g. "ab" matches "AB", saves that entry's name
     * under "rolename" and returns what is stored there. With no match, the name stored by an
     * earlier call, if any, is returned.
     */
    public static String getrolename() {
        String rolename = "";

        if (Shared.approlllist != null) {
            String roleid = Shared.getString( "roleId");
            for (int k = 0; k < Shared.approlllist.size(); k++) {
                if (roleid.equalsIgnoreCase(Shared.approlllist.get(k).getRoleId())) {
                    Shared.setString( "rolename", Shared.approlllist.get(k).getRoleName());
                    break;
                }
            }
            rolename = Shared.getString( "rolename");
        }
        return rolename;
    }
    public static void getFavMenu(Context context,Boolean showdialog) {
        getFavMenu(context, showdialog, null);
    }

    /**
     * showdialog is a Boolean that is unboxed at each check, so null throws. The dialog closes as
     * soon as any response arrives. On 200 the flag call_getallfvmenu is cleared,
     * Shared.appfavmenulist is replaced and onLoad runs.
     */
    public static void getFavMenu(Context context,Boolean showdialog, Runnable onLoad) {
        mContext = context;
        if(showdialog)
        startProDialog();
        String US_ID = Shared.getString( "userId");
        apiService = ApiClient.getskapprodclient().create(ApiInterface.class);
        Call<List<favmenudata>> call0 = apiService.getallfav("YOUR_API_KEY","api/v1/skap_school_menu_favourite", US_ID);
        call0.enqueue(new Callback<List<favmenudata>>() {
            @Override
            public void onResponse(Call<List<favmenudata>> call, Response<List<favmenudata>> response) {
                if (showdialog)
                    stopProDialog();
                int code = response.code();
                if (code == 200) {
                    Shared.call_getallfvmenu = false;
                    Shared.appfavmenulist = response.body();
                    if (onLoad != null)
                        onLoad.run();
                }
            }

            @Override
            public void onFailure(Call<List<favmenudata>> call, Throwable t) {
                if (showdialog)
                    stopProDialog();
                if (t instanceof IOException) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Makes no request; it only sets Shared.call_getallfvmenu, the flag that a successful
     * getFavMenu response clears.
     */
    public static void getFavMenu(Context context) {
        Shared.call_getallfvmenu=true;
    }
}
