/*
 * Adds the one route of the activity_main group, pointing its path at MainActivity;
 * ARouter$$Root$$app lists this class under activity_main.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.fishingboats.ui.MainActivity;

import java.util.Map;

public class ARouter$$Group$$activity_main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Registered as an activity route, unlike the fragment groups, and with no parameter-type map.
    atlas.put("/activity_main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity_main/main", "activity_main", null, -1, -2147483648));
  }
}
