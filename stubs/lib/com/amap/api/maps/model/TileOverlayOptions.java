package com.amap.api.maps.model;

/** Stand-in for AMap's tile overlay options. */
public final class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() { return tileProvider; }
}
