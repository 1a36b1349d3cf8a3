// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// phone and can't run here: only the members MapsActivity calls, doing plain work.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Only the new camera centre; the zoom is not kept. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
