/*
 * Gson model of one tour row: its code, display texts, two thumbnail links and rating figures,
 * each read from the JSON key of the same name and null when that key is absent.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tour of a products answer.
 */
public class Datum {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as the server's text; no number or currency is parsed from it here.
     */
    @SerializedName("priceFormatted")
    @Expose
    private String priceFormatted;
    /**
     * Boxed rating and reviewCount let a tour with no reviews come back as null, so both need a
     * null check before unboxing.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;
    @SerializedName("reviewCount")
    @Expose
    private Integer reviewCount;
    @SerializedName("thumbnailURL")
    @Expose
    private String thumbnailURL;
    @SerializedName("thumbnailHiResURL")
    @Expose
    private String thumbnailHiResURL;
    @SerializedName("primaryDestinationName")
    @Expose
    private String primaryDestinationName;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getThumbnailHiResURL() {
        return thumbnailHiResURL;
    }

    public String getPrimaryDestinationName() {
        return primaryDestinationName;
    }
}
