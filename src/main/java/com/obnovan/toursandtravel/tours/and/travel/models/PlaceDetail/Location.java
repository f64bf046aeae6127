package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * distance is in metres from the point the request names.
 */
public class Location {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("distance")
    @Expose
    private int distance;

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }
}
