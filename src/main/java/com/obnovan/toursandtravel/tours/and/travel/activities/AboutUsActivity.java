/*
 * Shows the bundled about_us.html page in a WebView, with a back arrow that leaves the screen.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obnovan.toursandtravel.tours.and.travel.R;

public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        WebView myWebView = findViewById(R.id.webView);
        // With a transparent background, the layout's own background shows behind the HTML page.
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.loadUrl("file:///android_asset/about_us.html");

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity the same way the system back button does.
                onBackPressed();
            }
        });




    }
}
