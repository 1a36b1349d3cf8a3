// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// phone and can't run here: only the members MapsActivity calls, doing plain work.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map shown by SupportMapFragment's plain view. A tap at (x, y) maps linearly onto a square
 * of SPAN degrees around the camera centre: left to right is west to east, top to bottom north
 * to south.
 */
public final class GoogleMap {
    static final double SPAN = 0.1;

    private LatLng centre = new LatLng(0, 0);
    private OnMapClickListener onMapClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        centre = update.target;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Called by the view on a tap. */
    void tap(float x, float y, int width, int height) {
        if (onMapClickListener == null) return;
        double lat = centre.latitude + (0.5 - y / height) * SPAN;
        double lng = centre.longitude + (x / width - 0.5) * SPAN;
        onMapClickListener.onMapClick(new LatLng(lat, lng));
    }
}
