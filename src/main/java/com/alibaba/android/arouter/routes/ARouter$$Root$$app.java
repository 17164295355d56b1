/*
 * Maps two group names, activity_logout and activity_main, to the classes that load each group's
 * routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group name used in that class's route path.
    routes.put("activity_logout", ARouter$$Group$$activity_logout.class);
    routes.put("activity_main", ARouter$$Group$$activity_main.class);
  }
}
