/*
 * Adds the one fragment route of the fragment_location group, leading to LocationFragment;
 * ARouter$$Root$$module_location registers this class under that group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.location.LocationFragment;

import java.util.Map;

public class ARouter$$Group$$fragment_location implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The same path string is both the map key and the path stored in the RouteMeta, so both must
    // change together.
    atlas.put("/fragment_location/location", RouteMeta.build(RouteType.FRAGMENT, LocationFragment.class, "/fragment_location/location", "fragment_location", null, -1, -2147483648));
  }
}
