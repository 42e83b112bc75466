/*
 * Works as an invisible pass-through screen. It reads a URL from the "param" extra and passes it,
 * with an empty parameter map, to AppHelpers.navigateBridge through the IFlutterBridgeApi service
 * that ARouter resolves. It then finishes at once, with no animation.
 */
package com.hikvision.hikconnect.push

import android.annotation.SuppressLint
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AppHelpers

class BaseBridgeActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        // Passing zero for both animation resources turns off the exit transition, so this
        // pass-through screen never visibly slides out.
        overridePendingTransition(0, 0)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paramsMap: MutableMap<String, Any?> = mutableMapOf()
        val url = intent.getStringExtra("param")
        // A missing or empty URL leaves nothing to open, so the activity closes before it looks up
        // the bridge service.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val iFlutterBridgeApi = ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
        // If no IFlutterBridgeApi implementation is registered, navigation is skipped, but the
        // activity still finishes.
        if (iFlutterBridgeApi != null) {
            AppHelpers.navigateBridge(iFlutterBridgeApi, this, paramsMap, url!!, null, 8, null)
        }
        finish()
    }

    companion object {
        const val TAG = "BaseBridgeActivity"
    }
}
