/*
 * Builds one text row per review from the JSON array in the "reviews" extra, then shows the rows
 * in a plain list. The rows are built before the adapter is set, and a parse failure stops the
 * loop while keeping any rows already made.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obnovan.toursandtravel.tours.and.travel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the reviews of the "reviews" extra, a JSON array, one row each: who, the rating, the text.
 */
public class AllReviewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reviews);
        setTitle(R.string.reviews);
        ArrayList<String> rows = new ArrayList<>();
        try {
            // Malformed JSON throws here, and the catch below leaves the list with whatever rows
            // were built before the failure.
            JSONArray reviews = new JSONArray(getIntent().getStringExtra("reviews"));
            for (int i = 0; i < reviews.length(); i++) {
                JSONObject review = reviews.getJSONObject(i);
                // With ownerName X, rating 4 and review Nice, the row is "X (4/5)" over "Nice".
                // optString turns a missing key into "", so a review without a rating gives "X
                // (/5)".
                rows.add(review.optString("ownerName") + " (" + review.optString("rating") + "/5)\n" + review.optString("review"));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
