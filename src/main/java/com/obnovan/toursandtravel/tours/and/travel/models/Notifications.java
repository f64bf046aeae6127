/*
 * One place notification as Gson reads it: a title, a short message, a link, a circle given by its
 * centre and radius, and a time window. Only getters appear, so values come from parsing alone.
 */
package com.obnovan.toursandtravel.tours.and.travel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place notification: shown within radius metres of lat/lon between start_time and end_time (epoch seconds).
 */
public class Notifications {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("short_msg")
    @Expose
    private String short_msg;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Primitive doubles, so a missing lat, lon or radius reads as 0, which is a real point rather
     * than an absent one.
     */
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;
    @SerializedName("radius")
    @Expose
    private double radius;
    /**
     * Primitive longs, so a missing start or end time reads as 0.
     */
    @SerializedName("start_time")
    @Expose
    private long start_time;
    @SerializedName("end_time")
    @Expose
    private long end_time;

    public String getTitle() {
        return title;
    }

    public String getShort_msg() {
        return short_msg;
    }

    public String getLink() {
        return link;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getRadius() {
        return radius;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
