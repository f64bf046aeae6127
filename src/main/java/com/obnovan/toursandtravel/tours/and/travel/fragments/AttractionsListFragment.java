/*
 * Shows a city's attractions in a scrolling list, taking the city name and destination id from the
 * host MainActivity's preferences when its view is built. onCreateView wires the filter, search,
 * scroll and pull-to-refresh controls, then calls checkFor24Hours. checkFor24Hours reads a cached
 * JSON response under the city key, blanks it when its time stamp is more than 24 hours old, and
 * on every path calls loadAttractionsList. loadAttractionsList asks ObnovanApis for the list by
 * destination id or city prefix, using the sort order and category held statically in
 * ParentActivity. It caches a non-empty result with a fresh time stamp and passes it to
 * setDataToList, which shows it through a new AttractionListAdapter.
 */
package com.obnovan.toursandtravel.tours.and.travel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.SeeAllFilterActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ParentActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SearchCityActivity;
import com.obnovan.toursandtravel.tours.and.travel.adapters.AttractionListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.OnBackPressedGeneric;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList.AttractionsListResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Data;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Implements OnBackPressedGeneric so the host can pass back presses to onBackPressed.
 */
public class AttractionsListFragment extends Fragment implements OnBackPressedGeneric {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true and is only ever cleared, by the scroll listener.
     */
    private boolean loading = true;

    private int pastVisiblesItems, visibleItemsCount, totalItemCount;
    private AttractionListAdapter tourListAdapater;

    private ProgressBar progressBar;
    private IWebServiceFacade webServiceInterface;

    private String searchString = "";
    private int count = 0;
    /**
     * Paging offset in steps of 10: the scroll listener adds 10, and a refresh or a new view sets
     * it back to 0.
     */
    private int offset = 0;
    private Data tourListStorage;

    int startPage = 1, endPage = 100;
    /**
     * Set by setDataToList to the response's total count.
     */
    int totalPages;
    private SwipeRefreshLayout toursListSwipeRefresh;
    ImageView frag_attractions_filter;

    ArrayList<CitiesListFragment.Item> citiesList;
    AttractionsListResponse attractionsListResponse;

    private LinearLayout noContentFound, noContentFoundFilter;
    String prefix = "";
    String destId = "";

    public AttractionsListFragment() {
    }

    /**
     * onCreateView replaces both values from the host's preferences, so what is passed here does
     * not survive view creation.
     */
    public AttractionsListFragment(String prefix, String destId) {
        this.prefix = prefix;
        this.destId = destId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any exception during setup is caught and ignored, so the inflated view is returned even if
     * wiring stopped partway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attractions_list, container, false);

        try {
            tourListStorage = new Data();

            // Both values are read through a cast that requires the host to be MainActivity.
            searchString = ((MainActivity) getActivity()).retrivePreferencesValues("city");
            destId = ((MainActivity) getActivity()).retrivePreferencesValues("destId");
            // With no saved city, Paris is used.
            if (searchString == null)
                searchString = "Paris";
            prefix = "" + searchString;
            // The prefix is the underscored city name, e.g. "New York" becomes "New_York". It is
            // the cache key read by checkFor24Hours and the OBNOVAN_PREFIX value sent when no destId
            // is set.
            prefix = prefix.replaceAll(" ", "_");

            citiesList = new ArrayList<>();
            attractionsListResponse = new AttractionsListResponse();
            progressBar = view.findViewById(R.id.progressBar);

            frag_attractions_filter = view.findViewById(R.id.frag_attractions_filter);
            frag_attractions_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter screen receives the underscored prefix as its city extra.
                    Intent i = new Intent(getActivity(), SeeAllFilterActivity.class);
                    i.putExtra("city", prefix);
                    getActivity().startActivity(i);
                    // The host activity is finished, so returning from SeeAllFilterActivity does not
                    // come back to this instance.
                    getActivity().finish();
                }
            });

            noContentFound = view.findViewById(R.id.noContentFound);
            noContentFoundFilter = view.findViewById(R.id.noContentFoundFilter);


            TextView cityName = view.findViewById(R.id.attraction_list_city_name);

            searchString = MainActivity.repStrWithSpace(searchString);
            cityName.setText(searchString);

            ImageView frag_attractions_search = view.findViewById(R.id.frag_attractions_search);
            frag_attractions_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen opens on top with the enter and exit animations, and the
                    // host stays open, unlike with the filter button.
                    startActivity(new Intent(getContext(), SearchCityActivity.class));
                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });


            recyclerView = view.findViewById(R.id.frag_attractions_list);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls, with positive dy, are checked.
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemsCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // The end counts as reached when first visible position plus visible
                            // children covers the item count, e.g. first 7 with 3 visible out of
                            // 10 items gives 10 >= 10.
                            if (visibleItemsCount + pastVisiblesItems >= totalItemCount) {
                                // When an adapter exists but has no footer, the listener returns
                                // before touching loading or offset; with no adapter it goes on.
                                if (tourListAdapater != null)
                                    if (!tourListAdapater.isFooterAdded()) return;

                                // Clearing loading makes every later scroll skip this block, so
                                // offset grows by 10 at most once per fragment instance.
                                loading = false;

                                offset = offset + 10;

                            }
                        }
                    }
                }
            });


            toursListSwipeRefresh = view.findViewById(R.id.frag_attractions_list_swipe_refresh);
            toursListSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull to refresh restarts paging from the first page with empty storage
                    // and loads again.
                    offset = 0;
                    tourListStorage = new Data();
                    loadAttractionsList(prefix);
                }
            });

            // Builds a Retrofit client whose interceptor adds an X-ACCESS-TOKEN header to each
            // request sent to Constants.HOST.
            RestAdapter restAdapter = new RestAdapter.Builder().setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("X-ACCESS-TOKEN", "YOUR_ACCESS_TOKEN");
                }
            }).setEndpoint(Constants.HOST).build();
            webServiceInterface = restAdapter.create(IWebServiceFacade.class);

            // A null adapter here makes the first setDataToList call create one.
            offset = 0;
            tourListAdapater = null;

            progressBar.setVisibility(View.GONE);
            // Loading starts only through checkFor24Hours, which looks at the cached list first.
            checkFor24Hours(prefix);

        } catch (Exception e) {
        }
        return view;
    }

    /**
     * The request is asynchronous, and the result arrives in the VolleyResponse callback, which
     * hides the spinner and ends the refresh indicator on both success and error.
     */
    public void loadAttractionsList(String city) {
        String key, val = "";

        // A saved destination id wins over the city: destId 123 sends key destId with value 123,
        // else city New_York sends key OBNOVAN_PREFIX with value New_York.
        if (destId != null && !destId.isEmpty()) {
            val = destId;
            key = "destId";
        } else {
            val = city;
            key = "OBNOVAN_PREFIX";
        }

        // val is reassigned above, so it is not effectively final; this copy lets the anonymous
        // callback capture it, and it is also the preference key the response is cached under.
        String finalCity = val;
        progressBar.setVisibility(View.VISIBLE);

        String sortOrder = "TOP_SELLERS";
        int catId = 0;
        try {
            // The sort order and category are the ones the filter screen set. A catId that is not an
            // integer throws here and leaves catId at 0.
            sortOrder = ParentActivity.sortOrder;
            String selectedCatId = ParentActivity.catId;
            if (selectedCatId != null && !selectedCatId.isEmpty())
                catId = Integer.parseInt(selectedCatId);
        } catch (Exception e) {
        }

        ObnovanApis.toursListDestination(getContext(), catId, sortOrder, key, val, new VolleyResponse() {
            @Override
            public void onResponse(String result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    toursListSwipeRefresh.setRefreshing(false);
                    ToursListResp resp = JsonParser.getInstance().parseAttractionsList(result);
                    // An empty or missing list is neither cached nor displayed, and the no-content
                    // view shows.
                    if (resp.getData() != null && resp.getData().size() > 0) {
                        // The time stamp uses the same d MMM yyyy, HH:mm pattern that stringToDate
                        // parses, so it has minute precision and checkFor24Hours can read it back.
                        String date = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                        resp.setDateTime(date);
                        com.google.gson.Gson gSon = new com.google.gson.Gson();
                        // Gson serializes the whole response with that time stamp, and the JSON is
                        // stored under finalCity.
                        String strResult = gSon.toJson(resp);
                        ((MainActivity) getActivity()).setSharedPreferences(finalCity, strResult);
                        setDataToList(resp);
                    } else {
                        noContentFound.setVisibility(View.VISIBLE);
                    }
                } catch (TBException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Ending the spinner and a pending refresh keeps the screen from staying busy; no
                // message is shown.
                progressBar.setVisibility(View.GONE);
                toursListSwipeRefresh.setRefreshing(false);
                error.toString();

            }
        });
    }

    /**
     * The cached entry under city only decides whether it is blanked first, since each branch and
     * the catch call loadAttractionsList.
     */
    public void checkFor24Hours(String city) {
        ToursListResp resp = null;
        try {
            String cachedList = ((MainActivity) getActivity()).retrivePreferencesValues("" + city);
            if (cachedList != null && !cachedList.isEmpty()) {
                resp = JsonParser.getInstance().parseAttractionsList(cachedList);
                String cacheTime = resp.getDateTime();

                String date = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                Date currDate = stringToDate(date);
                Date oldDate = stringToDate(cacheTime);
                long diff = currDate.getTime() - oldDate.getTime();
                // The millisecond difference is divided by 3,600,000 and truncated, so 24 h 59 min
                // gives 24 and keeps the entry, while 25 h gives 25 and blanks it.
                int hours = (int) (diff / (60 * 60 * 1000));
                if (hours > 24) {
                    ((MainActivity) getActivity()).setSharedPreferences("" + city, "");
                    loadAttractionsList(city);
                } else {
                    loadAttractionsList(city);
                }
                int count = resp.getTotalCount();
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
     * Parsing with a ParsePosition returns null instead of throwing when the text does not match
     * the pattern, and null input also gives null, so a caller that calls getTime on the result
     * then throws.
     */
    private Date stringToDate(String aDate) {
        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;
    }

    /**
     * Hides the spinner and the no-content view, then sets a fresh adapter built from this
     * response's data, so rows from an earlier response are replaced.
     */
    public void setDataToList(ToursListResp toursListResp) {
        progressBar.setVisibility(View.GONE);
        noContentFound.setVisibility(View.GONE);

        List<com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum> data = toursListResp.getData();

        int count = toursListResp.getTotalCount();

        if (tourListAdapater == null) {
            tourListAdapater = new AttractionListAdapter(getContext(), data);
            recyclerView.setAdapter(tourListAdapater);
        } else {
            tourListAdapater = new AttractionListAdapter(getContext(), data);
            recyclerView.setAdapter(tourListAdapater);
        }

        this.totalPages = toursListResp.getTotalCount();
    }


    /**
     * Reads with the platform default charset, appending a newline after every line including the
     * last, and closes the stream in finally; a read error is printed and the text read so far is
     * returned.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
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

    public String removeSlashes(String response) {
        try {
            // The Java literal is the regex for one backslash, so every backslash is removed,
            // turning an escaped quote into a bare one.
            response = response.replaceAll("\\\\", "");
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Returns null when the text is not valid JSON. The object is assigned before the phonetype
     * lookup, so valid JSON without that key is still returned, with the lookup failure logged
     * under the same message.
     */
    public JSONObject contvertStrToJsonObj(String responseString) {
        JSONObject object = null;
        try {
            object = new JSONObject(responseString);
            Log.d("phonetype value ", object.getString("phonetype"));
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + responseString + "\"");
        }
        return object;
    }

    /**
     * Unwraps objects sent as quoted strings: {"a":"{\"b\":1}"} loses its backslashes, then the
     * quote before { and the one after } are dropped, giving {"a":{"b":1}}. Every backslash goes,
     * including ones inside other string values.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }


    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null)
            return "";

        // For "ab  " the index steps down from 4 and stops at 1 on b, so subSequence(0, 2) gives
        // "ab"; all-whitespace input stops at -1 and yields an empty sequence.
        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    /**
     * With more than one entry on the host's stack, pops and loads a fresh CitiesListFragment;
     * with one or none it does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (((MainActivity) getActivity()).stackSize() > 1) {
                ((MainActivity) getActivity()).popFragments();
                ((MainActivity) getActivity()).loadFragment(new CitiesListFragment());
            }
        } catch (Exception e) {
            // If a host call throws, it still tries to load CitiesListFragment, then shows the
            // exit dialog.
            try {
                ((MainActivity) getActivity()).loadFragment(new CitiesListFragment());
            } catch (Exception ex) {
            }
            ((MainActivity) getActivity()).showExitDialog();
        }
    }
}
