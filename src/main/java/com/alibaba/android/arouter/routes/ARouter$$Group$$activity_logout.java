/*
 * Adds the single route of the activity_logout group, mapping its path to LogOutActivity;
 * ARouter$$Root$$app registers this class under that group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.fishingboats.ui.LogOutActivity;

import java.util.Map;

public class ARouter$$Group$$activity_logout implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's first segment, activity_logout, equals both the group argument and the root map
    // key.
    atlas.put("/activity_logout/logout", RouteMeta.build(RouteType.ACTIVITY, LogOutActivity.class, "/activity_logout/logout", "activity_logout", null, -1, -2147483648));
  }
}
