// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// phone and can't run here: only the members MapsActivity calls, doing plain work.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
