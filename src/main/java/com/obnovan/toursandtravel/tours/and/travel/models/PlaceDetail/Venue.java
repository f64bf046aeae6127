/*
 * Gson model of one venue's details, each field filled from the JSON key of the same name; nested
 * Location, Contact, Photos and Tips objects hang off it, and any key the answer lacks leaves its
 * field null.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Venue {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("contact")
    @Expose
    private Contact contact;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Boxed, so a venue without a rating gives null rather than 0; unbox it only after a null
     * check.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;
    @SerializedName("photos")
    @Expose
    private Photos photos;
    @SerializedName("tips")
    @Expose
    private Tips tips;

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public Contact getContact() {
        return contact;
    }

    public String getUrl() {
        return url;
    }

    public Double getRating() {
        return rating;
    }

    public Photos getPhotos() {
        return photos;
    }

    public Tips getTips() {
        return tips;
    }
}
