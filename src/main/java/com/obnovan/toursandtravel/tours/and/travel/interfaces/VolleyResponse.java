/*
 * Callback pair for a Volley request: a string result, or a VolleyError.
 */
package com.obnovan.toursandtravel.tours.and.travel.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponse {
    public void onResponse(String mFromProgressDialog);
    public void onErrorResponse(VolleyError volleyError);
}
