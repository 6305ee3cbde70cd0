/*
 * Checks the map clustering helpers under Robolectric. A spherical Mercator projection maps
 * latitude and longitude onto a square world of a given pixel size and back again. A cluster
 * manager groups the items added to it by how close their projected points lie at a given zoom.
 * The same three items are asked for clusters at three zoom levels, so the grouping is recomputed
 * on every call.
 */
package com.dortania.gpsonlinevehicle.activities.MapCluster;

import static org.junit.Assert.assertEquals;

import com.dortania.gpsonlinevehicle.activities.geometrix.Point;
import com.dortania.gpsonlinevehicle.activities.sphericalprojection.SphericalMercatorProjection;
import com.dortania.gpsonlinevehicle.activities.usermodel.Person;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    @Test
    public void projectionRoundTripsAndCentresTheWorld() {
        // With a world size of 256, the point where the equator meets the prime meridian lands in
        // the middle, at 128 by 128.
        SphericalMercatorProjection projection = new SphericalMercatorProjection(256);
        Point centre = projection.toPoint(new LatLng(0, 0));
        assertEquals(128, centre.x, 1e-9);
        assertEquals(128, centre.y, 1e-9);
        LatLng back = projection.toLatLng(projection.toPoint(new LatLng(52.5, -13.4)));
        assertEquals(52.5, back.latitude, 1e-9);
        assertEquals(-13.4, back.longitude, 1e-9);
    }

    @Test
    public void itemsWithinAHundredDpShareACluster() {
        // Both constructor arguments are null; this test only calls addItem and getClusters.
        ClusterManager<Person> manager = new ClusterManager<>(null, null);
        manager.addItem(new Person(new LatLng(52.5, 13.4), "Bob", ""));
        manager.addItem(new Person(new LatLng(52.5, 13.41), "Carol", ""));
        manager.addItem(new Person(new LatLng(48.1, 11.5), "Dan", ""));
        // At zoom 12 the first two lie about 29 dp apart, Munich far away.
        List<Cluster<Person>> clusters = manager.getClusters(12);
        assertEquals(2, clusters.size());
        assertEquals(2, clusters.get(0).getSize());
        // The cluster takes the position of its first item, not the midpoint of the two.
        assertEquals(new LatLng(52.5, 13.4), clusters.get(0).getPosition());
        // At zoom 16 they are about 466 dp apart; at zoom 2 all three are one.
        assertEquals(3, manager.getClusters(16).size());
        assertEquals(1, manager.getClusters(2).size());
    }
}
