/*
 * Gson model of a special price: an original_price as Double and a savings amount as Integer. It
 * is Serializable so that a Values holding it can be serialized as a whole.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Special implements Serializable {
    @SerializedName("original_price")
    @Expose
    private Double originalPrice;
    @SerializedName("savings")
    @Expose
    private Integer savings;

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getSavings() {
        return savings;
    }

    public void setSavings(Integer savings) {
        this.savings = savings;
    }

}
