/*
 * Top of a venue detail answer; the detail sits under the response key.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A venue detail answer.
 */
public class FourSquarePlaceDetailResponse {

    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Returns null when the response key is absent.
     */
    public Response getResponse() {
        return response;
    }
}
