/*
 * Provides a routed web view activity and two extension helpers for it. The activity turns
 * WebViewFlags.enabled off after the base onCreate has run. getLocalizedStrings resolves the key
 * names listed under "keyList" to this app's string resources. handleShareAcceptResult posts a
 * channel list refresh event when a share accept result reports code 200.
 */
package com.hikvision.hikconnect.flutter.bridge.web

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import hik.common.os.flutterwebviewupdate.FlutterUpdateWebViewActivity
import org.greenrobot.eventbus.EventBus
import unnamed.WebViewFlags

@Route(path = "/flutterweb/update")
class HcFlutterWebActivity : FlutterUpdateWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebViewFlags.enabled = false
    }

}

/**
 * Returns an empty map when json is not a map, or when its "keyList" entry is not a list.
 */
fun HcFlutterWebActivity.getLocalizedStrings(json: Any?): Map<String, String> {
    val localizedStrings = mutableMapOf<String, String>()
    if (json is Map<*, *>) {
        val keys = json["keyList"]
        if (keys is List<*>) {
            keys.forEach { key ->
                val resId = resources.getIdentifier(key.toString(), "string", packageName)
                // getIdentifier gives 0 for a name with no string resource, so that key is left
                // out of the map and nothing throws.
                if (resId > 0) {
                    val localized = resources.getString(resId)
                    localizedStrings[key.toString()] = localized
                }
            }
        }
    }
    return localizedStrings
}

fun HcFlutterWebActivity.handleShareAcceptResult(resultName: String, resultValue: HashMap<String, Any>) {
    if (resultName == "hc_pop_root_controller" && resultValue["share_accept_result_code"] == 200) {
        EventBus.getDefault().post(RefreshChannelListViewEvent(4))
    }
}
