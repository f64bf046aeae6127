/*
 * Shows one venue's details from a Foursquare place detail request. onCreate reads the venue id
 * and "latlng" extras and builds a Retrofit service. For a real location it then calls
 * getPlaceDetailApi while a progress dialog blocks the screen. The success callback stores the
 * response in placeDetailResponse and runs loadData, which binds views, fills the text fields,
 * wires the call and browser rows and, when photos exist, sets up a photo pager with a row of dot
 * indicators. Page changes come back through onPageSelected to selectDot, and the tips grid is
 * filled only after loadData has found the grid view.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.PlaceDetailGridViewAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.PlaceDetailPagerAdapter;
import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.FourSquarePlaceDetailResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.Response;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;
import com.obnovan.toursandtravel.tours.and.travel.utils.ExpandableHeightGridView;
import com.obnovan.toursandtravel.tours.and.travel.utils.IWebServiceFacade;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class PlacesToGoDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private FourSquarePlaceDetailResponse placeDetailResponse;
    private ViewPager intro_images;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private PlaceDetailPagerAdapter mAdapter;
    ExpandableHeightGridView gridview;

    private ScrollView scrollView;
    private Rect scrollBounds;
    private LinearLayout reviewListLayout;
    private Response responseObj;
    LinearLayout layout_browser, layout_call;
    TextView tvTitle, tvAddress, tvPhoneNumber, tvUrl, tvMiles;
    private IWebServiceFacade webServiceInterface;
    ScrollView mainScrollView;
    /**
     * This default means "no location"; onCreate sends no request while latlng still holds it.
     */
    String latlng = "0.00,0.00";
    private ProgressDialog pd = null;
    String venueId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_to_go_detail);
        // The dialog is not cancelable. It is dismissed in the success and failure callbacks of
        // getPlaceDetailApi, at once when no request is made, and when the screen is destroyed.
        pd = ProgressDialog.show(this, "", getString(R.string.loading_please_wait), true, false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null when the key is absent, and the guard below treats null like
            // the default.
            latlng = extras.getString("latlng");
            venueId = extras.getString("id");
        }

        // The interceptor adds nothing to requests; every call goes to Constants.PLACES_HOST_URL.
        webServiceInterface = new RestAdapter.Builder().setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
            }
        }).setEndpoint(Constants.PLACES_HOST_URL).build().create(IWebServiceFacade.class);

        // For example, latlng of "0.00,0.00" or null skips the request and just closes the dialog,
        // leaving the layout unfilled.
        if (latlng != null && !latlng.isEmpty() && !latlng.equals("0.00,0.00")) {
            getPlaceDetailApi();
        } else {
            pd.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // pd is always assigned in onCreate before this can run; dismissing a showing dialog here
        // keeps it from outliving the window.
        if (pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds one dot ImageView per pager page in pager_indicator, all unselected, then marks the
     * first one selected to match setCurrentItem(0). dots[0] needs at least one page, and loadData
     * only calls this after checking that the first photo group has items.
     */
    private void setUiPageViewController() {
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 4 px on the left and right.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Runs only from the success callback, after placeDetailResponse is set. It reads that field
     * throughout and finds gridview and mainScrollView, which the callback uses next.
     */
    void loadData() {
        gridview = findViewById(R.id.gridview);
        gridview.setFocusable(false);
        mainScrollView = findViewById(R.id.scrollview);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        tvUrl = findViewById(R.id.tv_url);
        tvAddress = findViewById(R.id.tv_address);
        tvTitle = findViewById(R.id.tv_title);
        tvMiles = findViewById(R.id.tv_miles);
        // Prefixing "" turns a null value into the text "null", which checks maps to an empty
        // string, so a missing name shows as blank.
        tvTitle.setText(checks("" + placeDetailResponse.getResponse().getVenue().getName()));
        tvAddress.setText(checks("" + placeDetailResponse.getResponse().getVenue().getLocation().getAddress()));
        tvPhoneNumber.setText(checks("" + placeDetailResponse.getResponse().getVenue().getContact().getPhone()));
        tvUrl.setText(checks("" + placeDetailResponse.getResponse().getVenue().getUrl()));
        // The distance goes through getMiles first and is followed by the R.string.miles text; for
        // example, 3219 gives "2.00" before that text.
        tvMiles.setText(checks("" + getMiles(placeDetailResponse.getResponse().getVenue().getLocation().getDistance())) + " " + getString(R.string.miles));
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        try {
            if (!(placeDetailResponse.getResponse().getVenue().getRating() > 5)) {
                ratingBar.setRating(1);
            }
        } catch (Exception e) {
            ratingBar.setRating(1);
        }

        layout_call = findViewById(R.id.layout_call);
        layout_browser = findViewById(R.id.layout_browser);

        layout_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dialing only happens when the phone field shows a number; any exception
                    // thrown here is caught and the tap does nothing.
                    if (!tvPhoneNumber.getText().toString().equals("")) {
                        String number = checks(placeDetailResponse.getResponse().getVenue().getContact().getPhone());
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        });

        layout_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = placeDetailResponse.getResponse().getVenue().getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        });


        intro_images = findViewById(R.id.pager_introduction);
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        // The pager and dots are set up only when the first photo group has at least one item;
        // otherwise the pager gets no adapter and dotsCount stays 0.
        if (placeDetailResponse != null && placeDetailResponse.getResponse().getVenue().getPhotos().getGroups().size() > 0 &&
                placeDetailResponse.getResponse().getVenue().getPhotos().getGroups().get(0).getItems().size() > 0) {
            mAdapter = new PlaceDetailPagerAdapter(PlacesToGoDetailActivity.this, placeDetailResponse.getResponse().getVenue().getPhotos().getGroups().get(0).getItems());
            intro_images.setAdapter(mAdapter);
            intro_images.setCurrentItem(0);
            intro_images.setOnPageChangeListener(this);
            setUiPageViewController();
        }

        scrollView = findViewById(R.id.scrollview);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
            }
        });

        RelativeLayout backLayout = findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // backlayout is the only view given this listener, in loadData.
        switch (v.getId()) {
            case R.id.backlayout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot row in step with the page the user lands on.
        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Sends the request asynchronously with venueId and latlng from onCreate; both callbacks close
     * the dialog if it is still showing.
     */
    public void getPlaceDetailApi() {

        webServiceInterface.getPlaceDetail(venueId, Constants.CLIENT_ID_FOURSQUARE_API, Constants.CLIENT_SECRET_FOURSQUARE_API, "20180314", latlng, new Callback<FourSquarePlaceDetailResponse>() {
            @Override
            public void success(FourSquarePlaceDetailResponse placeDetailResponse, retrofit.client.Response response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // The field must be set before loadData, which reads the field rather than the
                // callback parameter.
                PlacesToGoDetailActivity.this.placeDetailResponse = placeDetailResponse;
                loadData();
                // Tips from the first tips group feed the grid, which loadData has just looked up.
                PlaceDetailGridViewAdapter placeDetailGridViewAdapter = new PlaceDetailGridViewAdapter(PlacesToGoDetailActivity.this, placeDetailResponse.getResponse().getVenue().getTips().getGroups().get(0).getItems());
                gridview.setAdapter(placeDetailGridViewAdapter);
                gridview.setExpanded(true);
                gridview.setFocusable(false);
                // Once the grid has its content, the scroll view is returned to the top.
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);


            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only logs and closes the dialog; the screen stays unfilled.
                Log.e("Error:", error.toString());
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Divides by 1609.34, the metres in a mile, and formats to two decimals in the default locale;
     * for example, 804 gives 0.4996, shown as "0.50". If formatting throws, it returns "0.3".
     */
    String getMiles(int distance) {
        double miles = distance / 1609.34;
        try {
            return "" + String.format("%.2f", (float) miles);
        } catch (Exception e) {
            return "0.3";
        }
    }

    /**
     * Sets the selected drawable on dot idx and the unselected one on every other dot; with
     * dotsCount 0 the loop does nothing.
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
     * Maps null, empty and the literal "null" to "", so missing values show as blank; any other
     * string passes through unchanged.
     */
    public String checks(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        } else {
            return s;
        }
    }
}
