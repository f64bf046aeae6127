/*
 * Process-wide singleton that owns one Volley request queue built on the application context. Each
 * send method gets the queue, wraps the call in a StringRequest, and passes the text answer or the
 * error to the caller's VolleyResponse. If a call arrives with a different application context,
 * the old queue is stopped and a new one is made.
 */
package com.obnovan.toursandtravel.tours.and.travel.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends the app's requests through one Volley queue per application and hands each answer on as
 * text.
 */
public class ConnectionManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ConnectionManager instance = new ConnectionManager();
    private RequestQueue requestQueue;
    private Context appContext;

    public static ConnectionManager getInstance() {
        return instance;
    }

    private synchronized RequestQueue getRequestQueue(Context context) {
        // Comparing application contexts rather than the passed context lets activities come and
        // go without the queue being rebuilt.
        if (requestQueue == null || appContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                // Stopping the old queue halts its dispatchers, so requests still waiting in it
                // are not sent.
                requestQueue.stop();
            }
            appContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * method is a Volley Request.Method, 0 for GET.
     */
    public void volleyRequestApi(Context context, String url, int method, VolleyResponse response) {
        // Volley delivers both the answer and the error on the main thread.
        getRequestQueue(context).add(new StringRequest(method, url, response::onResponse, response::onErrorResponse));
    }

    public void volleyRequestApiDestinations(Context context, String url, int method, VolleyResponse response) {
        volleyRequestApi(context, url, method, response);
    }

    /**
     * POSTs the object as a JSON body.
     */
    public void volleyJsonObjectRequest(Context context, String url, final JSONObject body, VolleyResponse response) {
        getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response::onResponse, response::onErrorResponse) {
            @Override
            public String getBodyContentType() {
                // Replaces the default form content type so the body is labelled as JSON.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is serialized on each call, as UTF-8 bytes. A null body throws here.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
