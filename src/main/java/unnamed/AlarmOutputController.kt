package unnamed

import android.os.Message
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The alarm output of a window's device: once enabled (its button shown for an online device), a
 * trigger turns the output of the window's channel on through the cloud; a waiting dialog shows
 * while it runs, a toast tells the result.
 */
class AlarmOutputController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    var alarmOutputEnabled = false
        private set

    fun setAlarmOutputEnabled(enabled: Boolean) {
        alarmOutputEnabled = enabled
    }

    fun triggerAlarmOutput() {
        val serial = playbackInfo.deviceSerial
        if (!alarmOutputEnabled || serial.isNullOrEmpty()) return
        view.showWaitingDialog()
        val request = AlarmOutputRequest(serial, playbackInfo.channelNo, true)
        request.mExecutor.execute(AlarmOutputRequest.RemoteTask(request, object : AsyncListener<Void, BaseException>() {
            override fun onError(error: BaseException) = onTriggered(false)

            override fun onResult(result: Void?, from: From) = onTriggered(true)
        }))
    }

    private fun onTriggered(success: Boolean) {
        view.dismissWaitingDialog()
        view.showToast(if (success) R.string.alarm_output_opened else R.string.hc_public_operational_fail)
    }

    override fun handleMessage(what: Int, msg: Message): Boolean = false
}
