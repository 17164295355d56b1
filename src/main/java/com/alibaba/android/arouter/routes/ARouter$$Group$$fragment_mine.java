/*
 * Adds the one fragment route of the fragment_mine group, leading to MineFragment;
 * ARouter$$Root$$module_mine registers this class alongside activity_mine.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.mine.MineFragment;

import java.util.Map;

public class ARouter$$Group$$fragment_mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The route type is FRAGMENT, so this path resolves to a fragment class.
    atlas.put("/fragment_mine/mine", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/fragment_mine/mine", "fragment_mine", null, -1, -2147483648));
  }
}
