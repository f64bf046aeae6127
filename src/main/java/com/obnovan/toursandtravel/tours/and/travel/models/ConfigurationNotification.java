package com.obnovan.toursandtravel.tours.and.travel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * When notifications may be posted: a window in seconds since midnight, the days, and the least gap between two in seconds.
 */
public class ConfigurationNotification {

    @SerializedName("from_time")
    @Expose
    private String from_time;
    @SerializedName("to_time")
    @Expose
    private String to_time;
    @SerializedName("days_of_week")
    @Expose
    private String[] days_of_week;
    @SerializedName("frequency")
    @Expose
    private int frequency;

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String[] getDays_of_week() {
        return days_of_week;
    }

    public int getFrequency() {
        return frequency;
    }
}
