package com.google.android.gms.maps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Maps' MapsInitializer: there is no map renderer to load here, so it only
 * records that initialisation was asked for.
 */
public final class MapsInitializer {

    private static boolean initialized;

    private MapsInitializer() {}

    public static synchronized void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            Log.d("MapsInitializer", "maps stand-in initialized for " + context.getPackageName());
        }
    }
}
