/*
 * Turns the groups that ClusterManager computes into map markers and keeps two lookups from marker
 * to what it shows, so ClusterManager's click handlers can find what a clicked marker stands for.
 * Each onClustersChanged call first removes every marker the previous call added, then adds new
 * ones, so the lookups only hold markers now on the map. By default a group of two or more becomes
 * one marker at the group's position, and a group of one becomes a marker at its item's own
 * position.
 */
package com.dortania.gpsonlinevehicle.activities.MapCluster.view;

import android.content.Context;

import com.dortania.gpsonlinevehicle.activities.MapCluster.Cluster;
import com.dortania.gpsonlinevehicle.activities.MapCluster.ClusterItem;
import com.dortania.gpsonlinevehicle.activities.MapCluster.ClusterManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws each group as one cluster marker, or its items as one marker each, and remembers which
 * marker shows what. Subclasses set the icon and title in the two onBefore hooks.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap mMap;
    /**
     * A marker added by this renderer is in exactly one of these two maps, so getCluster and
     * getClusterItem return null for any marker the other map holds or that this renderer never
     * added.
     */
    private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<>();
    private final Map<Marker, T> mMarkerToItem = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // A lone item is drawn as itself, so a click on it reaches the item listener and not the
        // cluster listener.
        return cluster.getSize() > 1;
    }

    /**
     * Removes the markers drawn before and draws the given groups.
     */
    public void onClustersChanged(List<Cluster<T>> clusters) {
        for (Marker marker : mMarkerToCluster.keySet()) {
            marker.remove();
        }
        for (Marker marker : mMarkerToItem.keySet()) {
            marker.remove();
        }
        // Cleared only after the markers are removed, so a click on a stale marker finds nothing.
        mMarkerToCluster.clear();
        mMarkerToItem.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                // The position is set before the hook runs, so a subclass may override it along
                // with the icon and title.
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                mMarkerToCluster.put(mMap.addMarker(markerOptions), cluster);
            } else {
                // With the default rule this loop runs once, because only a group of size one
                // reaches it.
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    mMarkerToItem.put(mMap.addMarker(markerOptions), item);
                }
            }
        }
    }

    public Cluster<T> getCluster(Marker marker) {
        return mMarkerToCluster.get(marker);
    }

    public T getClusterItem(Marker marker) {
        return mMarkerToItem.get(marker);
    }
}
