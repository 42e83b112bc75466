/*
 * Handles live-play results: on success or error it dismisses the waiting dialog, notifies the
 * LivePlayStateCallback entries among callbacks, and resets pendingCount to zero.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.hikvision.hikconnect.network.bean.BaseResp

class LivePlayPresenter(livePlayController: LivePlayController):LivePlayComponent(livePlayController) {
    private var msHandler: Handler = Handler(Looper.getMainLooper())

    var isSoundEnabled: Boolean = false

    var pendingCount: Int = 0
    private fun onPlayResult(resp: BaseResp, isLive: Int) {

        view.dismissWaitingDialog()
        if (resp.resultCode == 0) {
            // Sound is enabled unless isLive is 1; a non-zero resultCode notifies no callback.
            isSoundEnabled = isLive != 1
            for (callback in callbacks) {
                (callback as? LivePlayStateCallback)?.onPlaySuccess()
            }
        }
        pendingCount = 0
    }



    private fun onPlayError(e: Throwable) {
        view.dismissWaitingDialog()
        for (callback in callbacks) {
            (callback as? LivePlayStateCallback)?.onPlayFailed(-1)
        }
        pendingCount = 0
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }
}
