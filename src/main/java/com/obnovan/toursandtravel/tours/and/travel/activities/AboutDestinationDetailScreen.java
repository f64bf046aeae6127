/*
 * A detail screen that routes taps on three views. The row opens AttractionDetailsActivity, the
 * image opens InnerDetailDestinationActivity, and the close button goes back to the previous
 * screen.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obnovan.toursandtravel.tours.and.travel.R;

public class AboutDestinationDetailScreen extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout destination_guide_row_item;
    ImageView destination_inner_detail_img;
    ImageView destination_guide_close_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_destination_detail_screen);

        destination_guide_row_item = findViewById(R.id.destination_guide_row_item);
        // The activity itself is the single listener for all three views, so onClick tells them
        // apart by view id.
        destination_guide_row_item.setOnClickListener(this);

        destination_inner_detail_img = findViewById(R.id.destination_inner_detail_img);
        destination_inner_detail_img.setOnClickListener(this);

        destination_guide_close_btn = findViewById(R.id.destination_guide_close_btn);
        destination_guide_close_btn.setOnClickListener(this);



    }


    @Override
    public void onClick(View v) {

        // Only the three registered ids are handled, so taps from any other view fall through and
        // do nothing.
        switch (v.getId()){

            case R.id.destination_guide_row_item :

                Intent destinationGuide = new Intent(AboutDestinationDetailScreen.this,AttractionDetailsActivity.class);
                startActivity(destinationGuide);
                break;

            case R.id.destination_inner_detail_img :

                Intent destinationDetailImg = new Intent(AboutDestinationDetailScreen.this,InnerDetailDestinationActivity.class);
                startActivity(destinationDetailImg);
                break;

            case R.id.destination_guide_close_btn :

                // Goes back the same way as the system back button, which finishes this activity.
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
