/*
 * Drives the sample destination screens, their adapters, the guides SQLite file and two API calls
 * under Robolectric, through the helpers of AppTestSupport. Adapter tests build a RecyclerView
 * that is never attached, create and bind one holder per position with row or rebound, then read
 * the bound item view's texts and click it. Each click is checked by taking the next started
 * intent from the activity that hosts the view. The database tests place guides.sqlite in the
 * emulated external storage directory before DatabaseHelper reads it. The API test turns the
 * asynchronous VolleyResponse callbacks into a blocking string with answer.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obnovan.toursandtravel.tours.and.travel.SqliteDatabaseHelper.DatabaseHelper;
import com.obnovan.toursandtravel.tours.and.travel.activities.AboutDestinationDetailScreen;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.InnerDetailDestinationActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewAllGuidesListActivity;
import com.obnovan.toursandtravel.tours.and.travel.adapters.AttractionListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.AttractionsListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.CitiesListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.CustomPagerAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.GuidesListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.adapters.TourListAdapter;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.DBModel.CityNameList;
import com.obnovan.toursandtravel.tours.and.travel.models.TourList.Tour;
import com.obnovan.toursandtravel.tours.and.travel.models.ToursListResponse.Datum;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 17 and 20 to 22: the sample destination screen and adapters, the guides database, the API calls. */
public class SamplesTest extends AppTestSupport {

    @Test
    public void destinationSampleScreenOpensTheGuideAndTheInnerImageAndCloses() {
        // Each of the two clicks queues one started intent, and nextStarted reads them in order.
        // The inner intent is then handed to launch, so the inner screen starts with exactly the
        // extras the outer screen put in it.
        AboutDestinationDetailScreen screen = launch(AboutDestinationDetailScreen.class);
        screen.findViewById(R.id.destination_guide_row_item).performClick();
        assertEquals(AttractionDetailsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.destination_inner_detail_img).performClick();
        Intent inner = nextStarted(screen);
        assertEquals(InnerDetailDestinationActivity.class.getName(), inner.getComponent().getClassName());
        InnerDetailDestinationActivity innerScreen = launch(InnerDetailDestinationActivity.class, inner);
        innerScreen.findViewById(R.id.destination_guide_close_btn).performClick();
        // isFinishing becomes true once finish has been called, so each close button can be
        // checked without destroying the activity.
        assertTrue(innerScreen.isFinishing());
        screen.findViewById(R.id.destination_guide_close_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    private static Activity host() {
        // setup drives a bare Activity through create, start and resume. Each call returns a fresh
        // host, so tests never read each other's started intents.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void samplePagerShowsFiveCitiesAndOpensTheirScreens() {
        Activity host = host();
        ViewPager pager = new ViewPager(host);
        CustomPagerAdapter adapter = new CustomPagerAdapter(host);
        assertEquals(5, adapter.getCount());
        // With a real ViewPager as container, instantiateItem builds the view for index 3, the
        // fourth of the five pages, and that page is expected to be Paris.
        View page = (View) adapter.instantiateItem(pager, 3);
        assertEquals("Paris", ((TextView) page.findViewById(R.id.fragment_guides_tour_name)).getText().toString());
        page.findViewById(R.id.fragment_guides_image).performClick();
        assertEquals(AboutDestinationDetailScreen.class.getName(), nextStarted(host).getComponent().getClassName());
        page.findViewById(R.id.frag_guides_seeall).performClick();
        assertEquals(ViewAllGuidesListActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    private static View row(RecyclerView.Adapter adapter, Activity host, int position) {
        // The RecyclerView serves only as the parent for inflation. The view type is asked for the
        // given position, so header and footer positions get their own layouts.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void sampleAttractionAndGuideListsShowTheirRowsAndOpenDetails() {
        Activity host = host();
        // The name and drawable arrays run in parallel, so position 1 pairs Asakusa with img2. Two
        // entries give a count of 2.
        AttractionsListAdapter attractions = new AttractionsListAdapter(new String[]{"Ginza", "Asakusa"}, new int[]{R.drawable.img1, R.drawable.img2}, host);
        assertEquals(2, attractions.getItemCount());
        View attraction = row(attractions, host, 1);
        assertEquals("Asakusa", ((TextView) attraction.findViewById(R.id.attraction_name)).getText().toString());
        attraction.findViewById(R.id.attraction_img).performClick();
        assertEquals(AttractionDetailsActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // One title, one category and one image give a single row. Its rating text "(134)" is not
        // among the inputs, so it comes from the adapter itself.
        GuidesListAdapter guides = new GuidesListAdapter(new String[]{"Imperial Palace"}, new String[]{"Palace"}, new int[]{R.drawable.img3}, host);
        View guide = row(guides, host, 0);
        assertEquals("Imperial Palace", ((TextView) guide.findViewById(R.id.guide_item_row_title)).getText().toString());
        assertEquals("(134)", ((TextView) guide.findViewById(R.id.guide_item_row_ratings)).getText().toString());
        // In this list the whole row takes the click, whereas in the attraction list it is the
        // image.
        guide.performClick();
        assertEquals(AttractionDetailsActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void citiesSampleListHasAHeaderRowsAndALoadingFooterOnFullPages() {
        Activity host = host();
        // Ten tours make a full page. The adapter then counts 12 items: a header at 0, tours at 1
        // to 10 and a loading footer at 11 that has no attraction name view.
        List<Tour> tours = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            tours.add(new Gson().fromJson("{\"title\":\"Tour " + i + "\"}", Tour.class));
        }
        CitiesListAdapter adapter = new CitiesListAdapter(host, tours);
        assertEquals(12, adapter.getItemCount());
        assertEquals("Header View", ((TextView) row(adapter, host, 0).findViewById(R.id.recycler_item_text)).getText().toString());
        assertTrue(row(adapter, host, 11) instanceof ViewGroup);
        assertEquals(null, row(adapter, host, 11).findViewById(R.id.attraction_name));
        View first = row(adapter, host, 1);
        assertEquals("Tour 1", ((TextView) first.findViewById(R.id.attraction_name)).getText().toString());
        // The more view is clicked through ripple. Its click must start the detail screen with the
        // bound Tour serialized under the key detail.
        ripple(first.findViewById(R.id.more));
        Intent details = nextStarted(host);
        assertEquals(AttractionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Tour 1", ((Tour) details.getSerializableExtra("detail")).getTitle());

        // Nine tours are less than a full page, so no footer is counted: 9 rows plus the header
        // make 10.
        adapter.setResponse(tours.subList(0, 9));
        assertEquals(10, adapter.getItemCount());
    }

    /** The row that a holder shows once it has shown the row before and is bound again, as on a scroll. */
    private static View rebound(RecyclerView.Adapter adapter, Activity host, int before, int position) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The holder's view type comes from the first position, so both positions must share a
        // view type. The tests pass two content rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(before));
        adapter.bindViewHolder(holder, before);
        // Binding twice without recycling means any text or listener left over from the first item
        // would still show if the second bind did not replace it.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aTourWithoutTitleLeavesItsRecycledRowBlank() {
        Activity host = host();
        // The second Datum is built with no JSON at all. Bound after the Louvre item, it must
        // leave the title and price empty and make the row's click start nothing.
        List<Datum> data = Arrays.asList(new Gson().fromJson("{\"code\":\"P1\",\"title\":\"Louvre\",\"priceFormatted\":\"$40\"}", Datum.class), new Datum());
        View tour = rebound(new TourListAdapter(host, data), host, 0, 1);
        assertEquals("", ((TextView) tour.findViewById(R.id.guide_item_row_title)).getText().toString());
        assertEquals("", ((TextView) tour.findViewById(R.id.guide_item_row_price)).getText().toString());
        tour.performClick();
        assertNull(nextStarted(host));

        View attraction = rebound(new AttractionListAdapter(host, data), host, 0, 1);
        assertEquals("", ((TextView) attraction.findViewById(R.id.attraction_name)).getText().toString());
        // ReflectionHelpers reads the private onCompletionListener field of the more view. Null
        // means the blank row carries no completion listener.
        assertNull(ReflectionHelpers.getField(attraction.findViewById(R.id.more), "onCompletionListener"));

        // This adapter puts a header at position 0, so the two tours sit at positions 1 and 2.
        View city = rebound(new CitiesListAdapter(host, Arrays.asList(new Gson().fromJson("{\"title\":\"Tour 1\"}", Tour.class), new Tour())), host, 1, 2);
        assertEquals("", ((TextView) city.findViewById(R.id.attraction_name)).getText().toString());
        assertNull(ReflectionHelpers.getField(city.findViewById(R.id.more), "onCompletionListener"));
    }

    @Test
    public void onFirstStartTheBundledGuidesDatabaseIsCopiedToExternalStorage() throws Exception {
        // The external storage directory lies inside Robolectric's sandbox. Its parent directory
        // is created first so a file can be written at that path.
        File file = new File(Environment.getExternalStorageDirectory(), "guides.sqlite");
        file.getParentFile().mkdirs();
        // No file exists yet, so getCityNameList must leave a copy of the bundled database at the
        // path and read three cities from it, the first with prefix LON.
        List<CityNameList> cities = new DatabaseHelper(app(), file.getPath()).getCityNameList();
        assertTrue(file.exists());
        assertEquals(3, cities.size());
        assertEquals("LON", cities.get(0).getPrefix());
    }

    @Test
    public void cityNamesComeFromTheGuidesDatabaseOnExternalStorage() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "guides.sqlite");
        file.getParentFile().mkdirs();
        // A hand-made node table already sits at the path, so the helper must read this file
        // rather than copy over it. The asserts on the second row show id mapping to map location
        // id, name to small image and alias to prefix.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE node (id INTEGER, name TEXT, alias TEXT)");
        db.execSQL("INSERT INTO node VALUES (7, 'london.png', 'LON'), (9, 'tokyo.png', 'TYO')");
        // Closing writes the rows out and releases the file before DatabaseHelper opens the same
        // path.
        db.close();
        List<CityNameList> cities = new DatabaseHelper(app(), file.getPath()).getCityNameList();
        assertEquals(2, cities.size());
        assertEquals("TYO", cities.get(1).getPrefix());
        assertEquals(9, cities.get(1).getMap_location_id());
        assertEquals("tokyo.png", cities.get(1).getSmall_image());
    }

    /** Calls the API and waits for the stub server's answer. */
    private static String answer(java.util.function.Consumer<VolleyResponse> call) {
        // A one-element array lets the anonymous callback, which can capture only effectively
        // final locals, hand the string back.
        String[] result = new String[1];
        call.accept(new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors become "error " plus the HTTP status code, so callers can compare them as
                // plain strings.
                result[0] = "error " + volleyError.networkResponse.statusCode;
            }
        });
        // The result stays null until one of the callbacks stores it, so waitUntil holds the test
        // until then.
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void apiCallsWithNoScreenReachTheServer() throws Exception {
        // The calls get only the application context, no Activity. A non-empty third argument is
        // answered with success and the same device id; an empty one gets status 401.
        JSONObject login = new JSONObject(answer(response -> ObnovanApis.login(app(), "device-42", "abc", response)));
        assertTrue(login.getBoolean("success"));
        assertEquals("device-42", login.getString("deviceId"));
        assertEquals("error 401", answer(response -> ObnovanApis.login(app(), "device-42", "", response)));

        // With sort order PRICE_FROM_A, three tours come back with T2 first and T1 last, so the
        // asserts check both the count and the order.
        JSONObject tokyo = new JSONObject(answer(response -> ObnovanApis.toursListSearchDestination(app(), 0, "PRICE_FROM_A", "destId", "334", response)));
        JSONArray data = tokyo.getJSONArray("data");
        assertEquals(3, data.length());
        assertEquals("T2", data.getJSONObject(0).getString("code"));
        assertEquals("T1", data.getJSONObject(2).getString("code"));
    }
}
