/*
 * Shows a swipeable pager of destination cities, the top-rated tours of the city on the current
 * page, and a search field that suggests cities as the user types. Each data set is cached as a
 * string in the host MainActivity's shared preferences with a "d MMM yyyy, HH:mm" stamp, and is
 * fetched again once that stamp is older than its limit: 48 hours for destination names and the
 * city search list, 24 hours for the suggestion list and for each city's tours. onCreateView
 * starts two chains. The suggestion chain filters entries by prefixes read from a bundled SQLite
 * file. The destination chain fills cityNameList, attaches the pager adapter in getAllCities and
 * loads the first city's tours. Settling the pager on a page reloads that page's tours, and
 * picking a suggestion either moves the pager or opens another screen.
 */
package com.obnovan.toursandtravel.tours.and.travel.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AllAttractionsListActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewAllGuidesListActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.TopDestinationsActivity;
import com.obnovan.toursandtravel.tours.and.travel.adapters.CityAutoSearchAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.CitiesSearchList;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchCity;
import com.obnovan.toursandtravel.tours.and.travel.models.SearchList.SearchListResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel.CityNameList;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;
import com.obnovan.toursandtravel.tours.and.travel.view.CustomGuidesListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class GuidesListFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the tour rows of the city on the current page. Every path that shows tours clears it
     * first, and setDataToList adds at most eight rows.
     */
    private LinearLayout guidesListLayout;
    private ProgressBar progressBar;
    private IWebServiceFacade webServiceInterface;
    ImageView searchView;
    AutoCompleteTextView actv;
    /**
     * searchListResponse holds the parsed list that feeds pager cities. searchCityListResponse
     * holds the parsed list that feeds search suggestions.
     */
    List<SearchListResponse> searchListResponse, searchCityListResponse;
    CityAutoSearchAdapter cityAutoSearchAdapter;
    /**
     * startPage and endPage are sent unchanged as the page range of every tours request.
     * totalPages is overwritten with the response's total count each time a list is shown.
     */
    int totalPages, startPage = 1, endPage = 100;
    /**
     * Grows in step with cityNameList, with one entry appended beside each added name. Entries
     * that come from destination keys carry an empty destination id.
     */
    ArrayList<CitiesSearchList> citiesSearchLists;
    TextView tvTitle;
    private RelativeLayout layout_guide_search;
    private RelativeLayout layout_guide_main;
    /**
     * Page order of the pager. It holds names from the destination keys, with spaces in place of
     * underscores, followed by names from the city search list as the response gives them. Each
     * add is skipped when the name with spaces is already present.
     */
    private ArrayList<String> cityNameList;
    private ArrayList<String> cityNameListAll;
    private ViewPager viewPager;
    /**
     * Autocomplete entries. setCityList rebuilds them, and they are handed to a new adapter each
     * time the search icon is tapped.
     */
    private ArrayList<SearchCity> searchCityList = new ArrayList<SearchCity>();
    private List<CityNameList> cityNameListDBAr;
    /**
     * Non-empty values of the prefix column of the bundled database's city table. setCityList
     * keeps a prefixed search entry only when its prefix is in this list.
     */
    ArrayList<String> prefixArrayList = new ArrayList<String>();
    /**
     * Number of cityNameList entries that came from the destination keys, set in
     * setListDestinations. The item-click handler moves the pager only to cities inside this
     * range.
     */
    int cityNameListLength = 0;
    private List<Tour> toursList1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guides_list, container, false);
        // Everything after inflation sits in one try. A failure part way leaves the later views
        // unwired, and the inflated view is still returned.
        try {
            tvTitle = view.findViewById(R.id.tv_title);
            layout_guide_search = view.findViewById(R.id.layout_guide_search);
            layout_guide_main = view.findViewById(R.id.layout_guide_main);
            actv = view.findViewById(R.id.autoCompleteTextView1);
            ImageView searchCancel = view.findViewById(R.id.search_cancel);
            viewPager = view.findViewById(R.id.viewpager);
            searchCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clearing non-empty text fires the text watcher, which shows the main layout.
                    // An already empty field swaps the layouts here directly, so both branches end
                    // on the main layout.
                    if (actv.getText().toString().trim().length() == 0) {
                        layout_guide_main.setVisibility(View.VISIBLE);
                        layout_guide_search.setVisibility(View.GONE);
                    } else {
                        actv.setText("");
                    }
                }
            });

            cityNameList = new ArrayList<String>();
            citiesSearchLists = new ArrayList<>();
            // Both cache checks run before progressBar and guidesListLayout are assigned further
            // down, so code reached synchronously from here sees them as null. getDestinationsList
            // guards progressBar against that.
            checkFor24Hours();
            checkFor48HoursCityDestinations();

            actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // Clearing the text fires the watcher, which also restores the main
                        // layout.
                        actv.setText("");
                        layout_guide_main.setVisibility(View.VISIBLE);
                        layout_guide_search.setVisibility(View.GONE);
                        InputMethodManager inputManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard state, so it is called only while an
                        // input is accepting text, which hides the keyboard.
                        if (inputManager.isAcceptingText()) {
                            inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        }
                        String searchCity = "";
                        SearchCity selectedCity = (SearchCity) adapterView.getAdapter().getItem(i);
                        ((MainActivity) getActivity()).setSharedPreferences("city", selectedCity.getTitle());
                        // Finds the first pager city whose name equals the picked destination name
                        // after underscores in both are turned into spaces, so "New_York" matches
                        // "New York". A value of -1 means no match was found.
                        int positionCity = -1;
                        for (int j = 0; j < citiesSearchLists.size(); j++) {
                            searchCity = citiesSearchLists.get(j).getCity();
                            if (searchCity != null && !searchCity.isEmpty()) {
                                if (searchCity.replaceAll("_", " ").equals(selectedCity.getDestinationName().replaceAll("_", " "))) {
                                    positionCity = j;
                                    break;
                                }
                            }
                        }
                        // Only the first cityNameListLength entries, those from the destination
                        // keys, count as pages to move to. For example, keys "Paris" and "Rome"
                        // give a length of 2. If the search list then adds "Lisbon" at index 2,
                        // picking Lisbon finds position 2, fails the test 2 < 2, and opens a
                        // screen instead.
                        if (positionCity != -1 && positionCity < cityNameListLength) {
                            viewPager.setCurrentItem(cityNameList.indexOf(citiesSearchLists.get(positionCity).getCity()));
                        } else {
                            // A suggestion without an alias opens the full attraction list for its
                            // destination id, with any stored search prefix cleared first. A
                            // suggestion with an alias opens the destination screen with its title
                            // and prefix, and the prefix also serves as the image name.
                            if (Utils.isStringNull(selectedCity.getAlias())) {
                                ((MainActivity) getActivity()).setSharedPreferences("prefixSearchCity", "");
                                ((MainActivity) getActivity()).setSharedPreferences("destId", selectedCity.getDestinationId());
                                Intent intent = new Intent(getActivity(), AllAttractionsListActivity.class);
                                intent.putExtra("isFromSearchCity", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), TopDestinationsActivity.class);
                                intent.putExtra("city", selectedCity.getTitle());
                                intent.putExtra("cityPrefix", selectedCity.getPrefix());
                                intent.putExtra("imageName", selectedCity.getPrefix());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                            }

                        }

                    } catch (Exception ignored) {
                    }
                }
            });

            actv.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Empty text brings back the main layout. Other text narrows the adapter to
                    // the query and re-sorts the entries by title. Until a search icon tap has
                    // built an adapter, non-empty text changes nothing.
                    if (actv.getText().toString().trim().length() == 0) {
                        layout_guide_main.setVisibility(View.VISIBLE);
                        layout_guide_search.setVisibility(View.GONE);
                    } else if (cityAutoSearchAdapter != null) {
                        // Until the city list has arrived there is nothing to narrow.
                        cityAutoSearchAdapter.setQuery(charSequence.toString());
                        sortOrderAlphabetically(searchCityList);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            actv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hides the keyboard on every touch of the field. Returning false leaves the
                    // touch to the field's own handling, so focus and the caret still work.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
                    return false;
                }
            });
            
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // Acts only when a swipe has settled. The old city's rows are removed at once.
                    // 500 ms later, the tours of whichever page is then current are shown from
                    // cache or fetched.
                    if (i == ViewPager.SCROLL_STATE_IDLE) {
                        try {
                            guidesListLayout.removeAllViews();
                        } catch (Exception e) {
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkFor24Hours(cityNameList.get(viewPager.getCurrentItem()));
                            }
                        }, 500);

                    }
                }
            });
            progressBar = view.findViewById(R.id.frag_guide_list_progressBar);
            // Adds the access-token header to each request sent through the webServiceInterface
            // built just below.
            RequestInterceptor requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("X-ACCESS-TOKEN", "YOUR_ACCESS_TOKEN");

                }
            };
            // Retrofit builds the service proxy for IWebServiceFacade against Constants.HOST, with
            // the interceptor attached to every call.
            RestAdapter restAdapter = new RestAdapter.Builder().setRequestInterceptor(requestInterceptor).setEndpoint(Constants.HOST).build();
            webServiceInterface = restAdapter.create(IWebServiceFacade.class);
            guidesListLayout = view.findViewById(R.id.frag_guides_list_layout);
            searchView = view.findViewById(R.id.frag_guides_search);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the keyboard open, clears the query and swaps to the search layout.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    actv.setText("");
                    layout_guide_main.setVisibility(View.GONE);
                    layout_guide_search.setVisibility(View.VISIBLE);
                    // A new adapter is built on each open, so it reflects the current contents of
                    // searchCityList. When that list is empty, the field keeps whatever adapter it
                    // had.
                    if (searchCityList != null && searchCityList.size() > 0) {
                        // This click already runs on the UI thread, so runOnUiThread executes the
                        // adapter creation immediately.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cityAutoSearchAdapter = new CityAutoSearchAdapter(getActivity(), android.R.layout.simple_list_item_1, searchCityList);
                                actv.setAdapter(cityAutoSearchAdapter);
                            }
                        });

                    }

                }
            });

            TextView textView = view.findViewById(R.id.frag_guides_seeall);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),
                            ViewAllGuidesListActivity.class);
                    // The see-all screen receives the name of the city on the current page exactly
                    // as stored in cityNameList, which may still contain underscores.
                    intent.putExtra("city", cityNameList.get(viewPager.getCurrentItem()));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);

                }
            });


        } catch (Exception e) {
            // Any exception from the wiring above is swallowed here.
            e.toString();
        }

        return view;
    }


    @Override
    public void onClick(View view) {
        // Opens the full guide list without a city extra, unlike the see-all listener set in
        // onCreateView.
        int id = view.getId();
        if (id == R.id.frag_guides_seeall) {
            startActivity(new Intent(getContext(),
                    ViewAllGuidesListActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The catch covers a null guidesListLayout, which happens when onCreateView stopped
            // before assigning it.
            guidesListLayout.removeAllViews();

        } catch (Exception e) {
        }
    }

    /**
     * Replaces every underscore with a space, so "New_York" becomes "New York". A null argument
     * throws.
     */
    public static String repStrWithSpace(String string) {
        string = string.replaceAll("_", " ");
        return string;
    }


    /**
     * Builds one pager page per cityNameList entry. getCount reads that list at call time, so it
     * follows the list's current size.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tour_swiping_view, collection, false);
            TextView tourName = layout.findViewById(R.id.fragment_guides_tour_name);
            // The page title is the city name with underscores shown as spaces.
            tourName.setText(MainActivity.repStrWithSpace("" + cityNameList.get(position)));
            ImageView guideImage = layout.findViewById(R.id.fragment_guides_image);
            String text = "";
            try {
                // The asset path uses the name with spaces turned into underscores and then
                // lower-cased, so "New York" reads "destination_images/new_york.jpg".
                text = cityNameList.get(position);
                text = text.replaceAll(" ", "_");
                AssetManager assetManager = getActivity().getAssets();
                InputStream istr = assetManager.open("destination_images/" + text.toLowerCase() + ".jpg");
                Bitmap bitmapImage = BitmapFactory.decodeStream(istr);
                istr.close();
                guideImage.setImageBitmap(bitmapImage);
            } catch (IOException e) {
                // When the asset cannot be opened, Glide loads the image from the remote base URL.
                // The name keeps its original case, so the example above requests "New_York.jpg".
                Glide.with(getContext()).load(Constants.DEST_IMG_BASE_URL + text + ".jpg").into(guideImage);
            }
            // Copied into a final local so the click listener can read the underscored name.
            String finalText = text;
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        TopDestinationsActivity.class);
                // The city is this page's, as is the image name, its underscored name.
                intent.putExtra("city", cityNameList.get(position));
                // The cover image comes from the optimized base URL with the same underscored
                // name. The image name extra is that name without a path or extension.
                intent.putExtra("coverImage", Constants.DEST_IMG_BASE_URL_OPTIMIZE
                        + finalText + ".jpg");
                intent.putExtra("imageName", finalText);
                mContext.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });
            // The page is added to the container and also returned as its key, which
            // isViewFromObject relies on.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the page view that instantiateItem returned as the key.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return cityNameList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Keys are the page views themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "hello";
        }

    }


    /**
     * Requests the city's tours sorted by rating for pages startPage to endPage, which are 1 and
     * 100 by default. The progress bar shows until a response or an error arrives.
     */
    public void loadAttractionsList(final String city) {
        try {
            // The catch covers a guidesListLayout that was never assigned.
            guidesListLayout.removeAllViews();
        } catch (Exception e) {

        }
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.toursListSortByRating(getContext(), startPage, endPage, city, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    ToursListResp toursList = JsonParser.getInstance().parseAttractionsList(response);
                    // Only a non-empty list is stamped, cached and shown. An empty one leaves the
                    // rows cleared and the previous cache untouched.
                    if (toursList.getData() != null && toursList.getData().size() > 0) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                        // The stamp uses the same pattern that stringToDate parses, and
                        // checkFor24Hours(String) compares it with the clock to decide whether
                        // this cached copy is still used.
                        toursList.setDateTime(simpleDateFormat.format(Calendar.getInstance().getTime()));
                        Gson gson = new Gson();
                        // The list is serialized to JSON with its stamp and stored under the plain
                        // city name as the preference key.
                        String json = gson.toJson(toursList);
                        ((MainActivity) getActivity()).setSharedPreferences(city + "", json + "");
                        setDataToList(toursList);
                    }

                } catch (TBException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only the spinner is hidden. No rows are shown and nothing is
                // cached.
                progressBar.setVisibility(View.GONE);
                error.toString();
            }
        });
    }

    public void setDataToList(final ToursListResp toursListResp) {

        try {
            // Clears any earlier rows so that a cached list and a fresh list never stack.
            guidesListLayout.removeAllViews();
        } catch (Exception e) {

        }

        List<Datum> tourListData = toursListResp.getData();
        toursListResp.getTotalCount().intValue();

        // Loops over the whole list but builds rows only for the items at indices 0 to 7.
        for (int i = 0; i < tourListData.size(); i++) {
            if (i < 8) {
                final CustomGuidesListView customGuidesListView = new CustomGuidesListView(getActivity());
                customGuidesListView.setGuideTitle(tourListData.get(i).getTitle());
                customGuidesListView.setGuideImg(tourListData.get(i).getThumbnailURL());
                // The row's view id is its index in the list, and the click handler uses that
                // index to look up the tour code.
                customGuidesListView.setId(i);
                customGuidesListView.setNoOfRatings("" + tourListData.get(i).getReviewCount().toString());
                customGuidesListView.setOverAllRatings(tourListData.get(i).getRating()+"");
                customGuidesListView.setPriceAmount(tourListData.get(i).getPriceFormatted());
                customGuidesListView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = customGuidesListView.getId();
                        Intent intent = new Intent(getActivity(), AttractionDetailsActivity.class);
                        // Reads the code of the tour at the clicked row's index from the list
                        // captured by this call. A later call does not change which tour an
                        // existing row opens.
                        intent.putExtra("id", tourListData.get(id).getCode());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
                guidesListLayout.addView(customGuidesListView);
            }
        }

        // totalPages takes the response's total count, not a page count.
        totalPages = toursListResp.getTotalCount();
    }

    /**
     * Reads the stream line by line and appends a newline after each line, including the last. The
     * stream is closed in the finally block, and a read error keeps the lines read so far.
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

    public String removeSlashes(String jsonObj) {
        try {
            // The regex "\\\\" matches a single backslash, so every backslash is removed: a\b
            // becomes ab. A null argument throws inside the try, and null is returned.
            return jsonObj = jsonObj.replaceAll("\\\\", "");
        } catch (Exception e) {
            e.toString();
        }
        return jsonObj;

    }





    /*************convert String to JSON*********/
    public JSONObject contvertStrToJsonObj(String value) {
        JSONObject jsonObject = null;
        try {
            // The raw string must parse first. If it throws, null is returned and the unescaping
            // below never runs.
            jsonObject = new JSONObject(value);

            // Unescapes nested objects, then parses the string a second time.
            value = convertStandardJSONString(value);

            jsonObject = new JSONObject(String.valueOf(value));
            // If the reparsed object has no "phonetype" key, getString throws and the catch logs a
            // message. jsonObject already holds the reparsed object and is still returned.
            Log.d("phonetype value ", jsonObject.getString("phonetype"));
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + value + "\"");
        }
        return jsonObject;
    }

    /*****************convert Escaped JSON String to Standard-JSON-String*************/
    public String convertStandardJSONString(String data_json) {
        // Turns JSON whose nested objects were quoted and escaped into plain nested JSON. Trace:
        // {"a":"{\"b\":1}"} loses its backslashes to give {"a":"{"b":1}"}. The quote before { is
        // then dropped to give {"a":{"b":1}"}, and the quote after } is dropped to give
        // {"a":{"b":1}}.
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;

    }

    /**
     * Adds cities from the cached "city_search" list to the pager while that cache is at most 48
     * hours old. Otherwise, or on any error, it falls back to getAllCities.
     */
    public void getCitiesList() {
        try {
            String city_search_list = ((MainActivity) getActivity()).retrivePreferencesValues("city_search");
            if (city_search_list != null && !city_search_list.isEmpty()) {
                // runOnUiThread runs the action immediately when called on the UI thread, as it is
                // from setListDestinations. An exception inside the action therefore reaches the
                // catch below and falls back to getAllCities.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SearchListResponse>>() {
                        }.getType();
                        searchListResponse = gson.fromJson(city_search_list, type);
                        String lastDateReteive = ((MainActivity) getActivity()).retrivePreferencesValues("city_date_cities");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                        String dateString = simpleDateFormat.format(Calendar.getInstance().getTime());
                        // Age is counted in whole hours by integer division. 48 hours 59 minutes
                        // gives 48 and keeps the cache, while 49 hours gives 49 and refetches. A
                        // missing or unparsable "city_date_cities" stamp makes stringToDate return
                        // null, and getTime then throws.
                        long diff = stringToDate(dateString).getTime() - stringToDate(lastDateReteive).getTime();
                        long diffhours = (diff / (60 * 60 * 1000));
                        if (diffhours > 48) {
                            ((MainActivity) getActivity()).setSharedPreferences("city_date_cities", "");
                            getAllCities();
                        } else {
                            // This branch only appends names. Attaching the pager adapter and
                            // loading the first city's tours happen in getAllCities.
                            for (int i = 0; i < searchListResponse.size(); i++) {
                                String value = searchListResponse.get(i).getDestinationName();
                                if (value != null && !value.isEmpty()) {
                                    value = repStrWithSpace(value);
                                    // The duplicate test uses the name with spaces, while the name
                                    // is stored as given. A page already named "New York"
                                    // therefore blocks a later "New_York".
                                    if (!cityNameList.contains(value)) {
                                        CitiesSearchList citiesSearchList = new CitiesSearchList();
                                        citiesSearchList.setCity(searchListResponse.get(i).getDestinationName());
                                        citiesSearchList.setDestId(String.valueOf(searchListResponse.get(i).getDestinationId()));
                                        citiesSearchLists.add(citiesSearchList);
                                        cityNameList.add(searchListResponse.get(i).getDestinationName());
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                getAllCities();
            }
        } catch (Exception e) {
            getAllCities();
        }
    }

    public void getDestinationsList() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Fetches the destinations object. A successful response is applied first and then stored
        // raw under "city_destinations". Its "city_date" stamp is written inside
        // setListDestinations.
        ObnovanApis.getDestinationsList(getActivity(), new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setListDestinations(response);
                ((MainActivity) getActivity()).setSharedPreferences("city_destinations", response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only hides the spinner, so the pager gets no destination pages from
                // this call.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the response as one JSON object whose keys are destination names. The values are not
     * read.
     */
    public void setListDestinations(final String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String value = (String) keys.next();
                        if (value != null && !value.isEmpty()) {
                            // Underscores become spaces before the duplicate test, so the keys
                            // "New_York" and "New York" give a single page.
                            value = MainActivity.repStrWithSpace(value);
                        }
                        if (cityNameList.contains(value)) {

                        } else {
                            cityNameList.add(value);
                            CitiesSearchList citiesSearchList = new CitiesSearchList();
                            citiesSearchList.setCity(value);
                            citiesSearchList.setDestId("");
                            citiesSearchLists.add(citiesSearchList);
                        }
                    }
                    // Recorded before getCitiesList appends search-list names, so it counts only
                    // the names that came from keys.
                    cityNameListLength = cityNameList.size();

                    // Search-list cities are added only after the key cities, which keeps the key
                    // cities first in page order.
                    getCitiesList();
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                        String dateTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                        // A reused list keeps its stamp; only a cleared or unset one is written.
                        if (Utils.isStringNull(((MainActivity) getActivity()).retrivePreferencesValues("city_date")))
                            ((MainActivity) getActivity()).setSharedPreferences("city_date", dateTime);
                    } catch (Exception e) {
                        ((MainActivity) getActivity()).setSharedPreferences("city_date", "");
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
     * Uses the cached destinations while "city_date" is at most 48 whole hours old. An older stamp
     * clears both keys and refetches. No cache, or an unreadable stamp, also refetches.
     */
    public void checkFor48HoursCityDestinations() {
        try {
            String city_destinations = ((MainActivity) getActivity()).retrivePreferencesValues("city_destinations");
            if (city_destinations != null && !city_destinations.isEmpty()) {
                String lastDateReteive = ((MainActivity) getActivity()).retrivePreferencesValues("city_date");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                String dateString = simpleDateFormat.format(Calendar.getInstance().getTime());
                long diff = stringToDate(dateString).getTime() - stringToDate(lastDateReteive).getTime();
                long diffhours = (diff / (60 * 60 * 1000));
                if (diffhours > 48) {
                    ((MainActivity) getActivity()).setSharedPreferences("city_date", "");
                    ((MainActivity) getActivity()).setSharedPreferences("city_destinations", "");
                    getDestinationsList();
                } else {
                    // The cached path goes through the same parsing as a fresh response. The
                    // existing stamp is kept because setListDestinations writes "city_date" only
                    // when it is unset.
                    setListDestinations(city_destinations);
                }

            } else {
                getDestinationsList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null date from stringToDate, ends in a fresh request.
            getDestinationsList();
        }
    }

    /**
     * Rebuilds the suggestion entries on the UI thread from a parsed search list. Each entry gets
     * a title and is kept or dropped by its prefix.
     */
    public void setCityList(final List<SearchListResponse> searchListResponseList) {
        getActivity().runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // searchCityList is rebuilt from scratch on each call, so repeated calls replace
                // the search entries rather than append to them.
                searchCityList.clear();
                String title = "";
                for (int i = 0; i < searchListResponseList.size(); i++) {
                    // The title is the alias when the helper accepts its string form. Otherwise it
                    // is the destination name, and failing that it is empty.
                    if(!Utils.isStringNull(String.valueOf(searchListResponseList.get(i).getAlias()))) {
                        if (!searchCityList.contains(String.valueOf(searchListResponseList.get(i).getAlias()))) {
                            title = String.valueOf(searchListResponseList.get(i).getAlias());
                        } else {
                            title = "";
                        }
                    } else{
                        if (!Utils.isStringNull(searchListResponseList.get(i).getDestinationName())
                                && !searchCityList.contains(searchListResponseList.get(i).getDestinationName())) {
                            title = searchListResponseList.get(i).getDestinationName();
                        }else {
                            title ="";
                        }
                    }

                    // An entry whose prefix the helper accepts is kept only if getPrefix found
                    // that prefix in the bundled database. Any other entry is always kept, with no
                    // prefix set.
                    if (!Utils.isStringNull(String.valueOf(searchListResponseList.get(i).getPrefix()))) {
                        if (prefixArrayList.contains(String.valueOf(searchListResponseList.get(i).getPrefix()))) {
                            SearchCity searchCity = new SearchCity();
                            searchCity.setAlias(String.valueOf(searchListResponseList.get(i).getAlias()));
                            searchCity.setDestinationName(searchListResponseList.get(i).getDestinationName());
                            searchCity.setPrefix(String.valueOf(searchListResponseList.get(i).getPrefix()));
                            searchCity.setDestinationId(String.valueOf(searchListResponseList.get(i).getDestinationId()));
                            searchCity.setTitle(title);
                            searchCityList.add(searchCity);
                        }
                    } else {
                        SearchCity searchCity = new SearchCity();
                        searchCity.setAlias(String.valueOf(searchListResponseList.get(i).getAlias()));
                        searchCity.setDestinationName(searchListResponseList.get(i).getDestinationName());
                        searchCity.setDestinationId(String.valueOf(searchListResponseList.get(i).getDestinationId()));
                        searchCity.setTitle(title);
                        searchCityList.add(searchCity);

                    }

                }
            }
        });
    }

    /**
     * Applies the cached suggestion list while "last_city_retrive_date" is at most 24 whole hours
     * old. An older stamp clears both keys and refetches. No cache, or an error, also refetches.
     */
    public void checkFor24Hours() {
        try {
            String search_city_Array_List = ((MainActivity) getActivity()).retrivePreferencesValues("search_city_array_list");
            if (search_city_Array_List != null && !search_city_Array_List.isEmpty()) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SearchListResponse>>() {
                }.getType();
                searchCityListResponse = gson.fromJson(search_city_Array_List, type);
                String lastDateReteive = ((MainActivity) getActivity()).retrivePreferencesValues("last_city_retrive_date");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                String dateString = simpleDateFormat.format(Calendar.getInstance().getTime());
                long diff = stringToDate(dateString).getTime() - stringToDate(lastDateReteive).getTime();
                // Example: a stamp 25 hours old gives 25, which is more than 24, so the list is
                // fetched again. A stamp 24 hours 59 minutes old gives 24 and keeps the cache.
                long diffhours = (diff / (60 * 60 * 1000));
                if (diffhours > 24) {
                    ((MainActivity) getActivity()).setSharedPreferences("last_city_retrive_date", "");
                    ((MainActivity) getActivity()).setSharedPreferences("search_city_array_list", "");
                    getSearchCities();
                } else {
                    // getPrefix runs synchronously before setCityList, so prefixArrayList is
                    // filled by the time the queued filter reads it.
                    getPrefix();
                    setCityList(searchCityListResponse);
                }
            } else {
                getSearchCities();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getSearchCities();
        }


    }

    /**
     * Shows the city's top-rated tours from the cache while it is at most 24 whole hours old;
     * otherwise, or when it cannot be read, it fetches them.
     */
    public void checkFor24Hours(String city) {
        try {
            // The cache key is the city name itself, as loadAttractionsList writes it.
            String toursList = ((MainActivity) getActivity()).retrivePreferencesValues(city + "");
            if (toursList != null && !toursList.isEmpty()) {
                ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(toursList);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                String dateString = simpleDateFormat.format(Calendar.getInstance().getTime());
                // The stamp is the dateTime field that loadAttractionsList set before caching.
                // Integer division means 24 hours 59 minutes still shows the cached rows, while 25
                // hours refetches.
                long diff = stringToDate(dateString).getTime() - stringToDate(toursListResp.getDateTime()).getTime();
                if (diff / (60 * 60 * 1000) > 24) {
                    ((MainActivity) getActivity()).setSharedPreferences(city + "", "");
                    loadAttractionsList(city);
                } else {
                    setDataToList(toursListResp);
                }
            } else {
                loadAttractionsList(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadAttractionsList(city);
        }
    }

    /**
     * Fetches the city search list and appends new names as pager cities. It then attaches a fresh
     * pager adapter and shows the first city's tours.
     */
    public void getAllCities() {
        ObnovanApis.searchListApi(getActivity(), new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SearchListResponse>>() {
                        }.getType();
                        searchListResponse = gson.fromJson(response, type);
                        // Uses the same duplicate rule as the cached branch of getCitiesList,
                        // comparing the name with spaces but storing it as given.
                        for (int i = 0; i < searchListResponse.size(); i++) {
                            String value = searchListResponse.get(i).getDestinationName();
                            if (value != null && !value.isEmpty()) {
                                value = repStrWithSpace(value);
                                if (!cityNameList.contains(value)) {
                                    CitiesSearchList citiesSearchList = new CitiesSearchList();
                                    citiesSearchList.setCity(searchListResponse.get(i).getDestinationName());
                                    citiesSearchList.setDestId(String.valueOf(searchListResponse.get(i).getDestinationId()));
                                    citiesSearchLists.add(citiesSearchList);
                                    cityNameList.add(searchListResponse.get(i).getDestinationName());
                                }
                            }
                        }

                        // The adapter is created after the names are appended, so its first
                        // getCount already includes them.
                        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getContext());
                        viewPager.setAdapter(customPagerAdapter);
                        // Neighbouring pages may draw into the padding, one page is kept alive on
                        // each side, and pages are 12 pixels apart.
                        viewPager.setClipToPadding(false);
                        viewPager.setOffscreenPageLimit(1);
                        viewPager.setPageMargin(12);
                        if (cityNameList.size() != 0) {
                            // Loads tours only when at least one city exists, using the first
                            // page's name as the cache key.
                            checkFor24Hours(cityNameList.get(0));
                        }

                    }
                });
            }

            // A failed request changes nothing.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Reads the prefixes first, then fetches the search list. The raw response is stored, parsed
     * into suggestion entries and stamped, so checkFor24Hours() can reuse it.
     */
    public void getSearchCities() {
        getPrefix();
        ObnovanApis.searchListApi(getActivity(), new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        ((MainActivity) getActivity()).setSharedPreferences("search_city_array_list", response);
                        Type type = new TypeToken<List<SearchListResponse>>() {
                        }.getType();
                        searchCityListResponse = gson.fromJson(response, type);
                        setCityList(searchCityListResponse);

                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm");
                            // The stamp is written right after setCityList queues its work. If
                            // formatting throws, an empty stamp is stored, and the next check
                            // refetches.
                            String dateTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                            ((MainActivity) getActivity()).setSharedPreferences("last_city_retrive_date", dateTime);
                        } catch (Exception e) {
                            ((MainActivity) getActivity()).setSharedPreferences("last_city_retrive_date", "");
                        }

                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * parse with a ParsePosition returns null for text it cannot read instead of throwing. A
     * cleared or unparsable stamp therefore yields null. Parsing has minute precision and uses the
     * default time zone and locale, the same ones used to format the stamps.
     */
    private Date stringToDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(dateString, pos);
        return stringDate;
    }

    /**
     * Sorts the list in place by title with String.compareTo, which compares UTF-16 code units, so
     * "Zurich" sorts before "amsterdam". A null title throws, and the exception is only logged.
     */
    private void sortOrderAlphabetically(ArrayList<SearchCity> listArray) {

        //SORT ALPHABETICALLY
        try {
            Collections.sort(listArray, new Comparator<SearchCity>() {

                @Override
                public int compare(final SearchCity object1, final SearchCity object2) {
                    return object1.getTitle().compareTo(object2.getTitle());
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the bundled database into the cache directory on every call, overwriting the previous
     * copy. It then opens that copy and collects prefixes, all on the calling thread.
     */
    private void getPrefix() {
        prefixArrayList.clear();
        AssetManager am = getActivity().getAssets();

        try {
            // If the asset cannot be opened, the copy is skipped and the open below uses whatever
            // file is already in the cache directory.
            InputStream inputStream = am.open("tripguide.sqlite");
            createFileFromInputStream(inputStream, "tripguide.sqlite");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        String city = "";
        // NO_LOCALIZED_COLLATORS opens the file without setting up the locale collator.
        db = SQLiteDatabase.openDatabase(getActivity().getCacheDir() + "/tripguide.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        cursor = db.rawQuery("SELECT * FROM city", null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column lookup by name. Empty prefixes, as judged by the helper, are not
                    // added.
                    int cityPosition = cursor.getColumnIndex("prefix");
                    city = cursor.getString(cityPosition);
                    if (!Utils.isStringNull(city)) {
                        prefixArrayList.add(city);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the loop whether or not reading threw.
        cursor.close();
        db.close();
    }

    /**
     * Copies the stream into a cache-directory file of the given name in 1024-byte chunks. read
     * returns -1 at the end of the stream, which ends the loop. Returns the file, or null if an
     * I/O error occurs.
     */
    private File createFileFromInputStream(InputStream inputStream, String fileName) {

        try {
            File f = new File(getActivity().getCacheDir() + "/" + fileName);
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            //close streams
            outputStream.close();
            inputStream.close();

            return f;
        } catch (IOException e) {
        }

        return null;
    }

}
