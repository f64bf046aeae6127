/*
 * Opens the address passed in the "url" extra in a WebView with JavaScript on and file access off,
 * and keeps link navigation inside the view. A progress bar shows from the first load until
 * MyWebViewClient reports a finished page. At that point injected script hides parts of the page's
 * own navigation.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obnovan.toursandtravel.tours.and.travel.R;

public class WebViewActivity extends AppCompatActivity {
    RelativeLayout back_arrow;
    WebView webView;
    String url;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        progressBar = findViewById(R.id.progressBar);
        //back arrow
        back_arrow = findViewById(R.id.backlayout);
        webView = findViewById(R.id.webView);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //retrieve url from extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, url stays null.
            url = extras.getString("url");
        }

        // A scale of 1 together with overview mode and a wide viewport opens the page zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Yes, you have to declare java script is enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // Local files, like: "file:///", are not opened in this view.
        webView.getSettings().setAllowFileAccess(false);

        // The client is set before loadUrl so that the first page already reports onPageFinished
        // and hides the progress bar.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);

        progressBar.setVisibility(View.VISIBLE);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page, so the styles are injected again after each navigation.
            progressBar.setVisibility(View.GONE);
            StringBuilder buffer = new StringBuilder();
            buffer.append("javascript:");
            // As a javascript: URL this runs in the current page. It appends a style element that
            // hides the hamburger count, menu and search header, and also hides the pax back
            // button on pages whose address contains selectPaxAndDate.php.
            buffer.append("var obnovan_style = document.createElement('style');var url = window.location.href;if(url.indexOf('selectPaxAndDate.php') !== -1){var css = '#hamburgerCount {display: none}.menu {display: none}.search-header {display: none}.pax-back-button {display: none}';}else{var css = '#hamburgerCount {display: none}.menu {display: none}.search-header {display: none}';}obnovan_style.innerHTML = css;document.body.appendChild(obnovan_style);");
            view.loadUrl(buffer.toString());
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
