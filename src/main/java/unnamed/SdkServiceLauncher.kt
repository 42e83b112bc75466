/*
 * A no-argument function object that, when invoked, looks up HikConnectSDKService through ARouter
 * and caches true as a Boolean under pagePath.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService

class SdkServiceLauncher(private val pagePath: String) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().navigation(HikConnectSDKService::class.java).putCachedObject(pagePath, Boolean::class.java, true)
    }
}
