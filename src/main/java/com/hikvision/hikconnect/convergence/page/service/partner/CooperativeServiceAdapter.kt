/*
 * Shows a list of sites and their devices, using three row kinds chosen by each item's ViewType: a
 * site header, device rows and a last device row that can show a load-more label. getItemType
 * returns the item's ViewType ordinal, and each registered provider claims one ordinal and a
 * layout; the center and bottom providers both render through bindDeviceItem. Device rows show an
 * icon for the device type, icons for active services and one text line per active policy, built
 * by buildPolicyText. Taps on "more" and "modify permission" go to the optional
 * SiteActionListener. Taps on the arrow views flip a per-device, per-policy-type flag in
 * permissionStates and then redraw the whole list.
 */
package com.hikvision.hikconnect.convergence.page.service.partner

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteDeviceInfoResp
import unnamed.AppHelpers
import unnamed.BaseMultiItemAdapter2
import unnamed.R
import unnamed.SiteDeviceItem

/**
 * itemList is the same list given to the base adapter, so the position stored in a view's tag
 * indexes both.
 */
class CooperativeServiceAdapter(
    private val context: Context,
    private val itemList: ArrayList<SiteDeviceItem>
) : BaseMultiItemAdapter2<SiteDeviceItem>(itemList), View.OnClickListener {

    /**
     * Both getItemType and the providers use the ordinals of these values, so order here fixes the
     * type ids, and every value needs a provider registered in registerProviders.
     */
    enum class ViewType {
        Top,
        Center,
        Bottom
    }

    /**
     * When null, the site-more and modify-permission taps do nothing.
     */
    var listener: SiteActionListener? = null

    init {
        // Maps each permission type code to the id of the view that names that sub-permission; a
        // SparseIntArray keeps int-to-int pairs without boxing.
        val permissionTypeMap = SparseIntArray().apply {
            put(ExtPermissionTypeEnum.PERMISSION_STAY_OR_AEAY_ARM.type, R.id.tv_sub_permission_arm)
            put(ExtPermissionTypeEnum.PERMISSION_DISARM_OR_SILENT_ALARM.type, R.id.tv_sub_permission_disarm)
            put(ExtPermissionTypeEnum.PERMISSION_ENABLE_AREA.type, R.id.tv_sub_permission_area_manage)
            put(ExtPermissionTypeEnum.PERMISSION_CREATE_OR_MANAGE_USEERS.type, R.id.tv_sub_permission_create_user)
            put(ExtPermissionTypeEnum.PERMISSION_ADD_OR_MANAGE_LOCAL_USERS.type, R.id.tv_sub_permission_create_local_user)
            put(ExtPermissionTypeEnum.PERMISSION_PANEL_CONFIGURATION.type, R.id.tv_sub_permission_panel_config)
            put(ExtPermissionTypeEnum.PERMISSION_VIEW_LOG.type, R.id.tv_sub_permission_query_log)
            put(ExtPermissionTypeEnum.PERMISSION_BYPASS.type, R.id.tv_sub_permission_bypass)
            put(ExtPermissionTypeEnum.PERMISSION_OUTPUT_CONTROL.type, R.id.tv_sub_permission_output)
            put(ExtPermissionTypeEnum.PERMISSION_SHARE.type, R.id.tv_sub_permission_share)
        }

        // Maps each alarm or status type code to the id of the view that names it.
        val zoneToggleMap = SparseIntArray().apply {
            put(ExtPermissionTypeEnum.ZONE_ALARM.type, R.id.arc_zone_tamper_tv)
            put(ExtPermissionTypeEnum.EXT_DEV_TAMPER.type, R.id.arc_ext_dev_tamper_tv)
            put(ExtPermissionTypeEnum.PANEL_TAMPER.type, R.id.arc_panel_tamper_tv)
            put(ExtPermissionTypeEnum.PANIC_ALARM.type, R.id.arc_panic_alarm_tv)
            put(ExtPermissionTypeEnum.MEDICAL_ALARM.type, R.id.arc_medical_alarm_tv)
            put(ExtPermissionTypeEnum.FIRE_ALARM.type, R.id.arc_fire_alarm_tv)
            put(ExtPermissionTypeEnum.PANEL_POWER_STATUS.type, R.id.arc_panel_power_status_tv)
            put(ExtPermissionTypeEnum.PANEL_COMMUNICATE_STATUS.type, R.id.arc_panel_communicate_status_tv)
            put(ExtPermissionTypeEnum.ZONE_STATUS.type, R.id.arc_zone_status_tv)
            put(ExtPermissionTypeEnum.EXT_DEV_STATUS.type, R.id.arc_ext_dev_status_tv)
            put(ExtPermissionTypeEnum.PANEL_OPERATION.type, R.id.arc_panel_operation_tv)
            put(ExtPermissionTypeEnum.SMART_ALARM.type, R.id.arc_smart_alarm_tv)
            put(ExtPermissionTypeEnum.PIRCAM_GIF.type, R.id.arc_pircam_tv)
            put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, R.id.arc_video_tv)
        }

        // Maps the two media types, PIR camera GIF and video clips, to their own view ids.
        val videoAllTypeList = SparseIntArray().apply {
            put(ExtPermissionTypeEnum.PIRCAM_GIF.type, R.id.tv_pircam_sub_permission)
            put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, R.id.tv_video_sub_permission)
        }
    }

    override fun onClick(v: View?) {
        // The view's tag must hold the row's position as an Int; a null view, or a tag of another
        // type, ends the handler here.
        val tag = v?.tag as? Int ?: return
        val item = itemList[tag]
        when (v?.id) {
            // The configuration arrow toggles the flag for policy type 1; the ARC and video arrows
            // both toggle the flag for policy type 2.
            R.id.iv_configuration_arrow -> togglePermissionState(item, 1)
            R.id.iv_arc_arrow -> togglePermissionState(item, 2)
            R.id.iv_video_arrow -> togglePermissionState(item, 2)
        }
    }

    private fun bindDeviceItem(
        baseViewHolder: BaseViewHolder?,
        siteDeviceItem: SiteDeviceItem,
        position: Int
    ) {
        // Device types 1, 7 and 10 share the IPC icon, and 2 and 9 share the NVR icon; 6 and any
        // unlisted code fall to the universal icon.
        baseViewHolder?.setImageResource(R.id.item_device_icon_iv, when (siteDeviceItem.deviceType) {
            1 -> R.drawable.rn_device_ipc
            2 -> R.drawable.rn_device_nvr
            3 -> R.drawable.rn_device_alarm_host
            4 -> R.drawable.rn_device_visual_intercom
            5 -> R.drawable.rn_device_accesscontrol
            7 -> R.drawable.rn_device_ipc
            8 -> R.drawable.rn_device_doorbell
            9 -> R.drawable.rn_device_nvr
            10 -> R.drawable.rn_device_ipc
            11 -> R.drawable.rn_device_switch
            12 -> R.drawable.rn_device_line_radar
            else -> R.drawable.icon_device_universal
        })
        baseViewHolder?.setText(R.id.item_site_device_name_tv, siteDeviceItem.deviceName)
        baseViewHolder?.setVisible(R.id.hosted_service_iv, siteDeviceItem.hasHostedService)
        baseViewHolder?.setVisible(R.id.health_service_iv, siteDeviceItem.hasHealthService)
        // The ARC icon is shown when a type-2 policy is active
        baseViewHolder?.setVisible(R.id.arc_service_iv, siteDeviceItem.policies?.any {
            it.type == 2 && it.status == 1 } ?: false)
        baseViewHolder?.setVisible(R.id.cloud_storage_service_iv, siteDeviceItem.hasCloudStorage)

        // Each bind hides all three sub-permission sections and shows the modify label. A recycled
        // row therefore never keeps sections from its earlier item, whatever permissionStates
        // holds.
        baseViewHolder?.setVisible(R.id.config_sub_permission_layout, false)
        baseViewHolder?.setVisible(R.id.arc_sub_permission_layout, false)
        baseViewHolder?.setVisible(R.id.video_sub_permission_layout, false)
        baseViewHolder?.setVisible(R.id.modify_device_permission_tv, true)
        baseViewHolder?.getView<View>(R.id.modify_device_permission_tv)?.setOnClickListener {
            onModifyPermissionClick(siteDeviceItem, it)
        }

        // Each policy line from here on is shown only when buildPolicyText returns text for its
        // type: 0 preview, 1 configuration, 3 replay, 4 attendance and 5 third-party attendance.
        // The ARC, video and share lines stay hidden.
        val policyShortTxt = buildPolicyText(siteDeviceItem.policies, 0)
        if (AppHelpers.isNotNull(policyShortTxt)) {
            baseViewHolder?.setVisible(R.id.policy_preview_layout, true)
            baseViewHolder?.setText(R.id.policy_preview_textview, policyShortTxt)
        } else {
            baseViewHolder?.setVisible(R.id.policy_preview_layout, false)
        }
        val configTxt = buildPolicyText(siteDeviceItem.policies, 1)
        if (AppHelpers.isNotNull(configTxt)) {
            baseViewHolder?.setVisible(R.id.policy_config_layout, true)
            baseViewHolder?.setText(R.id.policy_config_textview, configTxt)
        } else {
            baseViewHolder?.setVisible(R.id.policy_config_layout, false)
        }
        val replayTxt = buildPolicyText(siteDeviceItem.policies, 3)
        if (AppHelpers.isNotNull(replayTxt)) {
            baseViewHolder?.setVisible(R.id.policy_replay_layout, true)
            baseViewHolder?.setText(R.id.policy_replay_textview, replayTxt)
        } else {
            baseViewHolder?.setVisible(R.id.policy_replay_layout, false)
        }
        baseViewHolder?.setVisible(R.id.policy_arc_layout, false)

        val policy_attendance_txt = buildPolicyText(siteDeviceItem.policies, 4)
        if (AppHelpers.isNotNull(policy_attendance_txt)) {
            baseViewHolder?.setVisible(R.id.policy_attendance_layout, true)
            baseViewHolder?.setText(R.id.policy_attendance_textview, policy_attendance_txt)
        } else {
            baseViewHolder?.setVisible(R.id.policy_attendance_layout, false)
        }

        val policy_third_attendance_txt = buildPolicyText(siteDeviceItem.policies, 5)
        if (AppHelpers.isNotNull(policy_third_attendance_txt)) {
            baseViewHolder?.setVisible(R.id.third_policy_attendance_layout, true)
            baseViewHolder?.setText(R.id.policy_third_attendance_textview, policy_third_attendance_txt)
        } else {
            baseViewHolder?.setVisible(R.id.third_policy_attendance_layout, false)
        }
        baseViewHolder?.setVisible(R.id.policy_video_layout, false)
        baseViewHolder?.setVisible(R.id.policy_share_layout, false)
    }

    // Text for the active policy of the given type: permanent, or the remaining time; null if there is none
    private fun buildPolicyText(policies: List<SaasSiteDeviceInfoResp.Policy>?, policyType: Int): String? {
        policies?.let {
            val target = it.firstOrNull { p -> p.type == policyType && p.status == 1 } ?: return null
            // The permanent check comes first, so a permanent policy needs no surplusTime.
            return if (target.timeType == PolicyPeriodTypeEnum.PERMANENT.type) {
                context.getString(R.string.site_device_permission_permanent)
            } else {
                if (!AppHelpers.isNotNull(target.surplusTime))
                    return null

                val leftTime = target.surplusTime
                val unitTime = 60 * 60 * 1000L
                val hours = leftTime / unitTime
                val left = leftTime % unitTime
                val min = left / 60 / 1000

                if (hours == 0L) {
                    context.getString(R.string.saas_policy_remind_time, String.format("%dmin", min))
                } else {
                    context.getString(R.string.saas_policy_remind_time, String.format("%dh%dmin", hours, min))
                }
            }
        } ?: run {
            return null
        }
    }

    /**
     * The key joins device id and policy type, for example "D1_2". A missing key counts as false,
     * so the first toggle stores true. The state follows the device, not the row position, and
     * notifyDataSetChanged rebinds every row.
     */
    private fun togglePermissionState(item: SiteDeviceItem, policyType: Int) {
        val key = "${item.deviceId}_$policyType"
        val originalState = permissionStates[key] ?: false
        permissionStates[key] = !originalState
        notifyDataSetChanged()
    }

    /**
     * Filled only by togglePermissionState; it starts empty and is never cleared, so flags stay
     * set until the adapter is discarded.
     */
    private val permissionStates = HashMap<String, Boolean>()

    private fun onModifyPermissionClick(item: SiteDeviceItem, v: View) {
        // Passes the item's ARC and video flags and its policies, whether null or not, so the
        // listener can open the editor without another lookup.
        listener?.onModifyPermission(item.siteId, item.deviceId, item.isArcEnabled, item.isVideoEnabled, item.policies)
    }

    private fun onSiteMoreClick(item: SiteDeviceItem, v: View) {
        listener?.onSiteMore(item.siteId)
    }

    override fun registerProviders() {
        // Registers one provider for each ViewType, matching the ordinals that getItemType
        // returns.
        providerRegistry.register(TopItemProvider())
        providerRegistry.register(CenterItemProvider())
        providerRegistry.register(BottomItemProvider())
    }

    /**
     * An item whose viewType has no registered provider has no layout to render with.
     */
    override fun getItemType(item: SiteDeviceItem): Int {
        return item.viewType.ordinal
    }

    inner class TopItemProvider : BaseItemProvider<SiteDeviceItem>() {

        override fun viewType(): Int {
            return ViewType.Top.ordinal
        }

        override fun layout(): Int {
            return R.layout.site_detail_top_item
        }

        /**
         * The header row hides the ARC, partner and check-permission sections on every bind, so
         * only the site name and the "more" action stay visible.
         */
        override fun convert(helper: BaseViewHolder, siteDeviceItem: SiteDeviceItem, position: Int) {
            helper.setText(R.id.site_name_tv, siteDeviceItem.siteName)

            // The click handler is set again on each bind, so a recycled header always reports the
            // site it shows now.
            helper.getView<View>(R.id.site_more_iv)?.setOnClickListener {
                onSiteMoreClick(siteDeviceItem, it)
            }

            helper.setVisible(R.id.arc_service_layout, false)
            helper.setVisible(R.id.partner_service_layout, false)
            helper.setVisible(R.id.check_device_permissions_label, false)

        }
    }

    inner class CenterItemProvider : BaseItemProvider<SiteDeviceItem>() {
        override fun viewType(): Int {
            return ViewType.Center.ordinal
        }

        override fun layout(): Int {
            return R.layout.site_device_center_item
        }

        /**
         * Center rows show only the device data bound by bindDeviceItem.
         */
        override fun convert(helper: BaseViewHolder, item: SiteDeviceItem, position: Int) {
            bindDeviceItem(helper, item, position)
        }
    }

    inner class BottomItemProvider : BaseItemProvider<SiteDeviceItem>() {
        override fun viewType(): Int {
            return ViewType.Bottom.ordinal
        }

        override fun layout(): Int {
            return R.layout.site_device_bottom_item
        }

        override fun convert(helper: BaseViewHolder, siteDeviceItem: SiteDeviceItem, position: Int) {
            // Binds the same device data as a center row, then shows the load-more label only when
            // hasLoadMore is true.
            bindDeviceItem(helper, siteDeviceItem, position)
            helper.setVisible(R.id.list_load_more_tv, siteDeviceItem.hasLoadMore)
        }
    }

    /**
     * The host screen implements this to handle site and permission actions; the adapter only
     * passes ids and flags to it.
     */
    interface SiteActionListener {

        fun onSiteMore(siteId: String)

        fun onModifyPermission(
            siteId: String,
            deviceId: String,
            isArcEnabled: Boolean,
            isVideoEnabled: Boolean,
            policies: List<SaasSiteDeviceInfoResp.Policy>?
        )
    }

}
