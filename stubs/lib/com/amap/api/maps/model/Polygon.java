package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's polygon on the map. */
public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> owner;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() { return options.getPoints(); }

    public int getFillColor() { return options.getFillColor(); }

    public void remove() { owner.remove(this); }
}
