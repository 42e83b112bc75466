/*
 * Does the same work as the shared-device page's handler, but for the device service page and its
 * popupWindow. Closing comes before any submit check, and the terms tap opens the
 * device-permission page without closing the popup.
 */
package unnamed

import android.content.Intent
import com.hikvision.hikconnect.convergence.page.service.detail.DeviceServiceDetailActivity
import com.hikvision.hikconnect.convergence.page.service.provider.CheckDevicePermissionActivity
import com.hikvision.hikconnect.convergence.page.service.widget.EditPolicyCallBack
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo

/** The device service page's policy popup: closes it and sends the built request through the page's presenter. */
class PopupDismissListener(private val activity: DeviceServiceDetailActivity) : EditPolicyCallBack() {

    override fun onCancel() {
        activity.popupWindow.dismiss()
    }

    override fun onTermClick() {
        activity.startActivity(Intent(activity, CheckDevicePermissionActivity::class.java))
    }

    override fun submitDevicePolicy(request: B2CDevicePolicyRequest?) {
        activity.popupWindow.dismiss()
        // The popup closes before the request is checked, so a null request closes it and sends
        // nothing.
        request?.let { activity.presenter.submitDevicePolicy(it) }
    }

    override fun submitAuthorize(groupId: String?, request: EditAuthorizeInfo?, ext: EditAuthorizeExtInfo?) {
        activity.popupWindow.dismiss()
        // All three values must be non-null for the presenter to get the authorization change.
        if (groupId != null && request != null && ext != null) {
            activity.presenter.submitAuthorize(groupId, request, ext)
        }
    }
}
