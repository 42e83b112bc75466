/*
 * Routes the policy popup's actions back into ArcCompanyInfoActivity. Cancel closes the popup, and
 * the terms link opens CheckDevicePermissionActivity with the page's B2C flag. Both submit paths
 * only store what they receive on the page and then open its confirmation dialog.
 */
package unnamed

import android.content.Intent
import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoActivity
import com.hikvision.hikconnect.convergence.page.service.provider.CheckDevicePermissionActivity
import com.hikvision.hikconnect.convergence.page.service.widget.EditPolicyCallBack
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo

/**
 * The ARC company page's policy popup: the built request is kept on the page, which asks for
 * confirmation before the presenter sends it.
 */
class EditPolicyPopupCallback(private val activity: ArcCompanyInfoActivity) : EditPolicyCallBack() {

    override fun onCancel() {
        activity.popupWindow.dismiss()
    }

    override fun onTermClick() {
        val intent = Intent(activity, CheckDevicePermissionActivity::class.java)
        intent.putExtra("is_b2c_key", activity.isB2c)
        activity.startActivity(intent)
    }

    override fun submitDevicePolicy(request: B2CDevicePolicyRequest?) {
        // The request is stored before the dialog opens, so it is on the page by the time the user
        // confirms.
        activity.b2cPolicyRequest = request
        activity.showEditPolicyConfirmDialog()
    }

    override fun submitAuthorize(groupId: String?, request: EditAuthorizeInfo?, ext: EditAuthorizeExtInfo?) {
        // The request and its extra info are both kept, each replacing what an earlier submit
        // left; null values are stored as given.
        activity.editAuthorizeInfo = request
        activity.editAuthorizeExtInfo = ext
        activity.showEditPolicyConfirmDialog()
    }
}
