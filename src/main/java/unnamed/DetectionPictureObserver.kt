/*
 * RxJava observer that passes each emitted detection picture to the presenter's view and only logs
 * errors under the presenter's tag; completion is ignored.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap

import com.hikvision.hikconnect.devicesetting.sensitivity.DetectionSensitivityPresenter

import io.reactivex.observers.DefaultObserver

/**
 * 获取侦测图片的观察者
 */
class DetectionPictureObserver(val presenter: DetectionSensitivityPresenter) : DefaultObserver<Any>() {

    @SuppressLint("LongLogTag")
    override fun onError(e: Throwable) {
        AppLogger.logDebug(presenter.tag, "getDetectionPicture error")
    }

    override fun onNext(value: Any) {
        // Any emitted value that is not a Bitmap throws ClassCastException here.
        presenter.view.showDetectionPicture(value as Bitmap)
    }

    override fun onComplete() {

    }
}
