/*
 * Handles the actions raised by the site detail list on the service provider detail screen. Most
 * callbacks pack their arguments into intent extras, serializing models to JSON, and open a
 * follow-up activity. The permission callback instead fills the activity's shared popup window
 * with the device's policies. The load-more callback bumps a per-site page counter stored on the
 * activity and rebuilds the displayed list, so all state read or written lives on the activity
 * passed in.
 */
package unnamed

import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoActivity
import com.hikvision.hikconnect.convergence.page.service.partner.CooperativeServiceProviderActivity
import com.hikvision.hikconnect.convergence.page.service.provider.CheckDevicePermissionActivity
import com.hikvision.hikconnect.convergence.page.service.provider.DeviceUsagePermissionActivity
import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailActivity
import com.hikvision.hikconnect.convergence.page.service.provider.SiteDetailListAdapterNew
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.NewPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager

class ServiceProviderDetailCallbacks(
        val activity: ServiceProviderDetailActivity
) : SiteDetailListAdapterNew.ActionListener {

    /**
     * Shows the dimmed popup first, then resolves the device model, builds the policy list from
     * policyItems and pushes it into that same popup. If no model is found it returns after the
     * popup has already been shown.
     */
    override fun onModifyPermission(groupId: String, serialNo: String, isOtap: Boolean, isShowPolicy: Boolean, isB2c: Boolean,
                                  isAttendance: Boolean, isThirdAttendance: Boolean, policyItems: List<NewPolicy>?,
                                  thirdAttendanceName: String) {
        ServiceProviderDetailActivity.setPopupAlpha(activity, 0.8f)
        ServiceProviderDetailActivity.popupWindowOf(activity).showAtLocation(activity.findViewById<LinearLayout>(R.id.parent_layout), Gravity.BOTTOM, 0, 0)
        val gatewayApi = ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
        var isGatewayChannelDevice = false
        // A device counts as a gateway channel only when the gateway API is available and reports
        // the serial as supported; otherwise the model comes from DeviceManager.
        if (gatewayApi != null && gatewayApi.isDeviceSupported(serialNo)) {
            isGatewayChannelDevice = true
        }
        val deviceModel: DeviceModel? =
                if (isGatewayChannelDevice) {
                    val subDevice: DeviceInfoEx? =
                            ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java).getDeviceInfoEx(serialNo)
                    subDevice?.enumModel
                } else {
                    (DeviceManager.getDevice(serialNo).local() as DeviceInfoExt?)?.deviceModel
                }
        deviceModel ?: return

        // The capability types decide which policies the first pass keeps and the order they are
        // added in.
        val deviceCapabilityTypes = DeviceCapabilityUtils.getPolicyTypes(deviceModel, false)

        val moduleTypeList = arrayListOf<PolicyItem>()
        var attendancePolicy: PolicyItem? = null

        // For each capability type, takes the first policy whose type converts to that number; a
        // missing status becomes 0 and a missing timeType becomes permanent. For example,
        // capability types 1 and 3 with policies of types 3 and 5 add only the type 3 entry.
        deviceCapabilityTypes.forEach { type ->
            if (policyItems == null) return@forEach
            val item: NewPolicy? = policyItems.firstOrNull { data ->
                data.type != null && type == data.type!!.toInt()
            }
            item?.let {
                moduleTypeList.add(PolicyItem(it.type!!, it.status?.toInt() ?: 0, it.timeType?.toInt()
                        ?: PolicyPeriodTypeEnum.PERMANENT.type, it.ext))
            }

        }

        // The second pass looks only at enabled (status 1) ARC, attendance and third-party
        // attendance policies, whatever the device capabilities are.
        policyItems?.forEach { data ->
            if ((data.type == PolicyTypeEnum.ARC.type ||
                            data.type == PolicyTypeEnum.ATTENDANCE.type ||
                            data.type == PolicyTypeEnum.THIRD_ATTENDANCE.type)
                    && data.status == 1) {
                when (data.type) {
                    PolicyTypeEnum.ARC.type -> {
                        // With third-party attendance the ARC policy joins the list; otherwise it
                        // is held apart as attendancePolicy, and a later enabled ARC entry
                        // replaces an earlier one.
                        if (isThirdAttendance) {
                            moduleTypeList.add(PolicyItem(data.type!!, data.status!!, data.timeType?.toInt()
                                    ?: PolicyPeriodTypeEnum.PERMANENT.type, data.ext))
                        } else {
                            attendancePolicy = PolicyItem(data.type!!, data.status!!, data.timeType?.toInt()
                                    ?: PolicyPeriodTypeEnum.PERMANENT.type, data.ext)
                        }
                    }
                    else -> {
                        // Attendance entries get an empty ext list and carry thirdAttendanceName
                        // instead.
                        moduleTypeList.add(PolicyItem(data.type!!, data.status!!, data.timeType?.toInt()
                                ?: PolicyPeriodTypeEnum.PERMANENT.type, mutableListOf(), thirdAttendanceName))
                    }
                }
            }
        }

        ServiceProviderDetailActivity.popupWindowOf(activity).updatePolicies(moduleTypeList, groupId, serialNo, attendancePolicy, isB2c, isShowPolicy, isOtap,
                isAttendance)
    }

    override fun onCheckDeviceSiteDetail(siteItemType: Int, siteInfo: SiteDetail) {
        val intent = Intent(activity, DeviceUsagePermissionActivity::class.java)
        intent.putExtra("site_model_key", siteItemType)
        intent.putExtra("site_detail_key", JsonUtils.toJson(siteInfo))
        activity.startActivity(intent)
    }

    override fun onArcServiceClick(groupId: String, groupName: String, isOtap: Boolean, isManager: Boolean,
                                    isB2c: Boolean, siteItemType: Int) {
        val intent = Intent(activity, ArcCompanyInfoActivity::class.java)
        intent.putExtra("group_id_key", groupId)
        intent.putExtra("group_name_key", groupName)
        intent.putExtra("is_super_key", isManager)
        intent.putExtra("is_b2c_key", isB2c)
        intent.putExtra("is_otap_key", isOtap)
        intent.putExtra("site_model_key", siteItemType)
        activity.startActivity(intent)
    }

    override fun onPartnerServiceClick(groupId: String, groupName: String) {
        val intent = Intent(activity, CooperativeServiceProviderActivity::class.java)
        intent.putExtra("group_id_key", groupId)
        intent.putExtra("group_name_key", groupName)
        activity.startActivity(intent)
    }

    /**
     * Skips the guide popup while the activity is finishing, so no window is attached to an
     * activity that is going away.
     */
    override fun onMoreClick(currentData: SiteItem, list: ArrayList<SiteItem>) {
        if (activity.isFinishing) {
            return
        }
        ServiceProviderDetailActivity.showMoreGuidePopup(activity, currentData, list)
    }

    override fun onLoadMoreClick(siteId: String, list: ArrayList<SiteItem>) {
        // Counts load-more clicks per site: the first click stores 1 and each later one adds 1, so
        // three clicks leave 3.
        if (AppHelpers.isNull(activity.groupPageCounts[siteId])) {
            activity.groupPageCounts[siteId] = 1
        } else {
            activity.groupPageCounts[siteId] = activity.groupPageCounts[siteId]!!.toInt() + 1
        }
        // Clears before refilling so the rebuilt items replace the old ones instead of being
        // appended, then refreshes the whole adapter.
        activity.displayItems.clear()
        activity.displayItems.addAll(activity.buildDisplayItems())

        activity.siteAdapter?.notifyDataSetChanged()
    }

    override fun onCheckDevicePermissions(isShowPolicy: Boolean, isB2c: Boolean, policyList: List<HcPolicy>?,
                                           countList: List<DeviceTypeCount>?) {
        val intent = Intent(activity, CheckDevicePermissionActivity::class.java)
        // The policy list is sent only when policies are shown or the site is B2C, and the count
        // list only when it has entries, so the receiving screen finds those extras absent
        // otherwise.
        if (isShowPolicy || isB2c) {
            intent.putExtra("policy_list_key", JsonUtils.toJson(policyList))
        }
        intent.putExtra("is_b2c_key", isB2c)
        if (!countList.isNullOrEmpty()) {
            intent.putExtra("device_count_list_key", JsonUtils.toJson(countList))
        }
        activity.startActivity(intent)
    }
}
