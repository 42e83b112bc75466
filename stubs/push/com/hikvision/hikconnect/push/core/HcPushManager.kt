package com.hikvision.hikconnect.push.core

import android.content.Context
import com.hikvision.hikconnect.push.bean.LogPushTokenEvent
import com.hikvision.hikconnect.push.callback.IPushOptions
import java.util.UUID

/**
 * Stand-in for the maker's push SDK (its core module): it takes the app's IPushOptions at start and, on
 * register, hands out a local token and reports it through the options' log callback the way the SDK does
 * when a push channel answers. It opens no connection: the push server named by the options is never called.
 */
object HcPushManager {
    const val CHANNEL_LOCAL = 0

    @JvmStatic
    var options: IPushOptions? = null
        private set

    @JvmStatic
    var pushToken: String? = null
        private set

    @JvmStatic
    fun init(context: Context, options: IPushOptions) {
        this.options = options
        pushToken = null
    }

    /** Registers the signed-in user: a token is issued and logged; without options or a user nothing happens. */
    @JvmStatic
    fun register(): String? {
        val opts = options ?: return null
        if (opts.getUserId().isNullOrEmpty()) return null
        val token = pushToken ?: UUID.nameUUIDFromBytes("${opts.getPhoneId()}:${opts.getUserId()}".toByteArray()).toString()
        pushToken = token
        opts.getIPushLogCallback().log(LogPushTokenEvent(token, CHANNEL_LOCAL))
        return token
    }
}
