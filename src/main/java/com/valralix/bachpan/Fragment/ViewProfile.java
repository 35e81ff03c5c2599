/*
 * Shows the signed-in user's profile in three full-length lists built from values held in Shared.
 * Each time the fragment resumes, personal details and account info are rebuilt locally, with the
 * profile photo decoded from Base64 when one is stored. For the Student role it also chains two
 * GET requests: GetClassName looks up the class name, then GetSection looks up the section name,
 * and only after both does setStudentDetails bind the student list. The fields stu_class and
 * stu_Section carry those names between the callbacks. A change-password link opens ChangePsw.
 */
package com.valralix.bachpan.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.valralix.bachpan.Adapter.p_detailsadapter;
import com.valralix.bachpan.Comman.CircleImageView;
import com.valralix.bachpan.Comman.FullLengthListView;
import com.valralix.bachpan.Model.lablename;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.ChangePsw;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfile extends Fragment {
    CircleImageView imgprofile;
    /**
     * One list each for personal details, account info and student details; all three are filled
     * with p_detailsadapter over lablename rows.
     */
    FullLengthListView lv_p_details,lv_acc_details,lv_stu_details;
    private ArrayList<lablename> detailarr ;
    private ArrayList<lablename> studentarr ;
    private ArrayList<lablename> acc_info_arr ;
    TextView tv_changepsw;
    View mainview;
    /**
     * Filled by the network callbacks; they start empty, so a lookup with no matching id shows a
     * blank class or section.
     */
    String stu_class="",stu_Section="";
    LinearLayout llstudetails;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView only looks up views; all data is bound in onResume, so returning from
        // ChangePsw or another screen rebinds everything.
        mainview = inflater.inflate(R.layout.activity_view_profile, container, false);
        initview();
        return mainview;
    }
    private void initview() {
        imgprofile=mainview.findViewById(R.id.imgprofile);
        lv_p_details=mainview.findViewById(R.id.lv_p_details);
        lv_acc_details=mainview.findViewById(R.id.lv_acc_details);
        lv_stu_details=mainview.findViewById(R.id.lv_stu_details);
        tv_changepsw=mainview.findViewById(R.id.tv_changepsw);
        llstudetails=mainview.findViewById(R.id.llstudetails);

        tv_changepsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ChangePsw.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume, so the class and section requests are sent again each time the
     * fragment comes back for a Student.
     */
    @Override
    public void onResume() {
        super.onResume();
        setdetails();
        setAccountInfo();
        // The role must equal "Student" exactly, case included; any other value hides the student
        // block and skips both requests.
        if(Shared.getString("rolename").equals("Student"))
        {
            llstudetails.setVisibility(View.VISIBLE);
            if (Functions.checkInternetConenction(Values.activity)) {
                GetClassName();
            }
            else {
                Functions.showmsg(getActivity());
            }
        }
        else
        {
            llstudetails.setVisibility(View.GONE);
        }
    }

    /**
     * Second step of the student chain, called only from GetClassName's success callback; it
     * resolves the stored SectionId to a name and then binds the student list.
     */
    private void GetSection()
    {
        RequestQueue mRequestQueue;
        // Older devices (API 16-19) need a custom socket factory for TLS v1.2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            HurlStack hurlStack = null;
            try
            {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            }
            catch (KeyManagementException e1)
            {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            catch (NoSuchAlgorithmException e1)
            {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        }
        else
        {
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/Section/GetAllSections";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()

        {
            @Override
            public void onResponse(String response)
            {
                // If the fragment has been detached while the request was in flight, the callback
                // returns before touching views or the adapter.
                if (getActivity() == null) return;
                try
                {
                    JSONArray jarr = new JSONArray(response);
                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject object=jarr.getJSONObject(i);
                        // Ids are compared as strings; if several entries match, the last one
                        // wins, and if none match stu_Section keeps its earlier value.
                        if(object.getString("Id").equals(Shared.getString("SectionId")))
                        {
                            stu_Section=""+object.getString("SectionName");
                        }
                    }
                    // Reached only after both lookups succeed, so the student list shows class and
                    // section together.
                    setStudentDetails();

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            // Errors are ignored here, so a failed section request leaves the student list unbound
            // without any message.
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }
    /**
     * Builds four rows (name, enrollment number, class, section), taking the first two from Shared
     * and the last two from the fields set by the callbacks.
     */
    private void setStudentDetails()
    {
        studentarr = new ArrayList<lablename>();
        lablename lbl;

        lbl=new lablename();
        lbl.setLablename("Name");
        lbl.setValue(Shared.getString("StudentName"));
        studentarr.add(lbl);

        lbl=new lablename();
        lbl.setLablename("Enrollment No.");
        lbl.setValue(Shared.getString("StudentSchoolID"));
        studentarr.add(lbl);

        lbl=new lablename();
        lbl.setLablename("Class");
        lbl.setValue(stu_class);
        studentarr.add(lbl);

        lbl=new lablename();
        lbl.setLablename("Section");
        lbl.setValue(stu_Section);
        studentarr.add(lbl);

        p_detailsadapter adapter = new p_detailsadapter(getActivity(), studentarr);
        lv_stu_details.setAdapter(adapter);
    }
    /**
     * Sets the profile image and binds three account rows: user name, email and role.
     */
    private void setAccountInfo()
    {
        // When the stored photo value is non-empty, its Base64 text is decoded to bytes and then
        // to a bitmap; an empty value uses the default profile drawable.
        if (!Shared.getString("PhotoBytes").equals("")) {
            String b64 = SharedUser.strPhotoBytes;
            byte[] imageAsBytes = Base64.decode(b64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a valid image, which leaves the
            // image view empty instead of showing the default drawable.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            imgprofile.setImageBitmap(bitmap);
        } else {
            imgprofile.setImageResource(R.drawable.profile);
        }

        acc_info_arr = new ArrayList<lablename>();
        lablename lbl;
        lbl=new lablename();
        lbl.setLablename("User Name");
        lbl.setValue(Shared.getString("username"));
        acc_info_arr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Email");
        lbl.setValue(Shared.getString("EmailAddress"));
        acc_info_arr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Role");
        lbl.setValue(Shared.getString("rolename"));
        acc_info_arr.add(lbl);
        p_detailsadapter adapter = new p_detailsadapter(getActivity(), acc_info_arr);
        lv_acc_details.setAdapter(adapter);
    }
    /**
     * Builds the nine personal-detail rows in fixed order from Shared values, with gender and date
     * of birth converted for display.
     */
    private void setdetails() {
        detailarr = new ArrayList<lablename>();
        lablename lbl;

        lbl=new lablename();
        lbl.setLablename("Full Name");
        // First and last names are joined with one space, so two empty names show a single space.
        lbl.setValue(Shared.getString("FirstName")+ " " + Shared.getString("LastName"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Address");
        lbl.setValue(Shared.getString("HouseAddress"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Mother / Second guardian's name");
        lbl.setValue(Shared.getString("PersonalDetails"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("City");
        lbl.setValue(Shared.getString("City"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("State");
        lbl.setValue(Shared.getString("State"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Second mobile number");
        lbl.setValue(Shared.getString("Country"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Zip Code");
        lbl.setValue(Shared.getString("Zipcode"));
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Gender");
        // Only "M" and "F" map to words; any other stored value, including an empty one, shows
        // "-".
        if(Shared.getString("Gender").equals("M"))
        {
            lbl.setValue("Male");
        }
        else if(Shared.getString("Gender").equals("F"))
        {
            lbl.setValue("Female");
        }
        else
        {
            lbl.setValue("-");
        }
        detailarr.add(lbl);
        lbl=new lablename();
        lbl.setLablename("Date of Birth");
        // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and reformatted, so
        // "2010-04-07T00:00:00" is shown as "07-04-2010".
        lbl.setValue(changedateformat("dd-MM-yyyy",Functions.stringToDate(Shared.getString("DateOfBirth"), "yyyy-MM-dd'T'HH:mm:ss")));
        detailarr.add(lbl);

        p_detailsadapter adapter = new p_detailsadapter(getActivity(), detailarr);
        lv_p_details.setAdapter(adapter);
    }
    /**
     * First step of the student chain; it resolves the stored ClassId to a class name and then
     * starts GetSection.
     */
    private void GetClassName()
    {
        staticdata.tot_class=0;
        RequestQueue mRequestQueue;
        // Older devices (API 16-19) need a custom socket factory for TLS v1.2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            HurlStack hurlStack = null;
            try
            {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            }
            catch (KeyManagementException e1)
            {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            catch (NoSuchAlgorithmException e1)
            {
                e1.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }
            mRequestQueue = Functions.getRequestQueue(getActivity(), hurlStack);
        }
        else
        {
            mRequestQueue = Functions.getRequestQueue(getActivity());
        }

        String url = "https://services.schoolportal.example/SchoolLineService/api/Classes/GetAllClasses";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()

        {
            @Override
            public void onResponse(String response)
            {
                // Same detach guard as in GetSection, so a late response after leaving the screen
                // is dropped.
                if (getActivity() == null) return;
                try
                {
                    JSONArray jarr = new JSONArray(response);

                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject object=jarr.getJSONObject(i);
                        // Same string match as for sections: the last matching entry sets
                        // stu_class, and with no match the earlier value stays.
                        if(object.getString("Id").equals(Shared.getString("ClassId")))
                        {
                            stu_class=""+object.getString("ClassName");
                        }
                    }

                    // Connectivity is checked again before the second request; if offline, a
                    // message is shown and the student list is not built.
                    if (Functions.checkInternetConenction(Values.activity)) {
                        GetSection();
                    }
                    else {
                        Functions.showmsg(getActivity());
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            // A failed class request ends the chain here, so neither GetSection nor
            // setStudentDetails runs.
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }
    /**
     * Formats the date with a new SimpleDateFormat in the default locale on each call, for example
     * pattern "dd-MM-yyyy".
     */
    private String changedateformat(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
