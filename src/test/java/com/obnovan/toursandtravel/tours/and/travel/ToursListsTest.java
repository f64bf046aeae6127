/*
 * Tests the screens that list a city's tours, the sort and category filter screen, the destination
 * page and venue details. Filters travel through static fields of ParentActivity: the filter
 * screen writes sortOrder, sortType, catId, cateName and their positions, and the list screens
 * read them when they come back to the front. The tests therefore set those fields directly and
 * cycle the controller to make a list reload. Lists and details load asynchronously, so each check
 * waits with waitUntil for an adapter or a view to reach the expected state.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.FilterDataActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ParentActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.PlacesToGoDetailActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SeeAllFilterActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.TopDestinationsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewAllGuidesListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Jobs 12 to 15: a city's tours with filters, the filter screen, the destination page, place details. */
public class ToursListsTest extends AppTestSupport {

    private static List<String> titles(RecyclerView list) {
        // Titles of the list's bound rows, read through texts by the row title id.
        return texts(list, R.id.guide_item_row_title);
    }


    /**
     * Shared body for the two list screens. Both take the city in the extra "city" and show their
     * tours in view_all_guides_list.
     */
    private static <T extends Activity> void listsTheCityFiltersAndRefreshes(Class<T> type) throws IOException {
        // Before the screen starts, a Paris_filters entry is stored with empty data and a dateTime
        // that is not a time. The screen must still come up with five tours.
        store("Paris_filters", "{\"data\":[],\"dateTime\":\"not a time\"}");
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(app(), type).putExtra("city", "Paris")).setup();
        T activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.view_all_guides_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("Louvre Museum Skip-the-Line Tour", titles(list).get(0));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.tourSwipeRefresh);
        refresh.setRefreshing(true);
        // The current adapter is kept so the end of the refresh shows up as a new adapter
        // instance. Refreshing must be off afterwards.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(refresh);
        waitUntil(() -> list.getAdapter() != before);
        assertFalse(refresh.isRefreshing());
        refresh.setRefreshing(true);
        // Offline, the pull gets no data, yet it must still end the refreshing state.
        offline(() -> {
            pull(refresh);
            waitUntil(() -> !refresh.isRefreshing());
        });

        activity.findViewById(R.id.layout_categories).performClick();
        Intent filter = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeAllFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("Paris", filter.getStringExtra("city"));

        // Sets the filters as the filter screen would. Cycling pause to resume makes the screen
        // reload with them: category 2 sorted by price high to low leaves two tours.
        ParentActivity.sortOrder = "PRICE_FROM_D";
        ParentActivity.sortType = "Price (high -> low)";
        ParentActivity.catId = "2";
        ParentActivity.cateName = "Museums";
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Louvre Museum Skip-the-Line Tour", titles(list).get(0));
        // Both labels carry a leading space before the chosen name.
        assertEquals(" Museums", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(" Price (high -> low)", ((TextView) activity.findViewById(R.id.tv_sort_by)).getText().toString());

        // A category with no tours shows the no-content view and leaves the list empty.
        ParentActivity.catId = "9";
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> activity.findViewById(R.id.noContentFoundFilter).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void allToursOfACityFilterAndRefresh() throws IOException {
        listsTheCityFiltersAndRefreshes(ViewAllGuidesListActivity.class);
    }

    @Test
    public void filteredToursOfACityFilterAndRefresh() throws IOException {
        listsTheCityFiltersAndRefreshes(FilterDataActivity.class);
    }

    private static SeeAllFilterActivity filterScreen() {
        // Categories load after launch, so the helper returns only once the categories adapter is
        // set.
        SeeAllFilterActivity activity = launch(SeeAllFilterActivity.class, new Intent(app(), SeeAllFilterActivity.class).putExtra("city", "Paris"));
        ListView categories = activity.findViewById(R.id.list_view_categories);
        waitUntil(() -> categories.getAdapter() != null);
        return activity;
    }

    private static boolean marked(ListView list, int row) {
        // A row counts as chosen when its image view is visible. getView is called with no
        // convertView, so each check builds a fresh row.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.image).getVisibility() == View.VISIBLE;
    }

    @Test
    public void filterScreenOffersSortOrdersAndTheCitysCategories() {
        // An empty category list is stored for Paris, yet five categories are shown. Afterwards
        // the stored entry contains Museums.
        store("Paris_CATEGORY", "{\"data\":[]}");
        SeeAllFilterActivity activity = filterScreen();
        ListView sorts = activity.findViewById(R.id.list_view);
        ListView categories = activity.findViewById(R.id.list_view_categories);
        assertEquals(5, sorts.getAdapter().getCount());
        assertEquals(5, categories.getAdapter().getCount());
        assertTrue(marked(sorts, 0));
        assertTrue(activity.retrivePreferencesValues("Paris_CATEGORY").contains("Museums"));

        // Position 3 selects the fourth sort, rating high to low. The mark then moves from the
        // first row to row 3.
        sorts.performItemClick(null, 3, 3);
        assertEquals("REVIEW_AVG_RATING_D", ParentActivity.sortOrder);
        assertEquals("Rating (high -> low)", ParentActivity.sortType);
        assertTrue(marked(sorts, 3));
        assertFalse(marked(sorts, 0));

        categories.performItemClick(null, 2, 2);
        assertEquals("2", ParentActivity.catId);
        assertEquals("Museums", ParentActivity.cateName);
        assertTrue(marked(categories, 2));
        // Position 0 of the categories is All types, with id "0".
        categories.performItemClick(null, 0, 0);
        assertEquals("0", ParentActivity.catId);
        assertEquals("All types", ParentActivity.cateName);
    }

    @Test
    public void clearFiltersResetsEveryChoiceAndCloses() {
        // Non-default choices are set first so the reset is visible. Clearing restores TOP_SELLERS
        // at sort position 0 and category "0" at position 0.
        ParentActivity.sortOrder = "PRICE_FROM_A";
        ParentActivity.sortPos = 1;
        ParentActivity.catId = "3";
        ParentActivity.catePos = 3;
        SeeAllFilterActivity activity = filterScreen();
        assertTrue(marked(activity.findViewById(R.id.list_view_categories), 3));
        activity.findViewById(R.id.tv_clear_filters).performClick();
        assertEquals("TOP_SELLERS", ParentActivity.sortOrder);
        assertEquals(0, ParentActivity.sortPos);
        assertEquals("0", ParentActivity.catId);
        assertEquals(0, ParentActivity.catePos);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destinationPageShowsTheCityAndItsTopTours() {
        TopDestinationsActivity activity = launch(TopDestinationsActivity.class,
                new Intent(app(), TopDestinationsActivity.class).putExtra("city", "New_York"));
        // The extra New_York is shown with a space, as New York.
        assertEquals("New York", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.view_all_guides_list);
        ImageView cover = activity.findViewById(R.id.image_main);
        waitUntil(() -> list.getAdapter() != null && cover.getDrawable() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Central Park Walking Tour", titles(list).get(0));

        // A holder of view type 2 is created and bound to position 1. Its click opens the details
        // with id N2.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent details = nextStarted(activity);
        assertEquals(AttractionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("N2", details.getStringExtra("id"));
        activity.findViewById(R.id.destination_guide_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    private static PlacesToGoDetailActivity place(String id, String latLng) {
        PlacesToGoDetailActivity activity = launch(PlacesToGoDetailActivity.class,
                new Intent(app(), PlacesToGoDetailActivity.class).putExtra("id", id).putExtra("latlng", latLng));
        waitUntil(() -> activity.findViewById(R.id.tv_title) != null && ((TextView) activity.findViewById(R.id.tv_title)).length() > 0);
        return activity;
    }

    @Test
    public void placeDetailsShowTheVenueAndDialOrBrowse() {
        PlacesToGoDetailActivity activity = place("v2", "48.8584,2.2945");
        assertEquals("Café Constant", text(activity, R.id.tv_title));
        assertEquals("139 Rue Saint-Dominique", text(activity, R.id.tv_address));
        assertEquals("+33 1 47 53 73 34", text(activity, R.id.tv_phone_number));
        assertEquals("https://cafeconstant.example", text(activity, R.id.tv_url));
        // Two photos give two pager pages and two dots, and the grid holds one item.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager_introduction)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.viewPagerCountDots)).getChildCount());
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());

        // Call starts a dial intent with the phone number as a tel URI, and browser starts a view
        // intent with the venue's url.
        activity.findViewById(R.id.layout_call).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+33 1 47 53 73 34"), dial.getData());
        activity.findViewById(R.id.layout_browser).performClick();
        Intent site = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://cafeconstant.example", site.getDataString());
    }

    @Test
    public void milesAreTheDistanceIn1609MetreUnits() {
        float[] metres = new float[1];
        // Location.distanceBetween gives the expected metres. The screen shows them rounded to
        // whole metres, divided by 1609.34 and formatted with two decimals.
        android.location.Location.distanceBetween(48.8584, 2.2945, 48.8609, 2.2977, metres);
        PlacesToGoDetailActivity activity = place("v3", "48.8584,2.2945");
        assertEquals(String.format("%.2f", Math.round(metres[0]) / 1609.34f) + " miles", text(activity, R.id.tv_miles));
        activity.findViewById(R.id.layout_call).performClick();
        // For this venue the call button starts nothing.
        assertNull(nextStarted(activity));
        activity.findViewById(R.id.layout_browser).performClick();
        assertEquals("http://www.quaibranly.example", nextStarted(activity).getDataString());
    }

    @Test
    public void aVenueWithoutPhotosShowsNoPager() {
        PlacesToGoDetailActivity activity = place("v4", "48.8584,2.2945");
        // A venue without photos leaves the pager with no adapter and adds no dots.
        assertNull(((ViewPager) activity.findViewById(R.id.pager_introduction)).getAdapter());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    @Test
    public void withoutCoordinatesNothingIsRequested() {
        PlacesToGoDetailActivity activity = launch(PlacesToGoDetailActivity.class,
                new Intent(app(), PlacesToGoDetailActivity.class).putExtra("id", "v2").putExtra("latlng", "0.00,0.00"));
        // With coordinates 0.00,0.00 nothing is requested. After settle the title is still empty
        // and the latest dialog is not showing.
        settle();
        assertNotNull(activity.findViewById(R.id.tv_title));
        assertEquals("", text(activity, R.id.tv_title));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLoadingDialogGoesWithTheScreen() {
        ActivityController<PlacesToGoDetailActivity> controller = Robolectric.buildActivity(PlacesToGoDetailActivity.class,
                new Intent(app(), PlacesToGoDetailActivity.class).putExtra("id", "v2").putExtra("latlng", "48.8584,2.2945")).create();
        // Only create runs before destroy, and the dialog created by the screen must not be
        // showing once the screen is destroyed.
        controller.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // settle lets pending work run after destroy without failing the test.
        settle();
    }
}
