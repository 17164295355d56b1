package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's polyline options. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width, colour and z-index are kept but, unlike AMap's, cannot be read back.
     */
    private float width;
    private int color;
    private float zIndex;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public List<LatLng> getPoints() { return points; }
}
