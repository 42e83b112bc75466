package unnamed

import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * Hears how answering the call of [callController]'s window went. Answered: the ringing stops, the
 * page enters the talk state and the window's talk with the device starts. Refused (the call ended
 * or was taken elsewhere): the call ends here and the page closes.
 */
class CallEndListener(private val callController: RingCallController) : AsyncListener<Void, BaseException>() {

    override fun onResult(result: Void?, from: From?) {
        callController.parentView.dismissWaitingDialog()
        val fragment = callController.livePlayController.fragment as? RingLivePlayFragment ?: return
        fragment.releaseRingResources()
        fragment.callState = RingLivePlayFragment.getTalkEndedCode()
        callController.startTalk(0)
    }

    override fun onError(error: BaseException?) {
        callController.parentView.dismissWaitingDialog()
        callController.parentView.showToast(R.string.video_intercom_call_ended)
        callController.endCall()
        callController.livePlayController.fragment.activity?.finish()
    }
}
