/*
 * Supplies app-wide build and distribution facts through the router provider interface, mostly as
 * fixed constants returned directly. The one computed value is the channel: it is read as JSON
 * from the installed package file, and when that yields nothing it falls back to a choice based on
 * the app key and a region flag.
 */
package com.hikvision.hikconnect.app.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.routertemp.api.constant.Config
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import unnamed.AppHelpers
import unnamed.ChannelInfo2

@Route(path = "/app/application/service")
class ApplicationServiceImpl: ApplicationService {

    override fun init(context: Context) {
    }

    override fun getApplicationContext(): Context {
        // Throws instead of returning null, so callers may only use this while the application
        // object exists.
        return App.instance ?: throw NullPointerException("app not create or be terminated!")
    }

    override fun getChannel(): String {
        val app = App.instance ?: throw java.lang.NullPointerException("app not create or be terminated!")
        // Any failure while reading the package source path becomes null, which skips straight to
        // the fallback channel below.
        val source = runCatching { app.getApplicationInfo()?.sourceDir }.getOrNull()

        val info: ChannelInfo2? =
            if (!source.isNullOrEmpty()) {
                val file = File(source)
                // Channel data is stored as a JSON object of string values
                val map: HashMap<String, String>? = try {
                    // A null result means the package carries no channel data, which also leads to
                    // the fallback.
                    val content = AppHelpers.readChannelInfo(file)
                    if (content != null) {
                        val jsonObject = JSONObject(content)
                        val keys = jsonObject.keys()
                        val result = HashMap<String, String>()
                        while (keys.hasNext()) {
                            val key = keys.next().toString()
                            // Any JSONException raised while parsing is caught below and discards
                            // the whole map, not just the bad entry.
                            result[key] = jsonObject.getString(key)
                        }
                        result
                    } else null
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                if (map != null) {
                    val item = map["channel"]
                    // The channel entry is taken out so the remaining map holds only the extra
                    // fields; for example {channel: a, x: b} gives channel a with extras {x: b}.
                    map.remove("channel")
                    ChannelInfo2(item, map)
                } else null
            } else null
        // The fallback order is a match on the app key first, then the region flag from Config,
        // and otherwise a fixed default string.
        return info?.channel ?: run {
            if (
                "HikConnect2022" ==
                ARouter.getInstance()
                    .navigation(ApplicationService::class.java)
                    .getAppKey()
            ) {
                "googlePlay"
            } else if (Config.isRegion349Or55) "hikvision" else "unkown"
        }
    }

    override fun isDebugBuild(): Boolean = false

    override fun isTestBuild(): Boolean = false

    override fun getAppKey(): String = "prama"

    override fun getAppPackageName(): String = "com.elvoro.prama"

    override fun getBuildType(): Int {
        return 0
    }

    override fun getBuildDate(): String = "2024-04-26"

    override fun getBuildNumber(): Int = 3148

    override fun getVersionCode(): Int = 3000148

    override fun getProductName(): String = "prama"

    override fun isFeatureEnabled(): Boolean {
        return true
    }

    override fun isLoginEnabled() = true
}
