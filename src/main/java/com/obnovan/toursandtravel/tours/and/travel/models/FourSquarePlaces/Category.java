/*
 * One venue category: its name, plus the icon parts used to build its image URL.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private Icon icon;

    public String getName() {
        return name;
    }

    /**
     * Returns null when the answer leaves out icon.
     */
    public Icon getIcon() {
        return icon;
    }
}
