package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem

/** The state of the alarm panel session the user is in: the panel's subsystem configs. */
class AppSession private constructor() {

    var subsysConfigList: MutableList<SubsysConfigItem>? = null

    companion object {
        private val instance = AppSession()

        @JvmStatic
        fun getInstance(): AppSession = instance
    }
}
