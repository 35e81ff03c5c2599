/*
 * Shows the images of one gallery in a swipeable pager. onCreate sets the header from the "title"
 * extra and fetches the image list for the gallery id kept in Shared. The response is copied into
 * the static staticdata.gallaryimagearr, which the pager's fragments read by index. A modal
 * loading dialog covers the fetch and is closed on both success and failure.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valralix.bachpan.Fragment.PageFragment;
import com.valralix.bachpan.Model.Gallaryitem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.support.Functions;
import com.valralix.bachpan.ui.uploadimage.galleryimagereponse.GalleryImageReponse;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Pages through the images of the gallery in Shared "galleryId"; the extra "title" is the header. */
public class GallaryImageView extends AppCompatActivity {

    TextView tv_header, tvnodata;
    ViewPager vp_gallery;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallaryimageview);
        tv_header = findViewById(R.id.tv_header);
        tvnodata = findViewById(R.id.tvnodata);
        vp_gallery = findViewById(R.id.vp_gallery);
        tv_header.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fetch runs each time the screen is created, so a recreated activity fetches the list
        // again and replaces the static list.
        getgalleryimage();
    }

    private void getgalleryimage() {
        startProDialog();
        ApiClient.getClient().create(ApiInterface.class).getgalleryimage(Shared.getString("galleryId"))
                .enqueue(new Callback<List<GalleryImageReponse>>() {
                    @Override
                    public void onResponse(Call<List<GalleryImageReponse>> call, Response<List<GalleryImageReponse>> response) {
                        stopProDialog();
                        // PageFragment shows entry page + 1, so entry 0 is left blank and page i shows image i.
                        staticdata.gallaryimagearr = new ArrayList<>();
                        staticdata.gallaryimagearr.add(new Gallaryitem());
                        // A null body, as on an error status, leaves only the blank entry, which
                        // counts as no images.
                        if (response.body() != null)
                            for (GalleryImageReponse image : response.body()) {
                                Gallaryitem item = new Gallaryitem();
                                item.setImageURL(image.getURL());
                                staticdata.gallaryimagearr.add(item);
                            }
                        // A size of 1 means only the blank entry is present: an empty list or a
                        // null body gives size 1 and shows the no-data text, while two images give
                        // size 3 and hide it.
                        tvnodata.setVisibility(staticdata.gallaryimagearr.size() == 1 ? View.VISIBLE : View.GONE);
                        vp_gallery.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return PageFragment.create(position);
                            }

                            @Override
                            public int getCount() {
                                // One page fewer than there are entries, to skip the blank entry:
                                // three images make size 4 and so three pages, at positions 0 to
                                // 2.
                                return staticdata.gallaryimagearr.size() - 1;
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<List<GalleryImageReponse>> call, Throwable t) {
                        stopProDialog();
                        // On a network failure no new adapter is set, so only the no-data text and
                        // the connection message appear.
                        tvnodata.setVisibility(View.VISIBLE);
                        Functions.showmsg(GallaryImageView.this);
                    }
                });
    }

    /** The loading dialog as MenuWSItem shows it: back while it shows closes the screen. */
    public void startProDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        // setCancelable(false) turns off the default back handling, so this override is what lets
        // back still close the dialog and leave the screen.
        progressDialog = new ProgressDialog(this) {
            @Override
            public void onBackPressed() {
                progressDialog.cancel();
                progressDialog.dismiss();
                finish();
            }
        };
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ... please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void stopProDialog() {
        // Checks for null and for showing, so it does nothing when called before startProDialog or
        // after the dialog has closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }
}
