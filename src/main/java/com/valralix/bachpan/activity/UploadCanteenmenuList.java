/*
 * Shows the documents stored for one menu id, fetched as a JSON array over Volley, and lets the
 * user open, add, delete and favourite them. onCreate reads the title, mid and menuname extras and
 * creates deletearr. onResume runs after onCreate and again on every return to the screen; it
 * clears deletearr and reloads the list. The Edit button flips the static
 * staticdata.showCanteenchk flag. In delete mode each row's checkbox adds or removes its item id
 * in deletearr, and leaving delete mode sends one DELETE per id through a chain of AsyncTasks
 * driven by deletepos, then reloads. The star toggle adds or removes a favourite through a second
 * service, keeping isfavmenu, the star icon and removeunfavid in step.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.valralix.bachpan.Model.UploadCanteenMenuListItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.TLSSocketFactory;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadCanteenmenuList extends AppCompatActivity implements View.OnClickListener {
    TextView tv_header,tvlistheader;
    RelativeLayout rlback;
    ListView lv_canteen;
    Button btn_createcanteen;
    AppCompatButton btnedit;
    Canteenlistadpater canteenlistadapter;
    ArrayList<UploadCanteenMenuListItem> CanteenMenuListItemsarr;
    EditText edtname;
    /**
     * responseRegistration holds the body of the latest delete call. It is written on the
     * background thread in doInBackground and read afterwards in onPostExecute.
     */
    String title,mid,menuname,responseRegistration,strcreatedate="";
    SqlLiteDbHelper sqlLiteDbHelper;
    ArrayList<String> deletearr;
    /**
     * Only a delete response wrapped in double quotes sets this to true, and nothing in this class
     * sets it back; createDialog reads it.
     */
    Boolean regFlag = false;
    String albumname="";
    ProgressDialog progressDialog;
    /**
     * Index into deletearr of the id being deleted. A pass sets it to 0, and each successful
     * response advances it by one.
     */
    int deletepos=0;
    RelativeLayout rllisttype;
    ImageView imgfav;
    /**
     * True when the current menu is a favourite. getallFavitem sets it from the server, and each
     * star tap flips it locally.
     */
    Boolean isfavmenu=false;
    /**
     * Passed to the create screen: 'Canteen Menu' or 'School Policies' depending on menuname, or
     * empty for any other value.
     */
    String operationmenu="";
    /**
     * Server id of this menu's favourite record. unfavitem sends it, so getallFavitem or
     * addfavitem must have filled it first.
     */
    String removeunfavid="";

    /**
     * Runs after onCreate and each time the user comes back, for example from the create or web
     * screen, so added or removed documents show up. Clearing deletearr keeps it in step with the
     * freshly loaded items.
     */
    @Override
    protected void onResume() {
        super.onResume();
        deletearr.clear();
        GetMenuCanteenList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadcanteenmenulist);
        sqlLiteDbHelper = new SqlLiteDbHelper(this);
        // These Intent extras drive the screen: mid selects which documents are fetched, and
        // menuname picks the labels below.
        title = getIntent().getStringExtra("title");
        mid = getIntent().getStringExtra("mid");
        menuname =getIntent().getStringExtra("menuname");
        Shared.setString("select_mid", mid);
        // menuname must be non-null here, because equals is called on it. Only 'Canteen' and
        // 'SchoolPolicies' set operationmenu and the menu_name label; any other value leaves
        // operationmenu empty.
        if(menuname.equals("Canteen")){
            operationmenu="Canteen Menu";
            Shared.setString("menu_name", "CREATE NEW CANTEEN MENU");
        }
        else  if(menuname.equals("SchoolPolicies")){
            operationmenu="School Policies";
            Shared.setString("menu_name", "CREATE NEW SCHOOL POLICY");
        }
        // Holds the ids ticked for deletion. It is reset on every list reload (onResume) and after
        // a full delete pass finishes.
        deletearr = new ArrayList<String>();
        intiview();
    }

    /**
     * Binds views and listeners. The header texts come from staticdata.selectskoolMenu, so that
     * static must be set before this screen starts. The favourite lookup also starts here, once
     * imgfav is bound.
     */
    private void intiview() {
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(title);
        tvlistheader = (TextView) findViewById(R.id.tvlistheader);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        lv_canteen = (ListView) findViewById(R.id.lv_canteen);
        btn_createcanteen = (Button) findViewById(R.id.btn_createcanteen);
        // For a menu titled 'Lunch Menu', the button reads 'CREATE NEW Lunch Menu' and the header
        // reads 'List of lunch menu'.
        btn_createcanteen.setText("CREATE NEW " + staticdata.selectskoolMenu.getTitle());
        tvlistheader.setText("List of " + staticdata.selectskoolMenu.getTitle().toLowerCase());

        btnedit = (AppCompatButton) findViewById(R.id.btnedit);
        btnedit.setVisibility(View.VISIBLE);
        imgfav = (ImageView) findViewById(R.id.imgfav);
        rllisttype = (RelativeLayout) findViewById(R.id.rllisttype);
        rllisttype.setVisibility(View.VISIBLE);
        // Called after imgfav is found, because the asynchronous reply sets its background.
        checkmenufav();

        btnedit.setOnClickListener(this);
        rlback.setOnClickListener(this);
        btn_createcanteen.setOnClickListener(this);
        rllisttype.setOnClickListener(this);
        // A row tap stores the item in staticdata.select_canteenListItems and opens WebActivity2.
        // The page title and URL travel through Shared rather than Intent extras.
        lv_canteen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                staticdata.select_canteenListItems = CanteenMenuListItemsarr.get(position);
                String filename = staticdata.select_canteenListItems.getFileName();
                String[] subStr;
                String delimeter = "\\.";
                // split takes a regex, hence the escaped dot. 'menu.pdf' gives 'menu' and
                // 'term.2.pdf' gives 'term', while a name without a dot is kept whole as
                // subStr[0].
                subStr = filename.split(delimeter); // Split string to substring.
                if (subStr != null) {
                    Shared.setString("webPagetitle", "" + subStr[0]);
                } else {
                    Shared.setString("webPagetitle", "" + filename);
                }
                Shared.setString("WebUrl", staticdata.select_canteenListItems.getURL());
                Functions.setNextActivity(Values.activity, WebActivity2.class);
            }
        });
    }

    /**
     * Looks up the favourite state using the selected menu's getMenuId and getMenu_placement_id.
     */
    private  void checkmenufav(){
       getallFavitem(staticdata.selectskoolMenu.getMenuId(),staticdata.selectskoolMenu.getMenu_placement_id());
    }

    /**
     * Reloads the list. It replaces CanteenMenuListItemsarr with a new empty list, shows the
     * spinner and sends a GET for menuId=mid; the reply rebuilds the adapter on the main thread.
     */
    private void GetMenuCanteenList() {
        CanteenMenuListItemsarr = new ArrayList<UploadCanteenMenuListItem>();
        String URL = "https://services.example/SchoolLineService/api/document/GetMenuDocuments?menuId="+mid;
        startProDialog();

        RequestQueue MyRequestQueue;
        // On API 16 to 19 (Jelly Bean to KitKat), the queue uses a HurlStack built on
        // TLSSocketFactory, or a plain HurlStack if that factory cannot be built. Newer versions
        // use Volley's default stack. A new queue is created on every call.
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
            MyRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            MyRequestQueue =  Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner closes before parsing, so a parse failure below still frees the
                // screen.
                stopProDialog();
                try {
                    // The body must be a JSON array. Id, MenuId and IsActive are read with
                    // getString, so a missing one throws, ends the loop and skips the adapter
                    // update. The optString fields fall back to an empty string instead.
                    JSONArray reader = new JSONArray(response);
                    for (int i = 0;i<reader.length();i++){
                        JSONObject object = reader.getJSONObject(i);
                        UploadCanteenMenuListItem UploadCanteenMenuListItem = new UploadCanteenMenuListItem();
                        UploadCanteenMenuListItem.setId(object.getString("Id"));
                        // Id is stored both as id and as itemid; the checkbox code reads itemid
                        // when it fills deletearr.
                        UploadCanteenMenuListItem.setItemid(object.getString("Id"));
                        UploadCanteenMenuListItem.setMenuId(object.getString("MenuId"));
                        UploadCanteenMenuListItem.setCreatedBy(object.optString("CreatedBy"));
                        UploadCanteenMenuListItem.setFileName(object.optString("FileName"));
                        UploadCanteenMenuListItem.setFileDescription(object.optString("FileDescription"));
                        UploadCanteenMenuListItem.setURL(object.optString("URL"));
                        // Every reload starts with nothing ticked, as deletearr does.
                        UploadCanteenMenuListItem.setIscheck(false);
                        UploadCanteenMenuListItem.setIsActive(object.getString("IsActive"));

                        CanteenMenuListItemsarr.add(UploadCanteenMenuListItem);
                    }
                    // Both branches attach a new adapter. The empty branch matters because it
                    // swaps in an empty list, so rows from an earlier load disappear once the last
                    // document is deleted.
                    if (CanteenMenuListItemsarr.size() != 0) {
                        canteenlistadapter = new Canteenlistadpater(UploadCanteenmenuList.this, CanteenMenuListItemsarr);
                        lv_canteen.setAdapter(canteenlistadapter);
                        lv_canteen.invalidateViews();
                    } else {
                        CanteenMenuListItemsarr = new ArrayList<UploadCanteenMenuListItem>();
                        canteenlistadapter = new Canteenlistadpater(UploadCanteenmenuList.this, CanteenMenuListItemsarr);
                        lv_canteen.setAdapter(canteenlistadapter);
                        lv_canteen.invalidateViews();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the spinner closes; the list keeps whatever adapter it
                // already had.
                stopProDialog();

            }
        }) {
            // No form params or headers are sent; the GET carries its only input, mid, in the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The second setRetryPolicy replaces the first. The timeout and retry count therefore come
        // from staticdata.volleytimeout and staticdata.volleyretries, with a backoff multiplier of
        // 1.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 1));
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Formats d with a SimpleDateFormat pattern in the default locale; for example, pattern
     * 'HH:mm' turns a time of 9:05 in the morning into '09:05'.
     */
    private String changedateformat(String targetformat, Date d) {
        SimpleDateFormat df = new SimpleDateFormat(targetformat);
        return df.format(d);
    }

    /**
     * Shows a non-cancelable spinner unless one is already showing, so overlapping calls share one
     * dialog. One example is a delete pass followed by the reload it starts. A dialog that has
     * been dismissed is dropped and replaced.
     */
    public void startProDialog() {
        if (progressDialog == null
                || !progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading ... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and only then calls Utility.enableTouch. Extra
     * calls, such as from both a delete pass and its reload, do nothing after the first.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    @Override
    public void onClick(View v) {
        if (v== rlback){
            finish();
        }else  if (v== btnedit){
            // The delete-mode flag is static, so it outlives this activity instance. True here
            // means delete mode is on and this tap ends it.
            if (staticdata.showCanteenchk) {
                btnedit.setText("Edit");
                staticdata.showCanteenchk = false;
                // With ids ticked, the pass starts at index 0. For example, deletearr [A, B] sends
                // a DELETE for A, then for B, then reloads. With nothing ticked, the button just
                // returns to Edit.
                if(deletearr.size() != 0 ){
                    startProDialog();
                    deletepos=0;
                    DeleteCanteen_Api();
                }

            }else {
                // Entering delete mode only changes the label and the flag; the row checkboxes
                // collect the ids.
                btnedit.setText("Delete");
                staticdata.showCanteenchk = true;

            }
            // A new adapter sends every row through getView again, so checkboxes and info icons
            // switch with the flag. An empty list has no rows to redraw.
            if (CanteenMenuListItemsarr.size() != 0) {
                canteenlistadapter = new Canteenlistadpater(UploadCanteenmenuList.this, CanteenMenuListItemsarr);
                lv_canteen.setAdapter(canteenlistadapter);
                lv_canteen.invalidateViews();
            }
        }else if (v== btn_createcanteen){
            CreateCanteenMenu();
        } else if (v== rllisttype){
            // The icon and isfavmenu flip at once, without waiting for the server's reply.
            if (isfavmenu){
                unfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                imgfav.setBackgroundResource(R.drawable.unfav);
                isfavmenu=false;
            }else {
                // Adding sends the menu's core id and placement id; the reply supplies the id used
                // later for removal.
                addfavitem(staticdata.selectskoolMenu.getMenu_core_id());
                imgfav.setBackgroundResource(R.drawable.fav);
                isfavmenu=true;
            }

        }
    }

    /**
     * Adapter over the list reference it is given. It shares the item objects with the activity,
     * so its setIscheck calls change the same objects the activity holds. It writes ticked ids
     * into the activity's deletearr.
     */
    public class Canteenlistadpater extends BaseAdapter {
        private LayoutInflater l_Inflater;
        /**
         * Inside the adapter this name means the adapter's own reference, not the activity field
         * of the same name.
         */
        public ArrayList<UploadCanteenMenuListItem> CanteenMenuListItemsarr;
        /**
         * One holder field is reused across calls. Each getView sets it before use, so it refers
         * to the row being bound.
         */
        ViewHolder holder;
        int type;
        Context context;

        public Canteenlistadpater(Context c, ArrayList<UploadCanteenMenuListItem> canteenMenuListItemsarr) {
            context = c;
            CanteenMenuListItemsarr = canteenMenuListItemsarr;
            l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return CanteenMenuListItemsarr.size();
        }

        @Override
        public Object getItem(int position) {
            return CanteenMenuListItemsarr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are strings, so the row position is returned as the id.
            return position;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            // Rows are inflated once and then recycled. The holder kept in the row tag saves
            // repeating findViewById on each bind.
            if (row == null) {
                holder = new ViewHolder();
                row = l_Inflater.inflate(R.layout.row_canteenlist, null);
                holder.tv_filedesc = (TextView) row.findViewById(R.id.tv_filedesc);
                holder.tv_filename = (TextView) row.findViewById(R.id.tv_filename);
                holder.chkalbum = (CheckBox) row.findViewById(R.id.chkalbum);
                holder.imginfo = (ImageView) row.findViewById(R.id.imginfo);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Delete mode shows the checkbox and hides the info icon, and the reverse applies
            // otherwise. Both are set every time because a recycled row may have been shown in the
            // other mode.
            if (staticdata.showCanteenchk) {
                holder.chkalbum.setVisibility(View.VISIBLE);
                holder.imginfo.setVisibility(View.GONE);
            } else {
                holder.chkalbum.setVisibility(View.GONE);
                holder.imginfo.setVisibility(View.VISIBLE);
            }

            final UploadCanteenMenuListItem UploadCanteenMenuListItem = CanteenMenuListItemsarr.get(position);
            holder.tv_filename.setText(UploadCanteenMenuListItem.getFileName());
            holder.tv_filedesc.setText(UploadCanteenMenuListItem.getFileDescription());
            // The check state is restored from the item on each bind, since a recycled row's
            // CheckBox still shows the state of the item it last displayed.
            if(CanteenMenuListItemsarr.get(position).getIscheck()){
                holder.chkalbum.setChecked(true);
            }else{
                holder.chkalbum.setChecked(false);
            }

            // The listener is replaced on every bind so it refers to this position's item, not the
            // one the recycled row showed before. A click toggles the item's flag and adds or
            // removes its itemid in deletearr.
            holder.chkalbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UploadCanteenMenuListItem is the same object as
                    // CanteenMenuListItemsarr.get(position), so reading the flag through either
                    // gives the same value.
                    if (UploadCanteenMenuListItem.getIscheck()) {
                        CanteenMenuListItemsarr.get(position).setIscheck(false);
                        deletefromarr(CanteenMenuListItemsarr.get(position).getItemid());
                    } else {
                        CanteenMenuListItemsarr.get(position).setIscheck(true);
                        // Ids are appended in tick order, which is the order the delete pass
                        // follows. Ticking, unticking and ticking again leaves a single entry.
                        deletearr.add(CanteenMenuListItemsarr.get(position).getItemid());
                    }
                }
            });

            return row;
        }

        /**
         * Removes entries equal to itemid from the activity's deletearr, comparing strings with
         * equals.
         */
        private void deletefromarr(String itemid) {
            for (int i = 0; i < deletearr.size(); i++) {
                if (itemid.equals(deletearr.get(i))) {
                    deletearr.remove(i);
                }
            }
        }
        public class ViewHolder {
            TextView tv_filedesc, tv_filename;
            ImageView imginfo;
            CheckBox chkalbum;
        }


    }

    /**
     * Starts one delete request. onPostExecute calls back here for the next index, so each request
     * starts only after the previous one has finished.
     */
    public void DeleteCanteen_Api() {
        // From API 11 (Honeycomb), execute() runs AsyncTasks serially on one shared thread, so the
        // thread pool executor is chosen there; older versions use execute().
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new DeleteCanteenService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DeleteCanteenService().execute();
        }
    }
    /**
     * Performs a single DELETE for deletearr[deletepos] off the main thread. Back on the main
     * thread it checks the result and then starts the next item, finishes the pass or reports an
     * error. A new instance is created per item, so responseCode starts at 0 each time.
     */
    class DeleteCanteenService extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private int responseCode;
        /**
         * Method codes understood by makeServiceCall; the delete pass uses only DELETE.
         */
        private int GET = 1, POST = 2, DELETE = 3, PUT = 4;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // The id comes from the shared deletearr and deletepos, which the main thread
                // advances between tasks.
                responseRegistration = makeServiceCall("https://services.example/SchoolLineService/api/document/Delete/" +deletearr.get(deletepos), DELETE, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            System.out.println("Response-REG: " + responseRegistration);
            // When isSuccess returns false, it has already shown a dialog.
            if (isSuccess(responseRegistration)) {
                // With deletearr [A, B, C], the next task starts after A (pos 0) and after B (pos
                // 1). After C, deletepos 2 equals size-1, so the list reloads and deletearr is
                // replaced with an empty list.
                if(deletearr.size()-1 != deletepos){
                    deletepos++;
                    DeleteCanteen_Api();
                }else{
                    // The reload also rebuilds the adapter, which hides the checkboxes because
                    // showCanteenchk was cleared when the pass began.
                    GetMenuCanteenList();
                    btnedit.setText("Edit");
                    deletearr = new ArrayList<String>();
                    stopProDialog();
                }
                // These checks run after every successful item, not just the last. A body wrapped
                // in double quotes shows a toast for each item and sets regFlag, and any other
                // body that is not 'true' is shown in a dialog while the chain continues.
                if (responseRegistration.startsWith("\"") && responseRegistration.endsWith("\"")) {
                    regFlag = true;
                    Toast.makeText(UploadCanteenmenuList.this, "Successfully Delete " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                } else if (responseRegistration.equals("true")) {
                    // The pass has ended (deletearr emptied above) only after the last item.
                    if(deletearr.size() == 0)
                    Toast.makeText(UploadCanteenmenuList.this, "Successfully Delete " + staticdata.selectskoolMenu.getTitle(), Toast.LENGTH_LONG).show();
                } else {
                    createDialog(responseRegistration);
                }
            } else {
                // On failure the chain stops, and deletearr and deletepos keep their values; the
                // next onResume clears deletearr.
                stopProDialog();
            }
        }

        /**
         * Status 200 or 201 with a non-null body that carries no error text counts as success. Any
         * other status returns false. A null body or error text shows its own dialog; otherwise
         * the raw body is shown. For example, a caught UnknownHostException leaves responseCode at
         * 0 and the body 'UnknownHostException', which ends up in the dialog.
         */
        public boolean isSuccess(String response) {
            if (responseCode == 200 || responseCode == 201) {
                if (isNullResponse(response))
                    return false;
                if (isErrorMessage(response))
                    return false;
                return true;
            } else {
                if (isNullResponse(response))
                    return false;
                if (isErrorMessage(response))
                    return false;
            }
            createDialog(response);
            return false;
        }

        public boolean isErrorMessage(String response) {
            // Both checks are plain substring tests. Any body containing 'Message', or failing
            // that 'error', is treated as an error, even in a 200 reply.
            if (response.contains("Message")) {
                String message = JSON.getSingleItem(response, "Message");
                if (response.contains("ModelState")) {
                    String model = JSON.getSingleItem(response, "ModelState");
                    // Keeps only the text between the first '[' and the first ']', puts each
                    // comma-separated entry on its own line and turns quotes into spaces. For
                    // example, ["Name required","Id invalid"] becomes two lines, Name required and
                    // Id invalid, with spaces left where the inner quotes were; only the ends are
                    // trimmed.
                    model = model.substring(model.indexOf("[") + 1, model.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                    message = model;
                }
                createDialog(message);
                return true;
            } else if (response.contains("error")) {
                String message = JSON.getSingleItem(response, "error");
                createDialog(message);
                return true;
            }
            return false;
        }

        /**
         * Shows a connectivity message when the body is null.
         */
        public boolean isNullResponse(String response) {
            if (response == null) {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }

        /**
         * Reads the whole body as UTF-8 line by line, printing each line and adding a newline
         * after it. The result therefore ends with a newline unless the body is empty.
         */
        public String getInputStream(HttpURLConnection httpURLConnection) throws IOException {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            while ((line = bufferedReader.readLine()) != null) {
                System.out.println("Line : " + line);
                stringBuilder.append(line + "\n");
            }
            bufferedReader.close();
            return stringBuilder.toString();
        }

        /**
         * Sends one request with Apache's DefaultHttpClient, returns the body and records the
         * status code in responseCode. POST, PUT and DELETE carry an Authorization header made of
         * the stored token_type and access_token joined by a space, e.g. 'Bearer abc'. Any
         * exception turns the return value into the exception's simple class name and leaves
         * responseCode unchanged.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> nameValuePairs, String json) {
            String response = "";
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);

                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    // nameValuePairs takes precedence over json when both are given; with neither,
                    // the request has no body.
                    if (nameValuePairs != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(json));
                    }
                    System.out.println("POST-URL: " + url);
                    httpResponse = httpClient.execute(httpPost);
                } else if (method == PUT) {
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    if (nameValuePairs != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } else if (json != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new StringEntity(json));
                    }
                    System.out.println("PUT-URL: " + url);
                    httpResponse = httpClient.execute(httpPut);
                } else if (method == GET) {
                    // For GET, the pairs are URL-encoded into a query string; for example, [a=1,
                    // b=x y] gives url?a=1&b=x+y.
                    if (nameValuePairs != null) {
                        String completeUrl = url + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8");
                        url = completeUrl;
                    }
                    System.out.println("GET-URL: " + url);
                    HttpGet httpGet = new HttpGet(url);
                    httpResponse = httpClient.execute(httpGet);
                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    // The delete pass passes null pairs, so the URL is used as given.
                    if (nameValuePairs != null)
                        httpDelete = new HttpDelete(url + URLEncodedUtils.format(nameValuePairs, "UTF-8"));
                    else
                        httpDelete = new HttpDelete(url);
                    httpDelete.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    System.out.println("DELETE-URL: " + url);
                    httpResponse = httpClient.execute(httpDelete);
                }
                // The body is read before the status code. If the method code matches none of the
                // four, httpResponse stays null and the resulting exception is caught below.
                response = EntityUtils.toString(httpResponse.getEntity());
                responseCode = httpResponse.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                // Every catch branch does the same thing: the body becomes a name such as
                // 'IOException', which isSuccess then treats as a failed response.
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
    }

    /**
     * Opens the create screen with operationmenu as an extra; onResume refreshes the list when the
     * user comes back.
     */
    private void CreateCanteenMenu() {
        Intent i = new Intent(this, AddNewCanteenMenu.class);
        i.putExtra("operationmenu", "" + operationmenu);

        startActivity(i);
    }

    /**
     * Shows an OK dialog titled with the header text, so tv_header must already be bound. The
     * message is shown unchanged, including a raw server body.
     */
    public void createDialog(final String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.ic_applogo);
        alertDialogBuilder.setTitle(tv_header.getText().toString());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Once a quoted delete response has set regFlag, OK no longer calls cancel().
                if (regFlag) {
                } else {
                    dialog.cancel();
                }
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Looks up the user's favourites and sets isfavmenu and the star icon for this menu and
     * placement. It also keeps the matching favourite id in removeunfavid, which unfavitem later
     * needs.
     */
    private void getallFavitem(final String checkmenuId, final String placement_id) {
        // Cleared first so that a menu with no matching favourite ends up unstarred.
        isfavmenu=false;
        String abr="https://api.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id="+ Shared.getString("userId");
        RequestQueue MyRequestQueue;
        // Uses the same TLS stack choice for API 16 to 19 as GetMenuCanteenList.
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
            MyRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            MyRequestQueue =  Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, abr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray reader = new JSONArray(response);
                    for (int i = 0;i<reader.length();i++){
                        JSONObject object = reader.getJSONObject(i);
                        // Both ids are compared ignoring case. If several records match,
                        // removeunfavid keeps the id of the last one.
                        if (checkmenuId.equalsIgnoreCase( object.getString("menu_id"))&& placement_id.equalsIgnoreCase(object.getString("placement_id")) ){
                            removeunfavid = object.getString("id");
                            isfavmenu=true;
                            imgfav.setBackgroundResource(R.drawable.fav);
                        }
                    }
                    // The icon is set once more after the loop, so a reply with no match shows the
                    // unfilled star.
                    if (isfavmenu){
                        imgfav.setBackgroundResource(R.drawable.fav);
                    }else {
                        imgfav.setBackgroundResource(R.drawable.unfav);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            // A failed request leaves the icon as it was and isfavmenu false.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        MyRequestQueue.add(MyStringRequest);
    }


    /**
     * Adds a favourite for the user, menuId and the selected menu's placement id, all carried in
     * the query string of a GET.
     */
    public void addfavitem(String menuId) {
        String link ="https://api.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/add&user_id="+Shared.getString("userId")+"&menu_id="+menuId+"&placement_id="+staticdata.selectskoolMenu.getMenu_placement_id();
        RequestQueue MyRequestQueue;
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
            MyRequestQueue = Volley.newRequestQueue(UploadCanteenmenuList.this, (HttpStack) hurlStack);
        } else {
            MyRequestQueue = Volley.newRequestQueue(UploadCanteenmenuList.this);
        }

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, link , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object. Its return_data becomes removeunfavid, so a
                    // later unfavourite can remove the new record without a fresh lookup.
                    JSONObject object = new JSONObject(response);
                    String msg = object.getString("return_data");
                    if (msg != null){
                        removeunfavid = msg;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // SchoolData.getFavMenu runs after any reply, even one that failed to parse,
                // because it sits outside the try.
                SchoolData.getFavMenu(Values.activity);

            }
        }, new Response.ErrorListener() {
            // A failed request changes nothing here; onClick has already flipped the star.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Removes a favourite by removeunfavid. The menuId argument is not used in the request, so
     * removeunfavid must already be set, either by getallFavitem or by addfavitem.
     */
    public void unfavitem(String menuId) {

        // Only the favourite record id is sent. The response body is not read, and the favourites
        // are refreshed through SchoolData.getFavMenu.
        String link ="https://api.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite/remove&id="+removeunfavid;
        RequestQueue MyRequestQueue;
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
            MyRequestQueue = Volley.newRequestQueue(UploadCanteenmenuList.this, (HttpStack) hurlStack);
        } else {
            MyRequestQueue = Volley.newRequestQueue(UploadCanteenmenuList.this);
        }

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                SchoolData.getFavMenu(Values.activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Rebuilds staticdata.FavItems from the server's favourites. Each record's menu_id and
     * placement_id are matched exactly, case included, against the core id and placement id of
     * every entry in staticdata.skoolMenusarr.
     */
    private void getallFavitem() {
        ArrayList<String > menufavlistarr = new ArrayList<String >();
        ArrayList<String > menufavplacementarr = new ArrayList<String >();
        // Reset before the request and again in the reply, so anything reading it sees an empty
        // list while the request is out.
        staticdata.FavItems = new ArrayList<>();

        String abr="https://api.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id="+ Shared.getString("userId");
        RequestQueue MyRequestQueue;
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
            MyRequestQueue = Volley.newRequestQueue(getApplicationContext(), (HttpStack) hurlStack);
        } else {
            MyRequestQueue =  Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, abr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopProDialog();
                staticdata.FavItems = new ArrayList<>();
                try {
                    JSONArray reader = new JSONArray(response);
                    for (int i = 0;i<reader.length();i++){
                        JSONObject object = reader.getJSONObject(i);
                        // Both lists are filled in step, so index i in each describes the same
                        // record.
                        menufavlistarr.add(object.getString("menu_id"));
                        menufavplacementarr.add(object.getString("placement_id"));
                    }

                    // For example, favourite (5, 2) with menus (core 5, placement 2) and (core 5,
                    // placement 3) adds only the first menu. A favourite listed twice adds its
                    // menu twice.
                    for(int i=0;i<menufavlistarr.size();i++){
                        for (int j =0;j<staticdata.skoolMenusarr.size();j++){
                            if (menufavlistarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_core_id())){
                                if (menufavplacementarr.get(i).equals(staticdata.skoolMenusarr.get(j).getMenu_placement_id())){
                                    staticdata.FavItems.add(staticdata.skoolMenusarr.get(j));
                                }
                            }
                        }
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
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(staticdata.volleytimeout, staticdata.volleyretries, 1));
        MyRequestQueue.add(MyStringRequest);
    }

}
