package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's polyline on the map. */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() { return options.getPoints(); }
}
