/*
 * Handles the policy popup of the shared-device service page. Cancel and both submit actions close
 * the activity's policyPopup first. A submit then hands its request to the activity's presenter.
 * The terms link opens the device-permission page and leaves the popup open.
 */
package unnamed

import android.content.Intent
import com.hikvision.hikconnect.convergence.page.service.detail.DeviceSharedServiceDetailActivity
import com.hikvision.hikconnect.convergence.page.service.provider.CheckDevicePermissionActivity
import com.hikvision.hikconnect.convergence.page.service.widget.EditPolicyCallBack
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo

/** The shared-device service page's policy popup: closes it and sends the built request through the page's presenter. */
class PopupDismissCallback(private val activity: DeviceSharedServiceDetailActivity) : EditPolicyCallBack() {

    override fun onCancel() {
        activity.policyPopup.dismiss()
    }

    override fun onTermClick() {
        activity.startActivity(Intent(activity, CheckDevicePermissionActivity::class.java))
    }

    override fun submitDevicePolicy(request: B2CDevicePolicyRequest?) {
        activity.policyPopup.dismiss()
        // A null request still closes the popup, but nothing is sent.
        request?.let { activity.presenter.submitDevicePolicy(it) }
    }

    override fun submitAuthorize(groupId: String?, request: EditAuthorizeInfo?, ext: EditAuthorizeExtInfo?) {
        activity.policyPopup.dismiss()
        // Authorization is sent only when the group id, request and extra info are all non-null.
        // If any is missing, the popup has already closed and the presenter gets nothing.
        if (groupId != null && request != null && ext != null) {
            activity.presenter.submitAuthorize(groupId, request, ext)
        }
    }
}
