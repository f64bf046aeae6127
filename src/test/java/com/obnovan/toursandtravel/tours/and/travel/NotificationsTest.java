/*
 * Tests the notification pipeline. DownloadNotificationService stores the settings and place list
 * in Prefs, MyLocationService checks each location fix against that list and posts notifications,
 * and ViewNotificationDetailActivity shows one notification's extras. Most tests plant the
 * settings and one place around the Louvre through oneNotification, then feed fixes straight to
 * the service's listener and count the notifications posted before and after. Each gate is checked
 * by moving a single value just past its limit: distance, time window, weekday, time of day and
 * frequency. appInFront runs before every test and lists one task topped by the splash screen.
 */
package com.obnovan.toursandtravel.tours.and.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SplashActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.ViewNotificationDetailActivity;
import com.obnovan.toursandtravel.tours.and.travel.service.DownloadNotificationService;
import com.obnovan.toursandtravel.tours.and.travel.service.MyLocationService;
import com.obnovan.toursandtravel.tours.and.travel.utils.Prefs;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 16, 18 and 19: the notification download, place notifications and their detail screen. */
public class NotificationsTest extends AppTestSupport {

    /**
     * The place every planted notification uses; test fixes are placed relative to it.
     */
    private static final double LOUVRE_LAT = 48.8606, LOUVRE_LON = 2.3376;

    @Before
    public void appInFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), SplashActivity.class);
        // One task whose top activity is SplashActivity is listed before each test; one test
        // clears the list to check the posting path used when no task of the app is listed.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the intent wrapped by the notification's content PendingIntent, that is, the screen
     * a tap opens.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void download() {
        // The service is created and started once, and the wait ends when it stops itself; the
        // assertions that follow expect both the settings and the list to be stored by then.
        ServiceController<DownloadNotificationService> controller = Robolectric.buildService(DownloadNotificationService.class).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void downloadStoresTheSettingsThenTheListAndStops() {
        download();
        // 0 to 86399 seconds spans a whole day, the frequency is 3600, and lastDownloadFiles must
        // be less than a minute old.
        assertEquals("0", Prefs.getString(app(), "from_time"));
        assertEquals("86399", Prefs.getString(app(), "to_time"));
        assertTrue(Prefs.getString(app(), "days_of_week").startsWith("[monday, tuesday"));
        assertEquals(3600, Prefs.getInteger(app(), "frequency"));
        assertTrue(Prefs.getString(app(), "notificationList").contains("The Louvre is near"));
        assertTrue(System.currentTimeMillis() - Prefs.getLong(app(), "lastDownloadFiles") < 60000);
    }

    private static MyLocationService locationService() {
        // The fix at 0.1, 0.1 is set before the service starts, so the first position the service
        // can see is far from the Louvre.
        locateAt(0.1, 0.1);
        return Robolectric.buildService(MyLocationService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void aFixNearAPlacePostsANotificationThatOpensTheTour() {
        download();
        locationService();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // 0.001 degrees of longitude at the Louvre's latitude is about 111195 × cos(48.86°) ×
        // 0.001 ≈ 73 m east; exactly one notification is expected.
        shadowOf(manager).simulateLocation(at(LOUVRE_LAT, LOUVRE_LON + 0.001));
        settle();
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("The Louvre is near", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AttractionDetailsActivity.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals("P1", opens(notification).getStringExtra("id"));
    }

    @Test
    public void eachStartKeepsOneListenerPerProviderAndStoppingRemovesIt() {
        locateAt(0.1, 0.1);
        // Two start commands on one service must still leave a single listener per provider, and
        // destroy must remove every listener.
        ServiceController<MyLocationService> controller = Robolectric.buildService(MyLocationService.class).create().startCommand(0, 1).startCommand(0, 2);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        controller.destroy();
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    /** Stores one place notification around the Louvre and settings that let it through. */
    private static void oneNotification(String link, int radius, long start, long end) {
        // These settings open every gate: the whole day (0 to 86399 seconds), today's weekday in
        // lower case, and a 3600 frequency. Locale.ROOT makes %f write a dot separator and keeps
        // the lower-casing of the weekday name independent of the default locale.
        Prefs.putString(app(), "from_time", "0");
        Prefs.putString(app(), "to_time", "86399");
        Prefs.putString(app(), "days_of_week", "[" + Utils.getCurrentDayOfWeek().toLowerCase(Locale.ROOT) + "]");
        Prefs.putInteger(app(), "frequency", 3600);
        Prefs.putString(app(), "notificationList", String.format(Locale.ROOT,
                "[{\"title\":\"Near\",\"short_msg\":\"m\",\"link\":\"%s\",\"lat\":%f,\"lon\":%f,\"radius\":%d,\"start_time\":%d,\"end_time\":%d}]",
                link, LOUVRE_LAT, LOUVRE_LON, radius, start, end));
    }

    private static long now() {
        // Seconds since the epoch, the unit start_time and end_time are written in.
        return System.currentTimeMillis() / 1000;
    }

    /** Posts for a fix the given metres north of the place. */
    private static int postsAt(MyLocationService service, double metresNorth) {
        int before = posted().size();
        // Dividing by 111195 metres per degree of latitude turns the offset into degrees; for
        // example, 310 m becomes about 0.00279°. The fix goes straight to the service's listener,
        // and the return value is how many notifications that fix added.
        service.listener.onLocationChanged(at(LOUVRE_LAT + metresNorth / 111195.0, LOUVRE_LON));
        return posted().size() - before;
    }

    @Test
    public void theRadiusIsInclusiveInMetres() {
        // With a 300 m radius, 310 m north posts nothing and 290 m north posts one; the 10 m on
        // each side keeps the result clear of rounding.
        oneNotification("viator_tour:P1", 300, now() - 60, now() + 3600);
        MyLocationService service = locationService();
        assertEquals(0, postsAt(service, 310));
        assertEquals(1, postsAt(service, 290));
    }

    @Test
    public void aPlaceNotifiesOnlyWithinItsTimeWindow() {
        MyLocationService service = locationService();
        // A window that ended one second ago and one that starts in a minute both post nothing,
        // while a window starting now posts. An empty link makes the tap open SplashActivity.
        oneNotification("", 300, now() - 3600, now() - 1);
        assertEquals(0, postsAt(service, 0));
        oneNotification("", 300, now() + 60, now() + 3600);
        assertEquals(0, postsAt(service, 0));
        oneNotification("", 300, now(), now() + 60);
        assertEquals(1, postsAt(service, 0));
        assertEquals(SplashActivity.class.getName(), opens(posted().get(0)).getComponent().getClassName());
    }

    @Test
    public void theDayTimeAndFrequencyGatesHoldNotificationsBack() {
        MyLocationService service = locationService();
        oneNotification("P3", 300, now() - 60, now() + 3600);
        // A weekday name that matches no real day blocks the post.
        Prefs.putString(app(), "days_of_week", "[someday]");
        assertEquals(0, postsAt(service, 0));

        oneNotification("P3", 300, now() - 60, now() + 3600);
        // A from/to window 120 to 240 seconds ahead of the current second of the day blocks the
        // post.
        int second = Utils.getCurrentTimeInSeconds();
        Prefs.putString(app(), "from_time", String.valueOf(second + 120));
        Prefs.putString(app(), "to_time", String.valueOf(second + 240));
        assertEquals(0, postsAt(service, 0));

        oneNotification("P3", 300, now() - 60, now() + 3600);
        // A last post 1800 s ago is still inside the 3600 s frequency, so nothing posts. At 3601 s
        // ago one post goes out, and that post then blocks an immediate second one.
        Prefs.putLong(app(), "lastAddedNotification", System.currentTimeMillis() - 1800 * 1000);
        assertEquals(0, postsAt(service, 0));
        Prefs.putLong(app(), "lastAddedNotification", System.currentTimeMillis() - 3601 * 1000);
        assertEquals(1, postsAt(service, 0));
        assertEquals("P3", opens(posted().get(0)).getStringExtra("id"));
        assertEquals(0, postsAt(service, 0));
    }

    @Test
    public void withNoTaskOfTheAppListedThePlainNotificationIsPosted() {
        MyLocationService service = locationService();
        oneNotification("P3", 300, now() - 60, now() + 3600);
        // With no task of the app listed, the notification is posted without a full-screen intent.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        assertEquals(1, postsAt(service, 0));
        assertEquals(null, posted().get(0).fullScreenIntent);
    }

    @Test
    public void eachNotificationOpensItsOwnTour() throws InterruptedException {
        MyLocationService service = locationService();
        oneNotification("R1", 300, now() - 60, now() + 3600);
        assertEquals(1, postsAt(service, 0));
        Thread.sleep(5); // a later millisecond, so a new notification id
        // -1 puts the last post far enough in the past to clear the frequency gate for the second
        // place.
        Prefs.putLong(app(), "lastAddedNotification", -1);
        oneNotification("B1", 300, now() - 60, now() + 3600);
        assertEquals(1, postsAt(service, 0));
        List<String> tours = new ArrayList<>();
        for (Notification notification : posted()) {
            tours.add(opens(notification).getStringExtra("id"));
        }
        Collections.sort(tours);
        assertEquals(Arrays.asList("B1", "R1"), tours);
    }

    @Test
    public void aFixRefreshesTheDataOnceItIsADayOld() {
        MyLocationService service = locationService();
        oneNotification("", 300, now() - 60, now() + 3600);
        // 25 hours is past the one-day age, so any fix, even at 0,0 far from the place, starts a
        // new download that rewrites lastDownloadFiles and restores the Louvre entry.
        long dayOld = System.currentTimeMillis() - 25 * 3600 * 1000L;
        Prefs.putLong(app(), "lastDownloadFiles", dayOld);
        service.listener.onLocationChanged(at(0, 0));
        waitUntil(() -> Prefs.getLong(app(), "lastDownloadFiles") != dayOld);
        assertTrue(Prefs.getString(app(), "notificationList").contains("The Louvre is near"));

        // With -1 stored, a fix followed by settle leaves the stamp at -1, so no refresh runs; the
        // list must still be readable afterwards.
        Prefs.putLong(app(), "lastDownloadFiles", -1);
        Prefs.putString(app(), "notificationList", "[]");
        service.listener.onLocationChanged(at(0, 0));
        settle();
        assertEquals(-1, Prefs.getLong(app(), "lastDownloadFiles"));
        assertNotEquals(null, Prefs.getString(app(), "notificationList"));
    }

    @Test
    public void notificationDetailShowsItsExtras() {
        // Each extra fills one text view, and a viator_tour: link is shown exactly as given.
        Intent intent = new Intent(app(), ViewNotificationDetailActivity.class)
                .putExtra("notification_title", "The Louvre is near")
                .putExtra("notification_message", "Skip the line")
                .putExtra("notification_latitude", 48.8606)
                .putExtra("notification_longitude", 2.3376)
                .putExtra("notification_link", "viator_tour:P1");
        ViewNotificationDetailActivity activity = launch(ViewNotificationDetailActivity.class, intent);
        assertEquals("The Louvre is near", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Skip the line", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("48.8606", ((TextView) activity.findViewById(R.id.tvLatitude)).getText().toString());
        assertEquals("2.3376", ((TextView) activity.findViewById(R.id.tvLongitude)).getText().toString());
        assertEquals("viator_tour:P1", ((TextView) activity.findViewById(R.id.tvLink)).getText().toString());

        intent.putExtra("notification_link", "www.louvre.fr");
        TextView link = launch(ViewNotificationDetailActivity.class, intent).findViewById(R.id.tvLink);
        assertEquals("http://www.louvre.fr", link.getUrls()[0].getURL());
    }
}
