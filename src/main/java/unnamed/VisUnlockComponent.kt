package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The door unlock of a VIS window: it opens the first lock of the window's device on the channel
 * last set ([updateChannelNo]) through the cloud, and toasts whether the door opened.
 */
class VisUnlockComponent(controller: PlayController2) : PlayController(controller), IIntercomUnlockListener {

    var channelNo = 1
        private set

    fun updateChannelNo(channelNo: Int) {
        this.channelNo = channelNo
    }

    fun unlockChannel(channelNo: Int) {
        updateChannelNo(channelNo)
        val serial = controller.getPlaySource()?.getSourceInfo()?.deviceInfo?.deviceSerial ?: return
        val request = DoorUnlockRequest(1, serial, channelNo, 0)
        val listener = object : AsyncListener<Void, BaseException>() {
            override fun onError(error: BaseException) = getToastView().showToast(R.string.video_intercom_failed_in_unlock)

            override fun onResult(result: Void?, from: From) = getToastView().showToast(R.string.video_intercom_unlocked)
        }
        request.mExecutor.execute(DoorUnlockRequest.RemoteTask(request, listener))
    }

    override fun refreshUnlockState() {}

    override fun onIntercomStart() {}

    override fun onIntercomError() {}

    override fun onIntercomStop() {}
}
