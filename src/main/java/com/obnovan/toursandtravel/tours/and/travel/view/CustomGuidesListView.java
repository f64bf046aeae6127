/*
 * Compound view for one tour card: the constructor inflates the row layout into itself and keeps
 * its child views, and each setter pushes one value from the caller into them.
 */
package com.obnovan.toursandtravel.tours.and.travel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;

/**
 * One tour card on the guides tab, laid out by tour_item_row.
 */
public class CustomGuidesListView extends LinearLayout {

    private final ImageView guideImg;
    private final TextView guideTitle, noOfRatings, price;
    private final RatingBar ratingBar;

    /**
     * Built in code only: with no AttributeSet constructor, it cannot be named in an XML layout.
     */
    public CustomGuidesListView(Context context) {
        super(context);
        // attachToRoot true makes the inflated views children of this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.tour_item_row, this, true);
        guideImg = findViewById(R.id.guide_item_row_img);
        guideTitle = findViewById(R.id.guide_item_row_title);
        noOfRatings = findViewById(R.id.guide_item_row_ratings);
        price = findViewById(R.id.guide_item_row_price);
        ratingBar = findViewById(R.id.rating);
    }

    public void setGuideTitle(String title) {
        guideTitle.setText(title);
    }

    public void setGuideImg(String url) {
        // Glide fetches the image off the main thread and sets it on guideImg when it is ready.
        Glide.with(getContext()).load(url).into(guideImg);
    }

    public void setNoOfRatings(String count) {
        // Wraps the count in parentheses; for example, "7" becomes "(7)".
        noOfRatings.setText("(" + count + ")");
    }

    public void setOverAllRatings(String rating) {
        try {
            ratingBar.setRating(Float.parseFloat(rating));
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "n/a", shows as zero stars instead of failing.
            ratingBar.setRating(0);
        }
    }

    public void setPriceAmount(String amount) {
        price.setText(amount);
    }
}
