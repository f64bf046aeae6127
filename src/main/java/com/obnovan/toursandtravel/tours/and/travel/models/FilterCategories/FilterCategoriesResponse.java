/*
 * Wraps the data array of a categories answer as a list of Datum entries.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.FilterCategories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A categories answer.
 */
public class FilterCategoriesResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    /**
     * Returns null when the answer has no data key.
     */
    public List<Datum> getData() {
        return data;
    }
}
