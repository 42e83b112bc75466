package unnamed

import com.hikvision.hikconnect.add.search.SerialNumSearchActivity

/** Hands the add request's result to the search page's message handler (10: added, 12: failed). */
class CameraSearchCallback(private val activity: SerialNumSearchActivity) {

    fun onAdded() {
        activity.sendMessage(MSG_ADD_SUCCESS)
    }

    fun onAddFailed(errorCode: Int) {
        AppLogger.logError("CameraSearchCallback", "add device failed, errCode:$errorCode")
        activity.sendMessage(MSG_ADD_FAIL)
    }

    companion object {
        const val MSG_ADD_SUCCESS = 10
        const val MSG_ADD_FAIL = 12
    }
}
