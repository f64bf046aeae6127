/*
 * Application subclass that holds one lazily created analytics tracker, named after the package.
 */
package com.obnovan.toursandtravel.tours.and.travel.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AppController extends Application {

    private Tracker mTracker;

    /**
     * The app's one analytics tracker, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // synchronized stops two threads from each making a tracker on the first call.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }
}
