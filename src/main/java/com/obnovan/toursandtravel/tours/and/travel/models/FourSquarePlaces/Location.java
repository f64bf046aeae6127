/*
 * The coordinates of a venue, as Gson reads them.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    /**
     * Boxed Doubles, so a missing coordinate is null, which a plain 0.0 could not signal.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
