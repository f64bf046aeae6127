/*
 * Gson model of a place detail answer's body; getVenue is null when "venue" is absent.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("venue")
    @Expose
    private Venue venue;

    public Venue getVenue() {
        return venue;
    }
}
