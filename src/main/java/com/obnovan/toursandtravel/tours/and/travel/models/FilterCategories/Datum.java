/*
 * One category entry, mapping id and groupName from the answer.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FilterCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tour category of a city.
 */
public class Datum {

    /**
     * A boxed Integer, so it is null when the answer has no id, and unboxing it without a check
     * throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("groupName")
    @Expose
    private String groupName;

    public Integer getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }
}
