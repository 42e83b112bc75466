package unnamed

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingPresenter
import io.reactivex.observers.DisposableObserver

/**
 * Ends a device deletion once the device's local area pictures are cleaned up: the waiting dialog
 * closes and the app leaves the deleted device for its device list. A failed cleanup ends it the same
 * way, as the device itself is deleted already.
 */
class DeleteCallback(private val presenter: Axiom2SettingPresenter) : DisposableObserver<Unit>() {

    override fun onNext(t: Unit) {}

    override fun onError(e: Throwable) {
        finishDeletion()
    }

    override fun onComplete() {
        finishDeletion()
    }

    private fun finishDeletion() {
        presenter.view.dismissWaitingDialog()
        val activity = presenter.context as? Activity ?: return
        ARouter.getInstance().navigation(Axiom2Service::class.java)
            .deleteDeviceSuccess(activity, presenter.deviceId)
    }
}
