package com.amap.api.maps.model;

/** Stand-in for AMap's tile overlay on the map. */
public final class TileOverlay {
    private final TileOverlayOptions options;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public TileProvider getTileProvider() { return options.getTileProvider(); }
}
