/*
 * Adds the one fragment route of the fragment_weather group, leading to WeatherFragment;
 * ARouter$$Root$$module_weather registers this class under that group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.weather.WeatherFragment;

import java.util.Map;

public class ARouter$$Group$$fragment_weather implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument must match both the path's first segment and the key used in the root
    // map.
    atlas.put("/fragment_weather/weather", RouteMeta.build(RouteType.FRAGMENT, WeatherFragment.class, "/fragment_weather/weather", "fragment_weather", null, -1, -2147483648));
  }
}
