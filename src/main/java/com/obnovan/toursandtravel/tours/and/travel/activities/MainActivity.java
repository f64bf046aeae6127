/*
 * Hosts the home screen: four tab buttons, one container that shows one fragment at a time, and a
 * list of the fragments loaded into it. A tap on any tab but About clears that list and loads the
 * tab's fragment, so the list only records fragments loaded since the last tab change. Back is
 * passed to the newest fragment when the list holds two or more entries and that fragment
 * implements OnBackPressedGeneric; otherwise back offers an exit dialog. A subclass that calls
 * loadFragment after super.onCreate puts its fragment on top of the cities list as a second entry.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.fragments.CitiesListFragment;
import com.obnovan.toursandtravel.tours.and.travel.fragments.GuidesListFragment;
import com.obnovan.toursandtravel.tours.and.travel.fragments.PlacesToGoFragment;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.OnBackPressedGeneric;

import java.util.ArrayList;

/**
 * Home: the Cities, Guides and Places tabs, and About. The fragments loaded since the last tab
 * change form a stack; back goes to the top one while there is more than one.
 */
public class MainActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Fragments in load order. Entries are only added by loadFragment and only removed all at once
     * by popFragments.
     */
    private final ArrayList<Fragment> fragmentStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_cities).setOnClickListener(this);
        findViewById(R.id.tab_guides).setOnClickListener(this);
        findViewById(R.id.tab_places).setOnClickListener(this);
        findViewById(R.id.tab_about).setOnClickListener(this);
        // The stack starts with one entry, so back on the first screen goes straight to the exit
        // dialog.
        loadFragment(new CitiesListFragment());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // About opens a separate activity and leaves the stack and the container as they are.
        if (id == R.id.tab_about) {
            startActivity(new Intent(this, AboutUsActivity.class));
            return;
        }
        // Clearing first makes the new tab's fragment the only entry, so back from a tab's root
        // shows the exit dialog.
        popFragments();
        if (id == R.id.tab_guides) {
            loadFragment(new GuidesListFragment());
        } else if (id == R.id.tab_places) {
            loadFragment(new PlacesToGoFragment());
        } else {
            // Any other id, here tab_cities, falls through to the cities list.
            loadFragment(new CitiesListFragment());
        }
    }

    public void loadFragment(Fragment fragment) {
        // The entry is added at once, but the commit runs asynchronously, so the list can be
        // briefly ahead of what is on screen.
        fragmentStack.add(fragment);
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.container, fragment).commit();
    }

    /**
     * Empties the stack; the fragment on screen stays until the next loadFragment.
     */
    public void popFragments() {
        fragmentStack.clear();
    }

    public int stackSize() {
        return fragmentStack.size();
    }

    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Every underscore becomes a space, e.g. New_York gives New York.
     */
    public static String repStrWithSpace(String strName) {
        // replaceAll takes a regex, but "_" has no special meaning, so every underscore is
        // swapped. A null argument throws.
        return strName.replaceAll("_", " ");
    }

    @Override
    public void onBackPressed() {
        // With one entry or none, top stays null and the dialog shows even if the fragment on
        // screen handles back.
        Fragment top = stackSize() > 1 ? fragmentStack.get(stackSize() - 1) : null;
        if (top instanceof OnBackPressedGeneric) {
            ((OnBackPressedGeneric) top).onBackPressed();
        } else {
            showExitDialog();
        }
    }
}
