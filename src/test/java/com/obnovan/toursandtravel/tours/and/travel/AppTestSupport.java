package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andexert.library.RippleView;



import com.obnovan.toursandtravel.tours.and.travel.activities.ParentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stub server, which one JVM starts once on a free
 * loopback port; Constants reads its address from the "obnovan.server" property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    private static StubServer server;

    @BeforeClass
    public static synchronized void startServer() throws IOException {
        if (System.getProperty("obnovan.server") == null) {
            server = StubServer.start(0);
            System.setProperty("obnovan.server", server.baseUrl());
        }
    }

    @Before
    public void clearFilterChoice() {
        ParentActivity.sortOrder = "TOP_SELLERS";
        ParentActivity.sortType = "Most Popular";
        ParentActivity.sortPos = 0;
        ParentActivity.catId = "0";
        ParentActivity.cateName = "All types";
        ParentActivity.catePos = 0;
    }

    /** Runs the step with the stub server down, so that requests fail, then starts it again on its port. */
    protected static void offline(Runnable step) throws IOException {
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server = StubServer.start(port);
        }
    }

    /** Puts a value in the app's "personaldata" preferences, as a screen would have. */
    protected static void store(String key, String value) {
        app().getSharedPreferences("personaldata", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** A cache time stamp, in the pattern the screens write, the given hours ago. */
    protected static String hoursAgo(int hours) {
        return new SimpleDateFormat("d MMM yyyy, HH:mm").format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Lets the main looper run, its clock going on with real time, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // a view or list not there yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Lets pending requests and callbacks finish when nothing visible is waited for. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants location and puts the device at the given point, GPS on. */
    protected static void locateAt(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(at(latitude, longitude));
    }

    /** A GPS fix at the given point, taken now. */
    protected static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The text of the TextView with the given id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a tap on a RippleView does once its ripple has run. */
    protected static void ripple(View rippleView) {
        RippleView.OnRippleCompleteListener listener = ReflectionHelpers.getField(rippleView, "onCompletionListener");
        listener.onComplete((RippleView) rippleView);
    }

    /** What a pull on the refresh layout does once it lets go. */
    protected static void pull(SwipeRefreshLayout refresh) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    /** The text of the given view in each row of the list, as bound. */
    protected static List<String> texts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
