/*
 * Exposes the voice server host, parsed once from preferences when the object is first used, plus
 * the push address from the current server info. Each value is an empty string when absent.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.utils.Utils

object ServerAddressHelper {

    private var serverHost: String? = null
    private var serverPort = 0

    init {
        val hostPort: String? = VoiceSettings.serverAddressPref.value()
        if (!TextUtils.isEmpty(hostPort)) {
            val hps = hostPort!!.split(":")
            // Only an exact host:port pair whose port passes Utils.isNumeric is taken. For
            // example, "a:b:1" splits into three parts and leaves host empty and port 0.
            if (hps.size == 2 && Utils.isNumeric(hps[1])) {
                serverHost = hps[0]
                serverPort = hps[1].toInt()
            }
        }
    }

    val pushAddress: String
        get() {
            return ServerConfigManager.getInstance().getServerInfo()?.rawPushAddr.let { it?.ifEmpty { "" } } ?: ""
        }

    val host: String get() = serverHost.let { it ?: "" }


}
