package com.dortania.gpsonlinevehicle.activities.MapCluster;

import com.dortania.gpsonlinevehicle.activities.sphericalprojection.Point;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of items that lie close together at the current zoom. It sits at the position of the
 * item that started it.
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng mPosition;
    /**
     * The projected position, in dp at the zoom it was clustered for.
     */
    final Point mPoint;
    private final List<T> mItems = new ArrayList<>();

    Cluster(LatLng position, Point point) {
        mPosition = position;
        mPoint = point;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Collection<T> getItems() {
        return mItems;
    }

    public int getSize() {
        return mItems.size();
    }

    void add(T item) {
        mItems.add(item);
    }
}
