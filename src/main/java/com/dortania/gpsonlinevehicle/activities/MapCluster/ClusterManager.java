package com.dortania.gpsonlinevehicle.activities.MapCluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortania.gpsonlinevehicle.activities.MapCluster.view.DefaultClusterRenderer;
import com.dortania.gpsonlinevehicle.activities.sphericalprojection.Point;
import com.dortania.gpsonlinevehicle.activities.sphericalprojection.SphericalMercatorProjection;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the items that lie within MAX_DISTANCE_DP of each other at the map's zoom and has the
 * renderer draw the groups. Clustering runs after the current main-thread work, so whatever the
 * caller does to the map right after cluster() (such as clearing it) comes first. A marker click
 * goes to the cluster or item listener of what that marker shows, and a camera that comes to rest
 * at a new zoom clusters again.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private static final double MAX_DISTANCE_DP = 100;

    private final GoogleMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private float mZoom = -1;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterInfoWindowClickListener<T> mOnClusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> mOnClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void cluster() {
        mZoom = mMap.getCameraPosition().zoom;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderer.onClustersChanged(getClusters(mMap.getCameraPosition().zoom));
            }
        });
    }

    /**
     * Each item joins the first group whose starting item lies within MAX_DISTANCE_DP of it,
     * measured on a world 256 * 2^zoom dp wide; otherwise it starts a group of its own.
     */
    public List<Cluster<T>> getClusters(float zoom) {
        SphericalMercatorProjection projection = new SphericalMercatorProjection(256 * Math.pow(2, zoom));
        List<Cluster<T>> clusters = new ArrayList<>();
        for (T item : mItems) {
            Point point = projection.toPoint(item.getPosition());
            Cluster<T> near = null;
            for (Cluster<T> cluster : clusters) {
                if (Math.hypot(cluster.mPoint.x - point.x, cluster.mPoint.y - point.y) <= MAX_DISTANCE_DP) {
                    near = cluster;
                    break;
                }
            }
            if (near == null) {
                near = new Cluster<>(item.getPosition(), point);
                clusters.add(near);
            }
            near.add(item);
        }
        return clusters;
    }

    @Override
    public void onCameraIdle() {
        if (mMap.getCameraPosition().zoom != mZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        T item = mRenderer.getClusterItem(marker);
        return item != null && mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Cluster<T> cluster = mRenderer.getCluster(marker);
        T item = mRenderer.getClusterItem(marker);
        if (cluster != null && mOnClusterInfoWindowClickListener != null) {
            mOnClusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        } else if (item != null && mOnClusterItemInfoWindowClickListener != null) {
            mOnClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        mOnClusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mOnClusterItemInfoWindowClickListener = listener;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
