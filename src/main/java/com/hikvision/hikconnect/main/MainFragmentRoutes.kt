package com.hikvision.hikconnect.main

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The main module's fragment routes. ARouter's route compiler takes only the platform's and the support
 * library's fragments, not androidx ones, so App hands these to ARouter itself (addRouteGroup), as the
 * compiler's group table would.
 */
class MainFragmentRoutes : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/main/cloud/unlogin"] = fragment(UnloginHomeFragment::class.java, "/main/cloud/unlogin")
        atlas["/main/unlogin"] = fragment(UnloginMessageFragment::class.java, "/main/unlogin")
    }

    private fun fragment(page: Class<*>, path: String) =
        RouteMeta.build(RouteType.FRAGMENT, page, path, "main", null, -1, Int.MIN_VALUE)
}
