/*
 * Shows a checkable list of items for one level of a selection chain (Category, Class, Section,
 * Student, Role or Staff), chosen by the "type" intent extra. onCreate fills Categoriesarr either
 * from the in-memory Shared lists or from a GET request, and pre-ticks rows whose IDs are already
 * in the matching staticdata list. A counter shown as "ticked/total" and a select-all checkbox
 * follow the field count, which the loaders, the select-all box and each row's checkbox keep up to
 * date. On leaving, when Shared.selectchange is set, getselectedvalue rebuilds the staticdata list
 * for this type from the ticked rows. Later levels read the lists saved by earlier ones (classes,
 * sections, roles) to build their queries and filters.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valralix.bachpan.Model.AddCanteenCategory;
import com.valralix.bachpan.R;
import com.valralix.bachpan.network.response.studentdetails;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.util.staticdata;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanteenCategoryList extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rebuilt whenever a loader finishes; setselection and the row listeners refresh it with
     * notifyDataSetChanged, so it must wrap the same list object as Categoriesarr.
     */
    canteencategoryadpater adapter;
    /**
     * Rows of the current screen. Every loader replaces it with a new list before filling it, and
     * the selected flag of each row is what getselectedvalue copies into staticdata when the
     * screen closes.
     */
    ArrayList<AddCanteenCategory> Categoriesarr;
    TextView tv_header;
    ListView lv_list;
    RelativeLayout rlback;
    private ProgressDialog progressDialog;
    AppCompatButton btncount;
    CheckBox chkallselect;
    /**
     * Number of ticked rows. It starts at 0 and is only ever incremented by the loaders and row
     * clicks, or set outright by the select-all box; it feeds the "count/size" text and the
     * select-all state.
     */
    int count=0;
    /**
     * Holds the "type" extra; every branch in this class compares it against one of the six exact,
     * case-sensitive strings, and any other value matches none of them.
     */
    String selecttype="";
    /**
     * Does the same as tapping the back layout in onClick: it saves the ticks only when some
     * selection was changed, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (Shared.selectchange){
            getselectedvalue();
        }
        finish();
    }

    /**
     * Writes the user's choice back to shared state. The staticdata list for the current type is
     * replaced with a new empty list, then each ticked row is appended, so unticked rows drop out.
     * Example: on the Class screen with rows A (ticked), B (unticked) and C (ticked),
     * staticdata.canteenclass ends as [A, C].
     */
    private void getselectedvalue() {
        // Records which level was saved last before the per-type lists are rebuilt.
        staticdata.srtcategorylisttype=selecttype;
        if (staticdata.srtcategorylisttype.toString().equals("Category")){
            staticdata.canteencategory=new ArrayList<>();
        }else if (selecttype.toString().equals("Class")){
            staticdata.canteenclass=new ArrayList<>();
        }else if (selecttype.toString().equals("Section")){
            staticdata.canteensection=new ArrayList<>();
        }else if (selecttype.toString().equals("Student")){
            staticdata.canteenstudent=new ArrayList<>();
        }else if (selecttype.toString().equals("Role")){
            staticdata.canteenstudentrole=new ArrayList<>();
        }else if (selecttype.toString().equals("Staff")){
            staticdata.canteenstaff=new ArrayList<>();
        }
        // Rows are appended in list order, so the saved list keeps the on-screen order; an empty
        // Categoriesarr leaves the freshly cleared list empty.
        if (Categoriesarr.size()!=0){
            for (int i=0;i<Categoriesarr.size();i++){
                if (Categoriesarr.get(i).getSelected()){
                    if (selecttype.toString().equals("Category")){
                        staticdata.canteencategory.add(Categoriesarr.get(i));
                    }else if (selecttype.toString().equals("Class")){
                        staticdata.canteenclass.add(Categoriesarr.get(i));
                    }else if (selecttype.toString().equals("Section")){
                        staticdata.canteensection.add(Categoriesarr.get(i));
                    }else if (selecttype.toString().equals("Student")){
                        staticdata.canteenstudent.add(Categoriesarr.get(i));
                    }else if (selecttype.toString().equals("Role")){
                        staticdata.canteenstudentrole.add(Categoriesarr.get(i));
                    }else if (selecttype.toString().equals("Staff")){
                        staticdata.canteenstaff.add(Categoriesarr.get(i));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alertcategorylist);
        // The caller must pass a "type" extra, since the comparisons below call toString on this
        // value.
        selecttype=getIntent().getStringExtra("type");
        initview();
        // Category, Role and Staff always load from the network; Class, Section and Student choose
        // between local lists and the network based on the saved category selection.
        if (selecttype.toString().equals("Category")){
            getCategoryList();
        }else if (selecttype.toString().equals("Class")){
            Categoriesarr=new ArrayList<>();
            // When no category list has been saved, nothing is loaded and the list stays empty.
            if (staticdata.canteencategory!=null) {
                // Only when the single saved category is named "Classes" (case ignored) are
                // classes taken from Shared.appclasslist with no request; two or more categories,
                // or any other name, go to getStudentclass.
                if (staticdata.canteencategory.size()==1){
                    if (staticdata.canteencategory.get(0).getName().equalsIgnoreCase("Classes")){
                        // setclass runs inside the loop on the last index, after every row has
                        // been added; if Shared.appclasslist is empty the loop body never runs, so
                        // no adapter is set and the counter is not updated.
                        for(int i=0;i<Shared.appclasslist.size();i++){
                            AddCanteenCategory categoryListItems = new AddCanteenCategory();
                            categoryListItems.setID(Shared.appclasslist.get(i).getId().toString());
                            categoryListItems.setSelected(false);
                            categoryListItems.setName(Shared.appclasslist.get(i).getClassName());
                            // Rows already in staticdata.canteenclass start ticked and each one
                            // raises count, so the counter reflects the earlier choice as soon as
                            // the list appears.
                            if (checkisselected("Class",Shared.appclasslist.get(i).getId().toString())){
                                categoryListItems.setSelected(true);
                                count=count+1;
                            }else{
                                categoryListItems.setSelected(false);
                            }
                            Categoriesarr.add(categoryListItems);
                            if (i==Shared.appclasslist.size()-1){
                                setclass();
                            }
                        }
                    }else{
                        // A single category other than "Classes" needs the server's level-2 list,
                        // filtered by that category name.
                        getStudentclass();
                    }

                }else {
                    getStudentclass();
                }
            }
        }else if (selecttype.toString().equals("Section")){
            Categoriesarr=new ArrayList<>();
            if (staticdata.canteencategory!=null) {
                if (staticdata.canteencategory.size()==1){
                    if (staticdata.canteencategory.get(0).getName().equalsIgnoreCase("Classes")){
                        // Same pattern as classes, reading Shared.appsectionlist and finishing
                        // through setSection on the last row; an empty section list leaves the
                        // screen without an adapter.
                        for(int i=0;i<Shared.appsectionlist.size();i++){
                            AddCanteenCategory categoryListItems = new AddCanteenCategory();
                            categoryListItems.setID(Shared.appsectionlist.get(i).getId().toString());
                            categoryListItems.setName(Shared.appsectionlist.get(i).getSectionName());
                            categoryListItems.setSelected(false);
                            if (checkisselected("Section",Shared.appsectionlist.get(i).getId().toString())){
                                categoryListItems.setSelected(true);
                                count=count+1;
                            }else{
                                categoryListItems.setSelected(false);
                            }

                            Categoriesarr.add(categoryListItems);
                            if (i==Shared.appsectionlist.size()-1){
                                setSection();
                            }
                        }
                    }else{
                        // Sections for a non-"Classes" category come from the level-3 endpoint,
                        // which is given both the saved categories and the saved classes.
                        getStudentSection();
                    }

                }else {
                    getStudentSection();
                }
            }
        }else if (selecttype.toString().equals("Student")){
            // The student total is cleared before loading so it stays 0 if nothing is built.
            staticdata.tot_student=0;
            Categoriesarr=new ArrayList<>();
            if (staticdata.canteencategory!=null) {
                if (staticdata.canteencategory.size()==1){
                    if (staticdata.canteencategory.get(0).getName().equalsIgnoreCase("Classes")){
                        // Local students are filtered by the saved classes and sections; see
                        // getstudent for how a student qualifies.
                        List<studentdetails>arr=getstudent();
                        for(int i=0;i<arr.size();i++){
                            AddCanteenCategory categoryListItems = new AddCanteenCategory();
                            categoryListItems.setID(arr.get(i).getId().toString());
                            // The row name is first and last name joined by one space.
                            categoryListItems.setName(arr.get(i).getStudentFirstName()+" "+arr.get(i).getStudentLastName());
                            categoryListItems.setSelected(false);
                            if (checkisselected("Student",arr.get(i).getId().toString())){
                                categoryListItems.setSelected(true);
                                count=count+1;
                            }else{
                                categoryListItems.setSelected(false);
                            }

                            Categoriesarr.add(categoryListItems);
                            if (i==arr.size()-1){
                                setstudent();
                            }
                        }
                    }else{
                        getStudent();
                    }

                }else {
                    getStudent();
                }
            }

        }else if (selecttype.toString().equals("Role")){
            // Roles do not depend on any earlier level and are always fetched.
            getloginroll();
        }else if (selecttype.toString().equals("Staff")){
            // Staff are fetched in full and then filtered by the roles saved on the Role screen.
            getStaffList();
        }
    }

    /**
     * Returns the students from Shared.appstudentlist whose class ID is in staticdata.canteenclass
     * and whose section ID is in staticdata.canteensection, compared as strings with case ignored.
     * Example: a student with class 5 and section 2, with saved classes [5] and saved sections [2,
     * 3], is added once. A null student list gives an empty result.
     */
    private List<studentdetails> getstudent() {
        List<studentdetails>arr=new ArrayList<>();
        if (Shared.appstudentlist!=null){
            for (int i=0;i<Shared.appstudentlist.size();i++){
                // The break only ends the section scan. If the same class ID appears twice in
                // staticdata.canteenclass, a matching student is added once for each copy.
                for (int j=0;j<staticdata.canteenclass.size();j++){
                    if (Shared.appstudentlist.get(i).getClassId().toString().equalsIgnoreCase(staticdata.canteenclass.get(j).getID())){
                        for (int k=0;k<staticdata.canteensection.size();k++){
                            if (Shared.appstudentlist.get(i).getSectionId().toString().equalsIgnoreCase(staticdata.canteensection.get(k).getID())){
                                arr.add(Shared.appstudentlist.get(i));
                                break;
                            }
                        }
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Shows the student rows. The select-all box is only changed when every row is ticked: it is
     * checked when there is at least one row and unchecked when there are none. A partial
     * selection leaves the box as it was.
     */
    private void setstudent() {
        if (Categoriesarr.size()!=0){
            // Example: 3 of 10 rows ticked gives "3/10".
            btncount.setText(count+"/"+Categoriesarr.size());
            if (count==Categoriesarr.size()){
                if (count==0){
                    chkallselect.setChecked(false);
                }else{
                    chkallselect.setChecked(true);
                }
            }
        }else {
            // Reached only with no rows, so the text is always "0/0" here.
            btncount.setText("0/"+Categoriesarr.size());
        }
        // Publishes the number of students offered so that other screens can compare it with the
        // saved selection size.
        staticdata.tot_student=Categoriesarr.size();
        adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
        lv_list.setAdapter(adapter);
    }

    /**
     * Same as setstudent but for sections. Here the all-ticked check sits outside the size test,
     * so with no rows (0 == 0) the select-all box is unchecked.
     */
    private void setSection() {
        if (Categoriesarr.size()!=0){
            btncount.setText(count+"/"+Categoriesarr.size());
        }else {
            btncount.setText("0/"+Categoriesarr.size());
        }
        if (count==Categoriesarr.size()){
            if (count==0){
                chkallselect.setChecked(false);
            }else{
                chkallselect.setChecked(true);
            }
        }
        // Publishes the number of sections offered.
        staticdata.tot_section=Categoriesarr.size();
        adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
        lv_list.setAdapter(adapter);
    }

    /**
     * Fetches all users of the school and lists only those whose role is among the saved roles.
     * Each row keeps its userId and Name in the staff fields, so checkisselected and getView read
     * those fields rather than ID and Name.
     */
    private void getStaffList() {
        staticdata.tot_staff=0;
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        // On API levels 16 to 19 the queue uses a HurlStack built on TLSSocketFactory; if that
        // factory cannot be created, either exception falls back to a default HurlStack. Every
        // loader builds a new RequestQueue for each request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        // The school ID read from Shared is appended as the only query parameter.
        final StringRequest getRequest = new StringRequest(Request.Method.GET, "https://services.schoolline.example/SchoolLineService/api/School/GetSchoolUsersOnly?schoolId="+ Shared.getString("schoolId"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject staffobj = jsonArray.getJSONObject(i);
                            AddCanteenCategory categoryListItems = new AddCanteenCategory();
                            // getString throws JSONException when a key is missing, which abandons
                            // the rest of the array.
                            categoryListItems.setStaffuserid(staffobj.getString("userId"));
                            categoryListItems.setStaffname(staffobj.getString("Name"));
                            if (checkisselected("Staff",staffobj.getString("userId"))){
                                categoryListItems.setSelected(true);
                            }else {
                                categoryListItems.setSelected(false);
                            }
                            // only staff whose role is among the selected roles are listed
                            if (staticdata.canteenstudentrole.size()!=0){
                                // If no role has been saved the loop is skipped, so no staff row
                                // is listed at all; the break stops at the first matching role so
                                // a staff member is added at most once.
                                for (int j=0;j<staticdata.canteenstudentrole.size();j++){
                                    if (staffobj.getString("RoleId").equalsIgnoreCase(staticdata.canteenstudentrole.get(j).getRoleId())){
                                        Categoriesarr.add(categoryListItems);
                                        // only listed staff count towards the ticked total
                                        if (categoryListItems.getSelected()) count=count+1;
                                        break;
                                    }
                                }
                            }
                        }
                        // The counter, total and list are updated only when the response array has
                        // at least one entry; an empty array leaves the screen as the layout shows
                        // it.
                        if (Categoriesarr.size()!=0){
                            btncount.setText(count+"/"+Categoriesarr.size());
                        }else {
                            btncount.setText("0/"+Categoriesarr.size());
                        }
                        // Publishes the number of staff actually listed after the role filter.
                        staticdata.tot_staff=Categoriesarr.size();
                        if (count==Categoriesarr.size()){
                            if (count==0){
                                chkallselect.setChecked(false);
                            }else{
                                chkallselect.setChecked(true);
                            }
                        }
                        adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
                        lv_list.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the adapter unset, so no staff rows are shown; the
                    // dialog is already closed because stopProDialog runs before the try.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed; the list stays empty and
                // the counter keeps its current text.
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent with the request.
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Timeout and retry count come from staticdata and are shared by all loaders; the backoff
        // multiplier is the library default.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(getRequest);
    }

    /**
     * Fetches every role, which needs no school or earlier selection, and shows each row by
     * RoleName through getView.
     */
    private void getloginroll() {
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest getRequest = new StringRequest(Request.Method.GET, "https://services.schoolline.example/SchoolLineService/api/Role/GetAllRoles",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rollObj = jsonArray.getJSONObject(i);
                            AddCanteenCategory categoryListItems = new AddCanteenCategory();
                            // Role rows store RoleId and RoleName in the role fields, which
                            // checkisselected and getView read for this type.
                            categoryListItems.setRoleId(rollObj.getString("RoleId"));
                            categoryListItems.setRoleName(rollObj.getString("RoleName"));
                            if (checkisselected("Role",rollObj.getString("RoleId"))){
                                categoryListItems.setSelected(true);
                                count=count+1;
                            }else {
                                categoryListItems.setSelected(false);
                            }
                            Categoriesarr.add(categoryListItems);
                        }

                        // As with staff, the counter and list are only updated when the response
                        // is non-empty; unlike the other loaders, no tot_ value is stored for
                        // roles.
                        if (Categoriesarr.size()!=0){
                            btncount.setText(count+"/"+Categoriesarr.size());
                        }else {
                            btncount.setText("0/"+Categoriesarr.size());
                        }
                        if (count==Categoriesarr.size()){
                            if (count==0){
                                chkallselect.setChecked(false);
                            }else{
                                chkallselect.setChecked(true);
                            }
                        }

                        adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
                        lv_list.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(getRequest);
    }

    /**
     * Asks the level-4 endpoint for students that match every saved category, class and section,
     * then shows them through setstudent.
     */
    private void getStudent() {
        staticdata.tot_student=0;
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Each saved item adds a repeated query parameter. Example: categories [Classes], classes
        // with IDs 5 and 7 and section ID 2 give "&level1=Classes&level2=5&level2=7&level3=2".
        // Categories are sent by name, classes and sections by ID.
        String level1= "";
        for (int i=0;i< staticdata.canteencategory.size();i++){
            level1=level1+"&level1="+ staticdata.canteencategory.get(i).getName();
        }
        String level2="";
        for (int i=0;i< staticdata.canteenclass.size();i++){
            level2=level2+"&level2="+ staticdata.canteenclass.get(i).getID();
        }
        String level3="";
        for (int i=0;i< staticdata.canteensection.size();i++){
            level3=level3+"&level3="+ staticdata.canteensection.get(i).getID();
        }
        String url= "https://services.schoolline.example/SchoolLineService/api/CategoryAssign/GetLevel4?schoolId="+ Shared.getString("schoolId")+level1+level2+level3;
        // Only spaces are escaped, which matters for category names such as two-word labels; other
        // characters go into the URL as they are.
        url=url.replace( " ", "%20" );
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is closed before parsing, so it is dismissed even when
                            // the response cannot be parsed.
                            stopProDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AddCanteenCategory categoryListItems = new AddCanteenCategory();
                                categoryListItems.setID(jsonObject.getString("ID"));
                                categoryListItems.setName(jsonObject.getString("Name"));
                                if (checkisselected("Student",jsonObject.getString("ID"))){
                                    categoryListItems.setSelected(true);
                                    count=count+1;
                                }else {
                                    categoryListItems.setSelected(false);
                                }
                                Categoriesarr.add(categoryListItems);
                            }
                            // setstudent runs even for an empty array, so the counter shows "0/0"
                            // and the list is cleared in that case.
                            setstudent();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(getRequest);
    }

    /**
     * Asks the level-3 endpoint for sections that match the saved categories (by name) and classes
     * (by ID), then shows them through setSection.
     */
    private void getStudentSection() {
        staticdata.tot_section=0;
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        String level1="";
        for (int i=0;i< staticdata.canteencategory.size();i++){
            level1=level1+"&level1="+ staticdata.canteencategory.get(i).getName();
        }
        String level2="";
        for (int i=0;i< staticdata.canteenclass.size();i++){
            level2=level2+"&level2="+ staticdata.canteenclass.get(i).getID();
        }
        String url= "https://services.schoolline.example/SchoolLineService/api/CategoryAssign/GetLevel3?schoolId="+ Shared.getString("schoolId")+level1+level2;
        url=url.replace( " ", "%20" );
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            stopProDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AddCanteenCategory categoryListItems = new AddCanteenCategory();
                                categoryListItems.setID(jsonObject.getString("ID"));
                                categoryListItems.setName(jsonObject.getString("Name"));
                                if (checkisselected("Section",jsonObject.getString("ID"))){
                                    categoryListItems.setSelected(true);
                                    count=count+1;
                                }else {
                                    categoryListItems.setSelected(false);
                                }
                                Categoriesarr.add(categoryListItems);
                            }
                            setSection();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(getRequest);
    }

    /**
     * Asks the level-2 endpoint for classes that match the saved categories, sent by name, then
     * shows them through setclass.
     */
    private void getStudentclass() {
        staticdata.tot_class=0;
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        String level1="";
        for (int i=0;i< staticdata.canteencategory.size();i++){
            level1=level1+"&level1="+ staticdata.canteencategory.get(i).getName();
        }
        String url= "https://services.schoolline.example/SchoolLineService/api/CategoryAssign/GetLevel2?schoolId="+ Shared.getString("schoolId")+level1;
        url=url.replace( " ", "%20" );
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            stopProDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AddCanteenCategory categoryListItems = new AddCanteenCategory();
                                categoryListItems.setID(jsonObject.getString("ID"));
                                categoryListItems.setName(jsonObject.getString("Name"));
                                // The IsSelected value must be present or parsing stops, but the
                                // tick shown is decided by checkisselected on the next lines,
                                // which overwrites this flag.
                                categoryListItems.setSelected(jsonObject.getBoolean("IsSelected"));
                                if (checkisselected("Class",jsonObject.getString("ID"))){
                                    categoryListItems.setSelected(true);
                                    count=count+1;
                                }else {
                                    categoryListItems.setSelected(false);
                                }
                                Categoriesarr.add(categoryListItems);
                            }
                            setclass();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(getRequest);
    }

    /**
     * Shows the class rows; like setSection, with no rows the select-all box ends unchecked
     * because count and size are both 0.
     */
    private void setclass() {
        if (Categoriesarr.size()!=0){
            btncount.setText(count+"/"+Categoriesarr.size());
        }else {
            btncount.setText("0/"+Categoriesarr.size());
        }
        if (count==Categoriesarr.size()){
            if (count==0){
                chkallselect.setChecked(false);
            }else{
                chkallselect.setChecked(true);
            }
        }
        // Publishes the number of classes offered.
        staticdata.tot_class=Categoriesarr.size();
        adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
        lv_list.setAdapter(adapter);
    }

    /**
     * Loads the first level from the level-1 endpoint and renders the list inline rather than
     * through a set method.
     */
    private void getCategoryList() {
        staticdata.tot_category=0;
        Categoriesarr=new ArrayList<>();
        startProDialog();
        RequestQueue queue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try { hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) { e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); } catch (NoSuchAlgorithmException e) {
                e.printStackTrace(); Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack(); }
            queue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else { queue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest getRequest = new StringRequest(Request.Method.GET, "https://services.schoolline.example/SchoolLineService/api/CategoryAssign/GetLevel1?schoolId="+ Shared.getString("schoolId"),
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    stopProDialog();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AddCanteenCategory categoryListItems = new AddCanteenCategory();
                        categoryListItems.setID(jsonObject.getString("ID"));
                        categoryListItems.setName(jsonObject.getString("Name"));
                        // As in getStudentclass, IsSelected is required in each entry, but the
                        // saved selection decides the final tick.
                        categoryListItems.setSelected(jsonObject.getBoolean("IsSelected"));
                        if (checkisselected("Category",jsonObject.getString("ID"))){
                            categoryListItems.setSelected(true);
                            count=count+1;
                        }else {
                            categoryListItems.setSelected(false);
                        }
                        Categoriesarr.add(categoryListItems);
                    }
                    if (Categoriesarr.size()!=0){
                        btncount.setText(count+"/"+Categoriesarr.size());
                    }else {
                        btncount.setText("0/"+Categoriesarr.size());
                    }
                    if (count==Categoriesarr.size()){
                        if (count==0){
                            chkallselect.setChecked(false);
                        }else{
                            chkallselect.setChecked(true);
                        }
                    }
                    // Publishes the number of categories offered.
                    staticdata.tot_category=Categoriesarr.size();
                    adapter= new canteencategoryadpater(CanteenCategoryList.this,Categoriesarr);
                    lv_list.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout,
                staticdata.volleyretries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(getRequest);
    }

    /**
     * Reports whether an ID is already in the saved staticdata list for this screen. The list is
     * chosen by the field selecttype; the type argument is not read. The first equal entry returns
     * true.
     */
    private Boolean checkisselected(String type, String id) {
        if (selecttype.toString().equals("Category")){
            if (staticdata.canteencategory.size()==0){
                return false;
            }else{
                for (int i=0;i<staticdata.canteencategory.size();i++){
                    // Matching uses exact, case-sensitive equals on ID; the Role branch compares
                    // getRoleId and the Staff branch getStaffuserid, matching how those rows are
                    // filled.
                    if (staticdata.canteencategory.get(i).getID().equals(id)){
                        return true;
                    }
                }
            }
        }else if (selecttype.toString().equals("Class")){
            if (staticdata.canteenclass.size()==0){
                return false;
            }else{
                for (int i=0;i< staticdata.canteenclass.size();i++){
                    if (staticdata.canteenclass.get(i).getID().equals(id)){
                        return true;
                    }
                }
            }
        }else if (selecttype.toString().equals("Section")){
            if (staticdata.canteensection.size()==0){
                return false;
            }else{
                for (int i=0;i< staticdata.canteensection.size();i++){
                    if (staticdata.canteensection.get(i).getID().equals(id)){
                        return true;
                    }
                }
            }
        }else if (selecttype.toString().equals("Student")){
            // The Student branch reads staticdata.canteenstudent, which must be non-null when this
            // screen opens.
            if (staticdata.canteenstudent.size()==0){
                return false;
            }else{
                for (int i=0;i< staticdata.canteenstudent.size();i++){
                    if (staticdata.canteenstudent.get(i).getID().equals(id)){
                        return true;
                    }
                }
            }
        }else if (selecttype.toString().equals("Role")){
            if (staticdata.canteenstudentrole.size()==0){
                return false;
            }else{
                for (int i=0;i< staticdata.canteenstudentrole.size();i++){
                    if (staticdata.canteenstudentrole.get(i).getRoleId().equals(id)){
                        return true;
                    }
                }
            }
        }else if (selecttype.toString().equals("Staff")){
            if (staticdata.canteenstaff.size()==0){
                return false;
            }else{
                for (int i=0;i< staticdata.canteenstaff.size();i++){
                    if (staticdata.canteenstaff.get(i).getStaffuserid().equals(id)){
                        return true;
                    }
                }
            }
        }
        // Reached when no saved entry matches, or when selecttype is none of the six types.
        return false;
    }


    /**
     * Binds the views and wires the back layout and the select-all box; onCreate calls it before
     * any loader, so btncount and chkallselect exist when the loaders use them.
     */
    private void initview() {
        tv_header=(TextView)findViewById(R.id.tv_header);
        // The header text comes from the menu entry stored in staticdata.selectskoolMenu, which
        // must be set before this screen opens.
        tv_header.setText(staticdata.selectskoolMenu.getMenuTitle());
        lv_list=(ListView)findViewById(R.id.lv_list);
        chkallselect=findViewById(R.id.chkallselect);
        rlback=findViewById(R.id.rlback);
        // The layout's btnedit button is reused as the "count/size" counter and made visible.
        btncount=(AppCompatButton) findViewById(R.id.btnedit);
        btncount.setVisibility(View.VISIBLE);
        rlback.setOnClickListener(this);

        chkallselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the selection as changed so that getselectedvalue runs when the screen
                // closes.
                Shared.selectchange=true;
                if (chkallselect.isChecked()){
                    setselection(true);
                    // Selecting all sets count straight to the row count rather than adding; for
                    // example, 10 rows give "10/10" whatever count was before.
                    count=Categoriesarr.size();
                    btncount.setText(count+"/"+Categoriesarr.size());
                }else{
                    count=0;
                    setselection(false);
                    btncount.setText(count+"/"+Categoriesarr.size());
                }
            }
        });
    }

    /**
     * Ticks or unticks every row and empties the saved staticdata list for this type. The list is
     * refilled from the ticked rows only by getselectedvalue when the screen closes.
     */
    private void setselection(boolean selected) {
        if (selecttype.toString().equals("Category")){
            staticdata.canteencategory=new ArrayList<>();
        }else if (selecttype.toString().equals("Class")){
            staticdata.canteenclass=new ArrayList<>();
        }else if (selecttype.toString().equals("Section")){
            staticdata.canteensection=new ArrayList<>();
        }else if (selecttype.toString().equals("Student")){
            staticdata.canteenstudent=new ArrayList<>();
        }else if (selecttype.toString().equals("Role")){
            staticdata.canteenstudentrole=new ArrayList<>();
        }else if (selecttype.toString().equals("Staff")){
            staticdata.canteenstaff=new ArrayList<>();
        }
        if (Categoriesarr.size()!=0){
            for (int i=0;i<Categoriesarr.size();i++){
                Categoriesarr.get(i).setSelected(selected);
            }
            // The adapter can still be null if the select-all box is tapped before a loader has
            // shown a list.
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any earlier dialog reference is dropped and a new spinner is shown; it cannot be cancelled
     * by the user, so it stays until stopProDialog runs from a response or error listener.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(CanteenCategoryList.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void stopProDialog() {
        // Only a dialog that is still showing is dismissed, and only then is Utility.enableTouch
        // called.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener; it saves the ticks when they
        // changed, then finishes, the same as the system back key.
        if (v==rlback){
            if (Shared.selectchange){
                getselectedvalue();
            }
            finish();
        }
    }
    /**
     * Renders Categoriesarr as rows of name plus checkbox. Row clicks change the activity's count,
     * counter text and select-all box directly, because this is an inner class with access to
     * those fields.
     */
    public class canteencategoryadpater extends BaseAdapter {
        public ArrayList<AddCanteenCategory> AlertcategoryItemsarr;

        private LayoutInflater l_Inflater;
        Context context;
        int type;
        canteencategoryadpater.ViewHolder holder;

        /**
         * Keeps a reference to the list it is given rather than a copy, so changes that
         * setselection makes to the rows show up after notifyDataSetChanged.
         */
        public canteencategoryadpater(Context context, ArrayList<AddCanteenCategory> alertcategoryItemsarr) {
            this.context = context;
            AlertcategoryItemsarr = alertcategoryItemsarr;
            l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AlertcategoryItemsarr.size();
        }

        @Override
        public Object getItem(int position) {
            return AlertcategoryItemsarr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position is used as its ID; rows have no separate stable ID here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.row_alertcategory, null);
                holder = new canteencategoryadpater.ViewHolder();
                holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                holder.chkitem = (CheckBox) convertView.findViewById(R.id.chkitem);
                convertView.setTag(holder);
            } else {
                holder = (canteencategoryadpater.ViewHolder) convertView.getTag();
            }
            final AddCanteenCategory CategoryListItems = AlertcategoryItemsarr.get(position);
            // Role and Staff rows keep their label in their own fields; every other type uses the
            // name field.
            if (selecttype.toString().equals("Role")){
                holder.tvname.setText(CategoryListItems.getRoleName());
            }else if (selecttype.toString().equals("Staff")){
                holder.tvname.setText(CategoryListItems.getStaffname());
            }else{
                holder.tvname.setText(CategoryListItems.getName());
            }

            // The checkbox is set on every bind because a recycled row can still show the state of
            // the item it held before.
            if (AlertcategoryItemsarr.get(position).getSelected()){
                holder.chkitem.setChecked(true);
            }else {
                holder.chkitem.setChecked(false);
            }

            // A new listener is attached on every bind so that it refers to the item now shown in
            // this row.
            holder.chkitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Shared.selectchange=true;
                    // Toggles the row and moves count by one in step with it.
                    if (CategoryListItems.getSelected()){
                        count=count-1;
                        AlertcategoryItemsarr.get(position).setSelected(false);
                    }else{
                        count=count+1;
                        AlertcategoryItemsarr.get(position).setSelected(true);
                    }

                    // The select-all box is checked only when every row is ticked and unchecked
                    // otherwise. Example: with 4 rows and count 3, ticking the last row makes
                    // count 4 and checks the box; unticking one then gives 3 and unchecks it.
                    if (count==0){
                        chkallselect.setChecked(false);
                    }else if (count==Categoriesarr.size()){
                        chkallselect.setChecked(true);
                    }
                    else if (count!=Categoriesarr.size()){
                        chkallselect.setChecked(false);
                    }

                    btncount.setText(count+"/"+Categoriesarr.size());
                    // Redraws the list so the changed row shows its new checkbox state.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views so that getView does not call findViewById again on recycled rows.
         */
        public class ViewHolder {
            CheckBox chkitem;
            TextView tvname;
        }
    }
}
