/*
 * Gson model pairing an amount with an optional special price. Its Special field is Serializable
 * too, so a Values can go through Java serialization whole.
 */
package com.obnovan.toursandtravel.tours.and.travel.models.TourList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Values implements Serializable {
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("special")
    @Expose
    private Special special;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

}
