/*
 * Loads the address from the loadurl intent extra into a WebView with JavaScript on and pages
 * fitted to the screen width, showing a loading dialog until the first page finishes. Links open
 * inside the same WebView, and the back key walks its history before leaving the screen.
 */
package com.valralix.bachpan.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.support.Values;

public class Moreinfo_Activity extends AppCompatActivity {

    WebView web_page;
    String loadurl = "";

    @Override
    protected void onResume() {
        super.onResume();
        Values.activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo);

        loadurl = getIntent().getStringExtra("loadurl");
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading...");  // Setting Message
        mProgress.show();         // Display Progress Dialog
        web_page = (WebView) findViewById(R.id.web_page);

        web_page.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Overview mode together with a wide viewport zooms each page out to fit the screen width.
        web_page.getSettings().setLoadWithOverviewMode(true);
        web_page.getSettings().setUseWideViewPort(true);

        web_page.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web_page.setScrollbarFadingEnabled(false);


        web_page.setWebViewClient(new webpageload());
        web_page.loadUrl(loadurl);
    }

    public class webpageload extends WebViewClient {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page; the dialog is shown only once, so later calls find it
            // already closed.
            mProgress.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back steps through WebView history first; only at the first page does the activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_page.canGoBack()) {
            web_page.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ProgressDialog mProgress;
}
