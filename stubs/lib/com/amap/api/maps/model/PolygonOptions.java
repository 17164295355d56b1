package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's polygon options. */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Stroke width, stroke colour and z-index are kept but, unlike AMap's options, have no getters
     * here.
     */
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;

    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }

    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }

    public PolygonOptions fillColor(int color) { fillColor = color; return this; }

    public PolygonOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public List<LatLng> getPoints() { return points; }

    public int getFillColor() { return fillColor; }
}
