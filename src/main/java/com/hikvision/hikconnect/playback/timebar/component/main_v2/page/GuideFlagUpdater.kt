/*
 * Marks a guide as shown: when invoked as a no-argument callback, it looks up HikConnectSDKService
 * through ARouter and caches true under the given key.
 */
package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService

internal class GuideFlagUpdater(private val key: String) : () -> Unit {
  override fun invoke() {
    (ARouter.getInstance().navigation(HikConnectSDKService::class.java) as HikConnectSDKService)
        .putCachedObject(key, Boolean::class.java, true)
  }

}
