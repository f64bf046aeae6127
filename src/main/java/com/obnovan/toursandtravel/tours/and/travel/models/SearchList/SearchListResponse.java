/*
 * Gson model of one entry in the full city list; every field is read-only except distance, which
 * the app fills in after parsing, so a freshly parsed object has a null distance until then.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.SearchList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city of the full list. distance, in metres from the device, is set by the app.
 */
public class SearchListResponse {

    @SerializedName("destinationId")
    @Expose
    private Integer destinationId;
    @SerializedName("destinationName")
    @Expose
    private String destinationName;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("prefix")
    @Expose
    private String prefix;
    /**
     * Boxed coordinates are null when the entry lacks them, so a distance can be worked out only
     * when both are present.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("distance")
    @Expose
    private Double distance;

    public Integer getDestinationId() {
        return destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getAlias() {
        return alias;
    }

    public String getPrefix() {
        return prefix;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * The only setter; it overwrites any distance the JSON itself carried.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
