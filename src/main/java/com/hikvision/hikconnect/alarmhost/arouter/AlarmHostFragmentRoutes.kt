package com.hikvision.hikconnect.alarmhost.arouter

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.hikvision.hikconnect.alarmhost.axiom2.main.VerifyDialogFragment

/**
 * The alarm host module's fragment routes: the verify dialog the panel's settings home shows before a
 * delete. ARouter's route compiler takes no androidx fragment, so App hands these to ARouter itself
 * (addRouteGroup), as the compiler's group table would.
 */
class AlarmHostFragmentRoutes : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/alarmHost/verify"] =
            RouteMeta.build(RouteType.FRAGMENT, VerifyDialogFragment::class.java, "/alarmHost/verify", "alarmHost", null, -1, Int.MIN_VALUE)
    }
}
