package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the "personaldata" preferences, and the filter choice that the filter
 * screen sets and the list screens read.
 */
public class ParentActivity extends AppCompatActivity {

    public static String sortOrder = "TOP_SELLERS";
    public static String sortType = "Most Popular";
    public static int sortPos = 0;
    public static String catId = "0";
    public static String cateName = "All types";
    public static int catePos = 0;

    public void setSharedPreferences(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("personaldata", MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * "" when the key has no entry.
     */
    public String retrivePreferencesValues(String key) {
        return getSharedPreferences("personaldata", MODE_PRIVATE).getString(key, "");
    }
}
