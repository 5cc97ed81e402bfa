/*
 * Registers one activity route for the ModuleApp group by adding it to the map that ARouter passes
 * in when it loads this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrebex.cda2.wxapi.WXEntryActivity;

import java.util.Map;

public class ARouter$$Group$$ModuleApp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Maps the key to WXEntryActivity as an activity in group moduleapp, with no parameter types
    // declared.
    atlas.put("/ModuleApp/WXEntryActivity", RouteMeta.build(RouteType.ACTIVITY, WXEntryActivity.class, "/moduleapp/wxentryactivity", "moduleapp", null, -1, Integer.MIN_VALUE));
  }
}
