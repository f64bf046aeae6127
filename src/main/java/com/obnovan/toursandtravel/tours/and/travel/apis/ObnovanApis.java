/*
 * Builds request URLs and JSON bodies for the app's server calls and hands each one, with the
 * caller's VolleyResponse callback, to the ConnectionManager singleton. Plain fetches (tour
 * details, full search list, categories) go through volleyRequestApi with GET. Product listings,
 * the destination-id listing and login post a JSONObject through volleyJsonObjectRequest.
 * Destinations, configuration and notifications use volleyRequestApiDestinations. No method
 * returns a value, so results arrive only through the callback.
 */
package com.obnovan.toursandtravel.tours.and.travel.apis;

import android.content.Context;

import com.android.volley.Request;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.VolleyResponse;
import com.obnovan.toursandtravel.tours.and.travel.manager.ConnectionManager;
import com.obnovan.toursandtravel.tours.and.travel.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ObnovanApis {

    /**
     * product_code is appended unchanged after "tours/", so code "X1" requests the base URL plus
     * "tours/X1".
     */
    public static void detailPageApiRequest(Context mContext, String product_code, VolleyResponse volleyResponse) {
        String str_product_code =  Constants.ServerCalls.SERVER_BASE_URL+"tours/"+product_code;
        ConnectionManager.getInstance().volleyRequestApi(mContext, str_product_code, Request.Method.GET, volleyResponse);
    }

    public static void searchListApi(Context mContext, VolleyResponse volleyResponse) {
        String str =  Constants.ServerCalls.SERVER_BASE_URL+"fulllist";
        ConnectionManager.getInstance().volleyRequestApi(mContext, str, Request.Method.GET, volleyResponse);
    }

    /**
     * Requests tours ranked by top sellers for a range: startNumber 1 and endNumber 10 send topX
     * as "1-10".
     */
    public static void toursList( Context mContext, int startNumber, int endNumber, String searchText , VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL + "products?fix=true";

        JSONObject obj = new JSONObject();
        try {
            obj.put("topX", startNumber + "-"+endNumber);
            // A null searchText removes the key rather than storing null, so the request goes
            // without OBNOVAN_PREFIX.
            obj.put("OBNOVAN_PREFIX", searchText);
            obj.put("sortOrder", "TOP_SELLERS");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * Builds the same body as toursList except for the sort order, which ranks by average review
     * rating instead of sellers.
     */
    public static void toursListSortByRating( Context mContext, int startNumber, int endNumber, String searchText , VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL + "products?fix=true";

        JSONObject obj = new JSONObject();
        try {
            obj.put("topX", startNumber + "-"+endNumber);
            obj.put("OBNOVAN_PREFIX", searchText);
            obj.put("sortOrder", "REVIEW_AVG_RATING_D");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * destId here, and the prefix in filterCategoriesApiRequest, are concatenated into the query
     * string exactly as given.
     */
    public static void filterCategoriesApiUsingDestinationIdRequest(Context mContext, String destId, VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL +"categories?destId="+destId;


        ConnectionManager.getInstance().volleyRequestApi(mContext, url, Request.Method.GET, volleyResponse);

    }

    public static void filterCategoriesApiRequest(Context mContext, String OBNOVAN_PREFIX, VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL +"categories?prefix="+OBNOVAN_PREFIX;

        ConnectionManager.getInstance().volleyRequestApi(mContext, url, Request.Method.GET, volleyResponse);

    }

    /**
     * Unlike the paged listings, this body carries a category id and a caller-chosen sort order
     * but no topX range.
     */
    public static void filtersList( Context mContext, int catId , String sortStatus , String OBNOVAN_PREFIX, VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL + "products?fix=true";

        JSONObject obj = new JSONObject();
        try {
            obj.put("catId", catId);
            obj.put("OBNOVAN_PREFIX", OBNOVAN_PREFIX);
            obj.put("sortOrder", sortStatus);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * KEY names the body field that carries OBNOVAN_PREFIX, so the caller chooses which field the
     * value fills.
     */
    public static void toursListDestination( Context mContext, int catId , String sortStatus , String KEY , String OBNOVAN_PREFIX, VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL + "products?fix=true";

        JSONObject obj = new JSONObject();
        try {
            obj.put("catId", catId);
            obj.put( KEY, OBNOVAN_PREFIX);
            obj.put("sortOrder", sortStatus);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * Builds the same body as toursListDestination but posts to SERVER_BASE_URL_SEARCH rather than
     * SERVER_BASE_URL.
     */
    public static void toursListSearchDestination( Context mContext, int catId , String sortStatus , String KEY , String OBNOVAN_PREFIX, VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL_SEARCH + "products?fix=true";

        JSONObject obj = new JSONObject();
        try {
            obj.put("catId", catId);
            obj.put( KEY, OBNOVAN_PREFIX);
            obj.put("sortOrder", sortStatus);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * Posts to a separate fixed URL with the range in topX and currencyCode set to USD.
     */
    public static void toursListUsingDestId( Context mContext, int startNumber, int endNumber, String destinationID , VolleyResponse volleyResponse) {

        String url = Constants.ServerCalls.SERVER_BASE_URL_ATTRACTIONLIST_USING_DEST_ID;

        JSONObject obj = new JSONObject();
        try {
            obj.put("topX", startNumber + "-"+endNumber);
            obj.put("destId", destinationID);
            obj.put("currencyCode", "USD");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /*Login Api*/
    public static void login(Context mContext, String androidDeviceID, String hash , VolleyResponse volleyResponse) {

        // The device id goes under "data" together with the caller-supplied hash, both in the JSON
        // body and neither in the URL.
        String url = Constants.ServerCalls.SERVER_URL_LOGIN;

        JSONObject obj = new JSONObject();
        try {
            obj.put("data", androidDeviceID);
            obj.put("hash", hash);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ConnectionManager.getInstance().volleyJsonObjectRequest(mContext, url, obj, volleyResponse);
    }

    /**
     * Destinations, configuration and notifications each use a fixed URL with no parameters.
     */
    public static void getDestinationsList(Context mContext, VolleyResponse response) {

        String url = Constants.ServerCalls.SERVER_URL_Destinations;

        ConnectionManager.getInstance().volleyRequestApiDestinations(mContext, url, Request.Method.GET, response);
    }

    /*Get Configration Notification List Api*/
    public static void getCounfigurationNotification(Context mContext, VolleyResponse response) {
        String url = Constants.ServerCalls.SERVER_URL_Configuration;
        ConnectionManager.getInstance().volleyRequestApiDestinations(mContext, url, Request.Method.GET, response);
    }

    /*Get Notification List Api*/
    public static void getNotifications(Context mContext, VolleyResponse response) {
        String url = Constants.ServerCalls.SERVER_URL_Notification;
        ConnectionManager.getInstance().volleyRequestApiDestinations(mContext, url, Request.Method.GET, response);
    }

}
