/*
 * Gson model of a venue's photos: the "groups" list of Group_ items, null when the answer omits
 * that key.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Photos {

    @SerializedName("groups")
    @Expose
    private List<Group_> groups;

    public List<Group_> getGroups() {
        return groups;
    }
}
