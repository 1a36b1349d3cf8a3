// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// phone and can't run here: only the members MapsActivity calls, doing plain work.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
