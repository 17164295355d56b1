package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/**
 * Stand-in for ARouter's route-table interface of the same name (see launcher.ARouter).
 */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
