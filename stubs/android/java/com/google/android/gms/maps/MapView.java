package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView: there is no map renderer here, so it is an empty frame whose
 * map is ready at once. A tap on it (performClick, or a touch that ends on it) reaches the map's
 * click listener with the camera target while the view is resumed.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (resumed) {
            map.click();
            return true;
        }
        return handled;
    }

    public void onCreate(Bundle savedInstanceState) {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.setOnMapClickListener(null);
    }

    /**
     * There are no map tiles to free.
     */
    public void onLowMemory() {
        Log.d("MapView", "low memory, no map tiles held");
    }
}
