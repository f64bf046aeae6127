/*
 * The contact data of a venue detail answer, here just the phone.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Returns null when the answer has no phone key.
     */
    public String getPhone() {
        return phone;
    }
}
