/*
 * Adds the single route of the activity_login group to the map it is given, mapping the path to
 * LoginActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.login.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$activity_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument repeat one string, and the group argument matches the path's
    // first segment.
    atlas.put("/activity_login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/activity_login/login", "activity_login", null, -1, -2147483648));
  }
}
