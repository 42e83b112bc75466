package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/** The installer's permission template was set on the panel; a failure lets the next resume try again. */
class PermissionTemplateSubscriber(
    private val presenter: AXProMainPresenter,
    view: Axiom2MainContract.View
) : Axiom2Subscriber<BaseResponseStatusResp>(view, false, Axiom2Subscriber.ERROR_SILENT) {
    override fun onRequestFailed() {
        presenter.permissionChecked = false
    }
}
