package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.os.Bundle;

import com.obnovan.toursandtravel.tours.and.travel.fragments.AttractionsListFragment;

/**
 * Home opened on the attractions of the stored city; back returns to the cities list.
 */
public class AllAttractionsListActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment(new AttractionsListFragment());
    }
}
