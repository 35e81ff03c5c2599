/*
 * Lists the files attached to a leave, event or canteen form and lets the user delete one row at a
 * time after a confirmation dialog. Each row's delete control records its position in
 * deletefilepos, and every later step (the dialog, the background request and the list removals)
 * indexes by that shared field. A file with an empty attachment id is removed locally at once.
 * Otherwise DeleteFileService sends an authorised DELETE to the attachment service on a background
 * thread and trims lists only when the reply is read as success. Removals go to static lists on
 * the selection screens and in staticdata, chosen by filetype, and the adapter then redraws from
 * listItems.
 */
package com.valralix.bachpan.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.CanteenMenuSelectFile;
import com.valralix.bachpan.activity.EventSelectFile;
import com.valralix.bachpan.activity.LeaveFormSelectFile;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.JSON;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.util.staticdata;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

public class leaveformchoosefileadapter extends BaseAdapter {
    private Context context;
    private ArrayList<attechfiledetail> listItems;
    private attechfiledetail item;
    ProgressDialog progressDialog;
    /**
     * Position of the row whose delete was last tapped; the confirm handler and DeleteFileService
     * both read this field rather than a captured position.
     */
    int deletefilepos=0;
    /**
     * Selects which lists are trimmed. A local delete acts only on "Alert", "Event" or "Canteen";
     * after a server delete, any value other than "Event" or "Canteen" falls to the leave-form
     * list.
     */
    String filetype = "";
    /**
     * Compared with the exact string "true"; only then does a local delete also remove the entry
     * at the same index from the matching staticdata update list.
     */
    String fileisupdate = "";

    public leaveformchoosefileadapter(Context context, ArrayList<attechfiledetail> listItems,String filetype,String fileisupdate) {
        this.context = context;
        this.listItems = listItems;
        this.filetype = filetype;
        this.fileisupdate = fileisupdate;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the texts are set on every call
        // so a reused row shows the current file.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_filelist, null);
        }

        item = listItems.get(position);
        TextView tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
        TextView tv_filecreate = (TextView) convertView.findViewById(R.id.tv_filecreate);
        TextView tv_filesize = (TextView) convertView.findViewById(R.id.tv_filesize);
        RelativeLayout rldelete = (RelativeLayout) convertView.findViewById(R.id.rldelete);


        tv_filename.setText(item.getFilename());
        tv_filecreate.setText(item.getFilecreate());
        tv_filesize.setText(item.getFilesize());
        // A null colour skips the call; any other value must be a string Color.parseColor accepts,
        // such as "#RRGGBB", or it throws IllegalArgumentException.
        if(item.getFilesizecolor() != null){
            tv_filesize.setTextColor(Color.parseColor(item.getFilesizecolor()));

        }

        rldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set before the dialog opens because the dialog's delete handler
                // reads the field, not this position argument.
                deletefilepos = position;
                DeleteAlert(position);
            }
        });


        return convertView;
    }

    private void DeleteAlert(final int position){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through its cancel or delete button.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.showmessage);

        TextView tv_title  = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("Delete");

        TextView tvmsg  = (TextView) dialog.findViewById(R.id.tvmsg);
        tvmsg.setText("Are you sure you want delete this?");

        Button btncancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btndelete = (Button) dialog.findViewById(R.id.btndelete);

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // An empty attachment id marks a file that has no server record, so it is dropped
                // locally with no request; a null id would throw here.
                if(listItems.get(deletefilepos).getAttechid().equals("")){

                    String url = listItems.get(deletefilepos).getFilespath();
                    Toast.makeText(context, "Successfully Delete File",
                            Toast.LENGTH_LONG).show();
                    File file = new File(url);
                    if (file.exists()) {
                        file.deleteOnExit();
                    }

                    // Removal by index expects each static list to hold the same entries in the
                    // same order as listItems. A filetype outside the three names removes nothing
                    // but still redraws.
                    if(filetype.equals("Alert")){
                        LeaveFormSelectFile.attechfiledetailsarr.remove(deletefilepos);
                        if(fileisupdate.equals("true")){
                            staticdata.updatealertattechfile.remove(deletefilepos);
                        }

                    }else if(filetype.equals("Event")){
                        EventSelectFile.attechfiledetailsarr.remove(deletefilepos);
                        if(fileisupdate.equals("true")){
                            staticdata.updateeventattechfile.remove(deletefilepos);
                        }
                    }else if (filetype.equals("Canteen")){
                        CanteenMenuSelectFile.attechfiledetailsarr.remove(deletefilepos);
                        if(fileisupdate.equals("true")){
                            staticdata.updatecanteenattechfile.remove(deletefilepos);
                        }
                    }
                    // Redraws from listItems, so the row disappears only when listItems is the
                    // same list object that was just trimmed.
                    notifyDataSetChanged();
                }else{
                    // Files with an id go through the server; the confirm dialog is already
                    // dismissed and the progress dialog takes over.
                    DeleteAlbumImage_Api();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void DeleteAlbumImage_Api() {

        // From API 11 a plain execute runs tasks one at a time on a shared serial executor, so the
        // thread pool is used to let this request start without waiting for other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DeleteFileService().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DeleteFileService().execute();
        }
    }

    /**
     * Deletes the row at deletefilepos on the server. It shows a blocking progress dialog, sends
     * the request off the main thread, then checks the reply and updates lists and UI back on the
     * main thread.
     */
    class DeleteFileService extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when makeServiceCall receives a reply; it stays 0 when the request throws,
         * which sends isSuccess down its non-2xx branch.
         */
        private int responseCode;
        private ProgressDialog progressDialog;
        /**
         * Verb codes compared by makeServiceCall; this adapter only passes DELETE.
         */
        private int GET = 1;
        private int POST = 2;
        private int DELETE = 3;
        private int PUT = 4;
        String responsedelete = "";
        Boolean regFlag = false;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProDialog();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // The attachment id is the last path segment. Any exception is printed and leaves
                // responsedelete as the empty string.
                String url = "https://api.attachments.example/FileService/api/Items/DeleteAttachment/" + listItems.get(deletefilepos).getAttechid();
                responsedelete = makeServiceCall(url, DELETE, null, null);
            } catch (Exception localException) {
                localException.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            System.out.println("Response-REG: " + responsedelete);
            // isSuccess shows its own error dialog on failure, so the else branch only has to
            // close the progress dialog.
            if (isSuccess(responsedelete)) {
                stopProDialog();
                // Two reply shapes count as success: a JSON string in double quotes, and the bare
                // text true. Any other accepted body removes nothing and shows no toast.
                if (responsedelete.startsWith("\"")
                        && responsedelete.endsWith("\"")) {
                    regFlag = true;
                    String url = listItems.get(deletefilepos).getFilespath();

                    File file = new File(url);
                    if (file.exists()) {
                        file.deleteOnExit();
                    }
                    // The lists trimmed are those of the screen named by filetype, as for a local
                    // delete.
                    (filetype.equals("Event") ? EventSelectFile.attechfiledetailsarr : filetype.equals("Canteen") ? CanteenMenuSelectFile.attechfiledetailsarr : LeaveFormSelectFile.attechfiledetailsarr).remove(deletefilepos);
                    (filetype.equals("Event") ? staticdata.updateeventattechfile : filetype.equals("Canteen") ? staticdata.updatecanteenattechfile : staticdata.updatealertattechfile).remove(deletefilepos);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Successfully Delete File",
                            Toast.LENGTH_LONG).show();

                } else if (responsedelete.equals("true")) {
                    // Only the screen's list is trimmed here; the staticdata update list is left
                    // unchanged.
                    (filetype.equals("Event") ? EventSelectFile.attechfiledetailsarr : filetype.equals("Canteen") ? CanteenMenuSelectFile.attechfiledetailsarr : LeaveFormSelectFile.attechfiledetailsarr).remove(deletefilepos);
                    notifyDataSetChanged();
                    Toast.makeText(context,
                            "Successfully Delete File", Toast.LENGTH_LONG)
                            .show();

                }

            } else {
                stopProDialog();
            }
        }



        public boolean isSuccess(String response)
        {
            // For a status other than 200 or 201, every path returns false: a body with an error
            // field shows that message, and any other body is itself shown as the dialog text.
            // Example: a failed host lookup leaves the code at 0 and the body
            // "UnknownHostException", which holds neither "Message" nor "error", so that name is
            // shown.
            if ((this.responseCode != 200) && (this.responseCode != 201)){
                if (isNullResponse(response))
                    return false;
                if (isErrorMessage(response))
                    return false;
                createDialog(response);
                return false;
            }
            // With 200 or 201 the body still fails if it carries a Message or error field.
            if (isNullResponse(response))
                return false;
            return !isErrorMessage(response);
        }


        public boolean isErrorMessage(String response)
        {
            String str = "";
            // These are case-sensitive substring tests on the raw body, not checks of parsed keys.
            if (response.contains("Message"))
            {
                str = JSON.getSingleItem(response, "Message");
                // ModelState detail replaces Message. The text between the first "[" and the first
                // "]" is kept, commas become line breaks and quotes become spaces. Example: ["Name
                // is required","Too big"] becomes "Name is required \n Too big" after trimming.
                if (response.contains("ModelState")) {
                    str = JSON.getSingleItem(response, "ModelState");
                    str = str.substring(1 + str.indexOf("["), str.indexOf("]")).replace(',', '\n').replace('"', ' ').trim();
                }
                createDialog(str);
                return true;
            }
            if (response.contains("error"))
            {
                createDialog(JSON.getSingleItem(response, "error"));
                return true;
            }
            return false;
        }


        public boolean isNullResponse(String response)
        {
            if (response == null)
            {
                createDialog("Unable to process your request, please check your internet connection.");
                return true;
            }
            return false;
        }



        /**
         * method selects the verb using this task's constants (1 GET, 2 POST, 3 DELETE, 4 PUT);
         * every verb except GET sends the stored token type and access token as the Authorization
         * header.
         */
        public String makeServiceCall(String url, int method, List<NameValuePair> params, String json) {
            // Starts empty; each catch replaces it with the exception's simple class name, so
            // callers get that name as the body while responseCode keeps its earlier value.
            String response = "";
            try {
                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
                HttpResponse localHttpResponse = null;
                if (method == this.POST) {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    if (params != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPost.setEntity(new StringEntity(json));
                    }
                    System.out.println("POST-URL: " + url);
                    localHttpResponse = localDefaultHttpClient.execute(httpPost);

                } else if (method == this.PUT) {
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));

                    if (params != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new UrlEncodedFormEntity(params));
                    } else if (json != null) {
                        httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
                        httpPut.setEntity(new StringEntity(json));
                    }
                    System.out.println("PUT-URL: " + url);
                    localHttpResponse = localDefaultHttpClient.execute(httpPut);

                } else if (method == this.GET) {
                    // GET is the only verb sent without the Authorization header; its params
                    // become a query string after "?".
                    if (params != null)
                        url = url + "?" + URLEncodedUtils.format(params, "utf-8");
                    System.out.println("GET-URL: " + url);
                    localHttpResponse = localDefaultHttpClient.execute(new HttpGet(url));

                } else if (method == DELETE) {
                    HttpDelete httpDelete;
                    if (params != null)
                        httpDelete = new HttpDelete(url + URLEncodedUtils.format(params, "UTF-8"));
                    else
                        httpDelete = new HttpDelete(url);
                    httpDelete.setHeader("Authorization", Shared.getString("token_type") + " " + Shared.getString("access_token"));
                    System.out.println("DELETE-URL: " + url);
                    localHttpResponse = localDefaultHttpClient.execute(httpDelete);
                }
                // An unmatched method leaves the response null, so this throws and the
                // exception's simple class name is returned as the body.
                response = EntityUtils.toString(localHttpResponse.getEntity());
                // Read after the body, so responseCode changes only when a full reply was
                // received.
                this.responseCode = localHttpResponse.getStatusLine().getStatusCode();
                return response;
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                response = localUnsupportedEncodingException.getClass().getSimpleName();
            } catch (UnknownHostException localUnknownHostException) {
                response = localUnknownHostException.getClass().getSimpleName();
            } catch (ClientProtocolException localClientProtocolException) {
                response = localClientProtocolException.getClass().getSimpleName();
            } catch (IOException localIOException) {
                response = localIOException.getClass().getSimpleName();
            } catch (Exception localException) {
                response = localException.getClass().getSimpleName();
            } finally {
                System.out.println("Response: " + response);
            }

            return response;
        }

        public void createDialog(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ic_applogo);
            builder.setTitle("Attach File(s)");
            builder.setMessage(message);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (regFlag) {
                                dialog.cancel();
                            } else {
                                dialog.cancel();
                            }
                        }
                    });
            builder.show();
        }

        /**
         * Builds a JSON object with one Id field holding the stored user id; a JSONException is
         * printed and the object is returned as built so far.
         */
        public JSONObject getdeleteParam() {
            JSONObject jObj = new JSONObject();
            try {
                jObj.accumulate("Id",
                        Shared.getString("userId") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObj;
        }

    }

    /**
     * Replaces any earlier dialog reference with a new spinner that the back key cannot dismiss;
     * only stopProDialog closes it.
     */
    public void startProDialog() {
        if (progressDialog != null)
            progressDialog = null;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void stopProDialog() {
        // Touch is re-enabled through Utility only when a dialog that was showing is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }
}
