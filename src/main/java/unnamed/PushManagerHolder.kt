package unnamed

import com.hikvision.hikconnect.push.core.HcPushManager
import java.util.TimeZone

/** The app's push channel. */
object PushManagerHolder {
    /** Set while the user has switched message push off (stopPush), until startPush. */
    @Volatile
    private var stopped = false

    /** The push client, while the push SDK has been started with the app's options and push is not stopped (else null). */
    @JvmStatic
    fun getPushClient(): PushClient? = if (HcPushManager.options != null && !stopped) PushClient else null

    /**
     * Starts push again: the signed-in user is registered with the push SDK (a token is issued).
     * [byUser] tells the switch came from the user.
     */
    @JvmStatic
    fun startPush(byUser: Boolean) {
        stopped = false
        HcPushManager.register()
    }

    /** Stops push: no push client is handed out until startPush. [byUser] as in startPush. */
    @JvmStatic
    fun stopPush(byUser: Boolean) {
        stopped = true
    }

    /** The phone's time zone as the push server takes it ("GMT+08:00"). */
    @JvmStatic
    fun getTimezone(): String {
        val minutes = TimeZone.getDefault().rawOffset / 60000
        val sign = if (minutes < 0) "-" else "+"
        return "GMT%s%02d:%02d".format(sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60)
    }

    object PushClient {
        /** Hands the push token to [callback] once the push SDK has issued one for the signed-in user. */
        fun getTokenAsync(callback: PushTokenCallback) {
            HcPushManager.register()?.let { callback.onToken(it) }
        }
    }
}
