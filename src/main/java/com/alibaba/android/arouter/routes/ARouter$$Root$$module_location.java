/*
 * Maps the fragment_location group name to the class whose loadInto adds that group's route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_location implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Stores the class itself, so no group object is built here.
    routes.put("fragment_location", ARouter$$Group$$fragment_location.class);
  }
}
