/*
 * Gson model of one tip; getText returns the "text" key's value, or null when absent.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A visitor's tip.
 */
public class Item {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
