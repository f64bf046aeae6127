/*
 * A list of photo items as Gson reads them; PlaceDetailPagerAdapter turns such a list into image
 * URLs.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A group of venue photos.
 */
public class Group_ {

    @SerializedName("items")
    @Expose
    private List<Item_> items;

    /**
     * Returns null when the answer has no items key.
     */
    public List<Item_> getItems() {
        return items;
    }
}
