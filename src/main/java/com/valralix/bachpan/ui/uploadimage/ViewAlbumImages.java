/*
 * On create it titles the screen with the album's name, then fetches the album's images by its ID
 * through Retrofit and shows them in a grid, each cell an ImageView that Glide fills from the
 * image's URL. A null body, an empty list or a failed call all show the no-data text instead. Both
 * steps read staticdata.select_albumListItems, so that field must be set before this screen
 * starts.
 */
package com.valralix.bachpan.ui.uploadimage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.support.GlideApp;
import com.valralix.bachpan.ui.uploadimage.galleryimagereponse.GalleryImageReponse;
import com.valralix.bachpan.util.staticdata;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The images of the album chosen in ImageUploads (staticdata.select_albumListItems). */
public class ViewAlbumImages extends AppCompatActivity {

    TextView tv_header, tvnodata;
    GridView gv_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewalbumimages);
        tv_header = findViewById(R.id.tv_header);
        tvnodata = findViewById(R.id.tvnodata);
        gv_images = findViewById(R.id.gv_images);
        // Requires select_albumListItems to be set; if it is null this throws before the screen
        // finishes opening.
        tv_header.setText(staticdata.select_albumListItems.getGalleryName());
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getgalleryimage();
    }

    private void getgalleryimage() {
        // The album ID from the same static field selects which images are fetched.
        ApiClient.getClient().create(ApiInterface.class).getgalleryimage(staticdata.select_albumListItems.getID())
                .enqueue(new Callback<List<GalleryImageReponse>>() {
                    @Override
                    public void onResponse(Call<List<GalleryImageReponse>> call, Response<List<GalleryImageReponse>> response) {
                        // Null and empty bodies are handled alike, and the grid is left with no
                        // adapter.
                        if (response.body() == null || response.body().isEmpty()) {
                            tvnodata.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Resource ID 0 is passed because getView below builds its own views and
                        // never inflates a layout.
                        gv_images.setAdapter(new ArrayAdapter<GalleryImageReponse>(ViewAlbumImages.this, 0, response.body()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Recycled cells arrive as convertView; the cast holds because
                                // every cell this adapter returns is an ImageView.
                                ImageView img = (ImageView) convertView;
                                if (img == null) {
                                    img = new ImageView(getContext());
                                    // Full column width and a fixed height of 300 pixels; center
                                    // crop fills the cell and trims whatever overflows.
                                    img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                // Glide is tied to this activity, so loads stop with it, and
                                // loading into a reused view replaces that view's earlier request.
                                GlideApp.with(ViewAlbumImages.this).load(getItem(position).getURL()).into(img);
                                return img;
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<List<GalleryImageReponse>> call, Throwable t) {
                        // A failed call shows the same no-data text as an empty album, with no
                        // separate error message.
                        tvnodata.setVisibility(View.VISIBLE);
                    }
                });
    }
}
