/*
 * Opens the address stored in Shared "WebUrl" in a WebView under the title in "webPagetitle".
 * Links are followed inside the view, and downloads are passed to other apps.
 */
package com.valralix.bachpan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;

/** Shows the page or file at Shared "WebUrl" under the title Shared "webPagetitle"; files the page cannot show go to the system. */
public class WebActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_header)).setText(Shared.getString("webPagetitle"));
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webview = findViewById(R.id.webview);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition, String mimetype, long length) {
                // The WebView does not download files itself; an ACTION_VIEW intent for the same
                // address lets the system choose an app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        webview.loadUrl(Shared.getString("WebUrl"));
    }
}
