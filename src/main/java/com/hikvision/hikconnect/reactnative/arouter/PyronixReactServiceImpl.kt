/*
 * Serves two Pyronix pages, each a separate entry in the HCPyronix bundle. Each method builds a
 * host intent through BaseReactIntent, adds the panel id, and starts it with
 * ReactNativeRouterServiceImpl.start, which adds a new-task flag for a non-activity context.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.pyronix.arouter.PyronixReactService

/** The Pyronix panels' React Native pages: user verification and settings of a panel. */
@Route(path = "/pyronix/react/service")
class PyronixReactServiceImpl : PyronixReactService {

    /**
     * The router's setup call needs no work here.
     */
    override fun init(context: Context?) {
    }

    /**
     * A null deviceName is still put, so the page gets a null name extra.
     */
    override fun gotoVerifyUserPage(context: Context, deviceId: String, deviceName: String?) {
        val intent = BaseReactIntent.Builder().biz(BIZ_PYRONIX).entry("VerifyUser").create(context)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("deviceName", deviceName)
        ReactNativeRouterServiceImpl.start(context, intent)
    }

    /**
     * Only the panel id is sent; the settings page gets no name.
     */
    override fun gotoPyronixSettingPage(context: Context, deviceId: String) {
        val intent = BaseReactIntent.Builder().biz(BIZ_PYRONIX).entry("PyronixSetting").create(context)
        intent.putExtra("deviceId", deviceId)
        ReactNativeRouterServiceImpl.start(context, intent)
    }

    companion object {
        /**
         * BaseReactIntent puts this bundle name in the biz extra of both pages' intents.
         */
        const val BIZ_PYRONIX = "HCPyronix"
    }
}
