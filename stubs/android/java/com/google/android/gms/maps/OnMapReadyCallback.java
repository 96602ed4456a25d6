package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback: MapView calls it at once, since there is no map
 * renderer to wait for.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
