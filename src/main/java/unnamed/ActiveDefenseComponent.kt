/*
 * Flips the current camera's active-defense state through the ActiveDefense API and tells other
 * components the outcome. requestToggle takes the device serial and channel from PlayStateHolder's
 * current item, shows a waiting dialog and sends the request on an IO thread. The reply arrives on
 * the main thread in activeDefenseToggled, or in requestFailed on an error. requestState is shared
 * by these three methods and blocks a new request until one of them sets it back to 0.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.ActiveDefense
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActiveDefenseComponent(livePlayController: PlayController2) : PlayController(livePlayController) {

    init {
        Handler(Looper.getMainLooper())
    }

    var requestState: Int = 0

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

    var alarmEnabled = false

    //发送布防布防请求
    fun requestToggle() {
        // A value of 1 means a request is in flight, so repeated taps return here until a handler
        // puts it back to 0.
        if (requestState == 1) return
        requestState = 1
        val enabled = alarmEnabled
        // The state sent is the opposite of the current one: 1 is sent when alarmEnabled is true,
        // and 2 when it is false.
        val toggleActiveDef = if (enabled) 1 else 2
        val loginInfo = PlayStateHolder.getCurrentItem()?.cameraInfo
        val deviceSerial = loginInfo?.deviceSerial
        val channelNo = PlayStateHolder.getCurrentItem()?.cameraInfo?.channelNo
        if (deviceSerial.isNullOrEmpty() || channelNo == null) {
            // No device serial or channel: report the failure
            for (component in components) {
                if (component is ActiveDefenseListener) {
                    component.onActiveDefenseFailed(-1)
                }
            }
            requestState = 0
            return
        }
        dialogHost().showWaitingDialog()
        val ntcDevState = toggleActiveDef
        RetrofitFactory.getRetrofit().create(ActiveDefense::class.java)
                .toggleActiveDefines(deviceSerial, channelNo, ntcDevState)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activeDefenseToggled(ntcDevState, it)
                }, {
                    requestFailed(it)
                })
    }

    private fun activeDefenseToggled(ntcDevState: Int, response: BaseResp) {
        dialogHost().dismissWaitingDialog()
        if (response.resultCode == 0) {
            // Only on resultCode 0: sending 1 leaves alarmEnabled false, and sending 2 makes it
            // true.
            alarmEnabled = ntcDevState != 1
            val str = context().resources.getString(if (ntcDevState == 2) R.string.alarm_setted_success else R.string.alarm_setted_close_success)
            dialogHost().showToast(str)
            for (component in components) {
                if (component is ActiveDefenseListener) {
                    component.onActiveDefenseToggled()
                }
            }
        }
        // Cleared for every reply, including a nonzero resultCode, which only dismisses the
        // dialog, with no toast and no listener call.
        requestState = 0
    }

    private fun requestFailed(throwable: Throwable) {
        dialogHost().dismissWaitingDialog()
        for (component in components) {
            if (component is ActiveDefenseListener) {
                component.onActiveDefenseFailed(-1)
            }
        }
        requestState = 0
    }

}
