/*
 * Top level of a venue search answer; the venues list sits one level down, under response.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A venue search answer.
 */
public class FourSquarePlacesResponse {

    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Returns null if the answer lacks a response object, so chained calls must check for it.
     */
    public Response getResponse() {
        return response;
    }
}
