/*
 * Loads the image whose address is stored in Shared "WebUrl" into an ImageView with Glide and
 * titles the screen with the file name. A share button is shown only when the Shared flag allows
 * it.
 */
package com.valralix.bachpan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;

/** Shows the image at Shared "WebUrl"; when Shared "showshareimageview" is set it offers to share it. */
public class ViewImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        ((TextView) findViewById(R.id.tv_header)).setText(Shared.getString("attechfilename"));
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View btnshare = findViewById(R.id.btnshare);
        // The button is removed from the layout entirely when the flag is false, rather than just
        // hidden.
        btnshare.setVisibility(Shared.getBoolean("showshareimageview") ? View.VISIBLE : View.GONE);
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is shared as plain text, not the image itself, with the file name as
                // the subject.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, Shared.getString("attechfilename"));
                share.putExtra(Intent.EXTRA_TEXT, Shared.getString("WebUrl"));
                // The chooser is shown on every share, even when one app is the default.
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
        // The Glide load is tied to this activity, so it stops when the screen closes.
        Glide.with(this).load(Shared.getString("WebUrl")).into((ImageView) findViewById(R.id.imgview));
    }
}
