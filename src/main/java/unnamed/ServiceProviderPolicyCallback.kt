/*
 * Handles the edit-policy popup on a service-provider detail screen. Cancel and confirm dismiss
 * the activity's popup window. Each submit method shows the presenter's waiting dialog and starts
 * a remote task on that task's own executor. Results come back through DevicePolicyCallback or
 * SiteAuthorizeCallback, each of which receives the presenter.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailActivity
import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.convergence.page.service.widget.EditPolicyCallBack
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import com.hikvision.hikconnect.utils.JsonUtils

class ServiceProviderPolicyCallback(
    val activity: ServiceProviderDetailActivity
) : EditPolicyCallBack() {

    override fun onTermClick() {
        ActivityNavigator.navigate(activity)
    }

    override fun onCancel() {
        ServiceProviderDetailActivity.popupWindowOf(activity).dismiss()
    }

    override fun onConfirm(
        adapterData: List<AdapterDataItem>,
        groupId: String,
        serialNo: String,
        flag1: Boolean,
        flag2: Boolean
    ) {
        // The popup is dismissed before the base onConfirm runs.
        ServiceProviderDetailActivity.popupWindowOf(activity).dismiss()
        super.onConfirm(adapterData, groupId, serialNo, flag1, flag2)
    }

    override fun submitDevicePolicy(request: B2CDevicePolicyRequest?) {
        val presenter: ServiceProviderDetailPresenter = ServiceProviderDetailActivity.presenterOf(activity)
        presenter.view.showWaitingDialog()
        val policyTask = DevicePolicyTask(request)
        val policyCallback = DevicePolicyCallback(presenter)
        // runs the remote request on the task's own executor
        policyTask.mExecutor.execute(DevicePolicyTask.RemoteTask(policyTask, policyCallback))
    }

    override fun submitAuthorize(
        groupId: String?,
        authorizeInfo: EditAuthorizeInfo?,
        authorizeExtInfo: EditAuthorizeExtInfo?
    ) {
        val presenter: ServiceProviderDetailPresenter = ServiceProviderDetailActivity.presenterOf(activity)
        // Both info objects are serialized first, so validateParams checks the JSON strings, each
        // paired with the field name it reports; the same strings are handed on to
        // SiteAuthorizeCallback.
        val authorizeJson: String = JsonUtils.toJson(authorizeInfo)
        val extJson: String = JsonUtils.toJson(authorizeExtInfo)
        CommonHelpers.validateParams(
            groupId,
            "groupId",
            authorizeJson,
            "siteAuthorizeInfo",
            extJson,
            "ext"
        )
        presenter.view.showWaitingDialog()
        // groupId!! throws if groupId is still null here, after the waiting dialog is already
        // showing.
        val accessTask = ServiceAccessTask(groupId!!)
        val authorizeCallback = SiteAuthorizeCallback(authorizeJson, extJson, groupId, presenter)
        accessTask.mExecutor.execute(ServiceAccessTask.RemoteTask(accessTask, authorizeCallback))
    }
}
