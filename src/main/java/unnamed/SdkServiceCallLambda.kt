/*
 * When run, looks up the SDK service through ARouter and caches a Boolean TRUE under the method
 * name it was given.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService

class SdkServiceCallLambda(val methodName: String) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
                .navigation(HikConnectSDKService::class.java)
                .putCachedObject(methodName, java.lang.Boolean.TYPE, java.lang.Boolean.TRUE)
    }
}
