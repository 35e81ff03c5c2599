/*
 * Streams the video at Shared "WebUrl" into a VideoView, with a MediaController for play, pause
 * and seek. The header shows Shared "webPagetitle".
 */
package com.valralix.bachpan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;

/** Plays the video at Shared "WebUrl" (an attachment's download address) with the usual controls. */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.tv_header)).setText(Shared.getString("webPagetitle"));
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoview = findViewById(R.id.videoview);
        // The controller attaches to the VideoView and appears when the video is touched.
        videoview.setMediaController(new MediaController(this));
        videoview.setVideoURI(Uri.parse(Shared.getString("WebUrl")));
        // start is called right after the address is set; VideoView waits until the stream is
        // prepared and then plays.
        videoview.start();
    }
}
