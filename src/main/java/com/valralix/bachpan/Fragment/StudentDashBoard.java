/*
 * Shows a dashboard for one student of the logged-in parent. When the view is created and a
 * connection check passes, it opens a spinner and asks the school service for the parent's
 * students, fills studentarr and shows the name at pos_student. It then chains into
 * getStudentDash, which loads that student's dashboard JSON and turns it into rows for the list
 * adapter. Tapping the name opens a picker that changes pos_student, and the submit button reloads
 * the dashboard for that choice. The two requests share one progress dialog, and the submit button
 * is locked while a dashboard load is running.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.valralix.bachpan.Adapter.StudentDashApdapter;
import com.valralix.bachpan.Adapter.StudentListdapter;
import com.valralix.bachpan.Model.RecentlyViewedItem;
import com.valralix.bachpan.Model.Student;
import com.valralix.bachpan.Model.student_dash_item;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for list item clicks and for clicks on the name and the submit
 * button; onClick tells the two views apart by comparing references.
 */
public class StudentDashBoard extends Fragment implements
        AdapterView.OnItemClickListener, android.view.View.OnClickListener {

    /** View **/
    View mainview;
    /**
     * These views are found in onCreateView, and the request callbacks write to them afterwards,
     * so they must exist before any request returns.
     */
    ListView lvstudash;
    TextView txtstudent;
    Button btn_submit;

    /** ArrayList **/
    ArrayList<Student> studentarr;
    ArrayList<RecentlyViewedItem> RecentlyViewedarr;
    /**
     * Replaced with a new list on each getStudentDash call and handed to a fresh adapter once the
     * response is parsed.
     */
    ArrayList<student_dash_item> student_dash_items;

    /** Variables **/
    private ProgressDialog mProgress;
    String tripid = "";
    int pos = 0;
    /**
     * Index into studentarr of the selected student. It starts at 0, so the first returned student
     * is shown, and only the picker dialog changes it. getStudent does not reset it when it
     * rebuilds the list.
     */
    int pos_student = 0;

    /** Adapter **/
    StudentListdapter adapter;
    /**
     * Created on the first startProDialog call and reused for every later load.
     */
    ProgressDialog progressDialog;

    /** Swipe Refresh **/
    SwipeRefreshLayout sw_data;

    /**
     * Assigned by getStudentDash before each dashboard request.
     */
    RequestQueue mRequestQueue;

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Inflates the layout. If the connection check passes, it shows the spinner and starts the
     * student request, whose response chains into the dashboard request. Otherwise only a message
     * is shown and no list is filled. Listeners are attached in both cases; the click handlers
     * guard against a null or empty student list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainview = inflater.inflate(R.layout.dashboard, container, false);
        /**
         * Find view
         */
        lvstudash = (ListView) mainview.findViewById(R.id.lvstudash);
        txtstudent = (TextView) mainview.findViewById(R.id.txtstudent);
        btn_submit = (Button) mainview.findViewById(R.id.btn_submit);

        boolean isConnected = Functions.checkInternetConenction(Values.activity);

        if (isConnected) {
            // The spinner opened here stays up until a callback of getStudent, or of the dashboard
            // request it chains to, closes it.
            startProDialog();

            getStudent();
        } else {
            Functions.showmsg(getActivity());
        }

        /**
         * Setting Listener
         */
        lvstudash.setOnItemClickListener(this);
        txtstudent.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        return mainview;
    }

    /**
     * Fetches the students of the parent identified by the stored userId and fills a fresh
     * studentarr. Each field is read with getString, so one missing key throws into the catch,
     * leaving any students parsed earlier in the list. On a non-empty result it shows the selected
     * name and starts getStudentDash, which then takes over closing the spinner.
     */
    private void getStudent() {

        // A new list each call, so a reload does not append to old entries.
        studentarr = new ArrayList<Student>();
        RequestQueue mRequestQueue;

        // Older Android versions need an explicit TLS v1.2 socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // If building the TLS socket factory fails, both catches fall back to a plain
            // HurlStack, so a request queue is still obtained.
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
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        } else {
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        // The parent id is read from stored preferences when the request is built, not when the
        // response arrives.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
                "https://services.schoolportal.example/SchoolLineService/api/SchoolStudent/GetStudentsByParentId?parentUserId="
                        + Shared.getString("userId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON array. Any parse or missing-key failure
                            // falls to the catch, which closes the progress dialog.
                            JSONArray jarr = new JSONArray(response);
                            if (jarr.length() != 0) {
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject jobj = jarr.getJSONObject(i);
                                    Student student = new Student();

                                    student.setId("" + jobj.getString("Id"));
                                    student.setSchoolId("" + jobj.getString("SchoolId"));
                                    student.setCreatedBy("" + jobj.getString("CreatedBy"));
                                    student.setStudentFirstName("" + jobj.getString("StudentFirstName"));
                                    student.setStudentLastName("" + jobj.getString("StudentLastName"));
                                    student.setStudentSchoolIdentity("" + jobj.getString("StudentSchoolIdentity"));
                                    student.setFullName("" + jobj.getString("FullName"));
                                    student.setClassId("" + jobj.getString("ClassId"));
                                    student.setSectionId("" + jobj.getString("SectionId"));
                                    student.setIsSMSEnabled("" + jobj.getString("IsSMSEnabled"));
                                    student.setParentUserId("" + jobj.getString("ParentUserId"));
                                    student.setIsSiblingStudent("" + jobj.getString("IsSiblingStudent"));
                                    student.setSiblingStudentSchoolId("" + jobj.getString("SiblingStudentSchoolId"));
                                    studentarr.add(student);

                                    // Each pass overwrites the stored login student name, so after
                                    // the loop it holds the FullName of the last student in the
                                    // array.
                                    if (jobj.has("FullName")) {

                                        String userName = jobj.getString("FullName");
                                        SharedUser.Loginstudentname = userName;
                                        Shared.setString("loginstudentname", SharedUser.Loginstudentname);

                                    } else {
                                        SharedUser.Loginstudentname = "";
                                        Shared.setString("loginstudentname", SharedUser.Loginstudentname);
                                    }
                                }

                                // Shows the student at pos_student (index 0 on first load) and
                                // chains the dashboard request, whose response closes the spinner
                                // opened in onCreateView.
                                if (studentarr.size() != 0) {
                                    txtstudent.setText(studentarr.get(pos_student).getFullName());
                                    boolean isConnected = Functions.checkInternetConenction(Values.activity);
                                    if (isConnected) {
                                        getStudentDash();
                                    } else {
                                        Functions.showmsg(getActivity());
                                    }

                                }
                            } else {
                                // An empty array means the parent has no students: the spinner is
                                // closed and the stored login name is cleared.
                                stopProDialog();
                                SharedUser.Loginstudentname = "";
                                Shared.setString("loginstudentname", SharedUser.Loginstudentname);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopProDialog();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only the spinner is closed. studentarr stays empty,
                // so the name and submit clicks do nothing.
                stopProDialog();

            }
        }) {
            /** No extra request headers **/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }


        };
        // The timeout and retry count come from shared constants. Under DefaultRetryPolicy the
        // timeout is multiplied by the backoff factor on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        mRequestQueue.add(request);


    }


    /**
     * Needs a non-empty studentarr and a pos_student in range, because it reads the school id and
     * student id from studentarr.get(pos_student). It locks the submit button, shows the spinner,
     * and requests the dashboard for the parent and selected student. It then builds up to six
     * rows: four progress pairs, an optional fee row and an upcoming-assessment row.
     */
    private void getStudentDash() {

        // Every callback path below makes the button clickable again. Until then taps on it are
        // ignored, so a second load cannot start while one is running.
        btn_submit.setClickable(false);

        startProDialog();
        // A new list, so rows from the previously selected student are not carried over. The list
        // view keeps its old adapter until the new one is set.
        student_dash_items = new ArrayList<student_dash_item>();

        // The query carries the selected student's school id and id, plus the parent's stored
        // userId.
        String urll = "https://dashboard.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/dashboard/student"
                + "&school_id=" + studentarr.get(pos_student).getSchoolId() + "&parent_id=" + Shared.getString("userId") + "&student_id=" + studentarr.get(pos_student).getId();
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
            // This assigns the field, unlike getStudent, which uses a local; both hold the app's
            // one queue.
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        } else {
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, urll, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is closed before parsing, so a JSON error below still clears the
                // spinner; the catch makes the button clickable again.
                stopProDialog();

                try {
                    // The four progress rows use optString, so missing keys show as empty values
                    // rather than failing. The fee and assessment sections use optJSONArray and
                    // optJSONObject, so an absent section shows no fee row or a blank value.
                    JSONObject jobj = new JSONObject(response);

                    // Each progress row holds two titled values, plus flags passed to the adapter
                    // for percentage display. For example, a body with syllabus_completed_p "40"
                    // and no syllabus_revised_p gives the values "40" and "".
                    student_dash_item item = new student_dash_item();
                    item.setIsprogress(true);
                    item.setShowimage(false);

                    item.setTitle1("Syllabus Completed");
                    item.setProgressvalue1(jobj.optString("syllabus_completed_p"));

                    item.setTitle2("Syllabus Revised");
                    item.setProgressvalue2(jobj.optString("syllabus_revised_p"));

                    item.setShowpercentage1(true);
                    item.setShowpercentage2(true);
                    student_dash_items.add(item);

                    item = new student_dash_item();
                    item.setIsprogress(true);
                    item.setShowimage(false);

                    item.setTitle1("Assignments Due");
                    item.setProgressvalue1(jobj.optString("assignments_due"));

                    item.setTitle2("Assignments Completed");
                    item.setProgressvalue2(jobj.optString("assignments_completed"));

                    // The assignment counts form the only progress row with both percentage flags
                    // set to false.
                    item.setShowpercentage1(false);
                    item.setShowpercentage2(false);
                    student_dash_items.add(item);


                    item = new student_dash_item();
                    item.setIsprogress(true);
                    item.setShowimage(false);

                    item.setTitle1("Last Assessment");
                    item.setProgressvalue1(jobj.optString("last_assessment_p"));

                    item.setTitle2("Class Average");
                    item.setProgressvalue2(jobj.optString("last_assessment_class_average_p"));
                    item.setShowpercentage1(true);
                    item.setShowpercentage2(true);

                    student_dash_items.add(item);


                    item = new student_dash_item();
                    item.setIsprogress(true);
                    item.setShowimage(false);

                    item.setTitle1("Attendance");
                    item.setProgressvalue1(jobj.optString("attendance_till_date_p"));

                    item.setTitle2("Class Average");
                    item.setProgressvalue2(jobj.optString("attendance_till_date_class_average_p"));
                    item.setShowpercentage1(true);
                    item.setShowpercentage2(true);
                    student_dash_items.add(item);


                    // A fee row is built only when fee_status_overdue is a non-empty array.
                    // Otherwise no fee row is added, and the list ends up with five rows.
                    item = new student_dash_item();
                    JSONArray jarr = jobj.optJSONArray("fee_status_overdue");
                    if (jarr != null && jarr.length() != 0) {
                        // Only the first overdue entry is read.
                        JSONObject jobj1 = jarr.getJSONObject(0);

                        item.setIsprogress(false);
                        item.setShowimage(false);

                        item.setLbl1("Overdue Fee");
                        // The overdue value is filled only when the entry has no "x" key or an
                        // empty one. It then reads due_date, " = ", due_amount, so due_amount
                        // "500" with due_date "D" gives "D = 500". Otherwise the value is blank.
                        if (jobj1.optString("x").equals("")) {
                            item.setLbl1value(jobj1.optString("due_date") + " = " + jobj1.optString("due_amount"));

                        } else {
                            item.setLbl1value("");

                        }

                        // "fee_status_upcoming" may come as an array or as a single object
                        if (response.contains("fee_status_upcoming\":[")) {

                            // Only the first upcoming entry is used, and a blank due_date leaves
                            // the upcoming value empty.
                            JSONArray jarr1 = jobj.getJSONArray("fee_status_upcoming");
                            if (jarr1.length() != 0) {
                                JSONObject jobj2 = jarr1.getJSONObject(0);

                                item.setLbl2("Upcoming Fee");
                                if (jobj2.optString("due_date").equals("")) {
                                    item.setLbl2value("");

                                } else {
                                    item.setLbl2value(jobj2.optString("due_date") + " = " + jobj2.optString("due_amount"));

                                }
                                // In the array form, an empty upcoming array adds the overdue row
                                // alone (else below).
                                student_dash_items.add(item);
                                // Setting the flags after add still changes the listed row,
                                // because the list holds this same object. The array form sets
                                // both flags to false and the object form sets both to true.
                                item.setShowpercentage1(false);
                                item.setShowpercentage2(false);
                            } else {
                                item.setLbl2("Upcoming Fee");
                                student_dash_items.add(item);
                            }
                        } else {
                            // A missing key, or one holding a non-object value, becomes an empty
                            // object. That yields an empty upcoming value instead of an exception.
                            JSONObject jobj2 = jobj.optJSONObject("fee_status_upcoming");
                            if (jobj2 == null) jobj2 = new JSONObject();


                            item.setLbl2("Upcoming Fee");
                            if (jobj2.optString("due_date").equals("")) {
                                item.setLbl2value("");

                            } else {
                                item.setLbl2value(jobj2.optString("due_date") + " = " + jobj2.optString("due_amount"));

                            }
                            student_dash_items.add(item);
                            item.setShowpercentage1(true);
                            item.setShowpercentage2(true);

                        }

                    }


                    // The assessment row is added whenever parsing gets this far, even if
                    // upcoming_assessment is absent, and its second value is always empty.
                    item = new student_dash_item();
                    JSONObject jobj1 = jobj.optJSONObject("upcoming_assessment");
                    if (jobj1 == null) jobj1 = new JSONObject();

                    item.setIsprogress(false);
                    item.setShowimage(false);

                    item.setLbl1("Upcoming Aassessment");
                    // With a start_date, the value reads start_date = name. Without one it is
                    // blank even if a name is present.
                    if (jobj1.optString("start_date").equals("")) {

                        item.setLbl1value("");
                    } else {
                        item.setLbl1value(jobj1.optString("start_date") + " = " + jobj1.optString("name"));
                    }
                    item.setLbl2("Aassessment Date");
                    item.setLbl2value("");
                    item.setShowpercentage1(true);
                    item.setShowpercentage2(true);

                    student_dash_items.add(item);


                    // At least five rows were added above, so the else branch is not reached here.
                    // Both branches make the submit button clickable again.
                    if (student_dash_items.size() != 0) {
                        btn_submit.setClickable(true);
                        // A new adapter on each load replaces the previous student's rows, and
                        // invalidateViews makes the visible rows redraw.
                        StudentDashApdapter adddapter = new StudentDashApdapter(getActivity(), student_dash_items);

                        lvstudash.setAdapter(adddapter);
                        lvstudash.invalidateViews();
                    } else {
                        btn_submit.setClickable(true);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure leaves the list showing its previous adapter, if there is
                    // one, and unlocks the button.
                    btn_submit.setClickable(true);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is closed and the button unlocked; the list keeps its old
                // rows.
                stopProDialog();
                btn_submit.setClickable(true);

            }
        }) {
            /** No extra request headers **/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }


        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQueue.add(request);


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }


    /**
     * Uses one non-cancelable spinner. The first call creates it; later calls only show it again
     * if it is hidden. So the call from getStudentDash while onCreateView's spinner is still up
     * does not stack a second dialog.
     */
    public void startProDialog() {
        if (progressDialog != null) {

            if (!progressDialog.isShowing()) {
                progressDialog.show();

            }

        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

    }

    /**
     * Acts only on a dialog that is showing, and calls Utility.enableTouch only in that case.
     * Calling it twice, or before any start, does nothing.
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
        // The name opens the picker and the button reloads the dashboard. Both do nothing until
        // getStudent has put at least one student in studentarr.
        if (v == txtstudent) {
            if (studentarr != null && studentarr.size() != 0)
                student_listalert(studentarr);
        } else if (v == btn_submit) {
            if (studentarr != null && studentarr.size() != 0) {
                // Sets the label from pos_student again before reloading, so the name shown
                // matches the student whose data is requested.
                txtstudent.setText(studentarr.get(pos_student).getFullName());
                getStudentDash();
            }
        }


    }


    /**
     * Shows a non-cancelable picker over the given list. Choosing a row updates the label and
     * pos_student but loads nothing, so the dashboard changes only after submit is tapped. Cancel
     * closes the dialog and leaves the selection unchanged.
     */
    private void student_listalert(
            final ArrayList<Student> studentarr) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("Select Student");
        ListView lvlist = (ListView) dialog.findViewById(R.id.lv_list);

        // Kept in the adapter field and replaced each time the picker opens.
        adapter = new StudentListdapter(getActivity(),
                studentarr);
        lvlist.setAdapter(adapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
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
