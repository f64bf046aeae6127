/*
 * Joins each photo's prefix and suffix around "original" to make one URL per photo, then pages
 * through those URLs with the base pager.
 */
package com.obnovan.toursandtravel.tours.and.travel.adapters;

import android.content.Context;

import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.Item_;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a venue's photos at their original size.
 */
public class PlaceDetailPagerAdapter extends ViewPagerAdapter {

    public PlaceDetailPagerAdapter(Context context, List<Item_> photos) {
        super(context, urls(photos));
    }

    private static List<String> urls(List<Item_> photos) {
        List<String> urls = new ArrayList<>();
        for (Item_ photo : photos) {
            // For example, prefix "a/" and suffix ".jpg" give "a/original.jpg". A null prefix or
            // suffix becomes the text "null".
            urls.add(photo.getPrefix() + "original" + photo.getSuffix());
        }
        return urls;
    }
}
