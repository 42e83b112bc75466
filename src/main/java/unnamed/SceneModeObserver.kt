/*
 * Reads the current scene mode and writes its scene id under the presenter's sceneKey into
 * SceneModeCache.sceneIdMap. The id is 0 when the Optional is empty or has no sceneNowMode.
 * Success and error both increase finishedCount and then call onRequestFinished.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.SceneNowModeRes
import io.reactivex.observers.DefaultObserver

// 保存设备当前的场景ID，并通知请求结束
class SceneModeObserver : DefaultObserver<Optional<SceneNowModeRes?>> {
    val presenter: SceneModePresenter

    /**
     * Counting happens only in onNext and onError, so completing without an item is never counted
     * as finished.
     */
    override fun onComplete() {}

    override fun onError(e: Throwable) {
        // On error the cache is left untouched, but the request still counts as finished.
        presenter.finishedCount++
        presenter.onRequestFinished()
    }

    override fun onNext(t: Optional<SceneNowModeRes?>) {
        val map = SceneModeCache.sceneIdMap
        val sceneKey = presenter.sceneKey
        var mode = 0
        if (t.isPresent && t.get()!!.sceneNowMode != null) {
            mode = t.get()!!.sceneNowMode!!.sceneId
        }
        map.put(sceneKey, mode)
        presenter.finishedCount++
        presenter.onRequestFinished()
    }

    // Constructor
    constructor(presenter: SceneModePresenter) {
        this.presenter = presenter
    }
}
