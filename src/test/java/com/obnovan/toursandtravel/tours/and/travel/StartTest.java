/*
 * Checks the launch path. SplashActivity starts its services, asks for location when it lacks
 * permission, and after two seconds of main-looper time starts MainActivity and finishes.
 * MainActivity then shows CitiesListFragment, whose list fills asynchronously.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SplashActivity;
import com.obnovan.toursandtravel.tours.and.travel.fragments.CitiesListFragment;
import com.obnovan.toursandtravel.tours.and.travel.service.DownloadNotificationService;
import com.obnovan.toursandtravel.tours.and.travel.service.MyLocationService;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 1: the splash starts the services, asks for location and opens the home screen. */
public class StartTest extends AppTestSupport {

    private List<String> startedServices() {
        // Drains the application's queue of started services, so each call sees only services
        // started since the previous drain, in the order they were started.
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void splashStartsServicesAndOpensTheCitiesTab() {
        // The device is given a position before launch. In this case both services start, while
        // the test without a position sees one.
        locateAt(48.8584, 2.2945);
        SplashActivity splash = launch(SplashActivity.class);
        List<String> services = startedServices();
        assertTrue(services.contains(DownloadNotificationService.class.getName()));
        assertTrue(services.contains(MyLocationService.class.getName()));

        // Idling the main looper for two seconds runs the splash's delayed step, which starts
        // MainActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = launch(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CitiesListFragment);
        ListView cities = main.findViewById(R.id.lvCities);
        // Cities load asynchronously, so the test waits for any row rather than for a fixed count.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
    }

    @Test
    public void withoutPermissionTheSplashAsksForLocationAndStartsNoLocationService() {
        // No position is set here, and the splash is expected to request ACCESS_FINE_LOCATION.
        SplashActivity splash = launch(SplashActivity.class);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Only one service is started, against two when a position was set.
        assertEquals(1, startedServices().size());
    }
}
