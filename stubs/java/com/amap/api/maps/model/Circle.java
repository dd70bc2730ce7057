// Stand-in for the AMap map SDK (a renderer, not served here): keeps overlays and camera, no drawing.
package com.amap.api.maps.model;

public class Circle {
    private LatLng center;
    private volatile double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
