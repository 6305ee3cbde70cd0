package com.dortania.gpsonlinevehicle.activities.geometrix;

/**
 * A point on the flat projected world, in the projection's units.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
