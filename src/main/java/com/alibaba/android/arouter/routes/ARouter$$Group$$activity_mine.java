/*
 * Fills the activity_mine group with one activity route leading to SettingImageActivity;
 * ARouter$$Root$$module_mine registers this class beside fragment_mine.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.mine.ui.activity.SettingImageActivity;

import java.util.Map;

public class ARouter$$Group$$activity_mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last path segment, setImage, differs from the class name, so callers must use this exact
    // string.
    atlas.put("/activity_mine/setImage", RouteMeta.build(RouteType.ACTIVITY, SettingImageActivity.class, "/activity_mine/setImage", "activity_mine", null, -1, -2147483648));
  }
}
