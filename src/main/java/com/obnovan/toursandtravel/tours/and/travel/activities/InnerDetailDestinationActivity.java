/*
 * Shows a fixed layout whose close button takes the same path as the system back key.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obnovan.toursandtravel.tours.and.travel.R;

/**
 * The sample destination's inner picture; close goes back.
 */
public class InnerDetailDestinationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_detail_destination);
        // By default onBackPressed finishes this activity and returns to whatever opened it.
        findViewById(R.id.destination_guide_close_btn).setOnClickListener(view -> onBackPressed());
    }
}
