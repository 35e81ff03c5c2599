/*
 * Shows a list of attached-file rows (name, creation text and size, with an optional size color)
 * and lets the user delete one after a confirmation dialog. Tapping a row's delete area stores its
 * index in deletefilepos, which the dialog and the background task read later to find the row. A
 * row with an empty attachment id is removed at once from the screen list named by filetype, and
 * also from the matching update list when fileisupdate is "true". Any other row goes through
 * DeleteFileService, which sends an authorized HTTP DELETE under a progress dialog and updates the
 * lists when the reply counts as a success.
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
import com.valralix.bachpan.activity.AlertSelectFile;
import com.valralix.bachpan.activity.CanteenMenuSelectFile;
import com.valralix.bachpan.activity.EventSelectFile;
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

public class choosefileadapter extends BaseAdapter {
	
	 private Context context;
	 /**
	  * Rows read by getCount, getItem and getView. The adapter never removes from this reference
	  * itself; deletions act on the screen-level lists and then call notifyDataSetChanged.
	  */
	 private ArrayList<attechfiledetail> listItems ;
	 /**
	  * Overwritten each time getView binds a row, so it holds the last bound row, not the clicked
	  * one; the click handlers work by index instead.
	  */
	 private attechfiledetail item;
	 /**
	  * Index of the row whose delete was last tapped, shared by the confirm handler and
	  * DeleteFileService. It is set just before DeleteAlert opens and must still point at the same
	  * row when the task finishes.
	  */
	 int deletefilepos=0;
	 /**
	  * filetype is compared with "Alert", "Event" or "Canteen" to pick the lists; fileisupdate
	  * only matters when it equals the string "true".
	  */
	 String filetype="",fileisupdate="";
		/**
		 * Progress dialog shared by startProDialog and stopProDialog.
		 */
		ProgressDialog progressDialog;
		  
	    
	 public choosefileadapter(Context c,ArrayList<attechfiledetail> listItems,String aflietype,String fileisupdate){
		  this.context=c;
		  this.listItems=listItems;
          this.filetype=aflietype;
           this. fileisupdate=fileisupdate;
		
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int i) {
		return listItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		
		// The row id is simply its position.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View rowView = view;
	       // Inflates only when no recycled view is passed in; a reused view has all its texts
	       // overwritten below.
	       if (view == null) {
	           LayoutInflater inflater = (LayoutInflater) context
	           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           rowView = inflater.inflate(R.layout.row_filelist, null);
	       }  
	        item=listItems.get(position);
		    TextView tv_filename 		=	(TextView) rowView.findViewById(R.id.tv_filename);
		     TextView tv_filecreate 	=	(TextView) rowView.findViewById(R.id.tv_filecreate);
		     TextView tv_filesize 		=	(TextView) rowView.findViewById(R.id.tv_filesize);
		     RelativeLayout rldelete 	=	(RelativeLayout) rowView.findViewById(R.id.rldelete);
		     
		     tv_filename.setText(item.getFilename());
		     tv_filecreate.setText(item.getFilecreate());
		     tv_filesize.setText(item.getFilesize());
             
		     // A null color leaves a recycled row's previous text color in place. Color.parseColor
		     // throws IllegalArgumentException for any string it cannot parse, for example one
		     // that is not "#RRGGBB", "#AARRGGBB" or a known color name.
		     if (item.getFilesizecolor()!= null) 
		     {
		    	 tv_filesize.setTextColor(Color.parseColor(item.getFilesizecolor()));
			 }
			
		     // The final position is captured, so each row's listener reports its own index.
		     rldelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		           deletefilepos=position;
					 DeleteAlert(position);
				}
			});
	         
	       return rowView;
	    }
	 
	 /**
	  * The delete button reads deletefilepos rather than the parameter, so the caller sets that
	  * field first.
	  */
	 private void DeleteAlert(int position){
			final Dialog dialog = new Dialog(context);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// With cancel disabled, only the two buttons can close the dialog.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.showmessage);
			
			TextView 	tvdialogheader 	=(TextView)dialog. 	findViewById(R.id.tv_title);
			         	tvdialogheader.setText("Delete");
			TextView 	tvmsg 	=(TextView)dialog. 	findViewById(R.id.tvmsg);
						tvmsg.setText("Are you sure you want delete this?");
			Button btncancel 	=(Button)dialog. 	findViewById(R.id.btncancel);
			Button btndelete 	=(Button)dialog. 	findViewById(R.id.btndelete);
			btndelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Files without an attachment id exist only locally; others must be deleted on the server
					if (listItems.get(deletefilepos).getAttechid().equals("")) 
					{
						String fileattchpath=listItems.get(deletefilepos).getFilespath();
						 Toast.makeText(context, "Successfully Delete File", Toast.LENGTH_LONG).show();
						  // deleteOnExit only schedules removal for when the VM exits; the file
						  // stays on disk until then.
						  File file = new File(fileattchpath); 
							if(file.exists()){
									file.deleteOnExit();
							}
						   if (filetype.equals("Alert")) 
						     {
							     AlertSelectFile.attechfiledetailsarr.remove(deletefilepos);
								  // The same index is removed from both the screen list and the
								  // update list.
								  if (fileisupdate.equals("true")) 
								  {
									     staticdata.updatealertattechfile.remove(deletefilepos);
								  }

							 }
						   else if (filetype.equals("Event"))
						    {
						    	EventSelectFile.attechfiledetailsarr.remove(deletefilepos);
						    	if (fileisupdate.equals("true")) 
								{
						    		staticdata.updateeventattechfile.remove(deletefilepos);
								}

							}
							else if (filetype.equals("Canteen")) 
							{
								CanteenMenuSelectFile.attechfiledetailsarr.remove(deletefilepos);
								if (fileisupdate.equals("true")) 
								{
									staticdata.updatecanteenattechfile.remove(deletefilepos);
								}

							}
						
						notifyDataSetChanged();
					}
					else
					{
						DeleteAlbumImage_Api();
					}
					
				}
			});
			btncancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			 dialog. show();
		}
	 private void DeleteAlbumImage_Api() 
		{
		 // From Honeycomb on, the thread-pool executor runs the task alongside other AsyncTasks
		 // instead of in the default serial queue; older versions use plain execute.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 new DeleteFileService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			new DeleteFileService().execute();
		}
					
		}


		/**
		 * Sends the server-side delete for the row at deletefilepos and, on success, removes it
		 * from the attachment lists of its item type (alert or event).
		 */
		class DeleteFileService extends AsyncTask<Void, Void, Void> {
			
			private ProgressDialog progressDialog;
	 		
			/**
			 * Method codes compared inside makeServiceCall; this task only passes DELETE.
			 */
			private int GET 			= 1;
			private int POST 			= 2;
			private int DELETE 			= 3;
			private int PUT 			= 4;
			/**
			 * Body of the delete reply, or the simple class name of an exception if the call
			 * failed.
			 */
			String responsedelete="";
			
			/**
			 * HTTP status of the reply; it stays 0 when no reply was read.
			 */
			private int responseCode;
			
			Boolean regFlag=false;
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
	  			startProDialog();
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				try {
					
					// The attachment id of the row at deletefilepos is appended to the path, and
					// it is read on the worker thread.
					String url = "https://services.school-api.example/SchoolLineService/api/Items/DeleteAttachment/"+listItems.get(deletefilepos).getAttechid();
 
					responsedelete = makeServiceCall(url,DELETE,null,null);
					

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

		
		

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				System.out.println("Response-REG: " + responsedelete);
				// For example, status 200 with body true passes isSuccess and takes the second
				// branch below, which updates only the screen list. Status 200 with body "Deleted"
				// in quotes takes the first branch.
				if(isSuccess(responsedelete)) 
				{
					
					stopProDialog();
					 // A response body that is a JSON string, starting and ending with a quote,
					 // means the server removed the attachment, so the local file and both lists of
					 // this alert or event are updated.
					 if(responsedelete.startsWith("\"") && responsedelete.endsWith("\""))
					 {
						 regFlag=true;
						 File file = new File(listItems.get(deletefilepos).getFilespath());
						  if(file.exists()){
								  file.deleteOnExit();
						  }
						 (filetype.equals("Event") ? EventSelectFile.attechfiledetailsarr : AlertSelectFile.attechfiledetailsarr).remove(deletefilepos);
						 (filetype.equals("Event") ? staticdata.updateeventattechfile : staticdata.updatealertattechfile).remove(deletefilepos);
						 notifyDataSetChanged();
						 Toast.makeText(context, "Successfully Delete File", Toast.LENGTH_LONG).show();
					 }
					 else if (responsedelete.equals("true")){
						 (filetype.equals("Event") ? EventSelectFile.attechfiledetailsarr : AlertSelectFile.attechfiledetailsarr).remove(deletefilepos);
						 notifyDataSetChanged();
						 Toast.makeText(context, "Successfully Delete File", Toast.LENGTH_LONG).show();
					 }
					
					 
					
				}
				else{
					stopProDialog();
				}
			}

			
			
			public boolean isSuccess(String response){


				// A 200 or 201 status counts only if the body is non-null and has no error marker.
				// Any other status returns false and, when the body has no marker, shows the body
				// itself. For example, a failed connection leaves responseCode at 0 and the body
				// "UnknownHostException"; that contains neither "Message" nor "error", so the
				// dialog shows that name.
				if (responseCode == 201 || responseCode == 200)
				{

					if(isNullResponse(response) == false)
					{
						
						if(isErrorMessage(response) == false)

							return true;
						else

							return false;
					}

					else

						return false;

				}
				else{
					if(isNullResponse(response) == false)
					{
						if(isErrorMessage(response) == false)
						{
							createDialog(response);	
							return false;
						}
						else
							return false;
					}

					else 
						return false;
				}
			}

			public boolean isErrorMessage(String response){

				// The match is case-sensitive, and a "Message" key is checked before "error". When
				// ModelState is present, its text replaces the Message text.
				if(response.contains("Message")){	
					String msg = "";
					msg = JSON.getSingleItem(response, "Message");

					if(response.contains("ModelState")){
						msg = JSON.getSingleItem(response, "ModelState");
						// Keeps the text between the first "[" and the first "]", turns commas
						// into line breaks and quotes into spaces, then trims. For example,
						// ["A","B"] becomes A, a line break, then B.
						msg = msg.substring(msg.indexOf("[") + 1, msg.indexOf("]")).replace(',','\n');
						msg = msg.replace('"', ' ');
						msg = msg.trim();
					}
					createDialog(msg);
					return true;
				}
				
				else if(response.contains("error"))
				{
					// Any body containing "error" anywhere is treated as an error, and the value
					// of its "error" field is shown.
					String desc = JSON.getSingleItem(response, "error");
					createDialog(desc);
					return true;
				}
				else 
					return false;
			}

			public boolean isNullResponse(String response){
				if(response == null)
				{
					createDialog("Unable to process your request, please check your internet connection.");
					return true;
				}else 
					return false;
			}
			
			/**
			 * Returns the response body and stores the status in responseCode. Every failure is
			 * caught and turned into the exception's simple class name, so callers get a string
			 * instead of an exception.
			 */
			public String makeServiceCall(String url, int method,List<NameValuePair> params, String json) {
		 		String response = "";
		 		try {
		 		
		 			DefaultHttpClient httpClient = new DefaultHttpClient();
		 			HttpResponse httpResponse = null;

		 			if (method == POST) 
		 			{
		 				HttpPost httpPost = new HttpPost(url);
		 			    // The header joins token_type and access_token with a space, for example
		 			    // "Bearer abc123". GET requests below are sent without it.
		 			    httpPost.setHeader("Authorization", Shared.getString("token_type")+" "+Shared.getString("access_token"));
		 				if (params != null) {
		 					httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
		 					httpPost.setEntity(new UrlEncodedFormEntity(params));
		 				
		 				}else if (json != null) {
		                   httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
		 					httpPost.setEntity(new StringEntity(json));
		 				}
		 				System.out.println("POST-URL: " + url);
		 				httpResponse = httpClient.execute(httpPost);

		 			} else if (method == PUT) {
		 				HttpPut httpPut = new HttpPut(url);
		 				httpPut.setHeader("Authorization", Shared.getString("token_type")+" "+Shared.getString("access_token"));
		 				if (params != null) {
		 					httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
		 					httpPut.setEntity(new UrlEncodedFormEntity(params));
		 				}else if (json != null) {
		 					httpPut.setHeader("Content-Type", "application/json;charset=utf-8");
		 					httpPut.setEntity(new StringEntity(json));
		 				}
		 				System.out.println("PUT-URL: " + url);
		 				httpResponse = httpClient.execute(httpPut);
		 			} else if (method == GET) {

		 				if (params != null) {
		 					String paramString = URLEncodedUtils.format(params, "utf-8");
		 					// Encodes the pairs as a query string, for example a=1 and b=2 give
		 					// url?a=1&b=2.
		 					url += "?" + paramString;

		 				}
		 				System.out.println("GET-URL: " + url);
		 				HttpGet httpGet = new HttpGet(url);

		 				httpResponse = httpClient.execute(httpGet);
		 			} else if (method == DELETE) {

		 				HttpDelete httpDelete = null;
		 				
		 				if (params != null) {
		 					
		 					
		 					String paramString = URLEncodedUtils.format(params, "UTF-8");
		 					
		 					 httpDelete = new HttpDelete(url+paramString);
		 				}else{
		 					 httpDelete = new HttpDelete(url);
		 				}
		 			 	httpDelete.setHeader("Authorization", Shared.getString("token_type")+" "+Shared.getString("access_token"));
		 				
		 				System.out.println("DELETE-URL: " + url);
		 				
		 				httpResponse = httpClient.execute(httpDelete);
		 			}

		 			
		 			// The status is read after the body, so if reading the body throws,
		 			// responseCode keeps its previous value.
		 			response = EntityUtils.toString(httpResponse.getEntity());
		 			responseCode = httpResponse.getStatusLine().getStatusCode();
		 			httpClient.getConnectionManager().shutdown();

		 		} catch (UnsupportedEncodingException e) {
		 			response = e.getClass().getSimpleName();
		 		} catch (UnknownHostException e) {
		 			response = e.getClass().getSimpleName();
		 		} catch (ClientProtocolException clientProtocolException) {
		 			response = clientProtocolException.getClass().getSimpleName();
		 		} catch (IOException ioException) {
		 			response = ioException.getClass().getSimpleName();
		 		} catch (Exception exception) {
		 			response = exception.getClass().getSimpleName();
		 		} finally {
		 			System.out.println("Response: " + response);
		 		}

		 		return response;
		 	}
			/**
			 * Shows the message with the app logo under the title "Attach File(s)"; both branches
			 * of the OK handler simply cancel the dialog.
			 */
			public void createDialog(String error){

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.ic_applogo);
				builder.setTitle("Attach File(s)");
				builder.setMessage(error);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {


						if(regFlag)
						{

							dialog.cancel();
						}
						else
						{
							dialog.cancel();	
						}

					}
				});

				builder.show();
			}
			  
			  /**
			   * Builds a single-key object {"Id": userId}. The "" prefix turns a null userId into
			   * the text "null".
			   */
			  public JSONObject getdeleteParam()
				{
					JSONObject jsonObject=new JSONObject();
					try {
						jsonObject.accumulate("Id","" +Shared.getString("userId"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return jsonObject;
				}

		}
		
		/**
		 * Drops any earlier reference without dismissing it, then shows a new spinner that the
		 * user cannot cancel.
		 */
		public void startProDialog(){
         if (progressDialog != null) {
             progressDialog = null;
         }
         progressDialog = new ProgressDialog(context);
         progressDialog .setCancelable(false);
         progressDialog .setMessage("Loading ... please wait");
         progressDialog .setProgressStyle(ProgressDialog.STYLE_SPINNER);
         progressDialog .show();

    }
		/**
		 * Utility.enableTouch is called only when a dialog was actually showing.
		 */
		public void stopProDialog(){
			if (progressDialog != null && progressDialog .isShowing()) {
				progressDialog.dismiss();
				Utility.enableTouch();
			}
		}
	

}
