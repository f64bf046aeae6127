/*
 * Shows a searchable list of destinations so the user can pick a city, built from two server
 * responses that are cached in shared preferences with "d MMM yyyy, HH:mm" time stamps. onCreate
 * starts two chains. The first, checkFor24Hours, reuses or refetches a search list, and
 * setCityList turns it into searchCityList, which the adapter shows and filters, plus
 * cityNameListSearch, the full copy. The second, checkFor48HoursCityDestinations, reuses or
 * refetches a destinations JSON object whose keys fill the name lists, and then checkFor48Hours
 * loads another cached copy of the search list into the same name lists. Typing narrows the
 * adapter in place, and tapping a row stores the choice in preferences and opens
 * AllAttractionsListActivity.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.CitiesSearchList;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchCity;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchList.SearchListResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel.CityNameList;
import com.obnovan.toursandtravel.tours.and.travel.utils.GPSTracker;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCityActivity extends ParentActivity {

    /**
     * Search box; each text change re-filters the adapter, and the cancel button either clears it
     * or leaves the screen when it is already blank.
     */
    private EditText filterText;
    private ListView listView;
    private MyAppAdapter myAppAdapter;
    ProgressBar progressBar;
    /**
     * Names appended by setList and setListDestinations in arrival order, skipping any name
     * already present in cityNameList.
     */
    ArrayList<String> arraylistSearch;
    /**
     * Entries built from the same names; those from the destinations JSON carry an empty destId,
     * and those from the search list carry the response's id and any distance.
     */
    ArrayList<CitiesSearchList> citiesSearchLists;
    /**
     * Parsed from the city_search preference or a fresh fetch; it is sorted and merged into the
     * name lists through SortCitiesListTask.
     */
    List<SearchListResponse> searchListResponse;
    /**
     * Parsed from the search_city_array_list preference or a fresh fetch; it is the source that
     * setCityList turns into the rows that are shown.
     */
    List<SearchListResponse> searchCityListResponse;
    /**
     * Deduplicates names across both sources, so whichever source adds a name first keeps it;
     * contains is a linear scan for each name.
     */
    private ArrayList<String> cityNameList;
    private List<CityNameList> cityNameListDBAr;
    /**
     * Count of names held once the destinations keys have been merged in.
     */
    int cityNameListLength = 0;
    /**
     * Rows currently shown; the same object is the adapter's cityList, so filtering changes it.
     */
    private ArrayList<SearchCity> searchCityList = new ArrayList<>();
    /**
     * Unfiltered rows that filter() copies from, both to narrow the list and to restore it.
     */
    private ArrayList<SearchCity> cityNameListSearch = new ArrayList<>();
    /**
     * Prefixes read from the bundled city table by getPrefix; setCityList keeps a prefixed entry
     * only if its prefix is listed here.
     */
    ArrayList<String> prefixArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        progressBar = findViewById(R.id.progressBar);
        cityNameList = new ArrayList<>();
        arraylistSearch = new ArrayList<>();
        citiesSearchLists = new ArrayList<>();
        listView = findViewById(R.id.list_view);
        // Builds searchCityList and cityNameListSearch, which the adapter and the click handler
        // depend on.
        checkFor24Hours();
        // Loads the destination names, and its handler then runs checkFor48Hours for the
        // city_search cache; this chain fills the name lists but does not touch the adapter.
        checkFor48HoursCityDestinations();

        final ImageView cancel = findViewById(R.id.search_cancel);
        // filterText is assigned below, but this handler only reads it on a click, which happens
        // after onCreate has finished.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank box makes cancel act as back; otherwise it empties the box and restores
                // the full list.
                if (filterText.getText().toString().trim().length() == 0) {
                    onBackPressed();
                    return;
                }
                filterText.setText("");
                if (myAppAdapter != null) {
                    myAppAdapter.filter("");
                }
            }
        });

        filterText = findViewById(R.id.search_city_edit_text);
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until setCityList has run on the UI thread, so text typed
                // before then filters nothing.
                if (myAppAdapter != null) {
                    myAppAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard on any touch of the list; returning false lets scrolling and item
        // clicks carry on normally.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String[] title = new String[1];
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    title[0] = "";
                    TextView tv = view.findViewById(R.id.title);
                    title[0] = tv.getText().toString();
                    View rootView = getCurrentFocus();
                    if (rootView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    }
                    // The position indexes searchCityList directly. This works because the
                    // adapter's cityList is that same list object, and filter() rewrites it in
                    // place, so visible rows and this list stay aligned.
                    setSharedPreferences("city", searchCityList.get(position).getTitle());
                    // A blank alias means the row is identified by destination id, so the prefix
                    // is cleared; otherwise the prefix is stored and destId is cleared, so only
                    // one of the two keys ever carries a value for the next screen.
                    if (Utils.isStringNull(searchCityList.get(position).getAlias())) {
                        setSharedPreferences("prefixSearchCity", "");
                        setSharedPreferences("destId", searchCityList.get(position).getDestinationId());
                    } else {
                        setSharedPreferences("destId", "");
                        setSharedPreferences("prefixSearchCity", searchCityList.get(position).getPrefix());
                    }
                    Intent intent = new Intent(SearchCityActivity.this, AllAttractionsListActivity.class);
                    intent.putExtra("isFromSearchCity", true);
                    startActivity(intent);

                    // Finishing here means going back from the attractions list skips this screen.
                    SearchCityActivity.this.finish();
                } catch (Exception ex) {
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow goes back, and the item is still passed to super afterwards.
        int id = menuItem.getItemId();
        if(id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the search list for the city_search cache and hides the spinner on success or error.
     * It does not write city_date itself; setList stamps it when the stamp is blank.
     */
    public void getCitiesList(){
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.searchListApi(SearchCityActivity.this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                SearchCityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<SearchListResponse>>(){}.getType();
                        searchListResponse = gson.fromJson(response, listType);
                        setSharedPreferences("city_search", response.toString());
                        // Sorting the list
                        new SortCitiesListTask().execute(searchListResponse);
                    }
                });
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the list to setList, which posts its work to the UI thread; returning null means
     * onPostExecute receives null.
     */
    class SortCitiesListTask extends AsyncTask<List<SearchListResponse>, Integer, List<SearchListResponse>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SearchListResponse> doInBackground(List<SearchListResponse>... lists) {
            setList(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(List<SearchListResponse> results) {
            super.onPostExecute(results);
        }
    }

    /**
     * Merges search-list names into the name lists on the UI thread after sorting them by
     * distance. The stamp step below runs straight away on the calling thread, not after the
     * posted work.
     */
    public void setList(final List<SearchListResponse> searchListResponse){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sortDistance(searchListResponse);
                for (int i = 0; i< searchListResponse.size();i++){
                    String cityName = searchListResponse.get(i).getDestinationName();
                    // A name already added, for instance by setListDestinations, is skipped
                    // entirely, including its CitiesSearchList entry.
                    if (cityNameList.contains(cityName)) continue;
                    cityNameList.add(searchListResponse.get(i).getDestinationName());
                    arraylistSearch.add(searchListResponse.get(i).getDestinationName());
                    // Null or empty names still go into cityNameList and arraylistSearch once,
                    // because contains also matches null, but they get no CitiesSearchList entry.
                    if (cityName != null && !cityName.isEmpty()) {
                        CitiesSearchList citiesSearchList = new CitiesSearchList();
                        citiesSearchList.setCity(cityName);
                        citiesSearchList.setDestId(String.valueOf(searchListResponse.get(i).getDestinationId()));
                        citiesSearchList.setDestId(String.valueOf(searchListResponse.get(i).getDestinationId()));
                        // A distance exists only when sortDistance computed one, which needs GPS
                        // and coordinates.
                        if (searchListResponse.get(i).getDistance() != null) {
                            citiesSearchList.setDistance(searchListResponse.get(i).getDistance());
                        }
                        citiesSearchLists.add(citiesSearchList);
                    }
                }
            }
        });
        try {
            // This pattern must match stringToDate exactly, or the cache age check cannot parse
            // the stamp. It has minute precision and uses default-locale month names. Only lists
            // fetched after the stamp was cleared, or before any was set, stamp it, so a reused
            // cache keeps its age.
            String city_date = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
            if (Utils.isStringNull(retrivePreferencesValues("city_date")))
                setSharedPreferences("city_date", city_date);
        } catch(Exception e) {
            // An empty stamp later fails to parse, so the next age check throws and its catch
            // refetches.
            setSharedPreferences("city_date", "");
        }
    }

    /**
     * Works in place: it writes a distance in metres onto each entry that has coordinates and then
     * reorders the list. Without a list or with GPS off it returns before doing either, so the
     * order and distances stay as they were.
     */
    private void sortDistance(List<SearchListResponse> lstTrip) {
        if(lstTrip == null) return;

        GPSTracker gpsTracker = new GPSTracker(this);
        if(!gpsTracker.isGpsEnabled()) return;
        for (int i = 0; i < lstTrip.size(); i++) {
            if(lstTrip.get(i).getLatitude() == null || lstTrip.get(i).getLongitude() == null) continue;
            Location finalLocation = new Location("locationA");
            finalLocation.setLatitude(lstTrip.get(i).getLatitude());
            finalLocation.setLongitude(lstTrip.get(i).getLongitude());

            // The current position is read again for each entry rather than once for the whole
            // pass.
            double currLatitude = gpsTracker.getLatitude();
            double currLongitude = gpsTracker.getLongitude();

            Location currLocation = new Location("locationB");
            currLocation.setLatitude(currLatitude);
            currLocation.setLongitude(currLongitude);
            // Location.distanceTo gives metres along the earth's surface.
            double distance = currLocation.distanceTo(finalLocation);

            lstTrip.get(i).setDistance(distance);
        }

        // Entries with coordinates come first, nearest first
        Collections.sort(lstTrip, new Comparator<SearchListResponse>()
        {
            @Override
            public int compare(SearchListResponse lhs, SearchListResponse rhs)
            {
                // Entries without full coordinates sort after all others, and Collections.sort is
                // stable, so they keep their relative order. For example, A at 5000 m, B without
                // coordinates and C at 1200 m come out as C, A, B.
                if (lhs.getLatitude() == null || lhs.getLongitude() == null) {
                    if (rhs.getLatitude() == null || rhs.getLongitude() == null) {
                        return 0;
                    }
                    return 1;
                }
                if (rhs.getLatitude() == null || rhs.getLongitude() == null) {
                    return -1;
                }
                return Double.compare(lhs.getDistance(), rhs.getDistance());

            }
        });
    }

    /**
     * Uses only the keys of the destinations JSON object, and their values are never read. Each
     * new key becomes a name with an empty destId. Because this runs before checkFor48Hours loads
     * the search list, a name from this source wins over the same name from the search list.
     */
    public void setListDestinations(final String destinationResp){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mainObject = new JSONObject(destinationResp);
                    Iterator<String> iterator = mainObject.keys();
                    while (iterator.hasNext()) {
                        String cityName = iterator.next();
                        // An empty key skips repStrWithSpace and is then deduplicated like any
                        // other name.
                        if (cityName != null && !cityName.isEmpty()) {
                            cityName = MainActivity.repStrWithSpace(cityName);
                        }
                        if (cityNameList.contains(cityName)) continue;
                        cityNameList.add(cityName);
                        arraylistSearch.add(cityName);
                        CitiesSearchList citiesSearchList = new CitiesSearchList();
                        citiesSearchList.setCity(cityName);
                        citiesSearchList.setDestId("");
                        citiesSearchLists.add(citiesSearchList);
                    }
                    cityNameListLength = cityNameList.size();
                    // The city_search cache is only loaded from here, so it is never reached if
                    // the destinations fetch fails or its JSON does not parse.
                    checkFor48Hours();
                    try {
                        // As in setList, a reused cache keeps its stamp.
                        String city_date = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                        if (Utils.isStringNull(retrivePreferencesValues("city_date")))
                            setSharedPreferences("city_date", city_date);
                    } catch(Exception e) {
                        setSharedPreferences("city_date", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reuses the cached city_search response when its city_date stamp is no more than 24 whole
     * hours old; otherwise it fetches again. city_date is written by setList and
     * setListDestinations once it has been cleared, so either source's fetch sets this stamp.
     */
    public void checkFor48Hours() {
        try {
            String cityResp = retrivePreferencesValues("city_search");
            if (cityResp != null && !cityResp.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SearchListResponse>>(){}.getType();
                // The cached list is parsed before its age is checked, and a fresh copy goes
                // through SortCitiesListTask in the reuse branch.
                searchListResponse = gson.fromJson(cityResp, listType);

                String lastDate = retrivePreferencesValues("city_date");
                Date dateDB = stringToDate(lastDate);
                Date currentDate = stringToDate(new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()));
                // Both times have minute precision, and the division truncates to whole hours. A
                // stamp 25 h 59 min old gives 25, which triggers a refetch, while one 24 h 59 min
                // old gives 24, so the cache is reused.
                long diff = currentDate.getTime() - dateDB.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));
                if (hours > 24) {
                    setSharedPreferences("city_date", "");
                    setSharedPreferences("city_search", "");
                    getCitiesList();
                } else {
                    // Sorting the list
                    new SortCitiesListTask().execute(searchListResponse);
                }
            } else {
                getCitiesList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            getCitiesList();
        }
    }

    /**
     * Rebuilds both lists from scratch. searchCityList backs the adapter and is narrowed by
     * filtering; cityNameListSearch keeps the full set for restoring it. The title prefers the
     * alias and falls back to the destination name.
     */
    public void setCityList(final List<SearchListResponse> searchCityListResponse){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchCityList.clear();
                cityNameListSearch.clear();
                // Sorting by distance first means both lists, and so the unfiltered view, start
                // with the nearest rows.
                sortDistance(searchCityListResponse);
                for (int i = 0; i< searchCityListResponse.size();i++){
                    String cityName = "";
                    // The alias goes through String.valueOf, so a null alias arrives as the text
                    // "null", and whether that counts as blank depends on Utils.isStringNull.
                    if(!Utils.isStringNull(String.valueOf(searchCityListResponse.get(i).getAlias()))){
                        if (!searchCityList.contains(String.valueOf(searchCityListResponse.get(i).getAlias()))) {
                            cityName = String.valueOf(searchCityListResponse.get(i).getAlias());
                        }
                    } else if(!Utils.isStringNull(searchCityListResponse.get(i).getDestinationName()) && !searchCityList.contains(searchCityListResponse.get(i).getDestinationName())){
                        cityName = searchCityListResponse.get(i).getDestinationName();
                    }
                    // Entries that have a prefix survive only if getPrefix found that prefix in
                    // the bundled database. Both callers run getPrefix before starting
                    // SortAllCitiesTask, so the list is filled first.
                    if(!Utils.isStringNull(String.valueOf(searchCityListResponse.get(i).getPrefix()))) {
                        if(prefixArrayList.contains(String.valueOf(searchCityListResponse.get(i).getPrefix()))) {
                            SearchCity searchCity = new SearchCity();
                            searchCity.setAlias(String.valueOf(searchCityListResponse.get(i).getAlias()));
                            searchCity.setDestinationName(searchCityListResponse.get(i).getDestinationName());
                            searchCity.setPrefix(String.valueOf(searchCityListResponse.get(i).getPrefix()));
                            searchCity.setDestinationId(String.valueOf(searchCityListResponse.get(i).getDestinationId()));
                            if (searchCityListResponse.get(i).getDistance() != null) {
                                searchCity.setDistance(searchCityListResponse.get(i).getDistance());
                            }
                            // The title stays "" when the entry has neither a usable alias nor a
                            // usable destination name.
                            searchCity.setTitle(cityName);
                            searchCityList.add(searchCity);
                            cityNameListSearch.add(searchCity);
                        }
                    } else {
                        SearchCity searchCity = new SearchCity();
                        searchCity.setAlias(String.valueOf(searchCityListResponse.get(i).getAlias()));
                        searchCity.setDestinationName(searchCityListResponse.get(i).getDestinationName());
                        searchCity.setDestinationId(String.valueOf(searchCityListResponse.get(i).getDestinationId()));
                        if (searchCityListResponse.get(i).getDistance() != null) {
                            searchCity.setDistance(searchCityListResponse.get(i).getDistance());
                        }
                        searchCity.setTitle(cityName);
                        searchCityList.add(searchCity);
                        cityNameListSearch.add(searchCity);
                    }

                }
                // The adapter receives searchCityList itself rather than a copy; the click handler
                // relies on this.
                myAppAdapter = new MyAppAdapter(searchCityList, SearchCityActivity.this);
                // Each call replaces the adapter, so any filter in effect is dropped and the full
                // list is shown again.
                listView.setAdapter(myAppAdapter);
            }
        });
    }

    /**
     * Sorts in place by String.compareTo, which is case-sensitive, so every uppercase initial
     * sorts before any lowercase one; for example "Zurich" comes before "amsterdam". Any exception
     * thrown while sorting is only logged.
     */
    private void sortOrderAlphabetically(ArrayList<SearchCity> list) {
        try {
            Collections.sort(list, new Comparator<SearchCity>(){
                public int compare(SearchCity obj1, SearchCity obj2) {
                    // Ascending order by title
                    return obj1.getTitle().compareTo(obj2.getTitle());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the search_city_array_list cache while its last_city_retrive_date stamp is at most 24
     * whole hours old. In that case it loads the prefixes and builds the rows from the cache.
     * Otherwise it clears the cache and its stamp and fetches again. Any exception, such as an
     * unparsable stamp, also leads to a fetch.
     */
    public void checkFor24Hours() {
        try {
            String cityResp = retrivePreferencesValues("search_city_array_list");
            if (cityResp != null && !cityResp.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SearchListResponse>>(){}.getType();
                searchCityListResponse = gson.fromJson(cityResp, listType);

                String lastDate = retrivePreferencesValues("last_city_retrive_date");
                Date dateDB = stringToDate(lastDate);
                Date currentDate = stringToDate(new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()));
                long diff = currentDate.getTime() - dateDB.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));
                if (hours > 24) {
                    setSharedPreferences("last_city_retrive_date", "");
                    setSharedPreferences("search_city_array_list", "");
                    getSearchCities();
                } else {
                    getPrefix();
                    new SortAllCitiesTask().execute(searchCityListResponse);
                }
            } else {
                getSearchCities();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            getSearchCities();
        }
    }

    /**
     * Reuses the cached destinations JSON for up to 48 whole hours by checking city_date, the
     * stamp it shares with city_search. When it expires, clearing city_date also lets the next
     * setListDestinations or setList write a fresh stamp. The JSON is not parsed here;
     * setListDestinations parses it.
     */
    public void checkFor48HoursCityDestinations() {
        try {
            String cityResp = retrivePreferencesValues("city_destinations");
            if (cityResp != null && !cityResp.isEmpty()) {
                String lastDate = retrivePreferencesValues("city_date");
                Date dateDB = stringToDate(lastDate);
                Date currentDate = stringToDate(new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()));
                long diff = currentDate.getTime() - dateDB.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));
                if (hours > 48) {
                    setSharedPreferences("city_date", "");
                    setSharedPreferences("city_destinations", "");
                    getDestinationsList();
                } else {
                    setListDestinations(cityResp);
                }
            } else {
                getDestinationsList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            getDestinationsList();
        }
    }

    /**
     * Returns null for null input. For text that does not match the pattern, the ParsePosition
     * overload also returns null instead of throwing, so callers fail on getTime and fall into
     * their catch. Month names are read in the default locale, matching how the stamps are
     * written.
     */
    private Date stringToDate(String aDate) {
        if(aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;
    }

    /**
     * On success, the response is processed first and then cached raw under city_destinations; an
     * error only hides the spinner, leaving the lists empty.
     */
    public void getDestinationsList(){
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.getDestinationsList(SearchCityActivity.this, new VolleyResponse() {
            @Override
            public void onResponse(String destinationResp) {
                progressBar.setVisibility(View.GONE);
                setListDestinations(destinationResp);
                setSharedPreferences("city_destinations", destinationResp.toString());
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the prefixes before fetching so setCityList can filter by them. Unlike city_date, the
     * last_city_retrive_date stamp is overwritten on every successful fetch.
     */
    public void getSearchCities(){
        getPrefix();
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.searchListApi(SearchCityActivity.this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                SearchCityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The raw response is cached before parsing, so a response that fails to
                        // parse is still stored and is read again on the next start.
                        setSharedPreferences("search_city_array_list", response);
                        Type listType = new TypeToken<List<SearchListResponse>>(){}.getType();
                        searchCityListResponse = gson.fromJson(response, listType);
                        // Sorting the list
                        new SortAllCitiesTask().execute(searchCityListResponse);
                        try {
                            String lastRetrive = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                            setSharedPreferences("last_city_retrive_date", lastRetrive);
                        } catch (Exception e) {
                            setSharedPreferences("last_city_retrive_date", "");
                        }
                    }
                });
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the list to setCityList, which posts the rebuild and the adapter swap to the UI
     * thread; the task itself returns null.
     */
    class SortAllCitiesTask extends AsyncTask<List<SearchListResponse>, Integer, List<SearchListResponse>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SearchListResponse> doInBackground(List<SearchListResponse>... lists) {
            setCityList(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(List<SearchListResponse> results) {
            super.onPostExecute(results);
        }
    }

    /**
     * Copies the bundled tripguide.sqlite asset over the cache-dir copy on every call and then
     * reads the prefix column from every city row. Blank prefixes are skipped and duplicates are
     * kept, which does not matter for the contains checks. If the copy fails, the method opens
     * whatever file is already at that path.
     */
    private void getPrefix(){
        prefixArrayList.clear();
        AssetManager asset_manager = getAssets();
        try {
            InputStream assetStream = asset_manager.open("tripguide.sqlite");
            createFileFromInputStream(assetStream, "tripguide.sqlite");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String databasePath = getCacheDir() + "/" + "tripguide.sqlite";
        SQLiteDatabase mDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor c = mDatabase.rawQuery("SELECT * FROM city", null);
        try {
            if (c.moveToFirst()) {
                do {
                    // If the table has no prefix column, getColumnIndex returns -1 and getString
                    // throws; the catch keeps whatever was collected and the cursor is still
                    // closed.
                    String prefix = c.getString(c.getColumnIndex("prefix"));
                    if (!Utils.isStringNull(prefix)) {
                        prefixArrayList.add(prefix);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        mDatabase.close();
    }

    /**
     * Streams the asset into the cache directory in 1 KB chunks, and the loop ends when read
     * returns 0 or -1. It returns the file, or null after an IOException; getPrefix ignores the
     * return value and rebuilds the path itself.
     */
    private File createFileFromInputStream(InputStream inputStream, String fileName) {
        try {
            File f = new File(getCacheDir() + "/" + fileName);
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();

            return f;
        } catch (IOException e) {

        }
        return null;
    }

    /**
     * Adds no menu items; returning true only tells the framework that a menu may be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * List adapter over the activity's searchCityList, shared by reference. It renders each title
     * with the current query highlighted and an optional distance in kilometres, and it filters by
     * rewriting that shared list.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView txtTitle;
            TextView txtDistance;
        }

        public Context context;
        public ArrayList<SearchCity> cityList;
        ArrayList<SearchCity> arraylist;
        /**
         * Raw text of the last filter call, kept in its original case for highlighting, while
         * matching in filter() uses lowercase.
         */
        String query = "";
        GPSTracker gpsTracker;

        /**
         * Keeps the caller's list rather than a copy, which is what lets click positions index
         * searchCityList directly.
         */
        private MyAppAdapter(ArrayList<SearchCity> cities, Context context) {
            this.cityList = cities;
            this.context = context;
            arraylist = new ArrayList<SearchCity>();
            arraylist.addAll(cityList);
            gpsTracker = new GPSTracker(SearchCityActivity.this);
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; callers look entries up in searchCityList by
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyAppAdapter.ViewHolder viewHolder;
            // Inflates a row only when no recycled view is available and caches its two TextViews
            // in the tag.
            if(convertView == null){
                viewHolder = new MyAppAdapter.ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.view_search_city_list, null);
                viewHolder.txtTitle = convertView.findViewById(R.id.title);
                viewHolder.txtDistance = convertView.findViewById(R.id.txtDistance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyAppAdapter.ViewHolder) convertView.getTag();
            }


            String text = "" + cityList.get(position).getTitle();
            text = MainActivity.repStrWithSpace("" + text);
            // The highlight search is case-sensitive on the raw query, so a row matched by
            // filter() only ignoring case shows no colour. For example, query "par" against
            // "Paris" gives -1 and the plain text is shown. An empty query gives 0 and 0, which is
            // an empty span.
            int startPos = text.indexOf(query);
            int endPos = startPos + query.length();
            if (startPos != -1) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.txtTitle.setText(spannable);
            } else {
                viewHolder.txtTitle.setText(text);
            }
            // A distance of -1 is treated as unknown. Metres are shown as kilometres with two
            // decimals, so 1234.5 becomes "1.23" followed by the Km string. The decimal separator
            // follows the default locale.
            if (cityList.get(position).getDistance() != null && cityList.get(position).getDistance() != -1) {
                viewHolder.txtDistance.setText(String.format("%.2f", cityList.get(position).getDistance() / 1000) + " " + getString(R.string.Km));
                viewHolder.txtDistance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtDistance.setVisibility(View.GONE);
            }

            return convertView;
        }

        // Filters the list by title
        public void filter(String charText) {
            // Rebuilds cityList from cityNameListSearch each time rather than narrowing the
            // current rows, so deleting characters widens the results again. Matching lowercases
            // both sides in the default locale and looks for a substring anywhere in the title;
            // for example, "an" matches "Milan" and "Japan".
            query = charText;
            charText = charText.toLowerCase(Locale.getDefault());
            cityList.clear();
            if (charText.length() == 0) {
                cityList.addAll(cityNameListSearch);
            } else {
                try {
                    for (SearchCity wp : cityNameListSearch) {
                        if (charText.length() != 0 && wp != null && !Utils.isStringNull(wp.getTitle())
                                && wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                            cityList.add(wp);
                        } else if (charText.length() != 0 && wp != null && !Utils.isStringNull(wp.getTitle()) && wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                            cityList.add(wp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only filtered results are sorted alphabetically, so clearing the box brings back the
            // distance order from setCityList.
            if (charText.length() != 0) sortOrderAlphabetically(cityList);

            // Needed because cityList was changed in place; without it the ListView would keep
            // drawing the old rows and counts.
            notifyDataSetChanged();
        }

    }
}
