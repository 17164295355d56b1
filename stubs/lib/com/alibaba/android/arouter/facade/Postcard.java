package com.alibaba.android.arouter.facade;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Stand-in for ARouter's Postcard: a path to navigate to.
 */
public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Starts the route's activity (returns null) or returns a new instance of its fragment. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
