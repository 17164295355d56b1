/*
 * Adds the one fragment route of the fragment_alert group, mapping its path to AlertFragment;
 * ARouter$$Root$$module_alert points to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.alert.AlertFragment;

import java.util.Map;

public class ARouter$$Group$$fragment_alert implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT marks the target as a fragment class rather than an activity.
    atlas.put("/fragment_alert/alert", RouteMeta.build(RouteType.FRAGMENT, AlertFragment.class, "/fragment_alert/alert", "fragment_alert", null, -1, -2147483648));
  }
}
