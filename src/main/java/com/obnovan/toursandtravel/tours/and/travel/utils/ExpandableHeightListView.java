package com.obnovan.toursandtravel.tours.and.travel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView type of the destination page's list field.
 */
public class ExpandableHeightListView extends ListView {

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
