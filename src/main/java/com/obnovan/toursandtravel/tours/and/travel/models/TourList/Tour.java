/*
 * Gson model holding just a title; Serializable so a whole Tour can be put in an Intent extra.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tour handed to the details screen.
 */
public class Tour implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
