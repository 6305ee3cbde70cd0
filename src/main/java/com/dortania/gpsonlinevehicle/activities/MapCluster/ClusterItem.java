package com.dortania.gpsonlinevehicle.activities.MapCluster;

import com.google.android.gms.maps.model.LatLng;

/**
 * Something the ClusterManager can place on the map.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
