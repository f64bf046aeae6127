/*
 * Gson model of one city for the search screens, with a getter and a setter for every field, so
 * instances can be parsed from JSON or built and changed in code.
 */
package com.obnovan.toursandtravel.tours.and.travel.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city offered by the search screens; title is what they show.
 */
public class SearchCity {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("destinationName")
    @Expose
    private String destinationName;
    @SerializedName("prefix")
    @Expose
    private String prefix;
    /**
     * Held as text here, while SearchListResponse reads the same key as an Integer.
     */
    @SerializedName("destinationId")
    @Expose
    private String destinationId;
    /**
     * Boxed: null until set or parsed, so formatting it needs a null check first.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * The title, which the auto-complete list filters on and shows.
     */
    @Override
    public String toString() {
        // Returns null when no title was set; no other field is used as a fallback.
        return title;
    }
}
