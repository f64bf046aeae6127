/*
 * Lets the user choose a sort order and a tour category, writing the choices into fields inherited
 * from ParentActivity (sortOrder, sortType, sortPos, catId, cateName, catePos). The sort list is
 * fixed, and its display labels and API sort codes are two parallel lists indexed alike.
 * Categories are loaded per city: onCreate passes the "city" extra to checkFor24Hours. That method
 * checks a cached response and its time stamp in shared preferences, then calls
 * getFilterCategories. The request stores the fresh response and time, then calls
 * setFilterCategories to fill the list after a leading "All types" row.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.FilterAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.FilterCategories.FilterCategoriesResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SeeAllFilterActivity extends ParentActivity {

    ListView listView, listViewCategories;
    FilterAdapter adapter, adapterCategories;
    FilterCategoriesResponse filterCategoriesResponse;
    ImageView back_arrow;
    TextView tv_clear_filters;
    ArrayList<String> categoriesArraylist;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_filter);
        listView = findViewById(R.id.list_view);
        tv_clear_filters = findViewById(R.id.tv_clear_filters);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        listViewCategories = findViewById(R.id.list_view_categories);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Index i here must match index i in sortOrderlist below; for example, picking row 1 sets
        // sortType "Price (low -> high)" and sortOrder "PRICE_FROM_A".
        final ArrayList<String> sortByArraylist = new ArrayList<>();
        sortByArraylist.add("Most Popular");
        sortByArraylist.add("Price (low -> high)");
        sortByArraylist.add("Price (high -> low)");
        sortByArraylist.add("Rating (high -> low)");
        sortByArraylist.add("Rating (low -> high)");

        final ArrayList<String> sortOrderlist = new ArrayList<>();
        sortOrderlist.add("TOP_SELLERS");
        sortOrderlist.add("PRICE_FROM_A");
        sortOrderlist.add("PRICE_FROM_D");
        sortOrderlist.add("REVIEW_AVG_RATING_D");
        sortOrderlist.add("REVIEW_AVG_RATING_A");

        adapter = new FilterAdapter(this, sortByArraylist);
        listView.setAdapter(adapter);
        // The inherited sortPos restores the highlight of the previous choice.
        adapter.setSelectedIndex(sortPos);
        adapter.notifyDataSetChanged();
        categoriesArraylist = new ArrayList<>();
        // Row 0 always stands for no category, and server groups are appended after it, so list
        // row i maps to data item i - 1.
        categoriesArraylist.add("All types");

        Bundle extras = getIntent().getExtras();
        // Without extras no request is made, and the progress bar stays visible.
        if (extras != null) {
            String value = extras.getString("city");
            checkFor24Hours(value);
        }

        tv_clear_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the first sort entries ("Most Popular" and "TOP_SELLERS") and to the
                // "All types" category with id "0" before leaving.
                sortOrder = sortOrderlist.get(0);
                sortType = sortByArraylist.get(0);
                sortPos = 0;
                catId = "0";
                cateName = "All types";
                catePos = 0;
                onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
                sortOrder = sortOrderlist.get(i);
                sortType = sortByArraylist.get(i);
                sortPos = i;
            }
        });

        listViewCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapterCategories.setSelectedIndex(i);
                adapterCategories.notifyDataSetChanged();
                // Row 0 resets to the all-types values; other rows read the group at i - 1, since
                // row 0 has no matching data item.
                if (i == 0) {
                    catId = "0";
                    cateName = "All types";
                } else if (i > 0 && filterCategoriesResponse.getData() != null && filterCategoriesResponse.getData().size() > 0) {
                    catId = "" + filterCategoriesResponse.getData().get(i - 1).getId();
                    cateName = "" + filterCategoriesResponse.getData().get(i - 1).getGroupName();
                }

                catePos = i;
                // catePos is also saved to shared preferences as a string.
                setSharedPreferences("catePos", "" + catePos);
            }
        });

    }

    /**
     * Fetches categories for a city prefix through ObnovanApis with a Volley callback. The prefix
     * keys both cache entries: prefix + Constants._CATEGORY holds the raw JSON, and prefix +
     * Constants._CATEGORY_TIME holds the time stamp.
     */
    public void getFilterCategories(final String prefix) {
        ObnovanApis.filterCategoriesApiRequest(this, prefix, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!Utils.isStringNull(response)) {

                        setSharedPreferences(prefix + Constants._CATEGORY, response);

                        try {
                            // The time stamp uses the same "d MMM yyyy, HH:mm" pattern that
                            // checkFor24Hours parses back; if formatting fails, an empty stamp is
                            // stored.
                            String formattedDate = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                            setSharedPreferences(prefix + Constants._CATEGORY_TIME, formattedDate);
                        } catch (Exception e) {
                            setSharedPreferences(prefix + Constants._CATEGORY_TIME, "");
                        }

                        // A parse error arrives as TBException and only hides the progress bar, so
                        // no category list is shown.
                        filterCategoriesResponse = JsonParser.getInstance().parseFilterCategories(response);
                        setFilterCategories();
                    }
                } catch (TBException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the bar and toasts the Volley message; the category list
                // stays empty.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SeeAllFilterActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Decides from the cached category response and its time stamp whether the cache is stale.
     * Each path ends in getFilterCategories, and an entry more than 24 whole hours old is cleared
     * first.
     */
    public void checkFor24Hours(final String prefix) {
        try {
            String cachedCategories = retrivePreferencesValues(prefix + Constants._CATEGORY);
            if (cachedCategories != null && !cachedCategories.isEmpty()) {
                // The cached text is run through parseAttractionsList; a failure there lands in
                // the catch below, which also fetches.
                final ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(cachedCategories);

                String savedTime = retrivePreferencesValues(prefix + Constants._CATEGORY_TIME);
                // Create a date string then format it
                SimpleDateFormat simpDate = new SimpleDateFormat("d MMM yyyy, HH:mm");
                // Formatting the current time and parsing it back drops the seconds, so both dates
                // carry minute precision.
                String dateString = simpDate.format(Calendar.getInstance().getTime());
                // Convert it back to a date
                Date currentDate = stringToDate(dateString);
                Date savedDate = stringToDate(savedTime);
                // Check how old it is
                long diffInMs = currentDate.getTime() - savedDate.getTime();
                // Integer division floors to whole hours: 90,000,000 ms gives 25 and clears the
                // cache, while 24 h 59 min gives 24 and keeps it.
                int diffInHours = (int) (diffInMs / (60 * 60 * 1000));
                if (diffInHours > 24) {
                    setSharedPreferences(prefix + Constants._CATEGORY, "");
                    getFilterCategories(prefix);
                } else {
                    getFilterCategories(prefix);
                }
                toursListResp.getTotalCount().intValue();
            } else {
                getFilterCategories(prefix);
            }
        } catch (Exception e) {
            // An unreadable entry or time stamp, as after a locale change, also leads to a fetch.
            e.printStackTrace();
            getFilterCategories(prefix);
        }
    }

    /**
     * Parses with a ParsePosition, so text that does not match the pattern returns null instead of
     * throwing; null input also returns null.
     */
    private Date stringToDate(String DateString) {
        if (DateString == null)
            return null;
        ParsePosition pos = new ParsePosition(0);
        return new SimpleDateFormat("d MMM yyyy, HH:mm").parse(DateString, pos);
    }

    /**
     * Hides the progress bar, shows the clear action and appends each group name after the entries
     * already in categoriesArraylist. The adapter is created only when data is non-empty, so
     * category taps need at least one group.
     */
    public void setFilterCategories() {
        progressBar.setVisibility(View.GONE);
        tv_clear_filters.setVisibility(View.VISIBLE);
        if (filterCategoriesResponse.getData() != null && filterCategoriesResponse.getData().size() > 0) {
            for (int i = 0; i < filterCategoriesResponse.getData().size(); i++) {
                String groupName = filterCategoriesResponse.getData().get(i).getGroupName();
                categoriesArraylist.add(groupName);
            }
            adapterCategories = new FilterAdapter(this, categoriesArraylist);
            listViewCategories.setAdapter(adapterCategories);
            // catePos restores the highlight of the last chosen category.
            adapterCategories.setSelectedIndex(catePos);
            adapterCategories.notifyDataSetChanged();
        }
    }

}
