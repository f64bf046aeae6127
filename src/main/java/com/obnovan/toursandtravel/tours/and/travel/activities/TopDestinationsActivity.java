/*
 * Shows the tours for one city, titled from the intent's "city" extra, with a header image loaded
 * from a bundled asset or, failing that, from a remote URL. onCreate ends in checkFor24Hours,
 * which reads the city's cached JSON from SharedPreferences and either shows it through
 * setDataToList or calls loadAttractionsList. loadAttractionsList fetches the list, stamps it with
 * the current time, caches it under the city key and then shows it. loadData builds a photo pager
 * from placeDetailResponse, and setUiPageViewController and selectDot keep one indicator dot per
 * page in step with the selected page.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.PlaceDetailPagerAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.TourListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.exceptions.TBException;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.FourSquarePlaceDetailResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.Response;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Data;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.ToursListResp;
import com.obnovan.toursandtravel.tours.and.travel.translators.JsonParser;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.ExpandableHeightListView;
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

public class TopDestinationsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager intro_images;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private Response responseObj;
    ScrollView mainScrollView;
    ExpandableHeightListView list_view;
    private LinearLayout reviewListLayout;
    private ScrollView scrollView;
    private PlaceDetailPagerAdapter mAdapter;
    private Rect scrollBounds;
    private Data tourListStorage;
    private NestedScrollView toursListSwipeRefresh;
    /**
     * Row range passed to ObnovanApis.toursList; each setDataToList call moves both ends by 20, so
     * 1..100 becomes 21..120.
     */
    int startPage = 1, endPage = 100;
    String latlng = "37.33037887567058,-121.88828945159912";
    private ProgressDialog pd = null;
    String venueId = "";
    private TourListAdapter tourListAdapater;
    TextView tv_city;
    /**
     * Guards the end-of-list step in the scroll listener, which clears it when that step runs.
     */
    private boolean loading = true;
    private String searchString = "";
    private int count = 0;
    /**
     * Moved forward by 10 each time the scroll listener reaches the end of the list, and reset to
     * 0 in onCreate.
     */
    private int offset = 0;
    private LinearLayout noContentFound, noContentFoundFilter;
    private ImageView destination_guide_close_btn;
    private FourSquarePlaceDetailResponse placeDetailResponse;
    private ImageView image_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_destinations);

        image_main = findViewById(R.id.image_main);
        tv_city = findViewById(R.id.tv_city);

        destination_guide_close_btn = findViewById(R.id.destination_guide_close_btn);
        destination_guide_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tourListStorage = new Data();

        // Precondition: the intent must carry a "city" string, because the asset lookup below
        // lowercases it and a null would throw a NullPointerException, which the IOException
        // handler does not catch.
        searchString = getIntent().getStringExtra("city");
        // The "" + prefix turns a null into the text "null"; underscores become spaces, so
        // "New_York" is shown as "New York".
        tv_city.setText(repStrWithSpace("" + searchString));
        try {
            AssetManager assetManager = getAssets();
            // The asset name is lowercased, so "Paris" opens destination_images/paris.jpg; a
            // missing asset throws IOException and the catch below loads the image remotely
            // instead.
            InputStream inputStream = assetManager.open("destination_images/" + searchString.toLowerCase() + ".jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            image_main.setImageBitmap(bitmap);
        } catch (IOException e) {
            // The remote URL uses the city name as given, without lowercasing.
            Glide.with(TopDestinationsActivity.this)
                    .load(Constants.DEST_IMG_BASE_URL + searchString + ".jpg")
                    .into(image_main);
        }

        progressBar = findViewById(R.id.progressBar);

        noContentFound = findViewById(R.id.noContentFound);
        noContentFoundFilter = findViewById(R.id.noContentFoundFilter);
        recyclerView = findViewById(R.id.view_all_guides_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. The end is reached when the first visible
                // position plus the visible count covers the total, e.g. 7 + 3 >= 10.
                if (dy > 0) {
                    visibleItemsCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemsCount + pastVisiblesItems) >= totalItemCount) {
                        // While an adapter exists without a footer, the method returns early,
                        // which leaves loading true and the offset unchanged.
                        if (tourListAdapater != null && !tourListAdapater.isFooterAdded()) return;
                        loading = false;
                        offset += 10;
                    }
                }
            }
        });

        toursListSwipeRefresh = findViewById(R.id.tourSwipeRefresh);
        toursListSwipeRefresh.setNestedScrollingEnabled(false);

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Every request made through the RestAdapter built below carries this header.
                request.addHeader("X-ACCESS-TOKEN", "YOUR_ACCESS_TOKEN");
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setEndpoint(Constants.HOST)
                .build();

        webServiceInterface = restAdapter.create(IWebServiceFacade.class);
        // Resetting the adapter to null makes the first setDataToList call create and attach a new
        // adapter.
        offset = 0;
        tourListAdapater = null;

        progressBar.setVisibility(View.GONE);
        checkFor24Hours(searchString);

    }

    public void checkFor24Hours(String city) {
        try {
            // The cache key is the city name, and "" + city turns a null into the key "null"; a
            // missing entry comes back as "", which takes the load branch.
            String attractionsListResp = retrivePreferencesValues("" + city);
            if (attractionsListResp != null && !attractionsListResp.isEmpty()) {
                ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(attractionsListResp);
                String dateTime = toursListResp.getDateTime();
                // This pattern must match the one in stringToDate and the stamp written in
                // loadAttractionsList, or parsing the stamp fails.
                String currentTime = new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                // Integer division truncates to whole hours and the stamps only keep minutes, so
                // 24 h 59 min counts as 24 and the cache is kept; only 25 whole hours or more pass
                // the check below.
                int diffrenceInHours = (int) ((stringToDate(currentTime).getTime() - stringToDate(dateTime).getTime())
                        / (1000 * 60 * 60));
                // A cached list older than 24 hours is cleared and loaded again
                if (diffrenceInHours > 24) {
                    // The entry is cleared before the reload, so if the reload fails or returns no
                    // data, nothing stays cached for the city.
                    setSharedPreferences("" + city, "");
                    loadAttractionsList(city);
                } else {
                    setDataToList(toursListResp);
                }
                int totalCount = toursListResp.getTotalCount();
            } else
                loadAttractionsList(city);
        } catch (Exception e) {
            // An unreadable entry or time stamp, as after a locale change, also leads to a load.
            e.printStackTrace();
            loadAttractionsList(city);
        }

    }

    /**
     * Parsing with a ParsePosition returns null on a mismatch instead of throwing; month names
     * follow the default locale because of MMM.
     */
    private Date stringToDate(String aDate) {
        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;
    }

    /**
     * The first call builds the adapter from this response's list. Later calls only notify the
     * existing adapter and do not hand it the new list.
     */
    public void setDataToList(ToursListResp toursListResp) {
        List<Datum> toursList = toursListResp.getData();
        int totalCount = toursListResp.getTotalCount();

        if (tourListAdapater == null) {
            tourListAdapater = new TourListAdapter(this, toursList);
            recyclerView.setAdapter(tourListAdapater);
        } else {
            tourListAdapater.notifyDataSetChanged();
        }

        // The "no content" view follows the adapter's item count, so an empty first response shows
        // it.
        if (tourListAdapater.getItemCount() == 0) {
            noContentFoundFilter.setVisibility(View.VISIBLE);
        } else {
            noContentFoundFilter.setVisibility(View.GONE);
        }
        startPage += 20;
        endPage += 20;
        // Holds the response's total count, not a page count.
        totalPages = totalCount;
    }

    int totalPages;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IWebServiceFacade webServiceInterface;
    private ProgressBar progressBar;
    private int visibleItemsCount, totalItemCount;
    private int pastVisiblesItems;


    /**
     * Adds one dot per adapter page, each with 4-pixel side margins, and marks the first as
     * selected; this needs mAdapter set and at least one page, or dots[0] is out of range.
     */
    private void setUiPageViewController() {

        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    void loadData() {

        intro_images = findViewById(R.id.pager_introduction);
        pager_indicator = findViewById(R.id.viewPagerCountDots);

        // Uses only the first photo group of the venue, so the response must contain at least one
        // group.
        mAdapter = new PlaceDetailPagerAdapter(this, placeDetailResponse.getResponse().getVenue().getPhotos().getGroups().get(0).getItems());

        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(this);
        setUiPageViewController();

        scrollView = findViewById(R.id.scrollview);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
            }
        });

        ImageView back_arrow = findViewById(R.id.back_arrow);
        // Routes the arrow's clicks to onClick below, which handles only this view's id.
        back_arrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_arrow) {
            onBackPressed();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step when the user swipes to another page.
        selectDot(position);
    }

    /**
     * Marks dot idx as selected and every other dot as not selected; an idx outside 0..dotsCount-1
     * leaves all dots unselected.
     */
    public void selectDot(int idx) {
        Resources res = getResources();
        for (int i = 0; i < dotsCount; i++) {
            int drawableId = (i == idx) ? (R.drawable.selecteditem_dot) : (R.drawable.nonselecteditem_dot);
            Drawable drawable = res.getDrawable(drawableId);
            dots[i].setImageDrawable(drawable);
        }
    }

    /**
     * Normalises null, empty and the literal text "null" to "".
     */
    public String checks(String value) {
        if (value == null || value.isEmpty() || value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    public static String repStrWithSpace(String strName) {
        // The pattern "_" has no regex meaning, so every underscore is replaced literally.
        strName = strName.replaceAll("_", " ");
        return strName;
    }

    /**
     * Shows the progress bar, then requests rows startPage..endPage for the city. Only a non-empty
     * response is stamped, cached and shown; an empty one, a parse failure or a network error only
     * hides the bar and leaves the list as it was.
     */
    public void loadAttractionsList(final String city) {
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.toursList(this, startPage, endPage, city, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    ToursListResp toursListResp = JsonParser.getInstance().parseAttractionsList(response);
                    if (toursListResp.getData() != null && toursListResp.getData().size() > 0) {
                        // This stamp is the time that checkFor24Hours later compares against.
                        toursListResp.setDateTime(new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime()));
                        String toursListString = new Gson().toJson(toursListResp);
                        setSharedPreferences(city, toursListString);
                        setDataToList(toursListResp);
                    }
                } catch (TBException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the stream line by line, adding "\n" after each line so the result always ends in a
     * newline. If reading fails partway, the text read so far is returned, and the stream is
     * closed in every case.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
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

    public String removeSlashes(String value) {
        try {
            // The regex "\\\\" matches one backslash, so every backslash is removed; a null input
            // throws, the error is swallowed, and null is returned.
            value = value.replaceAll("\\\\", "");
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A malformed raw string fails the first parse and returns null. If cleaning makes it
     * unparseable, the first parse's object is returned. A missing "phonetype" key throws only
     * after the second parse has been stored, so that object is returned.
     */
    public JSONObject contvertStrToJsonObj(String value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
            value = convertStandardJSONString(value);
            jsonObject = new JSONObject(String.valueOf(value));
            Log.d("phonetype value ", jsonObject.getString("phonetype"));
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + value + "\"");
        }
        return jsonObject;
    }

    /**
     * Unwraps JSON that was stored as string values. For example, {"a":"{\"b\":1}"} loses its
     * backslashes to become {"a":"{"b":1}"}, and dropping the quotes around the braces then gives
     * {"a":{"b":1}}.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");

        return data_json;
    }

    public void setSharedPreferences(String city, String value) {
        // Both cache methods share the private "personaldata" file and use the city name as the
        // key.
        SharedPreferences sharedPref = getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(city, value);
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        editor.commit();
    }

    public String retrivePreferencesValues(String city) {
        SharedPreferences sharedPref = getSharedPreferences("personaldata", Context.MODE_PRIVATE);
        // Returns "" for a city with no entry, which checkFor24Hours treats as no cache.
        return sharedPref.getString(city, "");
    }

}
