/*
 * Reacts to actions from a site's device list: opening the permission popup for one device,
 * confirming removal of a device's policies, and loading more pages. It reads and writes state
 * kept on the activity, chiefly selectedIndex, currentPage and siteId. onModifyPermission stores
 * the tapped position, and the confirm handler in onViewPolicy later uses that index to pick the
 * device item given to the presenter. The popup therefore has to be opened for the same device
 * before confirming. Submission goes through the activity's presenter along a B2C or a
 * site-authorization path chosen by isB2c.
 */
package unnamed

import android.app.AlertDialog
import android.view.Gravity
import android.widget.RelativeLayout
import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoActivity
import com.hikvision.hikconnect.convergence.page.service.arc.ArcDeviceListAdapter
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy

/**
 * 设备操作处理器
 */
class ArcDeviceActionHandler(
    private val activity: ArcCompanyInfoActivity
) : ArcDeviceListAdapter.Listener {

    /**
     * 调整窗口透明度到 0.8，显示权限弹出层。
     */
    override fun onModifyPermission(
        deviceSerial: String,
        list: ArrayList<PolicyItem>,
        position: Int
    ) {
        activity.setWindowAlpha(0.8f)
        activity.selectedIndex = position

        // siteId!! throws if no site is set. The last argument is true only when siteModel equals
        // 2.
        activity.popupWindow.updatePolicies(
            list,
            activity.siteId!!,
            deviceSerial,
            null,
            activity.isOtap,
            activity.isB2c,
            activity.isSuper,
            activity.siteModel == 2
        )

        val root = activity.findViewById<RelativeLayout>(R.id.parent_layout)
        activity.popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 弹出确认对话框，确认后提交权限策略。
     */
    override fun onViewPolicy(serialNo: String, items: List<ExpPolicyEntity>?) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.installer_cancel_shared_trust_key))
            .setMessage(activity.getString(R.string.saas_Deauthorize_arc_site_one_des))
            .setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                // 空实现，取消操作
            }
            .setPositiveButton(R.string.hc_btn_ensure) { _, _ ->
                if (activity.isB2c) {
                    // B2C path: one request holds one device entity, whose policy list is built
                    // from the kept items.
                    val request = B2CDevicePolicyRequest()
                    val deviceEntity = B2CDevicePolicyRequest.DeviceEntity()
                    deviceEntity.deviceSerial = serialNo
                    val policyList = ArrayList<B2CDevicePolicyRequest.DeviceEntity.PolicyEntity>()

                    for (policy in items.orEmpty()) {
                        // Only policies with status 1 and a type other than 2 are kept. For
                        // example, items (status 1, type 1), (status 0, type 3) and (status 1,
                        // type 2) leave just the first. A null items list yields an empty policy
                        // list that is still submitted.
                        if (policy.status != 1 || policy.type == 2) continue

                        // Each ext entry is copied into an HcPolicy with its type, status and
                        // parentType. When ext is null, the entity's ext is left unassigned.
                        val hcPolicyList = policy.ext?.map {
                            HcPolicy(it.type, it.status, it.parentType)
                        }?.toMutableList()

                        val policyEntity = B2CDevicePolicyRequest.DeviceEntity.PolicyEntity()
                        policyEntity.type = policy.type
                        policyEntity.timeType = policy.timeType
                        hcPolicyList?.let { policyEntity.ext = it }
                        policyList.add(policyEntity)
                    }

                    deviceEntity.policys = policyList
                    val deviceList = ArrayList<B2CDevicePolicyRequest.DeviceEntity>()
                    deviceList.add(deviceEntity)
                    request.devicePermissionApplies = deviceList

                    val presenter = activity.presenter
                    // The device item is chosen by the selectedIndex saved in onModifyPermission,
                    // not by serialNo.
                    presenter.submitB2CDevicePolicy(request, activity.deviceItems[activity.selectedIndex])
                } else {
                    // Site path: the authorization names the device with a fixed policy string,
                    // the site as groupId and the type trustResource. The filtered policies travel
                    // separately in the extension info.
                    val authorizeInfo = EditAuthorizeInfo()

                    val cameraList = ArrayList<EditAuthorizeInfo.CameraInfo>()
                    val cameraInfo = EditAuthorizeInfo.CameraInfo()
                    cameraInfo.deviceSerial = serialNo
                    cameraInfo.policy = "Get,Capture,Alarm,Upgrade,Pipe,Config"
                    cameraList.add(cameraInfo)
                    authorizeInfo.camera = cameraList
                    authorizeInfo.groupId = activity.siteId!!
                    authorizeInfo.type = "trustResource"

                    val extInfo = EditAuthorizeExtInfo()
                    val deviceList = ArrayList<EditAuthorizeExtInfo.DeviceInfo>()
                    val deviceInfo = EditAuthorizeExtInfo.DeviceInfo()
                    val devPolicyList = ArrayList<EditAuthorizeExtInfo.DevicePolicy>()

                    // Same filter and ext copy as the B2C branch, so both paths send the same
                    // subset of policies.
                    for (policy in items.orEmpty()) {
                        if (policy.status != 1 || policy.type == 2) continue

                        EditAuthorizeExtInfo.DevicePolicy().let { devPolicy ->
                            val extPolicies = policy.ext?.map { HcPolicy(it.type, it.status, it.parentType) }?.toMutableList()
                            devPolicy.type = policy.type
                            devPolicy.timeType = policy.timeType
                            extPolicies?.let { devPolicy.ext = it }
                            devPolicyList.add(devPolicy)
                        }
                    }

                    deviceInfo.deviceSerial = serialNo
                    deviceInfo.curPolicys = devPolicyList
                    deviceList.add(deviceInfo)
                    extInfo.devices = deviceList
                    extInfo.version = "v3"

                    val presenter = activity.presenter
                    presenter.submitAuthorize(activity.siteId!!, authorizeInfo, extInfo, activity.deviceItems[activity.selectedIndex])
                }
            }
            .create()
            .show()
    }

    /**
     * 页码递增后重新拉取设备列表。
     */
    override fun onLoadMore() {
        // The page counter is advanced before the request. For example, currentPage 1 becomes 2
        // and page 2 is fetched.
        activity.currentPage++
        val presenter = activity.presenter
        presenter.showSiteDevices(activity.siteId!!, activity.currentPage)
    }
}
