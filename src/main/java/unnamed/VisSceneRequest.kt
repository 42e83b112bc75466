/*
 * Switches an intercom to another scene and ends that switch on the presenter's view.
 * VisSceneRequest.rxGet wraps one blocking ISAPI PUT in an Observable. The body carries the scene
 * id, and any status code other than 1 becomes a YSNetSDKException, so a refusal reaches the
 * observer's onError. VisSceneCallback is that observer: success redraws the list, and either way
 * the waiting dialog is closed.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.home.card2.page.vis.VisScenePresenter
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.SceneNowModeRes
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

/** An intercom's scene over ISAPI. */
interface VisSceneIsapi {
    @IsapiCall(method = "PUT", path = "/ISAPI/VideoIntercom/scene/nowMode?format=json")
    fun setSceneNowMode(@DeviceSerial deviceSerial: String, @Body body: SceneNowModeRes): BaseResponseStatusResp
}

/** Switches the intercom [deviceSerial] to scene [sceneId]; a refusal fails with the device's error code. */
class VisSceneRequest(private val deviceSerial: String, private val sceneId: Int) {
    /**
     * fromCallable makes the call only on subscribe, on the subscriber's thread; no scheduler is
     * set here.
     */
    fun rxGet(): Observable<BaseResponseStatusResp> = Observable.fromCallable {
        val body = SceneNowModeRes().apply { sceneNowMode = SceneNowModeRes.SceneNowMode().apply { sceneId = this@VisSceneRequest.sceneId } }
        val resp = ISAPIFactory.emitter().create(VisSceneIsapi::class.java).setSceneNowMode(deviceSerial, body)
        // The message falls back from errorMsg to statusString to an empty string.
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        resp
    }
}

/** Ends the scene switch of [deviceSerial] to [sceneId]: the waiting dialog closes and the cards are drawn again. */
class VisSceneCallback(
    private val presenter: VisScenePresenter,
    private val deviceSerial: String,
    private val sceneId: Int
) : DisposableObserver<BaseResponseStatusResp>() {

    /**
     * fromCallable emits one item and then completes, so the dialog is closed by onComplete after
     * this.
     */
    override fun onNext(t: BaseResponseStatusResp) {
        AppLogger.debug("VisScene", "$deviceSerial switched to scene $sceneId")
        presenter.view.notifyListChanged()
    }

    /**
     * On failure no onComplete follows, so the dialog is closed here instead.
     */
    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        AppLogger.logError("VisScene", "scene switch of $deviceSerial failed: ${e.message}")
    }

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
    }
}
