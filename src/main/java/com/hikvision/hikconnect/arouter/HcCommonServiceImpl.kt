package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.IHcCommonService
import unnamed.RequestCache

/** The app's common service: its help pages, pages opened by route path, and the kept server answers. */
@Route(path = "/common/hc/service")
class HcCommonServiceImpl : IHcCommonService {

    override fun init(context: Context?) {}

    /**
     * Shows the page [msg] of the app's web server (a help text) under the title [dbTitle]; [isDestroy]
     * lets back step through the page's links first. [verifyCode] is not shown.
     */
    override fun showCommonDialog(context: Activity, msg: String, isDestroy: Boolean?, dbTitle: Int?, verifyCode: String?) {
        ARouter.getInstance().navigation(ActivityUtilsService::class.java)
            .openWebPage(context, msg, isDestroy == true, dbTitle ?: 0)
    }

    /** Opens the page whose route path is [function]; anything else is not a page and is ignored. */
    override fun openCommonPage(activity: Activity, function: String) {
        if (function.startsWith("/")) ARouter.getInstance().build(function).navigation(activity)
    }

    /** Drops the server answers kept for the current server (after the device list was loaded again). */
    override fun clearCommonCache() {
        RequestCache.cache.clear()
    }
}
