/*
 * Shows a manager's dashboard. When the view is created and a connection is available, one GET
 * request fetches school-wide figures for the school and user ids held in Shared. The JSON reply
 * becomes seven two-column rows, shown through DirectorDashApdapter in lvstudash. A blocking
 * spinner opens before the request and is closed by both the success and the error listener. On
 * API 16 to 19 the request queue is built on a TLS v1.2 socket factory. A separate list dialog
 * lets the user pick a student into txtstudent and pos_student.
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
import com.valralix.bachpan.Adapter.DirectorDashApdapter;
import com.valralix.bachpan.Adapter.StudentListdapter;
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

public class ManagerDashBoard extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ProgressDialog mProgress;
    ListView lvstudash;
    View mainview;
    ArrayList<student_dash_item> student_dash_items;
    RequestQueue mRequestQueue;
    int pos;
    String tripid = "";
    ArrayList<RecentlyViewedItem> RecentlyViewedarr;
    ArrayList<Student> studentarr;
    ProgressDialog progressDialog;
    SwipeRefreshLayout sw_data;
    /**
     * Index of the student last picked in student_listalert, within the list passed to it; stays 0
     * until a pick is made.
     */
    int pos_student = 0;
    /**
     * Shows the picked student's full name; taps on it go to this fragment's onClick.
     */
    TextView txtstudent;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Inflates the dashboard layout, wires both listeners to this fragment and, when online,
     * starts the fetch; the view is returned before the reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.teacherdashboard, container,
                false);
        lvstudash = (ListView) mainview.findViewById(R.id.lvstudash);
        txtstudent = mainview.findViewById(R.id.txtstudent);

        lvstudash.setOnItemClickListener(this);
        txtstudent.setOnClickListener(this);

        // Connectivity is checked against Values.activity rather than this fragment's activity;
        // with no connection nothing is requested and the list stays empty.
        if (Functions.checkInternetConenction(Values.activity)) {
            getManagerDash();
        } else {
            Functions.showmsg(getActivity());
        }
        return mainview;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    /**
     * Each call resets student_dash_items and opens a new spinner. Rows are added only inside the
     * response listener, so the list is empty until the reply arrives. Fields missing from the
     * reply come through optString as empty strings rather than errors.
     */
    private void getManagerDash() {
        startProDialog();
        student_dash_items = new ArrayList<>();

        // School and user ids are read from Shared and appended to the query string as stored.
        String completeurl = "https://api.school-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/dashboard/manager&school_id=" + Shared.getString("schoolId") + "&user_id=" + Shared.getString("userId");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, completeurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before parsing, so a parse failure still leaves the
                // screen usable.
                stopProDialog();
                try {
                    // A reply that is not a JSON object throws here and lands in the catch below,
                    // so no rows are shown.
                    JSONObject object = new JSONObject(response);

                    // First row: two icon tiles with plain counts for students and staff, neither
                    // shown as a percentage.
                    student_dash_item student_dash_item11 = new student_dash_item();
                    student_dash_item11.setIsprogress(true);
                    student_dash_item11.setShowimage(true);
                    student_dash_item11.setImage1(R.drawable.ic_dash_student);
                    student_dash_item11.setSubtitle1("Students");
                    student_dash_item11.setTitle1(object.optString("total_students"));
                    student_dash_item11.setImage2(R.drawable.staff);
                    student_dash_item11.setSubtitle2("Staff");
                    student_dash_item11.setTitle2(object.optString("total_staff"));
                    student_dash_item11.setShowpercentage1(false);
                    student_dash_item11.setShowpercentage2(false);
                    student_dash_items.add(student_dash_item11);

                    // Rows two to six use no images and put their values into the progress fields.
                    // The showpercentage flags decide, per column, whether a value is shown as a
                    // percentage: for example, attendance is true on both sides, while the
                    // assignment count is false and the submission rate is true.
                    student_dash_item student_dash_item2 = new student_dash_item();
                    student_dash_item2.setIsprogress(true);
                    student_dash_item2.setShowimage(false);
                    student_dash_item2.setTitle1("Student Attendance");
                    student_dash_item2.setProgressvalue1(object.optString("student_attendance_p"));
                    student_dash_item2.setTitle2("Staff Attendance");
                    student_dash_item2.setProgressvalue2(object.optString("staff_attendance_p"));
                    student_dash_item2.setShowpercentage1(true);
                    student_dash_item2.setShowpercentage2(true);
                    student_dash_items.add(student_dash_item2);

                    student_dash_item student_dash_item3 = new student_dash_item();
                    student_dash_item3.setIsprogress(true);
                    student_dash_item3.setShowimage(false);
                    student_dash_item3.setTitle1("Assignments");
                    student_dash_item3.setProgressvalue1(object.optString("total_assignments"));
                    student_dash_item3.setTitle2("Assignments Rate");
                    student_dash_item3.setProgressvalue2(object.optString("assignment_submission_rate_p"));
                    student_dash_item3.setShowpercentage1(false);
                    student_dash_item3.setShowpercentage2(true);
                    student_dash_items.add(student_dash_item3);

                    student_dash_item student_dash_item4 = new student_dash_item();
                    student_dash_item4.setIsprogress(true);
                    student_dash_item4.setShowimage(false);
                    student_dash_item4.setTitle1("Syllabus Completed");
                    student_dash_item4.setProgressvalue1(object.optString("syllabus_completed_p"));
                    student_dash_item4.setTitle2("Outstanding Queries");
                    student_dash_item4.setProgressvalue2(object.optString("outstanding_queries"));
                    student_dash_item4.setShowpercentage1(true);
                    student_dash_item4.setShowpercentage2(false);
                    student_dash_items.add(student_dash_item4);

                    student_dash_item student_dash_item12 = new student_dash_item();
                    student_dash_item12.setIsprogress(true);
                    student_dash_item12.setShowimage(false);
                    student_dash_item12.setTitle1("Concepts Created");
                    student_dash_item12.setProgressvalue1(object.optString("concepts_created"));
                    student_dash_item12.setTitle2("Questions Created");
                    student_dash_item12.setProgressvalue2(object.optString("questions_created"));
                    student_dash_item12.setShowpercentage1(false);
                    student_dash_item12.setShowpercentage2(false);
                    student_dash_items.add(student_dash_item12);

                    student_dash_item student_dash_item13 = new student_dash_item();
                    student_dash_item13.setIsprogress(true);
                    student_dash_item13.setShowimage(false);
                    student_dash_item13.setTitle1("Checking Completed");
                    student_dash_item13.setProgressvalue1(object.optString("checking_completed"));
                    student_dash_item13.setTitle2("Pending Checking");
                    student_dash_item13.setProgressvalue2(object.optString("pending_checking"));
                    student_dash_item13.setShowpercentage1(false);
                    student_dash_item13.setShowpercentage2(false);
                    student_dash_items.add(student_dash_item13);

                    // Last row: two calendar tiles whose counts go through the calendar-value
                    // setters instead of the progress ones, with empty subtitles.
                    student_dash_item student_dash_item5 = new student_dash_item();
                    student_dash_item5.setIsprogress(true);
                    student_dash_item5.setShowimage(true);
                    student_dash_item5.setImage1(R.drawable.ic_dash_calendar);
                    student_dash_item5.setSubtitle1("");
                    student_dash_item5.setTitle1("Appointments Completed");
                    student_dash_item5.setCalvalue1(object.optString("appointments_completed"));
                    student_dash_item5.setImage2(R.drawable.ic_dash_calendar);
                    student_dash_item5.setTitle2("Upcoming Appointments");
                    student_dash_item5.setSubtitle2("");
                    student_dash_item5.setCalvalue2(object.optString("upcoming_appointments"));
                    student_dash_item5.setShowpercentage1(false);
                    student_dash_item5.setShowpercentage2(false);
                    student_dash_items.add(student_dash_item5);

                    // With the seven rows added above, a new adapter replaces any earlier one, and
                    // invalidateViews redraws rows already on screen.
                    if (student_dash_items.size() != 0) {
                        DirectorDashApdapter adapter = new DirectorDashApdapter(getActivity(), student_dash_items);
                        lvstudash.setAdapter(adapter);
                        lvstudash.invalidateViews();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the spinner; the list keeps whatever it showed before.
                stopProDialog();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent with the request.
                HashMap<String, String> header = new HashMap<>();
                return header;
            }
        };


        // Timeout and retry count come from staticdata; a backoff multiplier of 1 keeps the
        // timeout the same on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1f));
        // Older devices need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            // If the TLSSocketFactory cannot be built, for either exception, a default HurlStack
            // is used so the request still goes out.
            HurlStack hurlStack;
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

            // The app's one request queue, made on first use and reused on every call.
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        } else {
            // From API 20 onward the queue's default stack is used.
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }
        mRequestQueue.add(stringRequest);


    }

    /**
     * Builds a new non-cancelable spinner on each call, so each call should be paired with
     * stopProDialog.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Closes the current spinner only if it is showing, and only then calls Utility.enableTouch; a
     * second call, or a call with no spinner, does nothing.
     */
    public void stopProDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }
    }

    /**
     * Shows a non-cancelable list dialog of the given students. Tapping a row writes that
     * student's full name into txtstudent, stores the row index in pos_student and closes the
     * dialog. The cancel button closes it with no change. Back presses and outside taps do not
     * close it.
     */
    private void student_listalert(final ArrayList<Student> studentarr) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("Select Student");

        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        StudentListdapter adapter = new StudentListdapter(getActivity(), studentarr);
        lv_list.setAdapter(adapter);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // position indexes the same list the adapter was built from, so it matches the
                // tapped row.
                txtstudent.setText(studentarr.get(position).getFullName());
                pos_student = position;
                dialog.dismiss();
            }
        });


        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


}
