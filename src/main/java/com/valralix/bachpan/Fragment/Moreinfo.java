/*
 * Shows, in a WebView, the page whose address is stored in Shared under menuweburl, with
 * JavaScript on and wide-viewport overview scaling, while a progress dialog covers the first load.
 * The nested client keeps link navigation inside the same view and closes the dialog when a page
 * finishes.
 */
package com.valralix.bachpan.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;

public class Moreinfo extends Fragment {

    View mainview;
    WebView web_page;
    String loadurl = "";
    private ProgressDialog mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.activity_moreinfo, container,
                false);

        loadurl = Shared.getString("menuweburl");


        // The dialog is dismissed in onPageFinished, so it stays up until the first page
        // completes, or in onDestroyView when the screen goes first.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Loading...");
        mProgress.show();


        web_page = (WebView) mainview.findViewById(R.id.web_page);

        web_page.getSettings().setJavaScriptEnabled(true);
        web_page.getSettings().setLoadWithOverviewMode(true);
        web_page.getSettings().setUseWideViewPort(true);
        web_page.getSettings().setPluginState(WebSettings.PluginState.ON);
        web_page.setWebViewClient(new webpageload());
        web_page.loadUrl(loadurl);

        return mainview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers the case where the view goes before any page has finished; after onPageFinished
        // this dismiss has no effect.
        mProgress.dismiss();
    }


    public class webpageload extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so the system does not hand
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for each finished page, not only the first; later calls find the dialog already
            // dismissed.
            mProgress.dismiss();
        }
    }
}
