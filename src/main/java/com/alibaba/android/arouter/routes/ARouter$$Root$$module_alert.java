/*
 * Maps the fragment_alert group name to the class whose loadInto adds that group's route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_alert implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Stores the class itself; no group instance is created here.
    routes.put("fragment_alert", ARouter$$Group$$fragment_alert.class);
  }
}
