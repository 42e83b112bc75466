package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem

/** The state of the alarm panel session the user is in: the panel's subsystem configs. */
class AppSession private constructor() {

    var subsysConfigList: MutableList<SubsysConfigItem>? = null

    /** The serial of the panel the session is on; the Axiom2 requests address the panel by it. */
    var deviceId: String? = null

    fun getDeviceSerial(): String? = deviceId

    fun getCurrentDeviceId(): String = deviceId ?: ""

    companion object {
        private val instance = AppSession()

        @JvmStatic
        fun getInstance(): AppSession = instance
    }
}
