/*
 * Shows a filtered list of tours for the city given in the "city" intent extra, with category and
 * sort labels taken from fields not declared in this class. On creation checkFor24Hours reads a
 * cached JSON response stored in the "personaldata" preferences under city + "_filters", then
 * calls loadAttractionsList. That method requests the list from ObnovanApis, caches non-empty
 * results with a time stamp and passes them to setDataToList, which builds a new adapter. Swipe
 * refresh and onRestart reload the list, and the scroll listener and the paging fields keep state
 * across these callbacks.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.TourListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Data;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FilterDataActivity extends ParentActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private IWebServiceFacade webServiceInterface;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TourListAdapter tourListAdapater;
    private Data tourListStorage;
    private LinearLayout noContentFound;
    private SwipeRefreshLayout toursListSwipeRefresh;
    private LinearLayout noContentFoundFilter;
    /**
     * Scroll metrics refreshed by the scroll listener on each downward scroll and read only there.
     */
    private int visibleItemsCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Gate for the end-of-list branch of the scroll listener; once it turns false that branch no
     * longer runs.
     */
    private boolean loading = true;
    /**
     * Each setDataToList call adds 20 to startPage and endPage, so after the first result they are
     * 21 and 220; totalPages is set to the response's total count.
     */
    int startPage = 1;
    int endPage = 200;
    int totalPages;
    private String searchString = "";
    private int count = 0;
    /**
     * Set to 0 on creation and on refresh, and raised by 10 each time the scroll listener reaches
     * the list end.
     */
    private int offset = 0;

    LinearLayout layout_categories;
    TextView tv_category, tv_sort_by;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_data);
        tourListStorage = new Data();
        // This may be null if the intent has no "city" extra. The value is passed on to
        // SeeAllFilterActivity and used in preference keys.
        searchString = getIntent().getStringExtra("city");

        tv_category = findViewById(R.id.tv_category);
        tv_sort_by = findViewById(R.id.tv_sort_by);


        progressBar = findViewById(R.id.progressBar);
        layout_categories = findViewById(R.id.layout_categories);


        // SeeAllFilterActivity gets the same city; when this activity comes back to the front,
        // onRestart reloads with the current category and sort values.
        layout_categories.setOnClickListener(view -> {
            Intent intent = new Intent(this, SeeAllFilterActivity.class);
            intent.putExtra("city", searchString);
            startActivity(intent);
        });
        noContentFound = findViewById(R.id.noContentFound);
        noContentFoundFilter = findViewById(R.id.noContentFoundFilter);
        recyclerView = findViewById(R.id.view_all_guides_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward and sideways scrolls (dy <= 0) are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemsCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // End of list is reached when the first visible position plus the visible
                        // count covers every item, e.g. 15 + 5 >= 20.
                        if ((visibleItemsCount + pastVisiblesItems) >= totalItemCount) {
                            // An adapter without a footer returns early and leaves loading true,
                            // so the check runs again on the next scroll.
                            if (tourListAdapater != null && !tourListAdapater.isFooterAdded()) {
                                return;
                            }
                            loading = false;
                            offset = offset + 10;


                        }
                    }
                }
            }
        });

        /*** Swipe refresh resets the paging state ***/
        toursListSwipeRefresh = findViewById(R.id.tourSwipeRefresh);
        toursListSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts paging at offset 0, drops the stored list and loads again.
                offset = 0;
                tourListStorage = new Data();
                loadAttractionsList(searchString);

            }
        });
        // The progress bar is hidden here, and loadAttractionsList shows it again once
        // checkFor24Hours starts a request.
        offset = 0;
        tourListAdapater = null;
        progressBar.setVisibility(View.GONE);
        checkFor24Hours(searchString);


        findViewById(R.id.backlayout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backlayout) {
            onBackPressed();
        }
    }

    public void loadAttractionsList(String city) {

        progressBar.setVisibility(View.VISIBLE);

        // catId and sortOrder are not declared in this class; catId must be decimal integer text,
        // or parseInt throws NumberFormatException before any request is made.
        ObnovanApis.filtersList(this, Integer.parseInt(catId), sortOrder, city, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    toursListSwipeRefresh.setRefreshing(false);

                    ToursListResp listResp = JsonParser.getInstance().parseAttractionsList(response);

                    // Only a non-empty result is cached. An empty list is shown, with the no-content
                    // view, and a null one leaves the current list; neither touches the cache.
                    if (listResp.getData() != null && listResp.getData().size() > 0) {
                        // The stamp uses the same pattern that stringToDate parses, at minute
                        // precision, and the two patterns must stay identical for the age check to
                        // work.
                        String date = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());

                        listResp.setDateTime(date);

                        Gson gson = new Gson();
                        String json = gson.toJson(listResp);


                        // Overwrites any earlier cache for this city; a null city gives the key
                        // "null_filters".
                        setSharedPreferences(city+"_filters", json);
                        setDataToList(listResp);
                    } else if (listResp.getData() != null) {
                        setDataToList(listResp);
                    }
                } catch (TBException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                toursListSwipeRefresh.setRefreshing(false);

                // On error only the indicators stop; the shown list and the cache stay as they
                // were.
                error.toString();
            }
        });


    }

    public void setDataToList(ToursListResp attractionsResp) {

        List<Datum> data = attractionsResp.getData();
        int totalCount = attractionsResp.getTotalCount();


        // Both branches build a new adapter over the new data, so earlier items are replaced, not
        // appended.
        if (tourListAdapater == null) {
            tourListAdapater = new TourListAdapter(FilterDataActivity.this, data);
            recyclerView.setAdapter(tourListAdapater);
        } else {

            tourListAdapater = new TourListAdapter(FilterDataActivity.this, data);
            recyclerView.setAdapter(tourListAdapater);

        }


        if (tourListAdapater.getItemCount() == 0) {
            noContentFoundFilter.setVisibility(View.VISIBLE);
        } else {
            noContentFoundFilter.setVisibility(View.GONE);
        }


        startPage = startPage + 20;
        endPage = endPage + 20;
        totalPages = totalCount;

    }

    /**
     * Appends "\n" after every line, the last one included, and closes the stream in finally; on
     * an IOException it returns the text read so far.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public String removeSlashes(String escapedString) {
        String removedSlashesString = escapedString;
        try {

            // The regex "\\\\" matches one literal backslash, so a\"b becomes a"b; if an exception
            // occurs, the input is returned unchanged.
            removedSlashesString = escapedString.replaceAll("\\\\", "");
        } catch (Exception e) {
            e.toString();
        }

        return removedSlashesString;
    }

    /**
     * Parses the text, strips escaping with convertStandardJSONString, parses again and logs its
     * "phonetype" value; any Throwable is logged and the result is the last object parsed, or null
     * if the first parse failed.
     */
    public JSONObject contvertStrToJsonObj(String string) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(string);
            string = convertStandardJSONString(string);

            jsonObj = new JSONObject(String.valueOf(string));
            String phonetype = jsonObj.getString("phonetype");
            Log.d("phonetype value ", phonetype);


        } catch (Throwable tx) {
            Log.e("My App", "Could not parse malformed JSON: \"" + string + "\"");
        }
        return jsonObj;
    }

    /**
     * Removes every backslash, then unwraps quoted objects: {"x":"{\"a\":1}"} becomes
     * {"x":"{"a":1}"} and then {"x":{"a":1}}.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");

        data_json = data_json.replace("}\"", "}");

        return data_json;
    }


    @Override
    public void setSharedPreferences(String key, String value) {
        SharedPreferences preferences = getSharedPreferences("personaldata", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before this method returns;
        // retrivePreferencesValues reads the same "personaldata" file.
        editor.commit();

    }

    @Override
    public String retrivePreferencesValues(String key) {
        SharedPreferences preferences = getSharedPreferences("personaldata", MODE_PRIVATE);
        // A missing key yields "", which checkFor24Hours treats as no cache.
        return preferences.getString(key, "");
    }

    public void checkFor24Hours(String city) {
        try {
            String resp = retrivePreferencesValues(city + "_filters");
            if (resp != null && !resp.isEmpty()) {
                ToursListResp listResp = JsonParser.getInstance().parseAttractionsList(resp);
                String dateTime = listResp.getDateTime();
                String currentDateTime = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());

                Date d1 = stringToDate(currentDateTime);
                Date d2 = stringToDate(dateTime);
                long diffMilliSec = d1.getTime() - d2.getTime();
                // Integer division truncates: a cache 24 h 59 min old gives 89,940,000 / 3,600,000
                // = 24, which is not > 24, so the cache is kept.
                int currentHrs = (int) (diffMilliSec / (60 * 60 * 1000));

                // Both branches load again; an entry older than 24 hours is first blanked so that
                // the next check finds no cache.
                if (currentHrs > 24) {
                    setSharedPreferences(city + "_filters", "");
                    loadAttractionsList(city);
                } else {
                    loadAttractionsList(city);
                }
                int totalCount = listResp.getTotalCount();
            } else {
                loadAttractionsList(city);

            }
        } catch (Exception e) {
            // An unreadable entry or time stamp, as after a locale change, also leads to a load.
            e.printStackTrace();
            loadAttractionsList(city);
        }
    }

    /**
     * With a ParsePosition, SimpleDateFormat.parse returns null on unparseable text instead of
     * throwing, so the caller gets null for bad input as well as for null input.
     */
    private Date stringToDate(String aDate) {
        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // cateName and sortType are not declared in this class; the leading space separates them
        // from the label text in the layout.
        tv_category.setText(" " + cateName);
        tv_sort_by.setText(" " + sortType);
        if (tourListAdapater != null) {

            // Detaching the adapter empties the list while the reload is in progress.
            recyclerView.setAdapter(null);
        }
        loadAttractionsList(searchString);
    }
    @Override
    protected void onResume() {
        super.onResume();
        tv_category.setText(" " + cateName);
        tv_sort_by.setText(" " + sortType);
    }
}
