package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's RefreshLayout: the one member the app calls. */
public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
