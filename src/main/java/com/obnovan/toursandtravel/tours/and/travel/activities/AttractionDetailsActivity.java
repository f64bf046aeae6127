/*
 * Shows the details of one attraction, keyed by the "id" intent extra. onCreate binds the views
 * and calls checkFor24Hours. That method either replays a cached JSON body from SharedPreferences,
 * if it was stamped 24 hours ago or less, or calls getAttractionsDetailApi, which stamps, caches
 * and renders a fresh body. setValues fills the header, rating, collapsible sections, single-image
 * pager with dots, user-photo strip and three book-now buttons that open WebViewActivity; it
 * relies on ButterKnife binding having already run. A scroll listener swaps between the inline and
 * floating book-now buttons. The file also holds JSON string helpers and a background POST task
 * that maps a "data" array into Datum objects.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.HorzintalImagesAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.ViewPagerAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.app.AppController;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.AttractionsList.Datum;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;
import com.obnovan.toursandtravel.tours.and.travel.view.CustomTextView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttractionDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ProgressBar progressBar;
    /**
     * Output buffer for getLocalVisibleRect in the scroll listener; it is overwritten on every
     * scroll event, so its starting hit-rect value does not last.
     */
    private Rect scrollBounds;
    private ScrollView scrollView;
    private Tour tourData;
    /**
     * Tour id from the intent; it is both the SharedPreferences cache key and the analytics event
     * label.
     */
    private String id = "";
    /**
     * bookNowBtn sits inside the scrolling content, while bookNowBtnUp is the copy shown while the
     * inline one is scrolled out of view.
     */
    private Button bookNowBtn,bookNowBtnUp;

    /**
     * The tv-prefixed CustomTextViews hold section bodies filled by setValues; the capitalized
     * fields further down are the tappable headers that toggle them.
     */
    @BindView(R.id.tv_highlights)
    CustomTextView tvHighlights;

    @BindView(R.id.tv_departure_return)
    CustomTextView tvDeparture;

    @BindView(R.id.tv_location_duration)
    CustomTextView tvLocationDuration;

    @BindView(R.id.tv_pricing)
    CustomTextView tvPricing;

    @BindView(R.id.tv_free_cancellation)
    CustomTextView tv_free_cancellation;

    @BindView(R.id.tv_voucher_info)
    CustomTextView tv_voucher_info;

    @BindView(R.id.tv_return_details)
    CustomTextView tv_return_details;

    @BindView(R.id.highlights)
    CustomTextView Highlights;

    @BindView(R.id.departure_return)
    CustomTextView Departure;

    @BindView(R.id.location_duration)
    CustomTextView LocationDuration;

    @BindView(R.id.pricing)
    CustomTextView Pricing;

    @BindView(R.id.tv_exclusions)
    CustomTextView tv_exclusions;

    @BindView(R.id.tv_inclusions)
    CustomTextView tv_inclusions;

    @BindView(R.id.tv_itinerary)
    CustomTextView tv_itinerary;

    @BindView(R.id.tv_additional_info)
    CustomTextView tv_additional_info;

    /**
     * Each header click flips its body between VISIBLE and GONE and swaps the header's right-hand
     * arrow: up while open, down while closed. Any state other than VISIBLE, including INVISIBLE,
     * counts as closed and opens the section.
     */
    @OnClick(R.id.highlights)
    void clickHighlights() {
        if (tvHighlights.getVisibility() == View.VISIBLE) {
            tvHighlights.setVisibility(View.GONE);
            Highlights.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            tvHighlights.setVisibility(View.VISIBLE);
            Highlights.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
    }

    /**
     * Same toggle as the highlights section, for the departure and return body.
     */
    @OnClick(R.id.departure_return)
    void clickDepartureReturn() {
        if (tvDeparture.getVisibility() == View.VISIBLE) {
            tvDeparture.setVisibility(View.GONE);
            Departure.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            tvDeparture.setVisibility(View.VISIBLE);
            Departure.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
    }

    /**
     * Same toggle, for the location and duration body.
     */
    @OnClick(R.id.location_duration)
    void clickLocationDuration() {
        if (tvLocationDuration.getVisibility() == View.VISIBLE) {
            tvLocationDuration.setVisibility(View.GONE);
            LocationDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            tvLocationDuration.setVisibility(View.VISIBLE);
            LocationDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
    }

    /**
     * Same toggle, for the pricing body.
     */
    @OnClick(R.id.pricing)
    void clickPricing() {
        if (tvPricing.getVisibility() == View.VISIBLE) {
            tvPricing.setVisibility(View.GONE);
            Pricing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            tvPricing.setVisibility(View.VISIBLE);
            Pricing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dot indicator in step with the pager; selectDot relies on dots having been built
     * by setUiPageViewController first.
     */
    @Override
    public void onPageSelected(int position) {

        selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }




    @BindView(R.id.layout_important_info)
    LinearLayout layout_important_info;
    /**
     * Looked up inside setValues, not at bind time, so it stays null until a body has been
     * rendered.
     */
    TextView attraction_detail_book_now_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction_details);
        ButterKnife.bind(this);
        // The progress bar stays visible until a cached body is rendered or a network response
        // arrives. Without intent extras no load starts at all, so it never hides.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        bookNowBtn = findViewById(R.id.attraction_detail_book_now);
        bookNowBtnUp = findViewById(R.id.attraction_detail_book_now_up);
        scrollView = findViewById(R.id.attraction_detail_scrollview);
        // The listener is registered before scrollBounds is assigned below; this works because
        // onScrollChanged only fires after onCreate has returned.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            public void onScrollChanged(){
                // getLocalVisibleRect returns true while any part of the inline button is on
                // screen. In that case the floating copy fades out over 50 ms; otherwise the
                // floating copy is made visible and fades in while the inline one fades out.
                if(bookNowBtn.getLocalVisibleRect(scrollBounds)){

                    bookNowBtn.animate().alpha(1).setDuration(50);
                    bookNowBtnUp.animate().alpha(0).setDuration(50);
                } else{

                    bookNowBtnUp.setVisibility(View.VISIBLE);
                    bookNowBtnUp.animate().alpha(1).setDuration(50);
                    bookNowBtn.animate().alpha(0).setDuration(50);
                }

            }
        });
        scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        findViewById(R.id.layout_back).setOnClickListener(this);

        // A null "id" extra becomes the key "null" through the string concatenation in
        // checkFor24Hours.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            checkFor24Hours(id);
        }
    }


    /**
     * Sends one analytics event per book-now tap, with category and action from string resources
     * and the tour id as label.
     */
    private void trackBookNowEvent(){
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(getString(R.string.label_tour_id)).setAction(getString(R.string.book_now_anaylytics_event_name)).setLabel(id).build());
    }

    /**
     * Reads the cached body for this id; an empty string means no cache. Both the stored
     * "dateTime" and the current time go through the same minute-precision pattern, and the
     * difference is cut down to whole hours. For example, 24 h 59 m gives 24 and the cache is
     * used, while 25 h 0 m gives 25 and triggers a refetch.
     */
    public void checkFor24Hours(String tourId){
        try {
            String cachedResponse = retrivePreferencesValues(""+tourId);
            if(cachedResponse!=null&& !cachedResponse.isEmpty()){
                JSONObject obj = new JSONObject(cachedResponse);
                String targetDate = obj.getString("dateTime");
                String pattern = "d MMM yyyy, HH:mm";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String dateObj = simpleDateFormat.format(Calendar.getInstance().getTime());
                long millSeconds = stringToDate(dateObj).getTime() - stringToDate(targetDate).getTime();
                int hours = (int) (millSeconds/(1000*60*60));
                // Before a refetch the stale entry is blanked, so a failed request will not bring
                // the old body back on the next visit.
                if(hours > 24){
                    setSharedPreferences(""+tourId, "");
                    getAttractionsDetailApi(tourId);
                }else {
                    setValues(obj);
                }
            }else{
                getAttractionsDetailApi(tourId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getAttractionsDetailApi(tourId);
        }
    }

    /**
     * Parses the shared "d MMM yyyy, HH:mm" pattern in the default locale, so month names written
     * under one locale may not parse under another. DateFormat.parse with a ParsePosition returns
     * null instead of throwing when nothing matches.
     */
    private Date stringToDate(String aDate) {

        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("d MMM yyyy, HH:mm");
        Date stringDate = simpledateformat.parse(aDate, pos);
        return stringDate;

    }

    /**
     * Expects the body's "en" object. Every getString and getJSONArray throws JSONException when
     * its key is missing, which skips all remaining steps, so views after the first missing key
     * keep their layout text.
     */
    public void setValues(JSONObject jsonObject) {
        try {
            progressBar.setVisibility(View.GONE);
            JSONObject details = jsonObject.getJSONObject("en");
            TextView attraction_detail_name = findViewById(R.id.attraction_detail_name);
            attraction_detail_name.setText(""+details.getString("title"));

            TextView attraction_detail_country_name = findViewById(R.id.attraction_detail_country_name);
            attraction_detail_country_name.setText(""+details.getString("city"));

            TextView attraction_detail_cost_value = findViewById(R.id.attraction_detail_cost_value);
            attraction_detail_cost_value.setText(details.getString("priceFormatted"));

            TextView attraction_detail_textview = findViewById(R.id.attraction_detail_textview);
            attraction_detail_textview.setText(""+details.getString("shortDescription"));


            TextView attraction_detail_rating_value = findViewById(R.id.attraction_detail_rating_value);
            // A numeric rating is shown to one decimal, for example "4.666" becomes "4.7". The
            // decimal separator follows the default locale. A value that does not parse is shown
            // as received.
            try {
                Double ratings = Double.parseDouble(details.getString("rating").toString());
                attraction_detail_rating_value.setText(""+String.format("%.1f", ratings));
            } catch (Exception e) {
                attraction_detail_rating_value.setText(""+details.getString("rating").toString());

            }
            TextView attraction_detail_noofrating = findViewById(R.id.attraction_detail_noofrating);
            attraction_detail_noofrating.setText("" + details.getString("reviewCount") + " Ratings");
            RatingBar ratingBar = findViewById(R.id.ratingBar);
            try {
                ratingBar.setRating(Float.parseFloat(""+details.getString("rating")));
            } catch (NumberFormatException e) {
                // A rating that is not a number leaves the bar empty, as the text above shows it.
            }

            TextView tv_ratings = findViewById(R.id.tv_ratings);
            tv_ratings.setText("(" + details.getString("reviewCount") + ")");


            CustomTextView tvSeeAll = findViewById(R.id.tv_see_all);
            // The reviews array is read only when "see all" is tapped and is passed to
            // AllReviewsActivity as a JSON string. A body with no "reviews" key just logs the
            // exception and opens nothing.
            tvSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONArray userReviewObject;
                    try {
                        userReviewObject = details.getJSONArray("reviews");
                        Intent intent = new Intent(AttractionDetailsActivity.this, AllReviewsActivity.class);
                        intent.putExtra("reviews", userReviewObject.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            intro_images = findViewById(R.id.pager_introduction);
            pager_indicator = findViewById(R.id.viewPagerCountDots);
            final String[] bookingUrl = {"" + details.getString("url")};
            attraction_detail_book_now_btn = findViewById(R.id.attraction_detail_book_now_btn);
            attraction_detail_book_now_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (!bookingUrl[0].startsWith("http://") && !bookingUrl[0].startsWith("https://")) {
                            bookingUrl[0] = "http://" + bookingUrl[0];
                        }
                        trackBookNowEvent();
                        Intent intent = new Intent(AttractionDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("url", bookingUrl[0]);
                        startActivity(intent);
                    } catch (Exception error) {

                    }
                }
            });

            // The inline book-now button: same shared URL, tracking and WebViewActivity launch as
            // the button above.
            bookNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!bookingUrl[0].startsWith("http://") && !bookingUrl[0].startsWith("https://")) {
                            bookingUrl[0] = "http://" + bookingUrl[0];
                        }
                        trackBookNowEvent();
                        Intent intent = new Intent(AttractionDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("url", bookingUrl[0]);
                        startActivity(intent);
                    } catch (Exception error) {

                    }
                }
            });

            // The floating book-now button, with the same behavior.
            bookNowBtnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!bookingUrl[0].startsWith("http://") && !bookingUrl[0].startsWith("https://")) {
                            bookingUrl[0] = "http://" + bookingUrl[0];
                        }
                        trackBookNowEvent();
                        Intent intent = new Intent(AttractionDetailsActivity.this, WebViewActivity.class);
                        intent.putExtra("url", bookingUrl[0]);
                        startActivity(intent);
                    } catch (Exception error) {

                    }
                }
            });



            ArrayList<String> arlImageUrl = null;

            // The pager gets exactly one page, the high-resolution thumbnail, so
            // setUiPageViewController builds a single dot.
            arlImageUrl = new ArrayList<>();
            arlImageUrl.add(""+details.getString("thumbnailHiResURL"));

            mAdapter = new ViewPagerAdapter(this, arlImageUrl);
            intro_images.setAdapter(mAdapter);
            intro_images.setCurrentItem(0);
            // The listener has to be attached before setUiPageViewController; the dots it builds
            // are what onPageSelected later updates.
            intro_images.setOnPageChangeListener(this);
            setUiPageViewController();

            tvPricing.setText(""+details.getString("priceFormatted"));

            // Location and duration share one body, one per line; departure time and return
            // details are joined the same way below.
            tvLocationDuration.setText(details.getString("location")+"\n"+details.getString("duration"));

            tvDeparture.setText(details.getString("departureTime")+"\n"+details.getString("returnDetails"));

            tv_return_details.setText(""+details.getString("returnDetails"));

            // Each list section appends its items to the view's current text with a trailing
            // newline, for example ["A","B"] gives "A\nB\n". Any text already in the view is kept
            // in front of the items.
            JSONArray jsonArray = details.getJSONArray("exclusions");
            for (int i = 0; i < jsonArray.length(); i++){
                String value = jsonArray.getString(i);
                tv_exclusions.setText(""+tv_exclusions.getText()+value+"\n");
            }

            jsonArray = details.getJSONArray("inclusions");
            for (int i = 0; i < jsonArray.length(); i++){
                String value = jsonArray.getString(i);
                tv_inclusions.setText(""+tv_inclusions.getText()+value+"\n");
            }

            tv_itinerary.setText(""+details.getString("itinerary"));

            tv_voucher_info.setText(""+details.getString("voucherRequirements"));

            jsonArray = details.getJSONArray("additionalInfo");
            for (int i = 0; i < jsonArray.length(); i++){
                String value = jsonArray.getString(i);
                tv_additional_info.setText(""+tv_additional_info.getText()+value+"\n");
            }

            tv_free_cancellation.setText(""+details.getString("termsAndConditions"));

            jsonArray = details.getJSONArray("salesPoints");
            for (int i = 0; i < jsonArray.length(); i++){
                String value = jsonArray.getString(i);
                tvHighlights.setText(""+tvHighlights.getText()+value+"\n");
            }

            // Each photo object must have "photoMediumResURL"; one without it throws and ends
            // setValues at this point.
            jsonArray = details.getJSONArray("userPhotos");
            ArrayList<String> arlUserImageUrl = new ArrayList<>();

            // With no photo the list stays empty and the strip gets no adapter.
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject photoObj = jsonArray.getJSONObject(i);
                String value = photoObj.getString("photoMediumResURL");
                arlUserImageUrl.add(value);
            }
            if (arlUserImageUrl.size()>0){
                RecyclerView rvImages = findViewById(R.id.rvImages);
                // A horizontal, non-reversed LinearLayoutManager lays the photos out as a
                // side-scrolling strip.
                rvImages.setLayoutManager(new LinearLayoutManager(AttractionDetailsActivity.this,LinearLayoutManager.HORIZONTAL, false));
                HorzintalImagesAdapter adapter = new HorzintalImagesAdapter(AttractionDetailsActivity.this, arlUserImageUrl);
                rvImages.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ViewPager intro_images;
    private ViewPagerAdapter mAdapter;
    private LinearLayout pager_indicator;
    private int dotsCount;
    /**
     * One dot per pager page, indexed like the pages; built once by setUiPageViewController.
     */
    private ImageView[] dots;
    private LinearLayout reviewListLayout;

    /**
     * Sizes dots from the adapter count and adds a dot with 4-pixel side margins to the indicator
     * for each page, then marks page 0 as selected. An adapter with no pages would make dots[0]
     * throw. Calling this again adds a second set of dots to pager_indicator.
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


    @Override
    public void onClick(View view) {
        // The back layout is the only view this activity registers itself as listener for in
        // onCreate.
        switch (view.getId()) {
            case R.id.attraction_detail_seefullmap:
                break;

            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Redraws every dot, not only the old and new ones, so exactly one shows as selected. An idx
     * outside 0..dotsCount-1 leaves none selected.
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
     * Reads the stream line by line and appends "\n" after each line, so CRLF endings come back as
     * "\n" and non-empty output always ends with a newline. Decoding uses the platform default
     * charset. On an IOException the text read so far is returned, and the stream is closed in
     * every case.
     */
    private static String convertStreamToString(java.io.InputStream is) {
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
     * The regex "\\\\" matches one literal backslash, so every backslash is removed, for example
     * {\"a\":1} becomes {"a":1}.
     */
    public String removeSlashes(String jsonString) {
        try {
            jsonString = jsonString.replaceAll("\\\\", "");
        } catch (Exception e) {
            e.toString();
        }
        return jsonString;
    }

    /**
     * Parses the original string first; if that fails, the catch returns null and the converted
     * form is never tried. The response is reassigned before the log line, so a missing
     * "phonetype" still returns the parsed object.
     */
    public JSONObject contvertStrToJsonObj(String jsonString) {
        JSONObject response = null;
        try {
            response = new JSONObject(jsonString);
            jsonString = convertStandardJSONString(jsonString);
            response = new JSONObject(String.valueOf(jsonString));
            Log.d("phonetype value ", response.getString("phonetype"));
        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + jsonString + "\"");
        }
        return response;
    }

    /**
     * Turns objects that were embedded as quoted strings back into nested objects. Example:
     * {"d":"{\"x\":1}"} loses its backslashes to give {"d":"{"x":1}"}, the quote before the brace
     * goes to give {"d":{"x":1}"}, and the quote after the closing brace goes to give
     * {"d":{"x":1}}.
     */
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }


    /**
     * Sends jsonObjSend as a JSON POST body to URL on a background thread and hands the response
     * text to onPostExecute on the main thread. As an inner class it uses the activity's string
     * helpers.
     */
    public class GetJsonTask extends AsyncTask<Void, Void, String> {
        private String URL;
        private String jsonObjSend;
        String jsonObjRecv = "";

        public GetJsonTask(String url, String obj) {
            this.URL = url;
            this.jsonObjSend = obj;
        }

        public String getJSONFromUrl() {
            execute();
            return jsonObjRecv;
        }

        @Override
        protected String doInBackground(Void... voids) {


            try {
                // Making HTTP request
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);

                StringEntity se = new StringEntity(jsonObjSend.toString());
                httpPost.setEntity(se);

                // Both headers mark the exchange as JSON: Accept for the reply, Content-type for
                // the StringEntity body.
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                long t = System.currentTimeMillis();
                HttpResponse response = httpclient.execute(httpPost);
                Log.i("ContentValues", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");

                // A response without an entity leaves jsonObjRecv at its initial empty string,
                // which onPostExecute ignores.
                HttpEntity httpEntity = response.getEntity();

                // If response is not null
                if (httpEntity != null) {
                    // Getting content from the response
                    InputStream is = httpEntity.getContent();
                    // Convert content stream to a String
                    String resultString = convertStreamToString(is);
                    // Closing the input stream will trigger connection release
                    is.close();
                    // Strip the first and last character of the response
                    jsonObjRecv = resultString;
                    // With an empty body, substring(1, -1) throws; the catch then returns the
                    // unstripped value assigned just above.
                    jsonObjRecv = resultString.substring(1, resultString.length() - 1);
                }
            } catch (Exception e) {
                // Writing exception to log
                e.printStackTrace();
            }
            return jsonObjRecv;
        }


        @Override
        protected void onPostExecute(String json) {
            // The text has its backslashes removed and is parsed; a result of null or one without
            // a "data" array does nothing further.
            if (json != null && !json.isEmpty()) {
                String jsonString = json.toString();
                jsonString = removeSlashes(jsonString);
                JSONObject obj = contvertStrToJsonObj(jsonString);
                JSONArray data = null;
                try {

                    data = obj == null ? null : obj.getJSONArray("data");
                    if (data != null) {

                        ArrayList<Datum> attractionsList = new ArrayList<Datum>();
                        // Each element is copied field by field into a Datum. getInt and
                        // getBoolean throw on a missing or unconvertible key, which stops the
                        // whole loop. getInt truncates fractional numbers, so an "rrp" of 12.9 is
                        // stored as 12.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObj = data.getJSONObject(i);
                            Datum atraction = new Datum();

                            int sorted = dataObj.getInt("sortOrder");
                            atraction.setSortOrder(sorted);

                            String CurrencyCode = dataObj.getString("currencyCode");
                            atraction.setCurrencyCode(CurrencyCode);

                            String WebURL = dataObj.getString("webURL");
                            atraction.setWebURL(WebURL);

                            boolean MerchantCancellable = dataObj.getBoolean("merchantCancellable");
                            atraction.setMerchantCancellable(MerchantCancellable);

                            String bookingEngineId = dataObj.getString("bookingEngineId");
                            atraction.setBookingEngineId(bookingEngineId);

                            int primary = dataObj.getInt("primaryGroupId");
                            atraction.setPrimaryGroupId(primary);

                            boolean Available = dataObj.getBoolean("available");
                            atraction.setAvailable(Available);

                            String ProductUrlName = dataObj.getString("productUrlName");
                            atraction.setProductUrlName(ProductUrlName);

                            String PrimaryDestinationUrlName = dataObj.getString("primaryDestinationUrlName");
                            atraction.setPrimaryDestinationUrlName(PrimaryDestinationUrlName);

                            String title = dataObj.getString("title");
                            atraction.setTitle(title);

                            String shortDescription = dataObj.getString("shortDescription");
                            atraction.setShortDescription(shortDescription);

                            double price = dataObj.getDouble("price");
                            atraction.setPrice(price);

                            String supplierCode = dataObj.getString("supplierCode");
                            atraction.setSupplierCode(supplierCode);

                            int translationLevel = dataObj.getInt("translationLevel");
                            atraction.setTranslationLevel(translationLevel);

                            String priceFormatted = dataObj.getString("priceFormatted");
                            atraction.setPriceFormatted(priceFormatted);

                            int rrp = dataObj.getInt("rrp");
                            atraction.setRrp(rrp);

                            String rrpformatted = dataObj.getString("rrpformatted");
                            atraction.setRrpformatted(rrpformatted);

                            int videoCount = dataObj.getInt("videoCount");
                            atraction.setVideoCount(videoCount);

                            double rating = dataObj.getDouble("rating");
                            atraction.setRating(rating);

                            boolean onSale = dataObj.getBoolean("onSale");
                            atraction.setOnSale(onSale);

                            int photoCount = dataObj.getInt("photoCount");
                            atraction.setPhotoCount(photoCount);

                            int reviewCount = dataObj.getInt("reviewCount");
                            atraction.setReviewCount(reviewCount);

                            int primaryDestinationId = dataObj.getInt("primaryDestinationId");
                            atraction.setPrimaryDestinationId(primaryDestinationId);

                            String primaryDestinationName = dataObj.getString("primaryDestinationName");
                            atraction.setPrimaryDestinationName(primaryDestinationName);


                            String thumbnailURL = dataObj.getString("thumbnailURL");
                            atraction.setThumbnailURL(thumbnailURL);

                            String thumbnailHiResURL = dataObj.getString("thumbnailHiResURL");
                            atraction.setThumbnailHiResURL(thumbnailHiResURL);

                            boolean specialReservation = dataObj.getBoolean("specialReservation");
                            atraction.setSpecialReservation(specialReservation);

                            String shortTitle = dataObj.getString("shortTitle");
                            atraction.setShortTitle(shortTitle);

                            boolean specialOfferAvailable = dataObj.getBoolean("specialOfferAvailable");
                            atraction.setSpecialOfferAvailable(specialOfferAvailable);

                            int savingAmount = dataObj.getInt("savingAmount");
                            atraction.setSavingAmount(savingAmount);

                            String savingAmountFormated = dataObj.getString("savingAmountFormated");
                            atraction.setSavingAmountFormated(savingAmountFormated);

                            String essential = dataObj.getString("essential");
                            atraction.setEssential(essential);

                            String admission = dataObj.getString("admission");
                            atraction.setAdmission(admission);

                            int merchantNetPriceFrom = dataObj.getInt("merchantNetPriceFrom");
                            atraction.setMerchantNetPriceFrom(merchantNetPriceFrom);

                            String merchantNetPriceFromFormatted = dataObj.getString("merchantNetPriceFromFormatted");
                            atraction.setMerchantNetPriceFromFormatted(merchantNetPriceFromFormatted);

                            String duration = dataObj.getString("duration");
                            atraction.setDuration(duration);

                            String code = dataObj.getString("code");
                            atraction.setCode(code);
                            attractionsList.add(atraction);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * Shows the progress bar and requests the details for this id. A successful, non-empty body is
     * HTML-decoded, parsed, stamped with the current time in the pattern checkFor24Hours reads
     * back, cached under the id, and then rendered. An empty body leaves the progress bar visible.
     */
    public void getAttractionsDetailApi(final String id) {
        progressBar.setVisibility(View.VISIBLE);
        ObnovanApis.detailPageApiRequest(AttractionDetailsActivity.this.getApplication(), id, new VolleyResponse() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {

                    try {
                        progressBar.setVisibility(View.GONE);
                        // Html.fromHtml decodes HTML entities in the body, for example &quot; to a
                        // quote, before it is parsed as JSON.
                        String text = Html.fromHtml(response).toString();
                        JSONObject jsonObject = new JSONObject(text);
                        String pattern = "d MMM yyyy, HH:mm";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                        String date = simpleDateFormat.format(Calendar.getInstance().getTime());
                        jsonObject.put("dateTime",date);
                        // Caching happens before rendering, so a body that renders only in part is
                        // still replayed from cache for up to 24 hours.
                        setSharedPreferences(id,jsonObject.toString());
                        setValues(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Any request error hides the progress bar and leaves the activity through
            // onBackPressed.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AttractionDetailsActivity.this.onBackPressed();
                error.toString();
            }
        });
    }

    /**
     * Writes into the private "personaldata" file that retrivePreferencesValues reads. commit
     * writes synchronously on the calling thread, which here is the main thread, and an empty
     * value is what checkFor24Hours treats as no cache.
     */
    public void setSharedPreferences(String key, String jsonString){
        SharedPreferences sharedPreferences = getSharedPreferences("personaldata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, jsonString);
        editor.commit();
    }

    /**
     * Returns "" when the key was never written, which callers treat the same as a cleared entry.
     */
    public String retrivePreferencesValues(String key){
        SharedPreferences sharedPreferences = getSharedPreferences("personaldata", MODE_PRIVATE);
        String jsonString = sharedPreferences.getString(key, "");
        return jsonString;
    }

    /**
     * Any value other than "expand" collapses; a null value throws. Expanding makes the view
     * visible first, then slides it down from one view-height above its place. Collapsing slides
     * it up by its height and sets it GONE only when the animation ends, so it stays drawn while
     * moving. A view that has not been laid out has height 0 and does not move.
     */
    public void expandOrCollapse(final View v,String exp_or_colpse) {
        TranslateAnimation anim = null;
        if(exp_or_colpse.equals("expand"))
        {
            anim = new TranslateAnimation(0.0f, 0.0f, -v.getHeight(), 0.0f);
            v.setVisibility(View.VISIBLE);
        }
        else{
            anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -v.getHeight());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }
            });
        }

        anim.setDuration(300);
        // A factor of 0.1 makes the acceleration almost linear across the 300 ms run.
        anim.setInterpolator(new AccelerateInterpolator(0.1f));
        v.startAnimation(anim);
    }
}
