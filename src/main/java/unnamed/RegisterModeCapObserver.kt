package unnamed

import android.view.View
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.RegisterModeCapResp
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegisterModeFragment
import com.hikvision.hikconnect.axiom2.widget.GroupLayout

/**
 * Hands the register mode capability to the register tab: the device types the panel can enrol
 * become the tab's choices, and the type row shows only when there is one to choose.
 */
class RegisterModeCapObserver(private val fragment: RegisterModeFragment) :
    Axiom2Subscriber<RegisterModeCapResp>(fragment) {

    override fun onNext(t: RegisterModeCapResp) {
        fragment.dismissWaitingDialog()
        val types = t.registerModeCap?.deviceType?.opt.orEmpty()
        fragment.selectedDeviceTypes.clear()
        fragment.selectedDeviceTypes.addAll(types)
        fragment.view?.findViewById<GroupLayout>(R.id.registerDeviceTypeGl)?.visibility =
            if (types.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onComplete() {
        fragment.dismissWaitingDialog()
        super.onComplete()
    }
}
