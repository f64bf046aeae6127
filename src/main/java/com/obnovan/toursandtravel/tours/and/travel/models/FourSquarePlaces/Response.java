/*
 * Middle layer of a venue search answer, holding the venues array.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Response {

    @SerializedName("venues")
    @Expose
    private List<Venue> venues;

    /**
     * Returns null when the answer has no venues key, and an empty list when the array is empty.
     */
    public List<Venue> getVenues() {
        return venues;
    }
}
