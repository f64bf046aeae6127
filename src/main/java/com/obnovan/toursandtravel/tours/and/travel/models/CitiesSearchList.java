/*
 * A city name with its destination id and an optional distance, filled by Gson from JSON or
 * through the setters.
 */
package com.obnovan.toursandtravel.tours.and.travel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city name with its destination id.
 */
public class CitiesSearchList {

    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A String, so a numeric id in the answer is read as its digits.
     */
    @SerializedName("destId")
    @Expose
    private String destId;
    /**
     * A boxed Double, so an answer without a distance leaves null rather than 0.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
