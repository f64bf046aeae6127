/*
 * Gson model of a venue's tips: the "groups" list of Group items, null when the answer omits that
 * key.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Tips {

    @SerializedName("groups")
    @Expose
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
