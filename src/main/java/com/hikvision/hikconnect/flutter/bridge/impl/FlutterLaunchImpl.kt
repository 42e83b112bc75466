/*
 * Gives the launcher service an intent that opens a Flutter route, by passing the route and its
 * arguments to BaseFlutterActivity.buildRouteIntent.
 */
package com.hikvision.hikconnect.flutter.bridge.impl

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.flutter.bridge.BaseFlutterActivity

import hik.common.os.hc.ax2.api.Ax2FlutterLauncherService

@Route(path = "/flutter/launcher")
class FlutterLaunchImpl : Ax2FlutterLauncherService {
    override fun buildLaunchIntent(
        context: Context,
        route: String,
        map: Map<String, Any>
    ): Intent = BaseFlutterActivity.buildRouteIntent(context, map, route)

    /**
     * Nothing to set up; this provider holds no state.
     */
    override fun init(context: Context?) {

    }
}
