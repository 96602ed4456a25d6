package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: there is no map renderer here, so it only remembers the
 * switches the app sets.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {}

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
