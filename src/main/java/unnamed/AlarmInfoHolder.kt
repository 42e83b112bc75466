package unnamed

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx

/** Keeps the alarm a detail screen could not show before sign-in, for the main screen to open after it. */
class AlarmInfoHolder private constructor() {
    var alarmInfo: AlarmLogInfoEx? = null

    companion object {
        private val INSTANCE = AlarmInfoHolder()

        @JvmStatic
        fun getInstance(): AlarmInfoHolder = INSTANCE
    }
}
