/*
 * Shows the splash layout, starts the notification download service, then hands a request for fine
 * and coarse location to PermissionUtils. PermissionUtils reports through the four
 * PermissionResultCallback methods. Every one of them ends in openMain, which schedules
 * MainActivity and closes the splash. Only a full or partial grant also starts the location
 * service. The system's permission answer reaches PermissionUtils only because
 * onRequestPermissionsResult forwards it.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.service.DownloadNotificationService;
import com.obnovan.toursandtravel.tours.and.travel.service.MyLocationService;
import com.obnovan.toursandtravel.tours.and.travel.utils.PermissionResultCallback;
import com.obnovan.toursandtravel.tours.and.travel.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start screen: starts the notification download, asks for location (the location service starts
 * once it is granted), then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity implements PermissionResultCallback {

    /**
     * Request code that goes through PermissionUtils and back to the callbacks; the callbacks here
     * ignore it.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * Milliseconds the splash stays, counted from the permission outcome, before MainActivity
     * opens.
     */
    private static final long SPLASH_TIME = 1500;
    private PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startService(new Intent(this, DownloadNotificationService.class));
        permissionUtils = new PermissionUtils(this, this);
        // Both location levels are asked for in one request. The list is copied into an ArrayList,
        // the type that checkPermission is given.
        List<String> location = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionUtils.checkPermission(new ArrayList<>(location), LOCATION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so PermissionUtils can choose which callback below to call.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openMain() {
        // Posting to the main looper delays the switch by SPLASH_TIME. finish then drops the
        // splash, so back from MainActivity does not return here.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SPLASH_TIME);
    }

    @Override
    public void PermissionGranted(int request_code) {
        startService(new Intent(this, MyLocationService.class));
        openMain();
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // A partial grant is handled as a full one, so the location service starts with whichever
        // permission was granted.
        PermissionGranted(request_code);
    }

    @Override
    public void PermissionDenied(int request_code) {
        openMain();
    }

    @Override
    public void NeverAskAgain(int request_code) {
        // Without location the app still opens; only the location service stays off.
        openMain();
    }
}
