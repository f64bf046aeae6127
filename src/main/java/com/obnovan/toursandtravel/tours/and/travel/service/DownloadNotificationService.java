package com.obnovan.toursandtravel.tours.and.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.obnovan.toursandtravel.tours.and.travel.apis.ObnovanApis;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.ConfigurationNotification;
import com.obnovan.toursandtravel.tours.and.travel.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Downloads the notification settings and then the notification list into Prefs.
 * lastDownloadFiles, written here, is what lets MyLocationService start its own daily refresh.
 */
public class DownloadNotificationService extends Service {

    public DownloadNotificationService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        getCounfigurationNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /* Call notifications configuration APIs */
    private void getCounfigurationNotification() {
        // Settings must be saved before the list is fetched; getNotifications only runs after this
        // response is handled.
        ObnovanApis.getCounfigurationNotification(this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                try {

                    Gson gson = new Gson();
                    Type userType = new TypeToken<ConfigurationNotification>() {
                    }.getType();
                    // A null response throws here and is caught below, so getNotifications is
                    // never reached and the service stops.
                    ConfigurationNotification notification = gson.fromJson(response.toString(), userType);


                    // An empty body makes Gson return null; the old settings are then kept, but
                    // the list is still fetched.
                    if (notification != null) {
                        Prefs.putString(DownloadNotificationService.this, "from_time", notification.getFrom_time());
                        Prefs.putString(DownloadNotificationService.this, "to_time", notification.getTo_time());
                        // Stored as Arrays.toString text, e.g. {"monday","friday"} becomes
                        // "[monday, friday]", which MyLocationService searches by substring.
                        String daysOfWeek = Arrays.toString(notification.getDays_of_week());
                        Prefs.putString(DownloadNotificationService.this, "days_of_week", daysOfWeek);

                        Prefs.putInteger(DownloadNotificationService.this, "frequency", notification.getFrequency());
                    }

                    // once the configration notification obj is downloaded and save then go further to download notifications
                    getNotifications();


                } catch (Exception e) {
                    // handle the exception
                    e.printStackTrace();
                    stopSelf();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request ends the chain here and stops the service.
                error.toString();
                stopSelf();
            }
        });
    }


    /* Call notifications list APIs */
    private void getNotifications() {
        ObnovanApis.getNotifications(this, new VolleyResponse() {
            @Override
            public void onResponse(final String response) {
                try {
                    // A null response leaves the previous list and timestamp untouched, but the
                    // service still stops.
                    if (response != null) {
                        Prefs.putString(DownloadNotificationService.this, "notificationList", response.toString());
                        Prefs.putLong(DownloadNotificationService.this, "lastDownloadFiles", System.currentTimeMillis());
                    }

                    // stop this service at this point
                    stopSelf();

                } catch (Exception e) {
                    // handle the exception
                    e.printStackTrace();

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the old list is kept and the service stops.
                error.toString();
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
