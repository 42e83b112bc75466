package unnamed

import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.ModuleSecurityContract
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.ModuleSecurityPresenter
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler

/**
 * The outcome of a module unlock: closes the waiting dialog, then shows the module unlocked and
 * marks the lock changed, or shows the panel's error.
 */
class UnlockResultCallback(
    private val presenter: ModuleSecurityPresenter,
    private val view: ModuleSecurityContract.ModuleSecurityView
) : ModuleUnlockTask.Callback {

    override fun onSuccess() {
        view.dismissWaitingDialog()
        view.onUnlockSuccess()
        view.onModuleChanged()
    }

    override fun onError(e: Throwable) {
        view.dismissWaitingDialog()
        val context = view.getContext() ?: presenter.context
        view.showToast(ErrorHandler.getErrorMessage(context, e))
    }
}
