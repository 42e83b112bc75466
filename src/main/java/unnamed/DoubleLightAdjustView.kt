package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The supplement light screen as its presenter sees it: the waiting dialog and toasts. A fragment gets
 * them from the screen that hosts it.
 */
interface DoubleLightAdjustView {

    fun showWaitingDialog() {
        hostScreen()?.showWaitingDialog()
    }

    fun dismissWaitingDialog() {
        hostScreen()?.dismissWaitingDialog()
    }

    fun showToast(resId: Int) {
        hostScreen()?.showToast(resId)
    }

    private fun hostScreen(): BaseActivity? =
        (this as? Fragment)?.activity as? BaseActivity ?: this as? BaseActivity
}
