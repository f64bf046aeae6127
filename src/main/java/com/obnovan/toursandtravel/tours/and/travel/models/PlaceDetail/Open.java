/*
 * Gson model holding one renderedTime string, read from the JSON key of the same name.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Open {

    /**
     * Stays null when the reply omits renderedTime.
     */
    @SerializedName("renderedTime")
    @Expose
    private String renderedTime;

    public String getRenderedTime() {
        return renderedTime;
    }

    public void setRenderedTime(String renderedTime) {
        this.renderedTime = renderedTime;
    }

}
