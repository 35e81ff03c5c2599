/*
 * Shows a consent form, collects a drawn signature and optional comments, and uploads the result
 * as an acknowledgement. onCreate reads the student id from the intent, and initview fills the
 * form details from Shared.selectnocformresponse, which must already be set. On submit, the whole
 * scrollable form is drawn into a bitmap and written as a JPEG under external storage. That file's
 * path is then sent with the form fields in one multipart request. A 200 response sets
 * Shared.updatenocformlist and closes the screen; any other outcome dismisses the spinner and
 * leaves the form open.
 */
package com.valralix.bachpan.ui.nocform;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Utility;
import com.valralix.bachpan.support.Values;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitNOCForm extends AppCompatActivity implements View.OnClickListener {

    TextView tv_header, tv_createon, tv_lastmodifiedon, tv_form_name;
    TextView tvdetails;
    EditText et_form_comments;
    SignaturePad signaturePad;
    AppCompatButton btn_reset;
    /**
     * Replaced in onCreate by the "student_id" intent extra, which is null when the extra is
     * absent; it is sent as the last text part of the upload.
     */
    String student_id = "";
    Button btn_submit;
    RelativeLayout rlback;
    NestedScrollView ns_maain;
    ProgressDialog progressDialog;
    LinearLayout ll_details;

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned here as well as in onCreate, so coming back from another screen makes this
        // one the current activity again.
        Values.activity = SubmitNOCForm.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocformsubmit);
        Values.activity = SubmitNOCForm.this;
        student_id = getIntent().getStringExtra("student_id");
        initview();
    }

    private void initview() {
        tv_header = findViewById(R.id.tv_header);
        tv_createon = findViewById(R.id.tv_createon);
        tv_lastmodifiedon = findViewById(R.id.tv_lastmodifiedon);
        tv_form_name = findViewById(R.id.tv_form_name);
        tvdetails = findViewById(R.id.tvdetails);
        et_form_comments = findViewById(R.id.et_form_comments);
        tv_header.setText("Acknowledgement From");
        btn_reset = findViewById(R.id.btn_reset);
        btn_submit = findViewById(R.id.btn_submit);
        ns_maain = findViewById(R.id.ns_maain);

        // Every detail shown here, and the item id sent on submit, comes from this shared object.
        tv_form_name.setText(Shared.selectnocformresponse.getName());
        tvdetails.setText(Shared.selectnocformresponse.getContentText());

        // The created and modified values are narrowed to int before being formatted as day, short
        // month and year.
        String stringdatecreaded = Functions.getTimeStampDate(Shared.selectnocformresponse.getCreatedon().intValue(), "dd MMM, yyyy");
        String modifydate = Functions.getTimeStampDate(Shared.selectnocformresponse.getModifiedon().intValue(), "dd MMM, yyyy");
        tv_createon.setText(stringdatecreaded);
        tv_lastmodifiedon.setText(modifydate);

        signaturePad = findViewById(R.id.signaturePad);
        rlback = findViewById(R.id.rlback);
        ll_details = findViewById(R.id.ll_details);


        // Keeps the reset button visible only while the pad has content: the first stroke shows it
        // and clearing the pad hides it.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                btn_reset.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                btn_reset.setVisibility(View.GONE);
            }
        });

        // One listener serves all three views; onClick tells them apart by reference.
        btn_reset.setOnClickListener(this);
        rlback.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


    }

    /**
     * Each call builds a new non-cancelable spinner and replaces any earlier reference, so the
     * user cannot back out while the upload runs.
     */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

    }

    /**
     * Touch is re-enabled only when a dialog was actually showing; when none is showing, nothing
     * happens.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Utility.enableTouch();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_reset) {
            signaturePad.clear();
        } else if (v == rlback) {
            finish();
        } else if (v == btn_submit) {
            if (Functions.checkInternetConenction(SubmitNOCForm.this)) {
                // The reset button's label is cleared just before the form is captured and is not
                // restored afterwards.
                btn_reset.setText("");

                // Capture the whole form, signature included, as one image
                saveSign(getBitmapFromView(ns_maain, ns_maain.getChildAt(0).getHeight(), ns_maain.getChildAt(0).getWidth()));

            } else {
                Toast.makeText(SubmitNOCForm.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the capture to JPEG at quality 50 in memory, then writes it to a folder named
     * after the app under external storage. The file name is "IMG_" plus an eight-digit date and
     * six-digit time, so two saves in the same second resolve to the same file.
     */
    private void saveSign(Bitmap signature) {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.JPEG, 50, ostream);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String directoryName = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        File file = new File(directoryName);
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be created, the write
            // below throws and is caught.
            file.mkdirs();
        }


        File f = new File(file.getAbsolutePath(),
                "IMG_" + timeStamp + ".jpg");

        // A failed write tells the user and sends nothing, so no missing or partial image is
        // uploaded as the acknowledgement.
        try {
            // createNewFile returns false when the file already exists, and the FileOutputStream
            // then overwrites it.
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(ostream.toByteArray());
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Toast.makeText(SubmitNOCForm.this, "Unable to save the signed form", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(SubmitNOCForm.this, "Unable to save the signed form", Toast.LENGTH_SHORT).show();
            return;
        }

        String path = f.getAbsolutePath();

        if (path != null && !path.equalsIgnoreCase("")) {
            call_submitnocform(path);
        }
    }

    /**
     * Sizes the bitmap from the scroll view's child, so it covers the full form rather than only
     * the visible part. For a child 1080 wide and 3000 high, ARGB_8888 takes 1080 × 3000 × 4 =
     * 12,960,000 bytes. A zero width or height makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Painting the background, or white when there is none, first gives the JPEG an opaque
        // base, because JPEG cannot store transparency.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    private void call_submitnocform(String path) {


        // The single image goes in one file part under the field name "itemAckAttachment[]", with
        // a wildcard media type.
        List<MultipartBody.Part> parts = new ArrayList<>();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
        parts.add(MultipartBody.Part.createFormData("itemAckAttachment[]", file.getName(), requestBody));

        // Concatenating with "" turns the id into text; a null id becomes "null".
        RequestBody itemId = createPartFromString("" + Shared.selectnocformresponse.getId());
        RequestBody comments;
        // Empty or whitespace-only comments are sent as "None"; otherwise the trimmed text is
        // sent.
        if (et_form_comments.getText().toString().trim().equalsIgnoreCase("")) {
            comments = createPartFromString("None");
        } else {
            comments = createPartFromString(et_form_comments.getText().toString().trim());
        }
        // The parent-acknowledgement flag is always sent as "1".
        RequestBody ackParent = createPartFromString("1");
        RequestBody userId = createPartFromString(Shared.getString("userId"));
        RequestBody IdStudent = createPartFromString(student_id);

        startProDialog();
        ApiInterface apiService = ApiClient.getskapprodclient().create(ApiInterface.class);
        // The endpoint path is passed as an argument to the call, and the request runs
        // asynchronously on the enqueued callback.
        Call<String> call = apiService.submitnocform("YOUR_API_KEY", "api/v1/consent_form/parent_ack_save", itemId, comments, ackParent, userId, IdStudent, parts);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only status 200 counts as success; it flags the form list for refresh and
                // finishes without calling stopProDialog. Any other code, including other 2xx
                // codes, dismisses the spinner and shows no message.
                if (response.code() == 200) {
                    Shared.updatenocformlist = true;
                    finish();
                } else {
                    stopProDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure the user stays on the form with the signature intact, and
                // submitting again writes and uploads a new file.
                stopProDialog();
            }
        });
    }

    /**
     * Wraps plain text as a multipart body with the form-data media type, for the non-file fields
     * of the upload.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }


}
