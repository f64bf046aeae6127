/*
 * Checks a list of permissions against the activity, then either reports success at once or asks
 * the system for the missing ones. The activity must forward its own onRequestPermissionsResult
 * here, which sorts the answers into exactly one of four callback calls.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the permissions not yet granted and reports the outcome to a PermissionResultCallback.
 */
public class PermissionUtils {

    private final Activity activity;
    private final PermissionResultCallback callback;

    public PermissionUtils(Activity activity, PermissionResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void checkPermission(ArrayList<String> permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.PermissionGranted(requestCode);
        } else {
            // Only the missing permissions are requested, so the later result covers just those;
            // for example, asking for two with one already held gives a one-entry result.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                // After a denial, a false rationale flag marks the never-ask-again case.
                neverAskAgain = true;
            }
        }
        // Outcomes rank as all granted, then some granted, then never ask again, then denied; for
        // example, one granted and one blocked gives PartialPermissionGranted. An empty result, as
        // on a cancelled request, falls through to PermissionDenied.
        if (permissions.length > 0 && granted.size() == permissions.length) {
            callback.PermissionGranted(requestCode);
        } else if (!granted.isEmpty()) {
            callback.PartialPermissionGranted(requestCode, granted);
        } else if (neverAskAgain) {
            callback.NeverAskAgain(requestCode);
        } else {
            callback.PermissionDenied(requestCode);
        }
    }
}
