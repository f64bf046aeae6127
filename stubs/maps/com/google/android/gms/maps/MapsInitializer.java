/* Stand-in for the Google Maps SDK class of this name (the real one needs Google Play services and draws nothing on this host); only what the app calls. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
