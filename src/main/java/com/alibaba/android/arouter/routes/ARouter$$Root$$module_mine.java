/*
 * Maps two group names, activity_mine and fragment_mine, to the classes that load their routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_mine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // One module supplies both an activity group and a fragment group, under separate keys.
    routes.put("activity_mine", ARouter$$Group$$activity_mine.class);
    routes.put("fragment_mine", ARouter$$Group$$fragment_mine.class);
  }
}
