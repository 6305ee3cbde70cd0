/*
 * Converts between LatLng and Web Mercator coordinates on a square world mWorldWidth wide, where y
 * grows southward; toLatLng reverses toPoint.
 */
package com.dortania.gpsonlinevehicle.activities.sphericalprojection;

import com.google.android.gms.maps.model.LatLng;

public class SphericalMercatorProjection {
    final double mWorldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        this.mWorldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng)
    {
        // Example with width 256: LatLng(0, 90) gives x = 0.75·256 = 192 and y = 128.
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // At latitude ±90 the logarithm is infinite, so y becomes infinite.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

        return new Point(x * this.mWorldWidth, y * this.mWorldWidth);
    }

    public LatLng toLatLng(com.dortania.gpsonlinevehicle.activities.geometrix.Point point)
    {
        double x = point.x / this.mWorldWidth - 0.5;
        double lng = x * 360;

        double y = 0.5 - (point.y / this.mWorldWidth);
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

        return new LatLng(lat, lng);
    }
}
