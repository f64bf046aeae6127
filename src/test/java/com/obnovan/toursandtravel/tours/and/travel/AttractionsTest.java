/*
 * Robolectric tests that launch the attraction screens against the stub server and check what they
 * show and which screen each tap starts. Inputs are laid down through the "personaldata"
 * preferences with store and through ParentActivity's static filter fields, which the base class
 * resets before each test; each test waits with waitUntil or settle before asserting on the stub's
 * data.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obnovan.toursandtravel.tours.and.travel.activities.AllAttractionsListActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AllReviewsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ImageViewerActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ParentActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SearchCityActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SeeAllFilterActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.WebViewActivity;
import com.obnovan.toursandtravel.tours.and.travel.app.AppController;
import com.obnovan.toursandtravel.tours.and.travel.fragments.CitiesListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 6 to 11: a city's attractions, city search, details, reviews, images and the web page. */
public class AttractionsTest extends AppTestSupport {

    private static List<String> titles(RecyclerView list) {
        return texts(list, R.id.attraction_name);
    }


    private static AllAttractionsListActivity attractions() {
        AllAttractionsListActivity activity = launch(AllAttractionsListActivity.class);
        RecyclerView list = activity.findViewById(R.id.frag_attractions_list);
        // An attached adapter is taken to mean the load has ended; callers read counts straight
        // after without waiting again.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void attractionsOfTheStoredCityOpenDetailsFilterSearchAndGoBack() {
        // The stored city drives both the header text and which tours are requested; the stub
        // answers Paris with five.
        store("city", "Paris");
        AllAttractionsListActivity activity = attractions();
        RecyclerView list = activity.findViewById(R.id.frag_attractions_list);
        assertEquals("Paris", ((TextView) activity.findViewById(R.id.attraction_list_city_name)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());

        // Builds and binds a holder by hand, outside layout, so the first tour's row and its
        // "more" button exist without scrolling.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(row, 0);
        // The RippleView acts only once its ripple completes, so the helper calls that listener
        // directly; the intent it starts carries the tour code in "id".
        ripple(row.itemView.findViewById(R.id.more));
        assertEquals("P1", nextStarted(activity).getStringExtra("id"));

        activity.findViewById(R.id.frag_attractions_search).performClick();
        assertEquals(SearchCityActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Back from the list puts CitiesListFragment into the container; settle lets that pending
        // transaction run before the check.
        activity.onBackPressed();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CitiesListFragment);

        AllAttractionsListActivity again = attractions();
        again.findViewById(R.id.frag_attractions_filter).performClick();
        Intent filter = nextStarted(again);
        assertEquals(SeeAllFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("Paris", filter.getStringExtra("city"));
        // Opening the filter hands over the city and also finishes the list activity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void attractionsGoByDestinationIdAndTheFilterChoice() {
        store("city", "Paris");
        // A stored destination id takes precedence over the city: the same "Paris" now yields four
        // rows rather than five.
        store("destId", "737");
        RecyclerView london = attractions().findViewById(R.id.frag_attractions_list);
        assertEquals(4, london.getAdapter().getItemCount());

        // An empty destId falls back to the city, and the filter statics set next are read when
        // the list loads.
        store("destId", "");
        ParentActivity.sortOrder = "PRICE_FROM_A";
        ParentActivity.catId = "2";
        AllAttractionsListActivity activity = attractions();
        RecyclerView museums = activity.findViewById(R.id.frag_attractions_list);
        // With this sort order and category "2", the stub returns only these two tours, in this
        // order.
        assertEquals(Arrays.asList("Orsay Museum Guided Visit", "Louvre Museum Skip-the-Line Tour"), titles(museums));

        ParentActivity.sortOrder = "PRICE_FROM_D";
        SwipeRefreshLayout refresh = activity.findViewById(R.id.frag_attractions_list_swipe_refresh);
        // Setting refreshing first makes the wait below last until the reload clears it; pull
        // calls the listener itself, since setRefreshing alone never notifies it.
        refresh.setRefreshing(true);
        pull(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        // The reload reads sortOrder again, so the same two tours come back in reverse order.
        assertEquals(Arrays.asList("Louvre Museum Skip-the-Line Tour", "Orsay Museum Guided Visit"), titles(museums));
    }

    @Test
    public void aCityWithoutToursSaysSo() {
        store("city", "Atlantis");
        AllAttractionsListActivity activity = launch(AllAttractionsListActivity.class);
        // The empty state shows and the progress bar is hidden, rather than a spinner being left
        // running.
        waitUntil(() -> activity.findViewById(R.id.noContentFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anUnreadableCachedListIsFetchedAgain() {
        store("city", "Paris");
        // A cached answer under the city's own key, with no tours and a dateTime that cannot be
        // read as a time.
        store("Paris", "{\"data\":[],\"dateTime\":\"not a time\"}");
        RecyclerView list = attractions().findViewById(R.id.frag_attractions_list);
        // Five rows can only come from the server, so an unreadable stamp counts as stale rather
        // than fresh.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /**
     * Waits until all four cities are in the adapter before a test types anything.
     */
    private static ListView citySearch(SearchCityActivity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return list;
    }

    @Test
    public void citySearchShowsDistancesNarrowsAndOpensThePick() {
        // Puts the device at a fixed point, with location granted and GPS on, so each row can show
        // a distance.
        locateAt(48.8584, 2.2945);
        SearchCityActivity activity = launch(SearchCityActivity.class);
        ListView list = citySearch(activity);
        View paris = list.getAdapter().getView(0, null, list);
        assertEquals("Paris", ((TextView) paris.findViewById(R.id.title)).getText().toString());
        float[] metres = new float[1];
        // The expected text recomputes the distance from the device to Paris's coordinates, in km
        // with two decimals; for example, 4200 m gives "4.20 Km".
        Location.distanceBetween(48.8584, 2.2945, 48.8566, 2.3522, metres);
        assertEquals(String.format("%.2f", metres[0] / 1000) + " Km", ((TextView) paris.findViewById(R.id.txtDistance)).getText().toString());

        ((EditText) activity.findViewById(R.id.search_city_edit_text)).setText("Lon");
        // The filter takes effect within setText, since the count is read without waiting; "Lon"
        // leaves one city.
        assertEquals(1, list.getAdapter().getCount());
        View london = list.getAdapter().getView(0, null, list);
        Spanned title = (Spanned) ((TextView) london.findViewById(R.id.title)).getText();
        assertEquals("Greater London", title.toString());
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        // The match is highlighted by one colour span starting at index 8, where "London" begins
        // after the eight characters of "Greater ".
        assertEquals(8, title.getSpanStart(title.getSpans(0, title.length(), ForegroundColorSpan.class)[0]));

        // Picking the city stores its name with underscores for spaces, its prefix and an empty
        // destId, then opens the list.
        list.performItemClick(london, 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(AllAttractionsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Greater_London", activity.retrivePreferencesValues("city"));
        assertEquals("LON", activity.retrivePreferencesValues("prefixSearchCity"));
        assertEquals("", activity.retrivePreferencesValues("destId"));
        RecyclerView tours = attractions().findViewById(R.id.frag_attractions_list);
        // The list launched afterwards reads those stored values and loads four tours for that
        // city.
        assertEquals(4, tours.getAdapter().getItemCount());
    }

    @Test
    public void reusedCityListsKeepTheirTimeStamp() {
        // Cached city lists and their stamp, 20 hours old, in the pattern the screen writes.
        String stamp = hoursAgo(20);
        store("city_destinations", "{\"Paris\":{}}");
        store("city_search", "[{\"destinationId\":479,\"destinationName\":\"Paris\"}]");
        store("city_date", stamp);
        SearchCityActivity activity = launch(SearchCityActivity.class);
        settle();
        // An unchanged stamp shows the stored lists were used as they are, with no new fetch
        // stamped over them.
        assertEquals(stamp, activity.retrivePreferencesValues("city_date"));
    }

    @Test
    public void cancelClearsTheTextThenCloses() {
        SearchCityActivity activity = launch(SearchCityActivity.class);
        ListView list = citySearch(activity);
        EditText text = activity.findViewById(R.id.search_city_edit_text);
        text.setText("tok");
        assertEquals(1, list.getAdapter().getCount());
        // With text present, cancel only clears it and brings back the full list; the screen stays
        // open until a second tap on an empty field.
        activity.findViewById(R.id.search_cancel).performClick();
        assertEquals("", text.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.search_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    private static AttractionDetailsActivity details(String code) {
        AttractionDetailsActivity activity = launch(AttractionDetailsActivity.class,
                new Intent(app(), AttractionDetailsActivity.class).putExtra("id", code));
        // Either the screen closes for an unknown code or the free cancellation text fills in,
        // which is taken as the details being bound.
        waitUntil(() -> activity.isFinishing() || ((TextView) activity.findViewById(R.id.tv_free_cancellation)).length() > 0);
        return activity;
    }

    @Test
    public void detailsShowTheTourAndOpenPhotosReviewsAndBooking() {
        AttractionDetailsActivity activity = details("P1");
        assertEquals("Louvre Museum Skip-the-Line Tour", text(activity, R.id.attraction_detail_name));
        assertEquals("Paris", text(activity, R.id.attraction_detail_country_name));
        assertEquals("$65.00", text(activity, R.id.attraction_detail_cost_value));
        assertEquals("Guide\nEntry tickets\n", text(activity, R.id.tv_inclusions));
        // One introduction page with one dot under it: the dot count matches the pager's single
        // page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_introduction)).getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.viewPagerCountDots)).getChildCount());

        RecyclerView photos = activity.findViewById(R.id.rvImages);
        assertEquals(3, photos.getAdapter().getItemCount());
        RecyclerView.ViewHolder photo = photos.getAdapter().createViewHolder(photos, 0);
        // Binds position 1 into a new holder so that its image click sends that position.
        photos.getAdapter().bindViewHolder(photo, 1);
        photo.itemView.findViewById(R.id.image).performClick();
        Intent viewer = nextStarted(activity);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The position travels as the text "1", not an int, along with the full list of image
        // links.
        assertEquals("1", viewer.getStringExtra("pos"));
        assertTrue(((List<?>) viewer.getSerializableExtra("images")).get(0).toString().endsWith("users/p1-1.png"));

        activity.findViewById(R.id.tv_see_all).performClick();
        Intent reviews = nextStarted(activity);
        assertEquals(AllReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        // The reviews go to the next screen as one text, checked here only for an owner name.
        assertTrue(reviews.getStringExtra("reviews").contains("Ana"));

        // Each of the three booking buttons must open the web page at this tour's booking link.
        for (int id : new int[]{R.id.attraction_detail_book_now_btn, R.id.attraction_detail_book_now, R.id.attraction_detail_book_now_up}) {
            activity.findViewById(id).performClick();
            Intent web = nextStarted(activity);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").endsWith("/book/P1"));
        }
        // Each click records one tracker hit, three in all; the first hit's "&el" field is the
        // tour code.
        assertEquals(3, ((AppController) app()).getDefaultTracker().getHits().size());
        assertEquals("P1", ((AppController) app()).getDefaultTracker().getHits().get(0).get("&el"));
    }

    @Test
    public void sectionsCollapseAndExpand() {
        AttractionDetailsActivity activity = details("P1");
        View highlights = activity.findViewById(R.id.tv_highlights);
        assertEquals(View.VISIBLE, highlights.getVisibility());
        activity.findViewById(R.id.highlights).performClick();
        assertEquals(View.GONE, highlights.getVisibility());
        // settle lets pending work from one tap finish before the next tap on the same header.
        settle();
        activity.findViewById(R.id.highlights).performClick();
        assertEquals(View.VISIBLE, highlights.getVisibility());
        settle();
        activity.findViewById(R.id.pricing).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pricing).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_location_duration).getVisibility());
    }

    @Test
    public void aBookingLinkWithoutSchemeGetsHttp() {
        AttractionDetailsActivity activity = details("L1");
        activity.findViewById(R.id.attraction_detail_book_now).performClick();
        assertEquals("http://www.tours.example/book/L1", nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void detailsAreReusedWithin24HoursAndFetchedAfter() {
        // The detail cache shape: the tour under "en" plus a dateTime stamp, stored with the tour
        // code as its key.
        String cached = "{\"en\":{\"title\":\"Cached title\"},\"dateTime\":\"%s\"}";
        store("P2", String.format(cached, hoursAgo(23)));
        AttractionDetailsActivity fresh = launch(AttractionDetailsActivity.class,
                new Intent(app(), AttractionDetailsActivity.class).putExtra("id", "P2"));
        // Read right after launch, with no wait, so a 23-hour-old entry is shown without any
        // request.
        assertEquals("Cached title", text(fresh, R.id.attraction_detail_name));

        store("P2", String.format(cached, hoursAgo(25)));
        // At 25 hours the entry is stale, so details waits for the stub's own title.
        assertEquals("Seine River Dinner Cruise", text(details("P2"), R.id.attraction_detail_name));
    }

    @Test
    public void aRatingThatIsNoNumberIsShownAsSent() {
        // An hour-old cached tour whose rating is text that is not a number.
        store("X9", "{\"en\":{\"title\":\"Rated\",\"city\":\"Paris\",\"priceFormatted\":\"$1\",\"shortDescription\":\"-\","
                + "\"rating\":\"n/a\",\"reviewCount\":\"7\"},\"dateTime\":\"" + hoursAgo(1) + "\"}");
        AttractionDetailsActivity activity = launch(AttractionDetailsActivity.class,
                new Intent(app(), AttractionDetailsActivity.class).putExtra("id", "X9"));
        // The rating is shown exactly as sent, and the review count gains parentheses.
        assertEquals("n/a", text(activity, R.id.attraction_detail_rating_value));
        assertEquals("(7)", text(activity, R.id.tv_ratings));
    }

    @Test
    public void anUnknownTourLeavesTheScreen() {
        assertTrue(details("NOPE").isFinishing());
    }

    @Test
    public void reviewsListEachReviewGiven() {
        String reviews = "[{\"ownerName\":\"Ana\",\"rating\":5,\"review\":\"Great\"},{\"ownerName\":\"Tom\",\"rating\":3,\"review\":\"Fine\"}]";
        ListView list = launch(AllReviewsActivity.class, new Intent(app(), AllReviewsActivity.class).putExtra("reviews", reviews))
                .findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Each review becomes "owner (rating/5)", then a line break and the text; for example,
        // Tom, 3 and "Fine" give "Tom (3/5)\nFine".
        assertEquals("Tom (3/5)\nFine", list.getAdapter().getItem(1));

        ListView none = launch(AllReviewsActivity.class, new Intent(app(), AllReviewsActivity.class).putExtra("reviews", "[]"))
                .findViewById(R.id.list_view);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void imageViewerStartsAtTheGivenImage() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        ImageViewerActivity viewer = launch(ImageViewerActivity.class,
                new Intent(app(), ImageViewerActivity.class).putExtra("images", images).putExtra("pos", "2"));
        ViewPager pager = viewer.findViewById(R.id.pager_image_viewer);
        assertEquals(3, pager.getAdapter().getCount());
        // The start position went in as the text "2" and is pager item 2, the third of three.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void webPageLoadsTheGivenUrl() {
        WebViewActivity page = launch(WebViewActivity.class,
                new Intent(app(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/book/P1"));
        assertEquals("http://127.0.0.1/book/P1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
