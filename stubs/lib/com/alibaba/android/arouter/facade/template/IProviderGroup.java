package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Stand-in for ARouter's route-table interface of the same name (see launcher.ARouter).
 */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
