/*
 * Loads and shows a group admin dashboard. When the view is created and the connection check
 * passes, it sends a Volley GET to a dashboard endpoint, using the school and user ids read from
 * Shared. The response listener turns the returned JSON object into eight two-cell
 * student_dash_item rows and sets a DirectorDashApdapter built on them on the ListView. The
 * progress dialog field is dismissed on both success and error. A separate dialog lists students,
 * puts the chosen name in txtstudent and stores its index in pos_student.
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

/**
 * Registers itself as the ListView's item listener and as the student text view's click listener
 * in onCreateView, so both taps go to the onItemClick and onClick bodies below.
 */
public class GroupadminDashBoard extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    View mainview;
    ListView lvstudash;
    TextView txtstudent;
    String tripid = "";
    int pos;
    /**
     * Index, into the list given to student_listalert, of the row last picked there; it starts at
     * 0 before any pick.
     */
    int pos_student = 0;
    ArrayList<Student> studentarr;
    /**
     * Replaced by a fresh list at the start of each getGroupadminDash call and filled later by the
     * response callback, so rows from an earlier call are not kept.
     */
    ArrayList<student_dash_item> student_dash_items;
    ArrayList<RecentlyViewedItem> RecentlyViewedarr;
    private StringRequest stringRequest;
    RequestQueue mRequestQueue;
    /**
     * Set only by startProDialog; stopProDialog checks it for null, so stopping without a prior
     * start does nothing.
     */
    ProgressDialog progressDialog;
    private ProgressDialog mProgress;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.teacherdashboard, container, false);
        lvstudash = mainview.findViewById(R.id.lvstudash);
        txtstudent = mainview.findViewById(R.id.txtstudent);
        lvstudash.setOnItemClickListener(this);
        txtstudent.setOnClickListener(this);

        // The connection check uses the shared Values.activity, while the message call uses this
        // fragment's activity; when the check fails, no request is sent and the list stays empty.
        if (Functions.checkInternetConenction(Values.activity)) {
            // The request runs asynchronously, so onCreateView returns the inflated view at once
            // and the rows appear only when the response arrives.
            getGroupadminDash();

        } else {
            Functions.showmsg(getActivity());
        }
        return mainview;
    }

    /**
     * Builds the dashboard URL, picks the request queue for this API level, and queues a GET whose
     * listener fills student_dash_items and binds the ListView.
     */
    private void getGroupadminDash() {
        student_dash_items = new ArrayList<>();
        // School and user ids are read from Shared each time this runs and are appended as query
        // parameters; the empty-string concatenations leave the text unchanged.
        String url = "https://api.campusportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/dashboard/group_admin&school_id="
                + Shared.getString("schoolId") + "" + "&user_id=" + Shared.getString("userId") + "";

        // Older devices need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // If the TLS socket factory cannot be built, either exception is logged and a default
            // HurlStack is used, so the queue always gets a non-null stack on these API levels.
            HurlStack stack = null;
            try {
                stack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                stack = new HurlStack();
            }
            // The app's one queue takes this stack when it is first made, so requests on these
            // API levels go through the TLS-enabled stack when it could be built.
            mRequestQueue = Functions.getRequestQueue(getActivity(), stack);
        } else {
            // The app's one RequestQueue, shared with other screens and reused across calls.
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }


        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // turns out not to be valid JSON.
                        stopProDialog();
                        try {
                            // Only this constructor can throw here; optString returns an empty
                            // string for a missing key. For example, {"total_students":"120"}
                            // gives title1 "120" and an empty title2 for the first row.
                            JSONObject jsonObject = new JSONObject(response);

                            // The first two rows use icons with subtitles and show counts
                            // (students and staff, then collection and expense), with the
                            // percentage flag off on both sides.
                            student_dash_item model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(true);
                            model.setImage1(R.drawable.ic_dash_student);
                            model.setSubtitle1("Students");
                            model.setTitle1(jsonObject.optString("total_students"));
                            model.setImage2(R.drawable.staff);
                            model.setSubtitle2("Staff");
                            model.setTitle2(jsonObject.optString("total_staff"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);

                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(true);
                            model.setImage1(R.drawable.col);
                            model.setSubtitle1("Collection");
                            model.setTitle1(jsonObject.optString("total_collection"));
                            model.setImage2(R.drawable.exp);
                            model.setSubtitle2("Expense");
                            model.setTitle2(jsonObject.optString("total_expense"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);


                            // Rows with showimage false carry their figures in progressvalue
                            // fields, and the showpercentage flags mark which side is a
                            // percentage; this attendance row shows percentages on both sides.
                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(false);
                            model.setTitle1("Student Attendance");
                            model.setProgressvalue1(jsonObject.optString("student_attendance_p"));
                            model.setTitle2("Staff Attendance");
                            model.setProgressvalue2(jsonObject.optString("staff_attendance_p"));
                            model.setShowpercentage1(true);
                            model.setShowpercentage2(true);
                            student_dash_items.add(model);

                            // Mixed row: the left side is a plain assignment count, the right side
                            // a submission-rate percentage.
                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(false);
                            model.setTitle1("Assignments");
                            model.setProgressvalue1(jsonObject.optString("total_assignments"));
                            model.setTitle2("Assignments Rate");
                            model.setProgressvalue2(jsonObject.optString("assignment_submission_rate_p"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(true);
                            student_dash_items.add(model);

                            // Mirror of the row above: syllabus completion on the left is a
                            // percentage, outstanding queries on the right is a plain count.
                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(false);
                            model.setTitle1("Syllabus Completed");
                            model.setProgressvalue1(jsonObject.optString("syllabus_completed_p"));
                            model.setTitle2("Outstanding Queries");
                            model.setProgressvalue2(jsonObject.optString("outstanding_queries"));
                            model.setShowpercentage1(true);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);


                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(false);
                            model.setTitle1("Concepts Created");
                            model.setProgressvalue1(jsonObject.optString("concepts_created"));
                            model.setTitle2("Questions Created");
                            model.setProgressvalue2(jsonObject.optString("questions_created"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);

                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(false);
                            model.setTitle1("Checking Completed");
                            model.setProgressvalue1(jsonObject.optString("checking_completed"));
                            model.setTitle2("Pending Checking");
                            model.setProgressvalue2(jsonObject.optString("pending_checking"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);

                            // The last row puts its figures in calvalue fields instead of title or
                            // progress fields, uses the calendar icon on both sides and sets empty
                            // subtitles.
                            model = new student_dash_item();
                            model.setIsprogress(true);
                            model.setShowimage(true);
                            model.setImage1(R.drawable.ic_dash_calendar);
                            model.setSubtitle1("");
                            model.setTitle1("Appointments Completed");
                            model.setCalvalue1(jsonObject.optString("appointments_completed"));
                            model.setImage2(R.drawable.ic_dash_calendar);
                            model.setTitle2("Upcoming Appointments");
                            model.setSubtitle2("");
                            model.setCalvalue2(jsonObject.optString("upcoming_appointments"));
                            model.setShowpercentage1(false);
                            model.setShowpercentage2(false);
                            student_dash_items.add(model);

                            // Eight rows are added above, so this check passes whenever the code
                            // reaches this point.
                            if (student_dash_items.size() != 0) {
                                // A new adapter is built on each successful response, replacing
                                // any earlier one, and invalidateViews forces the visible rows to
                                // redraw.
                                DirectorDashApdapter apdapter = new DirectorDashApdapter(getActivity(), student_dash_items);
                                lvstudash.setAdapter(apdapter);
                                lvstudash.invalidateViews();
                            }


                        } catch (JSONException e) {
                            // When the body is not a JSON object, nothing has been added yet, so
                            // the list stays empty after a fresh call.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the code only dismisses the dialog; no
                        // rows are added and nothing else is shown.
                        stopProDialog();

                    }
                }) {

            // Returns an empty map, so the request carries no extra headers; the ids travel only
            // in the URL.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Timeout and retry count come from staticdata; a backoff multiplier of 1.0 keeps the
        // timeout the same on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0f));
        mRequestQueue.add(stringRequest);

    }


    /**
     * Creates a new non-cancelable spinner dialog, stores it in the field that stopProDialog
     * checks, and shows it.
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
     * Dismisses only a dialog that is showing, and calls Utility.enableTouch only in that case.
     */
    public void stopProDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Utility.enableTouch();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Shows a non-cancelable, untitled dialog that lists the given students; tapping a row or the
     * cancel button is the only way to close it.
     */
    private void student_listalert(final ArrayList<Student> studentarr) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("Select Student");
        ListView lvlist = dialog.findViewById(R.id.lv_list);

        StudentListdapter adapter = new StudentListdapter(getActivity(), studentarr);
        lvlist.setAdapter(adapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                // Row positions match indexes in studentarr because the adapter is built on that
                // same list; the chosen full name is shown in txtstudent and the index is kept in
                // pos_student.
                txtstudent.setText(studentarr.get(row).getFullName());
                pos_student = row;
                dialog.dismiss();
            }
        });
        Button btncancel = dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without changing txtstudent or pos_student.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
