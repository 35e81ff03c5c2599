/*
 * Reads the student ID from Shared, fetches the school's consent forms for it through Retrofit,
 * and turns each nocformresponse into a NocListData row with a name, a Yes or No acknowledgement
 * and the date of the first acknowledgement. The fetched list is kept in nocforms so a tapped
 * position maps back to its response. A progress dialog covers the screen during each fetch, and
 * pressing back while it shows closes the screen.
 */
package com.valralix.bachpan.ui.nocform;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.ui.nocform.adapter.NocFormListAdapter;
import com.valralix.bachpan.ui.nocform.nocformresponse.NocListData;
import com.valralix.bachpan.ui.nocform.nocformresponse.nocformresponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The consent forms of the parent's student, each with its acknowledgement; a tap opens
 * SubmitNOCForm for that form. Reloads after SubmitNOCForm sets Shared.updatenocformlist.
 */
public class NocFormList extends AppCompatActivity {
    ListView list_item;
    TextView tvnodata;
    /**
     * Starts empty and is replaced by each 200 reply; rows are built from it in order, so list
     * positions match its indexes.
     */
    List<nocformresponse> nocforms = new ArrayList<>();
    /**
     * Read once in onCreate from the stored StudentSchoolID; an unset key gives "" and that is
     * what the request and the Intent carry.
     */
    String student_id;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_wsitem);
        ((TextView) findViewById(R.id.tv_header)).setText("Consent Forms");
        tvnodata = findViewById(R.id.tvnodata);
        list_item = findViewById(R.id.list_item);
        student_id = Shared.getString("StudentSchoolID");
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected form travels through this static field; only the student ID goes in
                // the Intent.
                Shared.selectnocformresponse = nocforms.get(position);
                startActivity(new Intent(NocFormList.this, SubmitNOCForm.class).putExtra("student_id", student_id));
            }
        });
        // The first load happens here; onResume reloads only when the flag is set, so opening the
        // screen does not fetch twice.
        getnoclist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so helpers that use Values.activity, such as the Shared accessors,
        // act on this screen.
        Values.activity = this;
        if (Shared.updatenocformlist) {
            // Cleared before reloading so one submission triggers exactly one refresh.
            Shared.updatenocformlist = false;
            getnoclist();
        }
    }

    private void getnoclist() {
        startProDialog();
        ApiInterface apiService = ApiClient.getskapprodclient().create(ApiInterface.class);
        // The school ID comes from stored preferences, so a missing one is sent as an empty string
        // alongside the student ID.
        apiService.getnoclist("YOUR_API_KEY", "api/v1/consent_form", Shared.getString("schoolId"), student_id, "consent_form")
                .enqueue(new Callback<List<nocformresponse>>() {
                    @Override
                    public void onResponse(Call<List<nocformresponse>> call, Response<List<nocformresponse>> response) {
                        // The dialog closes on every reply first; a non-200 reply then leaves the
                        // old list on screen and shows no message.
                        stopProDialog();
                        if (response.code() != 200) return;
                        nocforms = response.body();
                        List<NocListData> rows = new ArrayList<>();
                        for (nocformresponse form : nocforms) {
                            NocListData row = new NocListData();
                            row.setName(form.getName());
                            // Null and empty acknowledgement lists both mean No and leave the date
                            // unset; otherwise only the first entry's time is used.
                            if (form.getNocAcknowledgments() == null || form.getNocAcknowledgments().isEmpty()) {
                                row.setAcknowledgmentstatus("No");
                            } else {
                                row.setAcknowledgmentstatus("Yes");
                                // ack_on is taken as Unix seconds, multiplied by 1000 inside
                                // getTimeStampDate, and formatted as dd MMM, yyyy in the device's
                                // time zone.
                                row.setAcknowledgmentdate(Functions.getTimeStampDate(form.getNocAcknowledgments().get(0).getAckOn(), "dd MMM, yyyy"));
                            }
                            rows.add(row);
                        }
                        // A new adapter is built on each load instead of updating the previous
                        // one.
                        list_item.setAdapter(new NocFormListAdapter(NocFormList.this, rows));
                        // The empty-state text shows only when the reply held no forms.
                        tvnodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<nocformresponse>> call, Throwable t) {
                        // A failed call closes the dialog and shows the no-connection toast; the
                        // current list stays as it is.
                        stopProDialog();
                        Functions.showmsg(NocFormList.this);
                    }
                });
    }

    /** The loading dialog as MenuWSItem shows it: back while it shows closes the screen. */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        // The anonymous subclass takes over back: since the dialog is not cancelable, this
        // override is the only way out, and it closes the whole screen, not only the dialog.
        progressDialog = new ProgressDialog(this) {
            @Override
            public void onBackPressed() {
                progressDialog.cancel();
                progressDialog.dismiss();
                finish();
            }
        };
        // Stops outside taps and the default back handling from closing the dialog; back goes to
        // the override above.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both callbacks can call it
     * without checks.
     */
    public void stopProDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }
}
