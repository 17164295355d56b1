/*
 * A LinearLayoutManager that always reports it cannot scroll vertically, so a RecyclerView using
 * it does not scroll vertically by touch; the constructors only pass their arguments on to the
 * superclass.
 */
package com.zaltanix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollRecycleManage extends LinearLayoutManager {

    public NoScrollRecycleManage(Context context) {
        super(context);
    }

    public NoScrollRecycleManage(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoScrollRecycleManage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {//禁止列表滑动
        return false;
    }
}
