/*
 * Shows a director's dashboard as a list of two-sided summary cards built from a single server
 * request. When the view is created and a connection is available, getDirectorDash builds the
 * query from the school and user ids held in Shared, sends it through a Volley queue, and maps the
 * JSON reply into eight student_dash_item cards for DirectorDashApdapter. A blocking spinner is
 * shown before the request and closed by both the success and the error listener.
 * student_listalert opens a separate picker that writes the chosen student's name into txtstudent
 * and the chosen index into pos_student.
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
import com.valralix.bachpan.util.staticdata;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectorDashBoard extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    ProgressDialog progressDialog;
    View mainview;
    ListView lvstudash;

    TextView txtstudent;



    String tripid = "";
    /**
     * Index into the list given to student_listalert, set when a row is picked; it stays 0 until a
     * pick is made.
     */
    int pos_student = 0;
    /**
     * Holds the cards of the latest response and is replaced with a new list at the start of each
     * fetch.
     */
    ArrayList<student_dash_item> student_dash_items;

    /**
     * Taken from Functions each time a fetch starts, so it can carry a TLS-specific stack on older
     * devices.
     */
    RequestQueue mRequestQueue;

    ArrayList<RecentlyViewedItem> RecentlyViewedarr;
    ArrayList<Student> studentarr;
    private ProgressDialog mProgress;
    int pos;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainview = inflater.inflate(R.layout.teacherdashboard, container, false);

        lvstudash = mainview.findViewById(R.id.lvstudash);
        txtstudent = mainview.findViewById(R.id.txtstudent);

        lvstudash.setOnItemClickListener(this);
        txtstudent.setOnClickListener(this);


        // Without a connection only the message is shown, so no request is made and the list stays
        // empty.
        if (Functions.checkInternetConenction(getActivity())) {

            getDirectorDash();
        } else {
            Functions.showmsg(getActivity());
        }


        return mainview;
    }


    /**
     * Rebuilds the card list from scratch on each call, so repeated calls never append duplicate
     * cards. The request goes on the app's one request queue.
     */
    private void getDirectorDash() {
        student_dash_items = new ArrayList<>();
        // The dialog is not cancelable, so the screen stays blocked until one of the two listeners
        // dismisses it.
        startProDialog();


        // The school and user ids are read from Shared when the request is built and appended as
        // query parameters, so they must already be stored before this fragment loads.
        String url = "https://api.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/dashboard/director_admin&school_id=" + Shared.getString("schoolId") + "&user_id=" + Shared.getString("userId");


        // On API 16-19 TLS v1.2 has to be enabled through a custom socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            SSLSocketFactory sslSocketFactory = null;
            // If the TLS factory cannot be built, either catch falls back to a default HurlStack,
            // so a request is still sent.
            try {
                sslSocketFactory = new TLSSocketFactory();
                HurlStack hurlStack = new HurlStack(null, sslSocketFactory);
                mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                mRequestQueue = Functions.getRequestQueue(getActivity(), new HurlStack());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                mRequestQueue = Functions.getRequestQueue(getActivity(), new HurlStack());
            }
        } else {
            // Devices outside that API range use the queue with its default stack.
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing means the spinner closes even when the body is not
                // valid JSON and the catch below is taken.
                stopProDialog();

                try {
                    // optString returns an empty string for a missing key, so an absent field
                    // shows as blank text rather than failing the parse; only a body that is not a
                    // JSON object reaches the catch.
                    JSONObject jsonObject = new JSONObject(response);


                    // Icon cards put the number in the title and the label in the subtitle, for
                    // example total_students as the title over the fixed label Students.
                    student_dash_item studentDashItem = new student_dash_item();
                    studentDashItem.setIsprogress(true);
                    studentDashItem.setShowimage(true);
                    studentDashItem.setImage1(R.drawable.ic_dash_student);
                    studentDashItem.setSubtitle1("Students");
                    studentDashItem.setShowpercentage1(false);
                    studentDashItem.setTitle1(jsonObject.optString("total_students"));
                    studentDashItem.setImage2(R.drawable.staff);
                    studentDashItem.setSubtitle2("Staff");
                    studentDashItem.setShowpercentage2(false);
                    studentDashItem.setTitle2(jsonObject.optString("total_staff"));
                    student_dash_items.add(studentDashItem);


                    student_dash_item studentDashItem1 = new student_dash_item();
                    studentDashItem1.setIsprogress(true);
                    studentDashItem1.setShowimage(true);
                    studentDashItem1.setImage1(R.drawable.col);
                    studentDashItem1.setSubtitle1("Collection");
                    studentDashItem1.setShowpercentage1(false);
                    studentDashItem1.setTitle1(jsonObject.optString("total_collection"));
                    studentDashItem1.setImage2(R.drawable.exp);
                    studentDashItem1.setSubtitle2("Expense");
                    studentDashItem1.setShowpercentage2(false);
                    studentDashItem1.setTitle2(jsonObject.optString("total_expense"));

                    student_dash_items.add(studentDashItem1);


                    // Cards without icons reverse this: the title is a fixed label and the server
                    // value goes into the progress value, with the showpercentage flags choosing
                    // whether each half shows a percentage.
                    student_dash_item studentDashItem2 = new student_dash_item();
                    studentDashItem2.setIsprogress(true);
                    studentDashItem2.setShowimage(false);
                    studentDashItem2.setTitle1("Student Attendance");
                    studentDashItem2.setShowpercentage1(true);
                    studentDashItem2.setProgressvalue1(jsonObject.optString("student_attendance_p"));
                    studentDashItem2.setTitle2("Staff Attendance");
                    studentDashItem2.setShowpercentage2(true);
                    studentDashItem2.setProgressvalue2(jsonObject.optString("staff_attendance_p"));
                    student_dash_items.add(studentDashItem2);

                    // This card mixes both modes: the left half shows a plain assignment count and
                    // the right half shows the submission rate as a percentage.
                    student_dash_item studentDashItem3 = new student_dash_item();
                    studentDashItem3.setIsprogress(true);
                    studentDashItem3.setShowimage(false);

                    studentDashItem3.setTitle1("Assignments");
                    studentDashItem3.setShowpercentage1(false);
                    studentDashItem3.setProgressvalue1(jsonObject.optString("total_assignments"));
                    studentDashItem3.setTitle2("Assignments Rate");
                    studentDashItem3.setShowpercentage2(true);
                    studentDashItem3.setProgressvalue2(jsonObject.optString("assignment_submission_rate_p"));
                    student_dash_items.add(studentDashItem3);


                    student_dash_item studentDashItem4 = new student_dash_item();
                    studentDashItem4.setIsprogress(true);
                    studentDashItem4.setShowimage(false);

                    studentDashItem4.setTitle1("Syllabus Completed");
                    studentDashItem4.setShowpercentage1(true);
                    studentDashItem4.setProgressvalue1(jsonObject.optString("syllabus_completed_p"));
                    studentDashItem4.setTitle2("Outstanding Queries");
                    studentDashItem4.setShowpercentage2(false);
                    studentDashItem4.setProgressvalue2(jsonObject.optString("outstanding_queries"));
                    student_dash_items.add(studentDashItem4);


                    student_dash_item studentDashItem5 = new student_dash_item();
                    studentDashItem5.setIsprogress(true);
                    studentDashItem5.setShowimage(false);

                    studentDashItem5.setTitle1("Concepts Created");
                    studentDashItem5.setShowpercentage1(false);
                    studentDashItem5.setProgressvalue1(jsonObject.optString("concepts_created"));
                    studentDashItem5.setTitle2("Questions Created");
                    studentDashItem5.setShowpercentage2(false);
                    studentDashItem5.setProgressvalue2(jsonObject.optString("questions_created"));
                    student_dash_items.add(studentDashItem5);

                    student_dash_item studentDashItem6 = new student_dash_item();
                    studentDashItem6.setIsprogress(true);
                    studentDashItem6.setShowimage(false);

                    studentDashItem6.setTitle1("Checking Completed");
                    studentDashItem6.setShowpercentage1(false);
                    studentDashItem6.setProgressvalue1(jsonObject.optString("checking_completed"));
                    studentDashItem6.setTitle2("Pending Checking");
                    studentDashItem6.setShowpercentage2(false);
                    studentDashItem6.setProgressvalue2(jsonObject.optString("pending_checking"));
                    student_dash_items.add(studentDashItem6);


                    // Appointment values go into the calendar value fields rather than the title
                    // or progress value, and the subtitles are set to empty strings.
                    student_dash_item studentDashItem7 = new student_dash_item();
                    studentDashItem7.setIsprogress(true);
                    studentDashItem7.setShowimage(true);
                    studentDashItem7.setImage1(R.drawable.ic_dash_calendar);
                    studentDashItem7.setSubtitle1("");
                    studentDashItem7.setShowpercentage1(false);
                    studentDashItem7.setTitle1("Appointments Completed");
                    studentDashItem7.setCalvalue1(jsonObject.optString("appointments_completed"));

                    studentDashItem7.setImage2(R.drawable.ic_dash_calendar);
                    studentDashItem7.setTitle2("Upcoming Appointments");
                    studentDashItem7.setSubtitle2("");
                    studentDashItem7.setShowpercentage2(false);
                    studentDashItem7.setCalvalue2(jsonObject.optString("upcoming_appointments"));

                    student_dash_items.add(studentDashItem7);


                    if (student_dash_items.size() != 0) {
                        // A new adapter is created for every response, so a later fetch replaces
                        // the cards instead of adding to them.
                        DirectorDashApdapter adapter = new DirectorDashApdapter(getActivity(), student_dash_items);
                        lvstudash.setAdapter(adapter);
                        // Forces the rows already on screen to redraw with the new data.
                        lvstudash.invalidateViews();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is closed; no message is shown and the list keeps
                // whatever it held before.
                stopProDialog();
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this for every attempt, so each retry carries the same header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json");
                return headers;
            }

        };
        // Volley grows the timeout by current timeout times the multiplier on each retry, so a
        // factor of 1.0 doubles it each time; if volleytimeout were 5000 ms, the attempts would
        // wait 5000, 10000 and then 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1.0F));
        mRequestQueue.add(stringRequest);
    }


    /**
     * Each call builds a fresh dialog and stores it in the field, so stopProDialog acts only on
     * the most recently created one.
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

    public void stopProDialog() {
        // enableTouch runs only when a visible dialog was dismissed, so calling this with no
        // dialog open changes nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }





    /**
     * Modal picker with no title bar that back or an outside tap cannot close; it closes either on
     * a row pick or on the cancel button.
     */
    private void student_listalert(ArrayList<Student> studentarr) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.listalert);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);


        tv_title.setText("Select Student");


        final ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);

        StudentListdapter adapter = new StudentListdapter(getActivity(), studentarr);
        lv_list.setAdapter(adapter);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // studentarr here is the method parameter, which hides the field of the same name,
                // so position indexes the list passed in rather than the field.
                txtstudent.setText(studentarr.get(position).getFullName());
                // The stored index is only meaningful against the list this dialog was opened
                // with.
                pos_student = position;
                dialog.dismiss();

            }
        });


        Button button = (Button) dialog.findViewById(R.id.btncancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves txtstudent and pos_student as they were.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {

    }
}
