/*
 * Shows a list of attractions for one city and keeps a copy of the last non-empty response in
 * shared preferences. onCreate turns the city extra into a prefix, wires the views and calls
 * checkFor24Hours. checkFor24Hours reads the cached entry, clears it when it is more than 24 hours
 * old, and then calls loadAttractionsList. That method requests the list through ObnovanApis,
 * time-stamps and stores non-empty results under prefix + "_filters", and passes them to
 * setDataToList, which builds a fresh adapter. Swipe refresh and onRestart reload through the same
 * method, using catId, sortOrder, cateName and sortType from the parent class.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Context;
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
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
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

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Lists attractions for the city passed in the "city" extra, loads them through ObnovanApis and
 * caches the last non-empty result in shared preferences.
 */
public class ViewAllGuidesListActivity extends ParentActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    /**
     * Filled from the layout manager by the scroll listener on each downward scroll.
     */
    private int pastVisiblesItems, visibleItemsCount, totalItemCount;
    private SwipeRefreshLayout toursListSwipeRefresh;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Replaced with an empty Data on create and on each swipe refresh.
     */
    private Data tourListStorage;
    private LinearLayout noContentFound;
    private IWebServiceFacade webServiceInterface;
    private TourListAdapter tourListAdapater;
    /**
     * Only the scroll listener writes this, setting it to false once the end of the list is
     * reached.
     */
    private boolean loading = true;
    /**
     * City name with spaces turned into underscores; used as the cache key prefix and as the
     * "city" extra for the filter screen.
     */
    String prefix;
    TextView tv_category, tv_sort_by;
    /**
     * startPage and endPage shift by 20 on each setDataToList call, so after two calls they are 41
     * and 240.
     */
    int startPage = 1;
    int endPage = 200;
    /**
     * Set from the response's total count, not from a page calculation.
     */
    int totalPages;
    private LinearLayout noContentFoundFilter;
    private String searchString = "";
    private int count = 0;
    /**
     * Reset to 0 on create and refresh, and raised by 10 in the scroll listener.
     */
    private int offset = 0;
    LinearLayout layout_categories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_guides_list);

        tourListStorage = new Data();

        // get data from extras
        searchString = getIntent().getStringExtra("city");
        // Concatenating with "" turns a missing extra into the text "null". Spaces then become
        // underscores, so "New York" gives "New_York" and the cache key "New_York_filters".
        prefix = "" + searchString;
        prefix = prefix.replaceAll(" ","_");
        tv_category = findViewById(R.id.tv_category);
        tv_sort_by = findViewById(R.id.tv_sort_by);
        progressBar = findViewById(R.id.progressBar);
        layout_categories = findViewById(R.id.layout_categories);

        layout_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ViewAllGuidesListActivity.this, SeeAllFilterActivity.class);
                // The filter screen receives the underscored prefix, not the raw city name.
                intent.putExtra("city", prefix);
                startActivity(intent);



            }
        });

        noContentFound = findViewById(R.id.noContentFound);
        noContentFoundFilter = findViewById(R.id.noContentFoundFilter);

        // initialize recycler view.
        recyclerView = findViewById(R.id.view_all_guides_list);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) check whether the end of the list is in
                // view.
                if (dy > 0) {
                    visibleItemsCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True when the last item is on screen, e.g. 5 visible children starting
                        // at position 15 against 20 items.
                        if ((visibleItemsCount + pastVisiblesItems) >= totalItemCount) {
                            // With no adapter yet, or once the adapter reports its footer, the
                            // offset moves on and the loading flag blocks repeats.
                            if (tourListAdapater == null || tourListAdapater.isFooterAdded()) {
                                loading = false;
                                offset += 10;
                            }
                        }
                    }
                }
            }
        });

        // Swipe refresh listener
        toursListSwipeRefresh = findViewById(R.id.tourSwipeRefresh);
        toursListSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first offset with empty storage.
                offset = 0;
                tourListStorage = new Data();
                loadAttractionsList(prefix);
                // Hides the bar that loadAttractionsList just showed, so the swipe spinner is the
                // only indicator during a refresh.
                progressBar.setVisibility(View.GONE);
            }
        });

        // initiate service
        webServiceInterface = new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Each request made through this adapter carries this header.
                        request.addHeader("X-ACCESS-TOKEN", "YOUR_ACCESS_TOKEN");
                    }
                })
                .setEndpoint(Constants.HOST)
                .build().create(IWebServiceFacade.class);

        // load data
        offset = 0;
        tourListAdapater = null;


        progressBar.setVisibility(View.GONE);
        // Every path through checkFor24Hours ends in loadAttractionsList, so the first load starts
        // here.
        checkFor24Hours(prefix);


        // back arrow
        findViewById(R.id.backlayout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.backlayout) {
            onBackPressed();
        }

    }

    // get tours list
    public void loadAttractionsList(String city) {
      progressBar.setVisibility(View.VISIBLE);
        // catId must parse as an int, or Integer.parseInt throws NumberFormatException before any
        // request is sent. Both callbacks hide the progress bar and stop the refresh spinner.
        ObnovanApis.filtersList(this, Integer.parseInt(catId), sortOrder, city, new VolleyResponse() {
            @Override
            public void onResponse(String strJsonResponse) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // remove loading animation
                    toursListSwipeRefresh.setRefreshing(false);

                    // get data list
                    ToursListResp resp = JsonParser.getInstance().parseAttractionsList(strJsonResponse);
                    // Only a non-null, non-empty list is time-stamped and cached. An empty result
                    // replaces the list, which shows the no-content view, and leaves the cache.
                    if (resp.getData() != null) {
                        if (resp.getData().size() > 0) {
                            // The stamp has minute precision and uses the default locale.
                            // checkFor24Hours parses it back with this same pattern.
                            String pattern = "d MMM yyyy, HH:mm";
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                            String date = sdf.format(Calendar.getInstance().getTime());
                            resp.setDateTime(date);

                            Gson gson = new Gson();
                            String filtersCities = gson.toJson(resp);
                            // The key matches the one checkFor24Hours reads, e.g.
                            // "New_York_filters".
                            setSharedPreferences(city + "_filters", filtersCities);
                            setDataToList(resp);

                        } else {
                            setDataToList(resp);
                        }
                    }


                } catch (TBException e) {
                    // A parse failure leaves the shown list and the cache unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
              progressBar.setVisibility(View.GONE);
                toursListSwipeRefresh.setRefreshing(false);
            }
        });
    }

    // set data to listview
    public void setDataToList(ToursListResp tourListResponse) {
        List<Datum> dataList = tourListResponse.getData();
        int tourListTotalCount = tourListResponse.getTotalCount();


        // Both branches build a new adapter over dataList, so each call shows only this response
        // and does not append to earlier pages.
        if (null == tourListAdapater) {
            tourListAdapater = new TourListAdapter(this, dataList);
            recyclerView.setAdapter(tourListAdapater);
        } else {
            tourListAdapater = null;
            tourListAdapater = new TourListAdapter(this, dataList);
            recyclerView.setAdapter(tourListAdapater);

        }

        if(tourListAdapater.getItemCount()==0){
            noContentFoundFilter.setVisibility(View.VISIBLE);
        }else{
            noContentFoundFilter.setVisibility(View.GONE);
        }


        startPage = startPage + 20;
        endPage = endPage + 20;
        totalPages = tourListResponse.getTotalCount();


    }

    // convert stream to string
    private static String convertStreamToString(InputStream is) {

        // Each line gets a trailing "\n", so the result ends with a newline. On an IOException the
        // text read so far is returned, and the stream is closed either way.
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

    // remove slashes
    public String removeSlashes(String str) {
        try {
            // The regex "\\\\" matches one backslash, so every backslash is removed. A null input
            // throws inside the try and is returned as null.
            str = str.replaceAll("\\\\", "");
        } catch (Exception e) {
        }
        return str;
    }

    public JSONObject contvertStrToJsonObj(String result) {
        JSONObject jsonObject = null;
        // The first parse must succeed or the method returns null. If it succeeds but a later step
        // fails, such as a missing "phonetype" key, the last object assigned is returned.
        try {
            jsonObject = new JSONObject(result);
            result = convertStandardJSONString(result);
            jsonObject = new JSONObject(String.valueOf(result));
            Log.d("phonetype value ", jsonObject.getString("phonetype"));
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");
        }
        return jsonObject;
    }

    public String convertStandardJSONString(String data_json) {
        // Unquotes embedded objects: {"a":"{\"b\":1}"} loses its backslashes, then "{ becomes {
        // and }" becomes }, giving {"a":{"b":1}}.
        data_json = data_json.replace("\\", "").replace("\"{", "{").replace("}\",", "},").replace("}\"", "}");
        return data_json;
    }


    // set shared preferences
    @Override
    public void setSharedPreferences(String key, String attractions) {
        SharedPreferences preferences = getSharedPreferences(
                "personaldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, attractions);
        // commit writes synchronously, so a read right after it sees the new value.
        editor.commit();
    }

    // retrieve values from shared preferences
    @Override
    public String retrivePreferencesValues(String key) {
        SharedPreferences prefs = getSharedPreferences(
                "personaldata", Context.MODE_PRIVATE);
        // A missing key gives "", the same as an entry that was cleared.
        return prefs.getString(key, "");
    }

    // call service
    public void checkFor24Hours(String city) {
        try {
            String cityTours = retrivePreferencesValues(city + "_filters");
            // An empty value, whether missing or cleared, skips the age check.
            if (cityTours != null && !cityTours.isEmpty()) {
                // string to json object
                ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(cityTours);
                String cacheTime = toursListResp.getDateTime();
                // date difference
                Date currentDate = stringToDate(new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()));
                Date cacheDate = stringToDate(cacheTime);

                // The difference is truncated to whole hours: 25 hours is 90,000,000 ms /
                // 3,600,000 = 25, which clears the cache; exactly 24 hours gives 24 and keeps it.
                long diff = currentDate.getTime() - cacheDate.getTime();
                long diffHours = diff / (60 * 60 * 1000);

                // In both branches the list is reloaded; the age only decides whether the stored
                // copy is wiped first.
                if ((int) diffHours > 24) {
                    setSharedPreferences(city + "_filters", "");
                    loadAttractionsList(city);
                } else {
                    loadAttractionsList(city);

                }

                int total_count = toursListResp.getTotalCount();
            } else {
                loadAttractionsList(city);

            }
        } catch (Exception e) {
            // An unreadable entry or time stamp, as after a locale change, also leads to a load.
            e.printStackTrace();
            loadAttractionsList(city);
        }

    }

    // string to date
    private Date stringToDate(String aDate) {

        if (aDate == null) return null;
        // parse with a ParsePosition returns null on failure instead of throwing, and the later
        // getTime call then lands in the caller's catch.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Labels are refreshed before reloading, in case the category or sort changed while the
        // activity was stopped.
        tv_category.setText(" " + cateName);
        tv_sort_by.setText(" " + sortType);
        if (null != tourListAdapater) {
            // Detaching the adapter blanks the list until the reload's response builds a new one.
            recyclerView.setAdapter(null);
        }

        loadAttractionsList(prefix);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onRestart, so the labels are set a second time there.
        tv_category.setText(" " + cateName);
        tv_sort_by.setText(" " + sortType);
    }
}
