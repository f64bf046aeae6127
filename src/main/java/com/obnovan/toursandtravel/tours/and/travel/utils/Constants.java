/*
 * Server addresses and storage names; every URL is built once, at class initialisation, by
 * appending a path to SERVER, so the property must be set before this class is first used.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

/**
 * Every server address comes from one setting, the system property "obnovan.server", which
 * defaults to this machine.
 */
public class Constants {

    /**
     * SERVER must end with a slash, since each path below is appended without one; for example
     * HOST is SERVER followed directly by "api".
     */
    public static final String SERVER = System.getProperty("obnovan.server", "http://127.0.0.1:8080/");

    /**
     * HOST ends in "api" with no slash, while ServerCalls.SERVER_BASE_URL ends in "api/", so the
     * two differ by one character.
     */
    public static final String HOST = SERVER + "api";
    public static final String PLACES_HOST_URL = SERVER + "places";
    public static final String DEST_IMG_BASE_URL = SERVER + "images/destinations/";
    public static final String DEST_IMG_BASE_URL_OPTIMIZE = SERVER + "images/destinations/optimized/";

    public static final String CLIENT_ID_FOURSQUARE_API = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET_FOURSQUARE_API = "YOUR_CLIENT_SECRET";

    public static final String DATABASE_NAME = "guides.sqlite";

    /* Suffixes of the category cache keys in the "personaldata" preferences */
    public static final String _CATEGORY = "_CATEGORY";
    public static final String _CATEGORY_TIME = "_CATEGORY_TIME";

    /**
     * Full endpoint addresses, all derived from SERVER in the same way as the fields above.
     */
    public static class ServerCalls {
        public static final String SERVER_BASE_URL = SERVER + "api/";
        public static final String SERVER_BASE_URL_SEARCH = SERVER + "search/";
        public static final String SERVER_BASE_URL_ATTRACTIONLIST_USING_DEST_ID = SERVER + "api/attractions";
        public static final String SERVER_URL_LOGIN = SERVER + "api/login";
        public static final String SERVER_URL_Destinations = SERVER + "api/destinations";
        public static final String SERVER_URL_Configuration = SERVER + "api/configuration";
        public static final String SERVER_URL_Notification = SERVER + "api/notifications";
    }
}
