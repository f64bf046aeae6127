/*
 * Drives the main activity under Robolectric through its cities, guides, places and about tabs,
 * checking what each list, pager, map and button shows and which activity intent it starts. Most
 * tests first wait for the cities list to hold three section headers through citiesLoaded, then
 * act on one tab; guidesTab and placesTab build on that state. The caching tests plant data with
 * timestamps from hoursAgo before launch, using keys that MainActivity.retrivePreferencesValues
 * reads back. Each picks one age just inside and one just outside the limit the test name states.
 * Scroll and page events that would need a real gesture are delivered straight to listeners read
 * from private fields by reflection.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.obnovan.toursandtravel.tours.and.travel.activities.AboutUsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AllAttractionsListActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.FilterDataActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.PlacesToGoDetailActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SearchCityActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.TopDestinationsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewAllGuidesListActivity;
import com.obnovan.toursandtravel.tours.and.travel.fragments.CitiesListFragment;
import com.obnovan.toursandtravel.tours.and.travel.view.CustomGuidesListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs 2 to 5: the home screen's tabs and About, and the caches they rest on. */
public class HomeTabsTest extends AppTestSupport {

    /**
     * Collects the titles of the section rows in adapter order and skips tour rows. A list with no
     * adapter yet gives an empty list, because the adapter is checked on every pass, so callers
     * can poll it with waitUntil before any data arrives. Every item is cast to
     * CitiesListFragment.Item.
     */
    static List<String> sections(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            CitiesListFragment.Item item = (CitiesListFragment.Item) list.getAdapter().getItem(i);
            if (item.isSection()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }


    private MainActivity citiesLoaded() {
        MainActivity main = launch(MainActivity.class);
        ListView cities = main.findViewById(R.id.lvCities);
        // Waiting for three sections means the first page the assertions below expect has fully
        // arrived, so later taps find their rows.
        waitUntil(() -> sections(cities).size() == 3);
        return main;
    }

    @Test
    public void citiesTabShowsTheNearestCitiesAndLoadsTheNextAtTheEnd() {
        // The device position is set before launch and the list is expected in order of distance
        // from it, so London comes first here. Tests that leave the position alone get Paris as
        // section 0.
        locateAt(51.5, -0.12);
        MainActivity main = citiesLoaded();
        ListView cities = main.findViewById(R.id.lvCities);
        assertEquals(Arrays.asList("London", "Paris", "New_York"), sections(cities));

        // Selecting the last row and then handing an idle scroll state to the list's own listener,
        // taken from its private field, is what asks for the next page. Exactly one more city,
        // Tokyo, is expected.
        cities.setSelection(cities.getAdapter().getCount() - 1);
        settle();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(cities, "mOnScrollListener");
        listener.onScrollStateChanged(cities, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> sections(cities).size() == 4);
        assertEquals("Tokyo", sections(cities).get(3));

        // A second end-of-list idle event must add nothing: four sections remain, so after Tokyo
        // no further page is loaded.
        cities.setSelection(cities.getAdapter().getCount() - 1);
        settle();
        listener.onScrollStateChanged(cities, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(4, sections(cities).size());
    }

    @Test
    public void citiesTabOpensAttractionsDetailsSearchAndFilter() {
        MainActivity main = citiesLoaded();
        ListView cities = main.findViewById(R.id.lvCities);

        // Row 0 is the Paris header. Clicking its title opens the full attractions list and, as a
        // side effect, stores Paris under the "city" preference.
        View section = cities.getAdapter().getView(0, null, cities);
        section.findViewById(R.id.tvSectionTitle).performClick();
        assertEquals(AllAttractionsListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("Paris", main.retrivePreferencesValues("city"));

        // Row 1 is the first tour under that header; its more button sends the tour code P1 as the
        // id extra.
        ripple(cities.getAdapter().getView(1, null, cities).findViewById(R.id.more));
        Intent details = nextStarted(main);
        assertEquals(AttractionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P1", details.getStringExtra("id"));

        main.findViewById(R.id.frag_attractions_search).performClick();
        assertEquals(SearchCityActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The filter screen receives Paris, the city of the first section, as its city extra.
        main.findViewById(R.id.frag_attractions_filter).performClick();
        Intent filter = nextStarted(main);
        assertEquals(FilterDataActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("Paris", filter.getStringExtra("city"));
    }

    @Test
    public void cityListIsReusedWithin48HoursAndFetchedAfter() {
        // Only Tokyo (id 334) is cached, with its attractions planted under 334_attractions. A
        // launch that shows just Tokyo therefore proves the cached list was used rather than
        // fetched.
        String onlyTokyo = "[{\"destinationId\":334,\"destinationName\":\"Tokyo\",\"latitude\":35.6,\"longitude\":139.6}]";
        store("city_search", onlyTokyo);
        // 47 hours is just inside the 48-hour reuse limit. city_date still being equal to this
        // stamp afterwards shows the cache was not rewritten.
        String stamp = hoursAgo(47);
        store("city_date", stamp);
        store("334_attractions", "{\"data\":[{\"code\":\"T1\",\"title\":\"Cached\",\"primaryDestinationName\":\"Tokyo\"}],\"totalCount\":1,\"dateTime\":\"" + hoursAgo(1) + "\"}");
        MainActivity main = launch(MainActivity.class);
        ListView cities = main.findViewById(R.id.lvCities);
        waitUntil(() -> sections(cities).size() == 1);
        settle();
        assertEquals(Arrays.asList("Tokyo"), sections(cities));
        assertEquals(stamp, main.retrivePreferencesValues("city_date"));

        // At 49 hours the cache is stale, so the next launch fetches and shows the three-city
        // first page again.
        store("city_date", hoursAgo(49));
        ListView fetched = launch(MainActivity.class).findViewById(R.id.lvCities);
        waitUntil(() -> sections(fetched).size() == 3);
    }

    @Test
    public void attractionsOfACityAreReusedWithin24HoursAndFetchedAfter() {
        // The %s slot takes the cache timestamp; 479 is the id whose attractions back the Paris
        // section here.
        String cached = "{\"data\":[{\"code\":\"X1\",\"title\":\"Cached tour\",\"primaryDestinationName\":\"Paris\"}],"
                + "\"totalCount\":1,\"dateTime\":\"%s\"}";
        store("479_attractions", String.format(cached, hoursAgo(23)));
        ListView cities = citiesLoaded().findViewById(R.id.lvCities);
        // Item 1 is the first tour of the Paris section; at 23 hours the cached title is shown.
        assertEquals("Cached tour", ((CitiesListFragment.Item) cities.getAdapter().getItem(1)).getTitle());

        // At 25 hours, one past the 24-hour limit, the cached entry is ignored and item 1 comes
        // from a fresh fetch.
        store("479_attractions", String.format(cached, hoursAgo(25)));
        ListView fetched = citiesLoaded().findViewById(R.id.lvCities);
        assertEquals("Louvre Museum Skip-the-Line Tour", ((CitiesListFragment.Item) fetched.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void aCityWithNoToursShowsNoSection() {
        // Atlantis (999) comes first in the cached list yet yields no section, leaving only Paris.
        // The settle after the wait gives a late section time to appear before the exact check.
        String cities = "[{\"destinationId\":999,\"destinationName\":\"Atlantis\"},{\"destinationId\":479,\"destinationName\":\"Paris\"}]";
        store("city_search", cities);
        store("city_date", hoursAgo(1));
        ListView list = launch(MainActivity.class).findViewById(R.id.lvCities);
        waitUntil(() -> sections(list).size() == 1);
        settle();
        assertEquals(Arrays.asList("Paris"), sections(list));
    }

    /**
     * Switches to the guides tab once the cities have loaded, and returns only after the current
     * pager page has at least one tour card.
     */
    private MainActivity guidesTab() {
        MainActivity main = citiesLoaded();
        main.findViewById(R.id.tab_guides).performClick();
        settle();
        waitUntil(() -> cards(main).getChildCount() > 0);
        return main;
    }

    /** The tab's tour cards (each pager page has a layout of the same id). */
    private static LinearLayout cards(MainActivity main) {
        // The layout is read from the fragment in the container instead of looked up by id.
        return ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentById(R.id.container), "guidesListLayout");
    }

    @Test
    public void guidesTabShowsTheTopRatedToursOfThePagesCity() {
        MainActivity main = guidesTab();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 0 is Paris, with five cards, and Montmartre Walking Tour is expected first as the
        // best rated.
        assertEquals(4, pager.getAdapter().getCount());
        LinearLayout cards = cards(main);
        assertEquals(5, cards.getChildCount());
        CustomGuidesListView best = (CustomGuidesListView) cards.getChildAt(0);
        assertEquals("Montmartre Walking Tour", ((TextView) best.findViewById(R.id.guide_item_row_title)).getText().toString());

        best.performClick();
        assertEquals("P3", nextStarted(main).getStringExtra("id"));
        // The see-all control sits two children before the cards in their parent column; clicking
        // it opens all guides for Paris.
        ViewGroup column = (ViewGroup) cards.getParent();
        column.getChildAt(column.indexOfChild(cards) - 2).performClick();
        Intent seeAll = nextStarted(main);
        assertEquals(ViewAllGuidesListActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("Paris", seeAll.getStringExtra("city"));
        // The page image opens the top destinations screen for that page's city.
        pager.getChildAt(0).findViewById(R.id.fragment_guides_image).performClick();
        Intent page = nextStarted(main);
        assertEquals(TopDestinationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Paris", page.getStringExtra("city"));

        // setCurrentItem is followed by an idle state handed to the first page-change listener,
        // read by reflection, standing in for the end of a swipe. The same cards layout is then
        // refilled with page 1's four tours, starting with Borough Market Food Walk.
        pager.setCurrentItem(1, false);
        List<ViewPager.OnPageChangeListener> listeners = ReflectionHelpers.getField(pager, "mOnPageChangeListeners");
        listeners.get(0).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        waitUntil(() -> "Borough Market Food Walk".equals(((TextView) cards.getChildAt(0).findViewById(R.id.guide_item_row_title)).getText().toString()));
        assertEquals(4, cards.getChildCount());
    }

    @Test
    public void guidesSearchMovesThePagerOrOpensTheCity() {
        // Only Paris is planted under city_destinations, with a fresh one-hour city_date, yet the
        // search below still offers Tokyo_Metropolis and New_York.
        store("city_destinations", "{\"Paris\":{}}");
        store("city_date", hoursAgo(1));
        MainActivity main = guidesTab();
        main.findViewById(R.id.frag_guides_search).performClick();
        AutoCompleteTextView search = main.findViewById(R.id.autoCompleteTextView1);
        // Three outcomes are checked. Tokyo_Metropolis starts a screen carrying that city.
        // New_York opens its attractions list after storing destination id 687. Paris, already
        // page 0 of the pager, starts nothing and leaves the pager there.
        assertEquals("Tokyo_Metropolis", pick(search, "tok", "Tokyo_Metropolis", main).getStringExtra("city"));
        Intent attractions = pick(search, "new", "New_York", main);
        assertEquals(AllAttractionsListActivity.class.getName(), attractions.getComponent().getClassName());
        assertEquals("687", main.retrivePreferencesValues("destId"));
        assertEquals(null, pick(search, "par", "Paris", main));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void typingInTheGuidesSearchBeforeTheCitiesArriveKeepsTheSearchOpen() throws IOException {
        MainActivity main = citiesLoaded();
        // The tab is opened and text is typed while offline, so the cities for the search have not
        // arrived yet; the search layout must still be visible afterwards.
        offline(() -> {
            main.findViewById(R.id.tab_guides).performClick();
            settle();
            main.findViewById(R.id.frag_guides_search).performClick();
            ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView1)).setText("tok");
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_guide_search).getVisibility());
    }

    /** Types the text, waits for the offered cities and picks the one with the title. */
    private static Intent pick(AutoCompleteTextView search, String text, String title, MainActivity main) {
        // settle lets the adapter's filtering finish before its offered items are read.
        search.setText(text);
        settle();
        // the list the user sees: what the adapter offers for the text typed
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < search.getAdapter().getCount(); i++) {
            offered.add(search.getAdapter().getItem(i));
        }
        // The offered items are copied into a separate ListView so the click listener gets a real
        // parent and position, as a drop-down row click would; the index is passed as both
        // position and id.
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, offered));
        for (int i = 0; i < dropDown.getAdapter().getCount(); i++) {
            if (title.equals(dropDown.getAdapter().getItem(i).toString())) {
                search.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                return nextStarted(main);
            }
        }
        // A missing title fails outright. A pick that starts nothing instead returns whatever
        // nextStarted gives, which the Paris case expects to be null.
        throw new AssertionError(title + " not offered");
    }

    /**
     * Opens the places tab and returns its map, or null if the map callback has not run by then.
     */
    private GoogleMap placesTab(MainActivity main) {
        main.findViewById(R.id.tab_places).performClick();
        settle();
        // The callback cannot assign a local variable, so it writes into a one-element array;
        // settle lets it run before the array is read.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.fragment_places_to_go_map)).getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        return map[0];
    }

    @Test
    public void placesTabMarksTheVenuesNearTheDeviceAndOpensOne() {
        locateAt(48.8584, 2.2945);
        MainActivity main = citiesLoaded();
        GoogleMap map = placesTab(main);
        // Marker titles are collected so the cafe can be found by name, since the order of the
        // markers is not asserted.
        waitUntil(() -> map.getMarkers().size() == 4);
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            names.add(marker.getTitle());
        }
        assertTrue(names.containsAll(Arrays.asList("Hotel du Champ de Mars", "Café Constant", "Musée du Quai Branly", "Champ de Mars")));

        Marker cafe = map.getMarkers().get(names.indexOf("Café Constant"));
        // The info-window click on the cafe opens the venue detail with id v2 and the device
        // position written as "lat,lng" text.
        map.getOnInfoWindowClickListener().onInfoWindowClick(cafe);
        Intent detail = nextStarted(main);
        assertEquals(PlacesToGoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v2", detail.getStringExtra("id"));
        assertEquals("48.8584,2.2945", detail.getStringExtra("latlng"));
    }

    @Test
    public void placesAreFoundWhereTheDecimalSeparatorIsAComma() {
        // The German default locale writes decimals with a comma, and the same four markers must
        // still appear. The previous locale is restored in finally so later tests are not
        // affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            locateAt(48.8584, 2.2945);
            GoogleMap map = placesTab(citiesLoaded());
            waitUntil(() -> map.getMarkers().size() == 4);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void placesTabWithGpsOffAsksToTurnItOn() {
        locateAt(48.8584, 2.2945);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is turned off after setting the position. Opening the places tab
        // must then show a dialog titled with the_location_is_disable.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        placesTab(citiesLoaded());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(app().getString(R.string.the_location_is_disable), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void aboutShowsTheAboutPage() throws Exception {
        MainActivity main = citiesLoaded();
        main.findViewById(R.id.tab_about).performClick();
        Intent about = nextStarted(main);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The About intent is launched as the activity it names, whose web view must load the
        // bundled about_us.html. Opening the asset afterwards fails the test with IOException if
        // the file is absent.
        WebView page = launch(AboutUsActivity.class, about).findViewById(R.id.webView);
        assertEquals("file:///android_asset/about_us.html", shadowOf(page).getLastLoadedUrl());
        app().getAssets().open("about_us.html").close();
    }
}
