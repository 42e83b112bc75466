package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.hikrouter.page.add.RouterSadpDeviceInfo
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.Sadp

/**
 * The one SADP search of the local network a page runs at a time: [sadpCallback] is handed to
 * Sadp; the first device that answers goes to [listener] on the UI thread and ends the search; the
 * [countDownTimer] re-sends the inquiry and ends the search when its time is up.
 */
class SadpSearchHelper private constructor() {

    /** Stops the search: the timer, the SDK search and the seconds left. */
    fun finishSearch() {
        countDownTimer?.cancel()
        countDownTimer = null
        searchCount = 0
        Sadp.getInstance().SADP_Stop()
    }

    companion object {
        @JvmField
        val instance = SadpSearchHelper()

        /** Seconds left in the running search (0: none running). */
        @JvmField
        var searchCount: Int = 0

        @JvmField
        var countDownTimer: SadpCountDownTimer? = null

        @JvmField
        var listener: SadpSearchListener? = null

        @JvmField
        val sadpCallback = DeviceFindCallBack { info ->
            val deviceInfo = RouterSadpDeviceInfo.parseFrom(info)
            // Posted (not run at once) so that a search started on the UI thread has set its timer first.
            Handler(Looper.getMainLooper()).post {
                // Only the first answer counts: the search ends with it.
                if (countDownTimer != null) {
                    instance.finishSearch()
                    listener?.onDeviceFound(deviceInfo)
                }
            }
        }
    }
}
