/*
 * Shows a teacher's dashboard as a list of two-metric rows fetched from the server in one GET
 * request. When the view is created, a connectivity check decides whether getTeacherDash runs or
 * only a message is shown. getTeacherDash shows a blocking spinner, picks a Volley queue (with a
 * TLS-capable stack on API 16-19) and queues the request. Its response callback dismisses the
 * spinner, turns named JSON fields into five student_dash_item rows and binds them through
 * TeacherDashApdapter. A separate student picker dialog writes the chosen name into txtstudent and
 * its index into pos_student.
 */
package com.valralix.bachpan.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.StudentListdapter;
import com.valralix.bachpan.Adapter.TeacherDashApdapter;
import com.valralix.bachpan.Model.RecentlyViewedItem;
import com.valralix.bachpan.Model.Student;
import com.valralix.bachpan.Model.student_dash_item;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the item-click listener of the dashboard list and as the click listener of
 * txtstudent, but both handler bodies are empty, so taps on either do nothing.
 */
public class TeacherDashBoard extends Fragment implements AdapterView.OnItemClickListener ,View.OnClickListener {
    ListView lvstudash;
    View mainview;
    ArrayList<RecentlyViewedItem> RecentlyViewedarr;
    private ProgressDialog mProgress;

    /**
     * Rebuilt empty at the start of every getTeacherDash call and filled only in the response
     * callback, in the order the rows are displayed.
     */
    ArrayList<student_dash_item> student_dash_items;

    String tripid="";
    /**
     * The single dialog that startProDialog creates and stopProDialog dismisses; it is null until
     * the first request starts.
     */
    ProgressDialog progressDialog;
    TextView txtstudent;
    RequestQueue mRequestQueue;
    ArrayList<Student> studentarr;
    SwipeRefreshLayout sw_data;

    /**
     * pos_student is the index of the last student picked in student_listalert; pos_student starts
     * at 0 explicitly and pos at 0 by field default.
     */
    int pos,pos_student=0;

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.teacherdashboard, container, false);
        lvstudash=mainview.findViewById(R.id.lvstudash);
        txtstudent=mainview.findViewById(R.id.txtstudent);

        lvstudash.setOnItemClickListener(this);
        txtstudent.setOnClickListener(this);


        // Connectivity is checked against Values.activity rather than this fragment's activity;
        // when offline no request is made and the list stays empty until the view is recreated.
        if (Functions.checkInternetConenction(Values.activity)) {
            getTeacherDash();
        } else {
            Functions.showmsg(getActivity());
        }

        return mainview;
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Fetches the dashboard for the stored school and teacher and fills lvstudash when the
     * response arrives; it returns as soon as the request is queued.
     */
    private void getTeacherDash() {
        // The spinner is non-cancelable, so the user is held on this screen until the success or
        // error callback dismisses it.
        startProDialog();
        student_dash_items = new ArrayList<student_dash_item>();

        // School and teacher ids are read from Shared and appended without encoding, so an empty
        // id yields an empty query value rather than a local error.
        String url = "https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/dashboard/teacher&school_id=" + Shared.getString("schoolId")+"&teacher_id="+Shared.getString("userId") ;

        // Older devices (API 16-19) need a custom socket factory for TLS v1.2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Each catch below falls back to a plain HurlStack, so a queue is always obtained even
            // when the TLS factory cannot be built.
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
            // The app's one request queue is reused on every call.
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        } else {
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        // Volley delivers both callbacks on the main thread, so they may touch the views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()

        {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing before parsing means the spinner closes even when the body is not
                    // a JSON object and JSONException skips the binding below.
                    stopProDialog();
                    JSONObject object = new JSONObject(response);

                        student_dash_item obj = new student_dash_item();
                        obj.setIsprogress(true);
                        obj.setShowimage(false);
                        obj.setTitle1("Syllabus Completed");
                        obj.setShowpercentage1(true);
                        // optString yields an empty string for a missing key, so an absent metric
                        // shows as blank instead of failing the whole response.
                        obj.setProgressvalue1(object.optString("syllabus_completed_p"));
                        obj.setTitle2("Outstanding Queries");
                        obj.setProgressvalue2(object.optString("outstanding_queries"));
                        obj.setShowpercentage2(false);
                        student_dash_items.add(obj);


                    // The variable is reused but each row is a new instance, so the row already
                    // added is not changed by the setters that follow.
                    obj = new student_dash_item();
                    obj.setIsprogress(true);
                        obj.setShowimage(true);
                        // This is the only row with images shown; its two counts go through
                        // setCalvalue instead of setProgressvalue.
                        obj.setImage1(R.drawable.ic_dash_calendar);
                        obj.setSubtitle1("");
                        obj.setTitle1("Appointments Completed");
                        obj.setShowpercentage1(false);
                        obj.setCalvalue1(object.optString("appointments_completed"));
                        obj.setImage2(R.drawable.ic_dash_calendar);
                        obj.setTitle2("Upcoming Appointments");
                        obj.setSubtitle2("");
                        obj.setCalvalue2(object.optString("upcoming_appointments"));
                        obj.setShowpercentage2(false);
                        student_dash_items.add(obj);


                    obj = new student_dash_item();
                    obj.setIsprogress(true);
                        obj.setShowimage(false);
                        obj.setTitle1("Concepts Created");
                        obj.setShowpercentage1(false);
                        obj.setProgressvalue1(object.optString("concepts_created"));
                        obj.setTitle2("Questions Created");
                        obj.setShowpercentage2(false);
                        obj.setProgressvalue2(object.optString("questions_created"));
                        student_dash_items.add(obj);



                    obj = new student_dash_item();
                    obj.setIsprogress(true);
                        obj.setShowimage(false);
                        obj.setTitle1("Checking Completed");
                        obj.setShowpercentage1(false);
                        obj.setProgressvalue1(object.optString("checking_completed"));
                        obj.setTitle2("Pending Checking");
                        obj.setProgressvalue2(object.optString("pending_checking"));
                        obj.setShowpercentage2(false);
                        student_dash_items.add(obj);

                    // Attendance is the only row with both values flagged as percentages,
                    // comparing the teacher's figure with the staff average.
                    obj = new student_dash_item();
                    obj.setIsprogress(true);
                        obj.setShowimage(false);
                        obj.setTitle1("Attendance");
                        obj.setShowpercentage1(true);
                        obj.setProgressvalue1(object.optString("attendance_till_date_p"));
                        obj.setTitle2("Staff Average");
                        obj.setProgressvalue2(object.optString("attendance_till_date_staff_average_p"));
                        obj.setShowpercentage2(true);
                        student_dash_items.add(obj);

                    if(student_dash_items.size()!=0) {
                        // A fresh adapter is attached on each response, replacing the previous
                        // one; invalidateViews forces the visible rows to redraw.
                        TeacherDashApdapter apdapter = new TeacherDashApdapter(getActivity(), student_dash_items);
                        lvstudash.setAdapter(apdapter);
                        lvstudash.invalidateViews();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the spinner is closed; no message is shown and
                // the list keeps whatever adapter it already had.
                stopProDialog();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // An empty map means the request carries no extra headers.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Timeout and retry count come from shared staticdata values, with Volley's default
        // backoff multiplier between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQueue.add(request);
    }
    /**
     * Makes a new spinner dialog on every call and keeps it in progressDialog so stopProDialog can
     * close it.
     */
    public void startProDialog() {
        if (progressDialog != null)
            progressDialog = null;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
    /**
     * Dismisses only a dialog that is currently showing, and only in that case calls
     * Utility.enableTouch; calling it twice does nothing the second time.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
    /**
     * Builds a modal list of students; tapping a row records that student as selected, while the
     * cancel button closes the dialog and leaves the previous selection untouched.
     */
    private void student_listalert(final ArrayList<Student> studentarr)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the back key and outside taps do not close it; only a row tap or the
        // cancel button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);

        TextView tvtitle = dialog.findViewById(R.id.tv_title);
        tvtitle.setText("Select Student");
        ListView lvlist=dialog.findViewById(R.id.lv_list);
        StudentListdapter adapter=new StudentListdapter(getActivity(),studentarr);
        lvlist.setAdapter(adapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list given to StudentListdapter, so this relies on
                // the adapter showing students in list order; for example, tapping the third row
                // sets pos_student to 2.
                txtstudent.setText(studentarr.get(i).getFullName());
                pos_student=i;
                dialog.dismiss();
            }
        });
        Button btncancel=dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
