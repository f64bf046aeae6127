/*
 * Outcomes of a permission request, each called with the request code that PermissionUtils was
 * given.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int request_code);

    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

    void PermissionDenied(int request_code);

    void NeverAskAgain(int request_code);
}
