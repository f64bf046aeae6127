/*
 * Gson model of two corner points named sw and ne, each a lat and long Double read from sw_lat,
 * sw_long, ne_lat and ne_long. All four are boxed, so a missing key leaves that getter returning
 * null. Serializable lets an instance be written with Java serialization.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Viewport implements Serializable {
    @SerializedName("sw_lat")
    @Expose
    private Double swLat;
    @SerializedName("sw_long")
    @Expose
    private Double swLong;
    @SerializedName("ne_lat")
    @Expose
    private Double neLat;
    @SerializedName("ne_long")
    @Expose
    private Double neLong;

    public Double getSwLat() {
        return swLat;
    }

    public void setSwLat(Double swLat) {
        this.swLat = swLat;
    }

    public Double getSwLong() {
        return swLong;
    }

    public void setSwLong(Double swLong) {
        this.swLong = swLong;
    }

    public Double getNeLat() {
        return neLat;
    }

    public void setNeLat(Double neLat) {
        this.neLat = neLat;
    }

    public Double getNeLong() {
        return neLong;
    }

    public void setNeLong(Double neLong) {
        this.neLong = neLong;
    }

}
