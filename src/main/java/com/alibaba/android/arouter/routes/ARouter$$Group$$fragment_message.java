/*
 * Fills the fragment_message group with two fragment routes, contact for ContactsFragment and
 * message for ChatFragment, one map call each; ARouter$$Root$$module_message registers this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltanix.message.ChatFragment;
import com.zaltanix.message.ui.fragment.ContactsFragment;

import java.util.Map;

public class ARouter$$Group$$fragment_message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries share the group argument fragment_message and differ only in path and target
    // class.
    atlas.put("/fragment_message/contact", RouteMeta.build(RouteType.FRAGMENT, ContactsFragment.class, "/fragment_message/contact", "fragment_message", null, -1, -2147483648));
    // A put with a key already in the map would replace the earlier entry, so each path here must
    // stay distinct.
    atlas.put("/fragment_message/message", RouteMeta.build(RouteType.FRAGMENT, ChatFragment.class, "/fragment_message/message", "fragment_message", null, -1, -2147483648));
  }
}
