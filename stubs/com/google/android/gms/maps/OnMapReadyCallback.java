// Stand-in for the Google Maps Android API, whose map is rendered by Google Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
