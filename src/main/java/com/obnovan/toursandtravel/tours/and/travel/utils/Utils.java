package com.obnovan.toursandtravel.tours.and.travel.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * null, "" and the text "null" (what String.valueOf gives for a missing value) all count as no
     * value.
     */
    public static boolean isStringNull(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    /**
     * The English name of today, e.g. "Monday".
     */
    public static String getCurrentDayOfWeek() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * Seconds since midnight, local time.
     */
    public static int getCurrentTimeInSeconds() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /**
     * Whole hours from the given time in milliseconds until now.
     */
    public static long getDiffrenceHours(long timeInMillis) {
        return (System.currentTimeMillis() - timeInMillis) / (60 * 60 * 1000);
    }
}
