/*
 * A list of tip items as Gson reads them. List<Item> is the type that PlaceDetailGridViewAdapter
 * takes.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A group of venue tips.
 */
public class Group {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
