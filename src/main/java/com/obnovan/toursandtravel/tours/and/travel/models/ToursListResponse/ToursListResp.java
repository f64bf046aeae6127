package com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A products answer. dateTime is not sent by the server: the app stamps it before caching.
 */
public class ToursListResp {

    @SerializedName("data")
    @Expose
    private List<Datum> data;
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("dateTime")
    @Expose
    private String dateTime;

    public List<Datum> getData() {
        return data;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
