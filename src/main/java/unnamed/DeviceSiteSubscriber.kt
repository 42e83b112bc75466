package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/**
 * Whether the panel belongs to an installer's site: then the installer's permission decides the
 * user's permissions (checkInstallerPermission); else there is nothing to check.
 */
class DeviceSiteSubscriber(
    private val presenter: AXProMainPresenter,
    private val isOnResume: Boolean,
    view: Axiom2MainContract.View
) : Axiom2Subscriber<Boolean>(view, false, if (isOnResume) Axiom2Subscriber.ERROR_SILENT else Axiom2Subscriber.ERROR_TOAST) {
    override fun onNext(t: Boolean) {
        if (t) {
            presenter.checkInstallerPermission()
        } else {
            presenter.permissionChecked = true
        }
    }
}
