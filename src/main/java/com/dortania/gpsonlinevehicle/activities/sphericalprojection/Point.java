/*
 * Deprecated subclass of the geometrix Point that just forwards x and y.
 */
package com.dortania.gpsonlinevehicle.activities.sphericalprojection;

@Deprecated
public class Point extends com.dortania.gpsonlinevehicle.activities.geometrix.Point {

    public Point(double x, double y) {
        super(x, y);
    }

}
