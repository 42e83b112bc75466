package unnamed

import android.annotation.SuppressLint
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A camera's white light switched on ("start") or off ("stop") by hand, over ISAPI. */
interface WhiteLightSwitchApi {
    @IsapiCall(method = "PUT", path = "/ISAPI/Image/channels/{channel}/whiteLight/manual?format=json")
    fun switchWhiteLight(@DeviceSerial deviceSerial: String, @Path("channel") channelNo: Int, @Body body: WhiteLightAction): NormalIsapiRes
}

class WhiteLightAction(val action: String)

/**
 * Switches the white light of the camera [cameraKey] ("<serial>-<channel>") of [deviceSerial]
 * ("start" or "stop"); [callback] hears on the main thread whether the device took it. The page's
 * waiting dialog shows meanwhile; a refusal shows the page's failure toast.
 */
@SuppressLint("CheckResult")
fun WhiteLightAlarmManager.switchWhiteLight(
    deviceSerial: String,
    action: String,
    deviceInfo: DeviceInfo3,
    cameraKey: String,
    callback: (Boolean) -> Unit
) {
    val channelNo = cameraKey.substringAfterLast('-').toIntOrNull() ?: channelNo
    getPlayView().showWaitingDialog()
    Observable.fromCallable {
        ISAPIFactory.emitter().create(WhiteLightSwitchApi::class.java).switchWhiteLight(deviceSerial, channelNo, WhiteLightAction(action))
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                getPlayView().dismissWaitingDialog()
                if (it.statusCode != 1) getPlayView().showToast(R.string.hc_public_operational_fail)
                callback(it.statusCode == 1)
            },
            {
                getPlayView().dismissWaitingDialog()
                getPlayView().showToast(R.string.hc_public_operational_fail)
                callback(false)
            }
        )
}
