/*
 * Watches the device location and posts local notifications for stored entries near it. onStart
 * registers one listener with the network and GPS providers. Each fix may first start a refresh
 * (configuration, then the entry list) once the last download is 24 hours old. It then passes the
 * day, time-window and frequency gates in isValid, parses the stored list, and notifies for each
 * entry whose time window is current and whose radius holds the fix. These steps share Prefs keys,
 * the same ones DownloadNotificationService writes, and isCallApi keeps a second refresh from
 * starting while one runs.
 */
package com.obnovan.toursandtravel.tours.and.travel.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.activities.AttractionDetailsActivity;
import com.obnovan.toursandtravel.tours.and.travel.activities.SplashActivity;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.ConfigurationNotification;
import com.obnovan.toursandtravel.tours.and.travel.models.Notifications;
import com.obnovan.toursandtravel.tours.and.travel.utils.Prefs;
import com.obnovan.toursandtravel.tours.and.travel.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyLocationService extends Service {

    // The minimum distance to change Updates in meters
    private static int MINIMUM_DISTANCE_FOR_LOCATION = 400; // 400 meter

    // The minimum time between updates in milliseconds
    private static int MINIMUM_TIME_FOR_LOCATION = 0;
    /**
     * Stays null until onStart runs; onDestroy uses it to unregister the listener.
     */
    public LocationManager locationManager;
    /**
     * Created once and reused, so each registration and the removeUpdates call in onDestroy refer
     * to the same listener.
     */
    public MyLocationListener listener;
    /**
     * Set when a refresh starts and cleared on every end path of the two request callbacks, so
     * overlapping fixes start at most one refresh at a time.
     */
    private boolean isCallApi=false;

    public MyLocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Runs on every startService call, including the one getNotifications makes after a
        // refresh. The one listener is registered again, which replaces its earlier requests.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (listener == null) listener = new MyLocationListener();

        // With neither location permission granted, nothing is registered and the service stays
        // started but gets no fixes.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Both providers feed the same listener, so one move can deliver two fixes, and each runs
        // the full check and can notify.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_FOR_LOCATION, MINIMUM_DISTANCE_FOR_LOCATION, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_FOR_LOCATION, MINIMUM_DISTANCE_FOR_LOCATION, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /* Check valid or not */
    private boolean isValid() {

        /* Days of week check */
        String days = Prefs.getString(MyLocationService.this, "days_of_week");
        // The stored days are Arrays.toString output such as "[monday, friday]". The check is a
        // substring match, so on a Friday "friday" is found and the gate passes.
        if (Utils.isStringNull(days) || !days.contains(Utils.getCurrentDayOfWeek().toLowerCase())) {
            return false;
        }
        //-------------------------------------


        /* Time check */
        String fromTime = Prefs.getString(MyLocationService.this, "from_time");
        String toTime = Prefs.getString(MyLocationService.this, "to_time");
        if (Utils.isStringNull(fromTime) || Utils.isStringNull(toTime)) {
            return false;
        }


        // A value that is not a number throws here. isValid runs inside the listener's try, so
        // that fix is skipped without any notification.
        int fromInt = Integer.parseInt(fromTime);
        int toInt = Integer.parseInt(toTime);

        // Trace for the window 79200 to 21600 at 3600: from is greater than to, so the test is
        // 3600 < 79200 && 3600 > 21600, which is false, and the fix passes.
        int currentSeconds = Utils.getCurrentTimeInSeconds();


        // Both bounds are inclusive. A window with from greater than to, such as 79200 to 21600,
        // runs over midnight.
        if (fromInt <= toInt ? currentSeconds < fromInt || currentSeconds > toInt : currentSeconds < fromInt && currentSeconds > toInt) {
            return false;
        }
        //-------------------------------------


        /* last added notification check */

        int frequency = Prefs.getInteger(MyLocationService.this, "frequency");
        // The code treats -1 as no notification posted yet. Each post in the listener writes the
        // current millisecond time here.
        long lastAddedTimeStamp = Prefs.getLong(MyLocationService.this, "lastAddedNotification");


        if (lastAddedTimeStamp != -1) {
            // Elapsed time is in whole seconds, so frequency is read as seconds. With frequency
            // 3600 and a post 1800 s ago, 1800 < 3600 rejects the fix.
            long diffSeconds = (System.currentTimeMillis() - lastAddedTimeStamp) / 1000;
            if (diffSeconds < frequency) {
                return false;
            }
        }

        //-------------------------------------

        return true;
    }


    /* Custom location listener */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            if (loc != null) {

                try {
                    // Written only after a list download succeeds, here or in
                    // DownloadNotificationService. While it reads -1, no refresh starts from this
                    // listener.
                    long lastDownload = Prefs.getLong(MyLocationService.this, "lastDownloadFiles");


                    if (lastDownload != -1 && Utils.getDiffrenceHours(lastDownload) >= 24 && !isCallApi) {

                        // Set before the request goes out, so fixes that arrive while the request
                        // is pending skip the refresh.
                        isCallApi = true;
                        // if chanes comes then below two api methods update data.
                        // get configurations and get notification from the response
                        getCounfigurationNotification();

                    }


                    // if valid only then it go to work further
                    // The gates are checked once per fix, not per entry.
                    if (!isValid()) {
                        return;
                    }


                    Gson gson = new Gson();
                    Type userType = new TypeToken<List<Notifications>>() {
                    }.getType();

                    // Gson builds an ArrayList for a List type, so the assignment holds. Any
                    // failure while parsing or reading the list falls to the catch below and ends
                    // this fix.
                    ArrayList<Notifications> notificationsList = gson.fromJson(Prefs.getString(MyLocationService.this, "notificationList"), userType);


                    for (int a = 0; a < notificationsList.size(); a++) {
                        long startTimeSec = notificationsList.get(a).getStart_time();
                        long endTimeSec = notificationsList.get(a).getEnd_time();

                        // Start and end are compared as epoch seconds, and both bounds are
                        // inclusive.
                        long currentTimeSeconds = System.currentTimeMillis() / 1000;

                        if (currentTimeSeconds < startTimeSec || currentTimeSeconds > endTimeSec) {
                            continue;
                        } else {
                            double lat = notificationsList.get(a).getLat();
                            double lng = notificationsList.get(a).getLon();

                            // Both Location objects only carry coordinates for distanceTo; the
                            // provider label plays no part in the result.
                            Location locationA = new Location("locationA");
                            locationA.setLatitude(lat);
                            locationA.setLongitude(lng);

                            double lat2 = loc.getLatitude();
                            double lng2 = loc.getLongitude();

                            Location locationB = new Location("locationA");
                            locationB.setLatitude(lat2);
                            locationB.setLongitude(lng2);

                            // distanceTo gives meters, so each entry's radius is compared as
                            // meters.
                            float distance = locationB.distanceTo(locationA);

                            // Every matching entry posts its own notification in the same fix, and
                            // each overwrites lastAddedNotification with a fresh time.
                            if (distance <= notificationsList.get(a).getRadius()) {
                                String title = notificationsList.get(a).getTitle();
                                String short_msg = notificationsList.get(a).getShort_msg();
                                // Strips the prefix from the link, so the prefix followed by 123
                                // gives the id "123". When Utils.isStringNull flags the link, the
                                // id is empty.
                                String id = Utils.isStringNull(notificationsList.get(a).getLink()) ? "" : notificationsList.get(a).getLink().replace("viator_tour:", "");
                                Prefs.putLong(MyLocationService.this, "lastAddedNotification", System.currentTimeMillis());


                                Intent intent = new Intent(MyLocationService.this, AttractionDetailsActivity.class);

                                // An empty id sends the tap to SplashActivity instead of the
                                // detail screen.
                                if (Utils.isStringNull(id)) {
                                    intent = new Intent(MyLocationService.this, SplashActivity.class);
                                }

                                // Both target screens receive the extra, with an empty string in
                                // the splash case.
                                intent.putExtra("id", id);
                                // Needed because the intent is started from a service, which has
                                // no task of its own.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sendNotification(title, short_msg, intent);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Called for either registered provider, and the same strings are shown for network
            // and GPS changes.
            Toast.makeText(getApplicationContext(), getString(R.string.gps_disabled), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getApplicationContext(), getString(R.string.gps_enabled), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /* Send local notifications to the devices */
    private void sendNotification(String messageTitle, String messageBody, Intent intent) {

        // Together with FLAG_ACTIVITY_NEW_TASK from the caller, an existing copy of the target
        // activity and the activities above it are cleared before it opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Keeps the low 32 bits of the millisecond time, so each post gets a new id and doesn't
        // replace earlier ones; two posts in the same millisecond share an id. The id is also the
        // request code, so each notification keeps its own intent, and a post that replaces
        // another replaces its intent too.
        int notificationId = (int) System.currentTimeMillis();
        // FLAG_ONE_SHOT makes the tap intent usable once; FLAG_CANCEL_CURRENT drops any earlier
        // pending intent that used the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);


        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The top task's package is compared with this app's to choose the heads-up style while
        // the app is in front; with no task of the app listed, it is not.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        String currentActivityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();

        // While the app is in front, the notification is built with a full-screen intent, high
        // priority and all defaults for sound, vibration and lights. Otherwise it is a plain
        // notification that only sets the default sound.
        if (currentActivityName.equalsIgnoreCase(getPackageName().toString())) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(messageTitle)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentText(messageBody)
                    .setFullScreenIntent(pendingIntent, true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }




        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the time-based id shows this notification alongside earlier ones.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }




    /* Call notifications configuration APIs */
    private void getCounfigurationNotification() {
        ObnovanApis.getCounfigurationNotification(this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                try {

                    Gson gson = new Gson();
                    Type userType = new TypeToken<ConfigurationNotification>() {
                    }.getType();
                    // A null response throws on toString and is caught below, which clears
                    // isCallApi without fetching the list.
                    ConfigurationNotification notification = gson.fromJson(response.toString(), userType);


                    // When the configuration parses to null, the stored gates keep their old
                    // values but the list is still fetched.
                    if (notification != null) {
                        Prefs.putString(MyLocationService.this, "from_time", notification.getFrom_time());
                        Prefs.putString(MyLocationService.this, "to_time", notification.getTo_time());
                        String daysOfWeek = Arrays.toString(notification.getDays_of_week());


                        Prefs.putString(MyLocationService.this, "days_of_week", daysOfWeek);

                        Prefs.putInteger(MyLocationService.this, "frequency", notification.getFrequency());
                    }

                    // once the configration notification obj is downloaded and save then go further to download notifications
                    getNotifications();


                } catch (Exception e) {
                    // handle the exception
                    e.printStackTrace();
                    // Clearing the flag without touching lastDownloadFiles means the next fix
                    // tries the refresh again.
                    isCallApi=false;

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();

                // Same retry rule as the catch: the next fix starts a new refresh because
                // lastDownloadFiles is unchanged.
                isCallApi=false;
            }
        });
    }


    /* Call notifications list APIs */
    private void getNotifications() {
        ObnovanApis.getNotifications(this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                try {
                    // A null body leaves both the list and lastDownloadFiles as they were, so the
                    // next fix retries the refresh.
                    if (response != null) {
                        Prefs.putString(MyLocationService.this, "notificationList", response.toString());
                        Prefs.putLong(MyLocationService.this, "lastDownloadFiles", System.currentTimeMillis());
                    }

                    // Starting the service again runs onStart once more, so the listener is
                    // registered again.
                    Intent intent = new Intent(MyLocationService.this, MyLocationService.class);
                    startService(intent);
                    // Cleared after a successful save, so the next refresh waits until 24 hours
                    // after the new lastDownloadFiles.
                    isCallApi=false;

                } catch (Exception e) {
                    // handle the exception
                    e.printStackTrace();
                    // Cleared so a later fix can retry. Any keys saved before the failure stay
                    // stored.
                    isCallApi=false;

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();
                // On failure the stored list is kept and the next fix starts a new refresh.
                isCallApi=false;
            }
        });
    }
}
