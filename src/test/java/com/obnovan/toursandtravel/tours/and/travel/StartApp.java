package com.obnovan.toursandtravel.tours.and.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.obnovan.toursandtravel.tours.and.travel.activities.MainActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SplashActivity;
import com.obnovan.toursandtravel.tours.and.travel.fragments.CitiesListFragment;

import org.junit.Test;

import java.time.Duration;

/**
 * The start example (see the README): Robolectric plays the device, placed in Paris. It opens the
 * launcher, follows it to the home screen and prints the Cities tab once three cities have loaded.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        locateAt(48.8584, 2.2945);
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = launch(MainActivity.class, nextStarted(splash));
        ListView cities = main.findViewById(R.id.lvCities);
        waitUntil(() -> sections(cities) >= 3);
        System.out.println("Cities tab:");
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            CitiesListFragment.Item item = (CitiesListFragment.Item) cities.getAdapter().getItem(i);
            System.out.println(item.isSection() ? "== " + item.getTitle() : "   " + item.getTitle());
        }
    }

    private static int sections(ListView list) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            count += ((CitiesListFragment.Item) list.getAdapter().getItem(i)).isSection() ? 1 : 0;
        }
        return count;
    }
}
