/*
 * Lets the user pick one point on a Google map and hands it back to the caller. onCreate wires
 * Done and requests the map asynchronously. onMapReady places any starting marker and only then
 * registers the tap listener, so taps always find a ready map. onMapClick creates or moves the
 * single marker that Done reads.
 */
package com.fenneno.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Picks a location. Extras latitude/longitude (-99.99 = none) give the start; a tap moves the
 * marker, and Done returns RESULT_OK with the marker's latitude/longitude. Without a marker Done
 * just closes, and the caller keeps what it had.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    /**
     * Null until onMapReady runs; every use of it comes from code that runs after that callback.
     */
    GoogleMap map;
    /**
     * Holds at most one marker: set from the start extras or the first tap, and only moved after
     * that.
     */
    Marker marker;
    private CButton btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no marker no result is set, so the caller gets the activity default,
                // RESULT_CANCELED.
                if (marker != null)
                    setResult(RESULT_OK, new Intent()
                            .putExtra("latitude", marker.getPosition().latitude)
                            .putExtra("longitude", marker.getPosition().longitude));
                finish();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        double latitude = getIntent().getDoubleExtra("latitude", -99.99);
        double longitude = getIntent().getDoubleExtra("longitude", -99.99);
        if (latitude != -99.99 && longitude != -99.99) {
            LatLng latLng = new LatLng(latitude, longitude);
            marker = map.addMarker(new MarkerOptions().position(latLng));
            // Zooms to level 15 centred on the starting point; with no start the camera keeps the
            // map's default view.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
        map.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Later taps move the existing marker instead of adding another, so Done reports the
        // latest tap.
        if (marker == null) marker = map.addMarker(new MarkerOptions().position(latLng));
        else marker.setPosition(latLng);
    }
}
