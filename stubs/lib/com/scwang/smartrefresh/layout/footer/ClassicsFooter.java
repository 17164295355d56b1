package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** Stand-in for SmartRefreshLayout's classic footer: a text view with its arrow size. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private float drawableSize;

    public ClassicsFooter(Context context) {
        super(context);
    }

    /**
     * Stored only here; no arrow is sized.
     */
    public ClassicsFooter setDrawableSize(float size) {
        drawableSize = size;
        return this;
    }
}
