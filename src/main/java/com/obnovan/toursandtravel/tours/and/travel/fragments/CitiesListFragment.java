/*
 * Shows a scrolling list of attractions grouped under city headers, with the nearest cities first
 * when GPS is on. The destination list comes from the "city_search" preference if its "city_date"
 * stamp is under 48 hours old, and from searchListApi otherwise. setList then sorts it by
 * distance, collects unique destination ids into cityDestIdList and starts at index loadCity. For
 * each city, checkFor24Hours reuses a cached "<city>_attractions" entry under 24 hours old or
 * calls loadAttractionsList, and setAttractionsList appends a header and rows, chaining through
 * the first three cities; later cities load one per scroll stop near the list end. Every
 * preference read and write goes through getActivity() cast to MainActivity, so the fragment must
 * be hosted there.
 */
package com.obnovan.toursandtravel.tours.and.travel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andexert.library.RippleView;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AllAttractionsListActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.FilterDataActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SearchCityActivity;
import com.obnovan.toursandtravel.tours.and.travel.adapters.AttractionListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.OnBackPressedGeneric;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList.AttractionsListResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchList.SearchListResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel.CityNameList;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Data;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.GPSTracker;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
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

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class CitiesListFragment extends Fragment implements OnBackPressedGeneric {

    Context parentContext;
    ImageView frag_attractions_filter;
    CityAdapter cityAdapter;
    /**
     * Set true once the up-front chain in setAttractionsList stops, at three cities or at the end
     * of cityDestIdList, and set false each time that chain moves on to another city.
     */
    private boolean loading = false;
    /**
     * Gate for network loads started from the scroll listener and from checkFor24Hours's error
     * path: set false when a scroll stop starts a load, so later scroll stops start no second one.
     * It becomes true again when a load ends with an error, with an empty result, or with rows
     * passed to setAttractionsList.
     */
    private boolean loadMoreResults = true;
    private IWebServiceFacade webServiceInterface;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout toursListSwipeRefresh;
    private LinearLayout noContentFound,noContentFoundFilter;
    private String searchString = "";
    private AttractionListAdapter tourListAdapater;
    private int pastVisiblesItems, visibleItemsCount, totalItemCount, count = 0;
    private ProgressBar progressBar;
    private Data tourListStorage;

    private TextView tv_title;
    private ListView lvCities;
    /**
     * Rows the list shows: each loaded city adds one SectionItem followed by one EntryItem per
     * attraction. CityAdapter keeps this same list object as itemArrayList, so rows appended here
     * appear after notifyDataSetChanged.
     */
    ArrayList<Item> citiesList;
    /**
     * itemArrayList is assigned by the CityAdapter constructor and is null until the first city's
     * rows arrive; originalItem is the snapshot the filter searches.
     */
    private ArrayList<Item> itemArrayList,originalItem;
    /**
     * Ordered destination keys, one per city, without duplicates. setList fills it with
     * destination ids as strings and setListDestinations with JSON keys; loadCity indexes into it.
     */
    private ArrayList<String> cityDestIdList;
    private List<CityNameList> cityNameListDBAr;
    List<SearchListResponse> searchListResponse;
    private int offset = 0;
    boolean changeHeader = true;
    ArrayList<Tour> tourArrayList = new ArrayList<>();
    private ProgressDialog pd = null;
    AttractionsListResponse attractionsListResponse;
    TextView cityNameText;
    /**
     * Index in cityDestIdList of the next city to load. It advances when a city yields rows or
     * when the network returns an empty list for it, but not when a request fails.
     */
    int loadCity = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cities_list,
                container, false);

        // Any exception during setup, including a host that is not MainActivity, is swallowed here
        // and the inflated view is returned as far as it was set up.
        try {

            tourListStorage = new Data();
            getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            parentContext = (MainActivity) getActivity();
            // The header starts with this default city name; onScroll later replaces it with the
            // title of the section at the top of the list.
            searchString = getString(R.string.paris);
            attractionsListResponse = new AttractionsListResponse();

            progressBar = view.findViewById(R.id.progressBar);
            pd = new ProgressDialog(getActivity());
            pd.setMessage(getString(R.string.loading_please_wait));
            noContentFound = view.findViewById(R.id.noContentFound);

            noContentFoundFilter = view.findViewById(R.id.noContentFoundFilter);
            frag_attractions_filter = view.findViewById(R.id.frag_attractions_filter);
            // Opens FilterDataActivity with the name currently held in searchString as the "city"
            // extra.
            frag_attractions_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),FilterDataActivity.class);
                    intent.putExtra("city",searchString);
                    getActivity().startActivity(intent);
                }
            });
            cityNameText = view.findViewById(R.id.attraction_list_city_name);
          searchString = MainActivity.repStrWithSpace(searchString);
            cityNameText.setText(searchString);

            ImageView searchBtn = view.findViewById(R.id.frag_attractions_search);
            searchBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), SearchCityActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.enter,R.anim.exit);
                    }
            });


            lvCities = view.findViewById(R.id.lvCities);
            cityDestIdList = new ArrayList<>();

            // The interceptor leaves every request unchanged; the adapter only serves to create
            // the webServiceInterface proxy from IWebServiceFacade.
            RequestInterceptor requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {

                }
            };

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(requestInterceptor)
                    .setEndpoint("https://api.travelapp.example/test/index.php")
                    .build();
            webServiceInterface = restAdapter.create(IWebServiceFacade.class);

            offset = 0;
            progressBar.setVisibility(View.GONE);
            citiesList = new ArrayList<>();

            // Starts the loading pipeline: destination list, then distance sort, then the chain of
            // per-city attraction loads.
            checkFor48HoursCityDestinations();

            lvCities.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // 0 is SCROLL_STATE_IDLE, so the check runs only when the list comes to rest,
                    // not on every frame.
                    if (scrollState == 0) {
                        // Triggers when the last visible row is within two rows of the end.
                        // Example: 12 rows, last visible index 10, no headers or footers: 10 >= 12
                        // - 2, so the next city at loadCity is loaded if one remains.
                        if (lvCities.getLastVisiblePosition() - lvCities.getHeaderViewsCount() -
                                lvCities.getFooterViewsCount() >= (cityAdapter.getCount() - 2)
                                && loadCity < cityDestIdList.size()) {

                            String city = cityDestIdList.get(loadCity);

                            // Cache keys use underscores for spaces, so "New York" looks up
                            // "New_York_attractions".
                            if (city != null && !city.isEmpty()) {
                                city = city.replaceAll(" ", "_");
                            }

                            try {
                                // Here a cached entry is used whatever its age; only
                                // checkFor24Hours applies the 24-hour limit.
                                String str = ((MainActivity) getActivity()).retrivePreferencesValues(city + "_" + "attractions");
                                if (str != null && !str.isEmpty()) {
                                    ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(str);
                                    int count1 = toursListResp.getTotalCount();
                                    setAttractionsList(toursListResp, city);
                                } else {
                                    if (loadMoreResults) {
                                        loadAttractionsList(city);
                                    }
                                    loadMoreResults = false;
                                }
                            } catch (TBException e) {
                                e.printStackTrace();
                                if (loadMoreResults) {
                                    loadAttractionsList(city);
                                }
                                loadMoreResults = false;
                            }

                            if (loading) {
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    try {
                        // Only a section row at the top changes the header, so the header keeps
                        // the name of the city whose rows are being scrolled. Before the first
                        // rows arrive itemArrayList is null and the exception is swallowed.
                        boolean isSection =  itemArrayList.get(firstVisibleItem).isSection();
                        if(isSection) {
                            String sectionTitle = itemArrayList.get(firstVisibleItem).getTitle();
                            cityNameText.setText("" + sectionTitle);
                        }
                    } catch (Exception e) {
                    }

                }
            });


        } catch (Exception e) {

        }

        return view;
    }

    private void scrollMyListView(final int position) {

        // Posting runs setSelection after any pending layout pass, so the list has its rows when
        // the position is applied.
        lvCities.post(new Runnable() {
            @Override
            public void run() {
                lvCities.setSelection(position);
            }
        });
    }
    /**
     * Asks for a city's attractions and, on a non-empty reply, stamps it with the current time to
     * the minute, stores it as JSON under "<cityName>_attractions" and hands it to
     * setAttractionsList. The key uses cityName exactly as passed, so callers pass names with
     * spaces already replaced by underscores.
     */
    public void loadAttractionsList(final String cityName) {
        progressBar.setVisibility(View.VISIBLE);
        // Only non-empty responses are cached and shown. An empty response skips the city, and
        // the next follows while fewer than three have been tried; a failed one leaves loadCity
        // for the next scroll to try again.
        ObnovanApis.toursListUsingDestId(getContext(), 1,5, cityName, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                 try {
                    ToursListResp toursListResponse = JsonParser.getInstance().parseAttractionsList(response);
                    if (toursListResponse.getData() != null && toursListResponse.getData().size() > 0) {
                        // Must use the same pattern as stringToDate, or checkFor24Hours cannot
                        // read the stamp back and falls into its reload path.
                        DateFormat df = new SimpleDateFormat("d MMM yyyy, HH:mm");
                        String date = df.format(Calendar.getInstance().getTime());
                        toursListResponse.setDateTime(date);
                        Gson gson = new Gson();
                        String json = gson.toJson(toursListResponse);
                        ((MainActivity) getActivity()).setSharedPreferences(cityName + "_" + "attractions", json);
                        int count1 = toursListResponse.getTotalCount();
                        setAttractionsList(toursListResponse, cityName);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        loadMoreResults = true;
                        loadCity++;
                        // Keeps the empty-reply skipping inside the up-front window of three
                        // cities; beyond it the next scroll stop picks the city up.
                        if (loadCity < 3 && loadCity < cityDestIdList.size())
                            checkFor24Hours(cityDestIdList.get(loadCity));
                    }
                } catch (TBException e) {
                     // A reply that cannot be parsed is only logged; loadCity stays where it was.
                     e.printStackTrace();
                 } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                loadMoreResults = true;
            }
        });
    }

    /**
     * Reads the whole stream line by line and appends "\n" after each line, so the result always
     * ends in a newline when there was any text. On an IOException it returns what was read so
     * far, and the stream is closed in either case.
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

    /**
     * The regex "\\\\" matches one backslash, so every backslash is removed. A null argument
     * throws inside the try and null is returned.
     */
    public String removeSlashes(String destinations) {

        try {
             destinations = destinations.replaceAll("\\\\", "");

        } catch (Exception e) {
            e.toString();
        }

        return destinations;
    }

    /**
     * Parses the string, parses it again after convertStandardJSONString, and logs its "phonetype"
     * field. On any Throwable it logs the text and returns the result of the last parse that
     * succeeded, or null if none did.
     */
    public JSONObject contvertStrToJsonObj(String destinations) {
        JSONObject json = null;


        try {
            json = new JSONObject(destinations);
            destinations = convertStandardJSONString(destinations);
            json = new JSONObject(destinations + "");
            Log.d("phonetype value ", json.getString("phonetype"));
            } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + destinations + "\"");
        }


        return json;
    }

    /**
     * Strips backslashes and the quotes around embedded objects. Example: {"a":"{\"b\":1}"}
     * becomes {"a":"{"b":1}"}, then {"a":{"b":1}"}, then {"a":{"b":1}}.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    /**
     * Appends one city's header and attraction rows and then continues the up-front chain with the
     * next city. With rows, it advances loadCity before deciding on the next city; with an empty
     * list it retries the network for the same loadCity.
     */
    public void setAttractionsList(ToursListResp response,final String destination) {
        progressBar.setVisibility(View.GONE);
        if (response.getData() != null && response.getData().size() > 0) {
            loadCity++;
            loadMoreResults = true;

            String cityName = response.getData().get(0).getPrimaryDestinationName();
            // One fixed destination name is shown under another fixed name; both the header title
            // and the name stored by its click use the replacement.
            if (cityName != null && !cityName.isEmpty() && cityName.equals("Rostock")) {
                cityName = "Berlin";
            }
            // The header carries the city name it shows as its destination name; the section
            // click handler stores that name, with underscores, under "city".
            citiesList.add(new SectionItem(cityName + "", cityName + ""));

            if (response.getData().size() > 0) {
                // Each attraction becomes one EntryItem carrying its title, high-resolution
                // thumbnail URL and code, the code being what the details screen receives as "id".
                for (int i = 0; i < response.getData().size(); i++) {

                    String title = response.getData().get(i).getTitle();
                    String img = response.getData().get(i).getThumbnailHiResURL();
                    String id = response.getData().get(i).getCode();
                    citiesList.add(new EntryItem(title , img,id));
                 }
                // The first city's rows create the adapter; later cities only notify it, since the
                // adapter reads the same list.
                if (cityAdapter == null) {
                    cityAdapter = new CityAdapter(getActivity(), citiesList);
                    lvCities.setAdapter(cityAdapter);
                    lvCities.setTextFilterEnabled(true);
                } else {
                    // Returns to the last visible row after the refresh, so the newly appended
                    // rows below do not move the user's view.
                    int position = lvCities.getLastVisiblePosition();
                    cityAdapter.notifyDataSetChanged();
                    lvCities.smoothScrollToPosition(position);
                }
            }

            // Three cities are loaded up front, or all there are if fewer; at that point the
            // chain stops and loading stays true.
            if (loadCity >= 3 || loadCity >= cityDestIdList.size()) {
                loading = true;
            } else {
                // The next city is taken from the cache, which recurses into this method at once,
                // or from the network, whose callback calls this method again. With five cities,
                // the chain loads indexes 0, 1 and 2 and stops; 3 and 4 wait for scroll stops.
                String city = cityDestIdList.get(loadCity);
                if (city != null && !city.isEmpty()) {
                    city = city.replaceAll(" ", "_");
                }

                try {
                    String str = ((MainActivity) getActivity()).retrivePreferencesValues(city + "_" + "attractions");
                    if (str != null && !str.isEmpty()) {
                        ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(str);
                        int count1 = toursListResp.getTotalCount();
                        setAttractionsList(toursListResp, city);
                        } else {
                        loadAttractionsList(city);
                    }
                } catch (TBException e) {
                    e.printStackTrace();
                        loadAttractionsList(city);
                }


                loading = false;
            }

        } else {
            // Reached when a cached entry held no attractions; the same city is requested from the
            // network, with loadCity unchanged.
            String city = cityDestIdList.get(loadCity);
            if (city != null && !city.isEmpty()) {
                city = city.replaceAll(" ", "_");
            }
            loadAttractionsList(city);

        }
    }
    /**
     * Uses the cached attractions for one city if they are at most 24 whole hours old, and
     * otherwise clears the entry and loads from the network. A missing entry also leads to a
     * network load.
     */
    public void checkFor24Hours(String city) {
        String city2 = city;
        try {
            System.out.println("city ___ "+city);
            if (city2 != null && !city2.isEmpty()) {
                city2 = city2.replaceAll(" ", "_");
            }

            String str = ((MainActivity) getActivity()).retrivePreferencesValues(city2 + "_" + "attractions");

            if (str != null && !str.isEmpty()) {
                ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(str);
                String datetime = toursListResp.getDateTime();

                DateFormat df = new SimpleDateFormat("d MMM yyyy, HH:mm");
                String date = df.format(Calendar.getInstance().getTime());

                // Both times go through the same minute-precision format before subtraction.
                // Example: a stamp 24 h 59 min old gives 89,940,000 ms / 3,600,000 = 24 after
                // truncation, which is not over 24, so the cache is still used; at 25 hours the
                // result is 25 and the city reloads.
                Date d1 = stringToDate(date);
                Date d2 = stringToDate(datetime);

                // time difference in hours
                int difference = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60));

                if (difference > 24) {
                    ((MainActivity) getActivity()).setSharedPreferences(city2 + "_" + "attractions", "");
                    // The entry is emptied first, so a failed reload leaves nothing stale for the
                    // scroll listener's cache check to show.
                    loadAttractionsList(city2);
                } else {
                    setAttractionsList(toursListResp, city2);
                }
                int count = toursListResp.getTotalCount();
                } else {
                loadAttractionsList(city2);
            }

        } catch (Exception e) {
            // An unreadable entry or time stamp, as after a locale change, also leads to a load.
            e.printStackTrace();
            if (loadMoreResults) {
                loadAttractionsList(city2);
            }
        }
    }
    /**
     * Parsing with a ParsePosition returns null instead of throwing when the text does not match,
     * as it also does for null input; callers then fail on getTime() and take their error paths.
     * The pattern uses the default locale, like the formatter that wrote the stamp.
     */
    private Date stringToDate(String aDate) {
        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;

    }

    /**
     * Chooses the source of the destination list: the cached "city_search" JSON while "city_date"
     * is at most 48 hours old, and otherwise a fresh request from getCityFullList.
     */
    public void checkFor48HoursCityDestinations() {
        try {

            String str = ((MainActivity) getActivity()).retrivePreferencesValues("city_search");
            if (str != null && !str.isEmpty()) {

                String cityDate = ((MainActivity) this.getActivity()).retrivePreferencesValues("city_date");

                DateFormat df = new SimpleDateFormat("d MMM yyyy, HH:mm");
                String date = df.format(Calendar.getInstance().getTime());

                Date d1 = stringToDate(date);
                Date d2 = stringToDate(cityDate);

                // time difference in hours
                int difference = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60));

                // Example: a list stamped 50 hours ago gives 50 > 48, so the stamp and
                // "city_destinations" are cleared and the list is requested again; "city_search"
                // itself stays until the new reply overwrites it.
                if (difference > 48) {
                    ((MainActivity) getActivity()).setSharedPreferences("city_date", "");
                    ((MainActivity) getActivity()).setSharedPreferences("city_destinations", "");
                    getCityFullList();
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SearchListResponse>>() {}.getType();
                    searchListResponse = gson.fromJson(str, type);
                    new SortCitiesListTask().execute(searchListResponse);
                }
            }else {
                getCityFullList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure here, including an empty or unreadable "city_date" that makes
            // stringToDate return null, falls back to fetching the list from the network.
            getCityFullList();
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Wraps setList in an AsyncTask; the result passed on is always null and onPostExecute adds
     * nothing.
     */
    class SortCitiesListTask extends AsyncTask<List<SearchListResponse>, Integer, List<SearchListResponse>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SearchListResponse> doInBackground(List<SearchListResponse>... params) {

            // setList posts its work to the UI thread, so the sorting and loading run on the main
            // thread rather than in this background call.
            setList(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(List<SearchListResponse> list) {
            super.onPostExecute(list);
        }
    }
    /**
     * Fetches the full destination list; on success it caches the raw reply under "city_search"
     * and sorts it, while on an error only the progress bar is hidden and nothing is loaded.
     */
    private void getCityFullList(){
        ObnovanApis.searchListApi(getActivity(), new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                // The reply is handled on the UI thread because it updates views and reads and
                // writes fragment state.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SearchListResponse>>() {}.getType();
                        searchListResponse = gson.fromJson(response, type);
                        ((MainActivity) getActivity()).setSharedPreferences("city_search", response.toString());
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
     * Sorts the destinations by distance, collects each unique id in order into cityDestIdList,
     * and starts the per-city loading at loadCity. Then it stamps "city_date" with the current
     * time.
     */
    public void setList(final List<SearchListResponse> searchListResponse) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ArrayList<Integer> duplicatePositions = new ArrayList<Integer>();
                sortDistance(searchListResponse);
                // Ids are compared as strings; the first occurrence keeps its place and later
                // repeats are recorded in duplicatePositions.
                for (int iterator = 0; iterator < searchListResponse.size(); iterator++) {
                    String destination_id = String.valueOf(searchListResponse.get(iterator).getDestinationId());

                    if (destination_id != null && !destination_id.isEmpty()) {
                        if (cityDestIdList.contains(destination_id)) {
                            duplicatePositions.add(iterator);
                        } else {
                            cityDestIdList.add(destination_id);
                        }
                    }

                }
                for (int i = 0; i < duplicatePositions.size(); i++) {
                    searchListResponse.remove(duplicatePositions.get(i));
                }
                // Starts the attraction chain only when at least one destination id was collected;
                // an empty list shows no rows.
                if (cityDestIdList.size() > 0) {
                    String city = cityDestIdList.get(loadCity);
                    checkFor24Hours(city);
                }

                try {
                    // Runs on the cached path too, so "city_date" is set only when it was cleared
                    // or never set, and a reused list keeps its age.
                    DateFormat df = new SimpleDateFormat("d MMM yyyy, HH:mm");
                    String date = df.format(Calendar.getInstance().getTime());
                    if (Utils.isStringNull(((MainActivity) getActivity()).retrivePreferencesValues("city_date")))
                        ((MainActivity) getActivity()).setSharedPreferences("city_date", date);
                } catch (Exception e) {
                    ((MainActivity) getActivity()).setSharedPreferences("city_date", "");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Sorts the list in place by distance from the device, and only when GPS is enabled; otherwise
     * the reply order is kept. A destination without both coordinates gets no distance set.
     */
    private void sortDistance(List<SearchListResponse> searchListResponse) {

        if (searchListResponse != null) {
            // create class object
            GPSTracker gps = new GPSTracker(getActivity());

            // check if GPS enabled
            if (gps.isGpsEnabled()) {

                for (int iterator = 0; iterator < searchListResponse.size(); iterator++) {
                    if (searchListResponse.get(iterator).getLatitude() != null
                            && searchListResponse.get(iterator).getLongitude() != null) {
                        // Each destination with both coordinates gets its straight-line distance
                        // in metres from the current position stored on it, which the comparator
                        // below reads.
                        Location locationA = new Location("locationA");
                        locationA.setLatitude(searchListResponse.get(iterator).getLatitude());
                        locationA.setLongitude(searchListResponse.get(iterator).getLongitude());

                        //Creating local co-ordinates
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();

                        Location locationB = new Location("locationB");
                        locationB.setLatitude(latitude);
                        locationB.setLongitude(longitude);

                        double distance = locationB.distanceTo(locationA); //in meters
                        searchListResponse.get(iterator).setDistance(distance);

                    }
                }

                // Destinations with coordinates come first, nearest first, and the rest keep their
                // relative order after them, since the sort is stable. Example: A at 1200 m, B at
                // 300 m and C without coordinates sort as B, A, C.
                Collections.sort(searchListResponse, new Comparator<SearchListResponse>() {
                    @Override
                    public int compare(SearchListResponse lhs, SearchListResponse rhs) {
                        if (lhs.getLatitude() != null && lhs.getLongitude() != null) {
                            if (rhs.getLatitude() != null && rhs.getLongitude() != null) {
                                return Double.compare(lhs.getDistance(), rhs.getDistance());
                            } else {
                                return -1;
                            }
                        } else if (rhs.getLatitude() != null && rhs.getLongitude() != null) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
        }
    }
    /**
     * Builds cityDestIdList from the keys of a JSON object instead of from a search reply, then
     * starts the per-city loading and stamps "city_date" as setList does. Keys come in the
     * JSONObject's own iteration order and are not sorted by distance.
     */
    public void setListDestinations(final String destinations){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(destinations);
                    Iterator iterator = jsonObject.keys();

                    while (iterator.hasNext()) {
                        String destination = (String)iterator.next();

                        if(destination != null && !destination.isEmpty()){
                            // Each key passes through MainActivity.repStrWithSpace before the
                            // duplicate check, so two keys that map to the same text count once.
                            destination = MainActivity.repStrWithSpace(destination);
                        }
                        if (!cityDestIdList.contains(destination)) {
                            cityDestIdList.add(destination);
                        }
                    }

                    if (cityDestIdList.size() > 0) {
                        String cityDest = cityDestIdList.get(loadCity);
                        checkFor24Hours(cityDest);
                    }
                    try {
                        DateFormat df = new SimpleDateFormat("d MMM yyyy, HH:mm");
                        String date = df.format(Calendar.getInstance().getTime());
                        if (Utils.isStringNull(((MainActivity) getActivity()).retrivePreferencesValues("city_date")))
                            ((MainActivity) getActivity()).setSharedPreferences("city_date", date);
                    } catch (Exception e) {
                        ((MainActivity) getActivity()).setSharedPreferences("city_date", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * List adapter over itemArrayList with two row kinds: section headers that open the city's
     * full attractions screen, and attraction rows that open the details screen.
     */
    public class CityAdapter extends BaseAdapter {

        private Context context;
        private int titlePosition = 0;
        public CityAdapter() {

        }


        public CityAdapter(Context context, ArrayList<Item> items) {
            this.context = context;
            // Keeps a reference to the caller's list, not a copy, so the fragment's appends to
            // citiesList are seen here.
            itemArrayList = items;

        }

        @Override
        public int getCount() {
            return itemArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemArrayList.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row position serves as its id.
            return id;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Identify item view type
            if(itemArrayList.get(position).isSection())
            {
                view = inflater.inflate(R.layout.layout_section, parent, false);

                TextView sectionView = view.findViewById(R.id.tvSectionTitle);
                sectionView.setText((itemArrayList.get(position)).getTitle());

                sectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the header's destination name with underscores as "city" and
                        // clears "destId" before opening the full attractions list.
                        String cityName = ((CitiesListFragment.SectionItem) itemArrayList.get(position)).getDestinationName().replaceAll(" ", "_");
                        ((MainActivity) getActivity()).setSharedPreferences("city", cityName);
                        ((MainActivity) getActivity()).setSharedPreferences("destId", "");
                        Intent intent = new Intent(getActivity(), AllAttractionsListActivity.class);
                        startActivity(intent);
                    }
                });
            }

            else
            {
                view = inflater.inflate(R.layout.attraction_item_row, parent, false);

                ImageView tourImg  = view.findViewById(R.id.attraction_img);
                TextView title  = view.findViewById(R.id.attraction_name);

                // Glide loads the thumbnail URL into the row's image view.
                Glide.with(getActivity())
                        .load(((CitiesListFragment.EntryItem) itemArrayList.get(position)).getImgUrl())
                        .into(tourImg);

                RippleView moreButton = view.findViewById(R.id.more);
                moreButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The context is the activity passed to the constructor, so the cast to
                        // Activity holds for adapters built in setAttractionsList.
                        Intent intent = new Intent(context, AttractionDetailsActivity.class);
                        intent.putExtra("id", ((CitiesListFragment.EntryItem) itemArrayList.get(position)).getId());
                        Activity activity = (Activity) context;
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.enter,R.anim.exit);
                    }
                });

                title.setText(((CitiesListFragment.EntryItem)itemArrayList.get(position)).getTitle());
            }

            return view;
        }

        /**
         * Filters the rows by title prefix, ignoring case.
         */
        public android.widget.Filter getFilter(){
            android.widget.Filter filter = new android.widget.Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    tourArrayList = (ArrayList<Tour>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    ArrayList<Item> FilteredArrayData = new ArrayList<>();

                    // The snapshot of all rows is taken on first use and taken again only if it is
                    // empty, so rows appended later are not in it.
                    if(originalItem == null || originalItem.size() == 0){
                        originalItem = new ArrayList<Item>(itemArrayList);
                    }
                    if(charSequence == null || charSequence.length() == 0){
                            results.count =  originalItem.size();
                            results.values = originalItem ;

                    }else {
                        charSequence = charSequence.toString().toLowerCase(Locale.ENGLISH) ;
                    for(int i =0;i<originalItem.size();i++){
                       // Matching is a case-insensitive prefix test: "pa" keeps "Paris" and
                       // "Palace tour" but not "Spain". Section headers are tested too, since they
                       // share getTitle through Item.
                       if(originalItem.get(i).getTitle().toLowerCase(Locale.ENGLISH).startsWith(charSequence.toString())){
                           FilteredArrayData.add(originalItem.get(i));
                       }
                    }
                        results.count = FilteredArrayData.size() ;
                        results.values = FilteredArrayData ;
                    }
                    return results;
                }
            };
            return filter;
        }

    }

    /**
     * An attraction row; id is the attraction code sent to the details screen.
     */
    public class EntryItem implements Item{

        public final String title;
        public final String imgUrl;
        public final String id;

        public EntryItem(String title, String img,String id) {
            this.title = title;
            this.imgUrl = img;
            this.id = id;
        }

        public String getImgUrl () {
            return imgUrl;
        }
       public String getTitle () {
           return title;
        }
        public String getId () {
            return id;
        }

        @Override
        public boolean isSection() {
            return false;
        }

    }


    /**
     * Common view of list rows; isSection tells the adapter which layout and click action a row
     * gets.
     */
    public interface Item {
        public boolean isSection();
        public String getTitle();
    }

    /**
     * A city header row; in this file title and destinationName always get the same name.
     */
    public class SectionItem implements Item{

        private final String title,destinationName;

        public SectionItem(String title,String destinationName) {
            this.title = title;
            this.destinationName = destinationName;
        }

        @Override
        public String getTitle() { return title; }
        public String getDestinationName() { return destinationName; }

        @Override
        public boolean isSection() { return true; }

    }
}
