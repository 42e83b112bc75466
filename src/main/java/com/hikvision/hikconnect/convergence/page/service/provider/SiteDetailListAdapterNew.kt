/*
 * Drives a list of one site and its devices in which every entry is a SiteItem. The ordinal of
 * each item's serviceType picks one of three registered providers: a site header, a device row, or
 * a last device row with a load-more link. Device rows turn the item's NewPolicy list into
 * permission sections with remaining-time text and expandable sub-permission lists. Whether a list
 * is open lives in expandedStates, keyed by policy key and policy type. Arrow taps go through
 * onClick, flip that state and rebind every row, while other taps go to the optional
 * ActionListener, and the owner must fill siteDetails before the header's permissions link can
 * reach onCheckDeviceSiteDetail.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.NewPolicy
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import unnamed.BaseMultiItemAdapter2
import unnamed.ObjectUtils
import unnamed.R
import unnamed.SiteItem

/**
 * Keeps list both as the adapter's data and as a private field, so click handlers can read rows by
 * position and pass the same ArrayList to listener callbacks. onClick casts the row at the tagged
 * position, so positions must match the adapter's data.
 */
class SiteDetailListAdapterNew(
    private val context: Context,
    private val list: ArrayList<SiteItem>
    ) : BaseMultiItemAdapter2<Any>(list), View.OnClickListener {

    /**
     * Read only when a header's permissions link is tapped with deviceKind above 0, and searched
     * by groupId. If no entry has a matching groupId, the tap is dropped.
     */
    var siteDetails: ArrayList<SiteDetail> = ArrayList()

    /**
     * Maps each configuration sub-permission type code to the TextView that shows it.
     * updateSubPermissionViews hides every id listed here, then shows the ones whose HcPolicy has
     * status 1.
     */
    private val permissionTextIds = SparseIntArray().apply {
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

    /**
     * Same role for the arc section (policy type 2). PIRCAM_GIF and VIDEO_CLIPS appear here too,
     * pointing at the arc_ ids rather than the ids in videoTextIds.
     */
    private val alarmTextIds = SparseIntArray().apply {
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

    /**
     * Pairs the two video sub-permission types with their own TextViews, separate from the arc ids
     * for the same types.
     */
    private val videoTextIds = SparseIntArray().apply {
        put(ExtPermissionTypeEnum.PIRCAM_GIF.type, R.id.tv_pircam_sub_permission)
        put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, R.id.tv_video_sub_permission)
    }

    /**
     * Expansion flags are kept in the adapter rather than the views, so they survive holder
     * recycling and rebinds. Keys are the policyKey, an underscore and the policy type, for
     * example "k1_1" for configuration and "k1_2" for arc; a missing key reads as collapsed.
     */
    private val expandedStates = HashMap<String, Boolean>()
    var listener: ActionListener? = null

    /**
     * The ordinals 0, 1 and 2 are the view types the providers return, and getItemViewType must
     * yield the same numbers.
     */
    enum class ViewType {
        Top, Center, Bottom
    }

    /**
     * Registers one provider per ViewType, so each ordinal that getItemViewType can return has a
     * layout and a binder.
     */
    override fun registerItemProviders() {
        providerDelegate.registerProvider(TopItemProvider())
        providerDelegate.registerProvider(CenterItemProvider())
        providerDelegate.registerProvider(BottomItemProvider())
    }

    /**
     * Casts every entry to SiteItem, so a non-SiteItem entry fails with ClassCastException. The
     * serviceType ordinal is used directly, so its declaration order must line up with Top,
     * Center, Bottom.
     */
    override fun getItemViewType(data: Any): Int = (data as SiteItem).serviceType.ordinal

    /**
     * Takes the first policy of the matching type, whatever its status, and returns null if there
     * is none or it has no ext list. Otherwise it returns only the ext entries with status 1,
     * which can be an empty list; callers treat null and empty alike through isNotEmpty() == true.
     */
    fun getPolicyExtList(policies: List<NewPolicy>?, serviceType: Int): List<HcPolicy>? {
        val policy = policies?.firstOrNull { it.type == serviceType } ?: return null
        val ext = policy.ext ?: return null
        val enabledList = ArrayList<HcPolicy>()
        for (hcPolicy in ext) {
            if (hcPolicy.status == 1) {
                enabledList.add(hcPolicy)
            }
        }
        return enabledList
    }

    /**
     * Unlike getPolicyExtList, only a policy with status 1 counts here. It returns the permanent
     * label for permanent policies and null when no such policy exists or surplusTime fails the
     * not-null check. Otherwise it returns a remaining-time text, and a null result makes
     * bindDeviceItem hide that section.
     */
    private fun getPolicyText(policies: List<NewPolicy>?, serviceType: Int): String? {
        val policy = policies?.firstOrNull { it.type == serviceType && it.status == 1 } ?: return null
        return if (policy.timeType == PolicyPeriodTypeEnum.PERMANENT.type) {
            context.getString(R.string.site_device_permission_permanent)
        } else {
            if (!ObjectUtils.isNotNull(policy.surplusTime)) {
                return null
            }
            val surplusTime = policy.surplusTime!!
            // surplusTime is in milliseconds. 5,400,000 gives 1 hour and 30 minutes, shown as
            // "1h30min"; 1,500,000 gives 0 hours and 25 minutes, shown as "25min". Integer
            // division drops leftover seconds, so 119,999 shows as "1min".
            val hours = surplusTime / 3600000L
            val minutes = (surplusTime % 3600000L) / 60000L
            if (hours == 0L) {
                context.getString(
                    R.string.saas_policy_remind_time,
                    String.format("%dmin", minutes)
                )
            } else {
                context.getString(
                    R.string.saas_policy_remind_time,
                    String.format("%dh%dmin", hours, minutes)
                )
            }
        }
    }

    /**
     * Type 2 is the same code as POLICY_TYPE_ARC. A null policy list yields false through the ==
     * true comparison.
     */
    private fun hasArcPolicy(policies: List<NewPolicy>?): Boolean {
        return policies?.any { it.type == 2 && it.status == 1 } == true
    }

    /**
     * First hides every view in typeMap, so a reused holder keeps no rows from an earlier item,
     * then shows the view for each sub-permission with status 1. SparseIntArray.get returns 0 for
     * an unmapped type, so the != 0 check skips types without a view; entries with a null type are
     * skipped as well.
     */
    private fun updateSubPermissionViews(helper: BaseViewHolder?, subPermissions: List<HcPolicy>?, typeMap: SparseIntArray) {
        for (i in 0 until typeMap.size()) {
            helper?.setVisible(typeMap.valueAt(i), false)
        }
        subPermissions?.forEach { subPermission ->
            val type = subPermission.type ?: return@forEach
            if (subPermission.status == 1 && typeMap.get(type) != 0) {
                helper?.setVisible(typeMap.get(type), true)
            }
        }
    }

    /**
     * Shared by center and bottom rows. The icon comes from deviceType, and any value not listed
     * falls back to the universal icon. Service badges follow the item's flags, and the arc badge
     * follows an active type-2 policy. For deviceKind 1 or 3 the whole policy block is hidden;
     * otherwise each section shows only when its policy yields text.
     */
    private fun bindDeviceItem(helper: BaseViewHolder?, siteItem: SiteItem, position: Int) {
        helper?.setImageResource(
            R.id.item_device_icon_iv,
            when (siteItem.deviceType) {
                1, 7, 10 -> R.drawable.rn_device_ipc
                2, 9 -> R.drawable.rn_device_nvr
                3 -> R.drawable.rn_device_alarm_host
                4 -> R.drawable.rn_device_visual_intercom
                5 -> R.drawable.rn_device_accesscontrol
                8 -> R.drawable.rn_device_doorbell
                11 -> R.drawable.rn_device_switch
                12 -> R.drawable.rn_device_line_radar
                else -> R.drawable.icon_device_universal
            }
        )
        helper?.setText(R.id.item_site_device_name_tv, siteItem.deviceName)
        helper?.setVisible(R.id.hosted_service_iv, siteItem.hostedServiceEnabled)
        helper?.setVisible(R.id.health_service_iv, siteItem.healthServiceEnabled)
        helper?.setVisible(R.id.arc_service_iv, hasArcPolicy(siteItem.policies))
        helper?.setVisible(R.id.cloud_storage_service_iv, siteItem.cloudStorageEnabled)

        // Each visibility in the else branch is set on every bind, both on and off, because
        // holders are reused between items.
        if (siteItem.deviceKind == 1 || siteItem.deviceKind == 3) {
            helper?.setVisible(R.id.privacy_policy_layout, false)
        } else {
            helper?.setVisible(R.id.privacy_policy_layout, true)
            helper?.setVisible(R.id.modify_device_permission_tv, siteItem.modifyPermissionEnabled)
            // Sub-permission layouts start hidden and are reopened below only when their section
            // is expanded and has entries.
            helper?.setVisible(R.id.config_sub_permission_layout, false)
            helper?.setVisible(R.id.arc_sub_permission_layout, false)
            helper?.setVisible(R.id.video_sub_permission_layout, false)
            // A new listener is set on each bind so that the lambda captures the current siteItem,
            // not an item bound to this holder earlier.
            helper?.getView<View>(R.id.modify_device_permission_tv)?.setOnClickListener { onModifyPermissionClick(siteItem, it) }

            val previewText = getPolicyText(siteItem.policies, POLICY_TYPE_PREVIEW)
            if (ObjectUtils.isNotNull(previewText)) {
                helper?.setVisible(R.id.policy_preview_layout, true)
                helper?.setText(R.id.policy_preview_textview, previewText)
            } else {
                helper?.setVisible(R.id.policy_preview_layout, false)
            }

            val configText = getPolicyText(siteItem.policies, POLICY_TYPE_CONFIG)
            if (ObjectUtils.isNotNull(configText)) {
                helper?.setVisible(R.id.policy_config_layout, true)
                helper?.setText(R.id.policy_config_textview, configText)
                val configSubPermissions = getPolicyExtList(siteItem.policies, POLICY_TYPE_CONFIG)
                if (configSubPermissions?.isNotEmpty() == true) {
                    helper?.setVisible(R.id.iv_configuration_arrow, true)
                    val arrowIcon = helper?.getView<ImageView>(R.id.iv_configuration_arrow)
                    // The "_1" suffix must equal POLICY_TYPE_CONFIG, since toggleExpanded builds
                    // the same key from that constant.
                    val isConfigExpanded = expandedStates[siteItem.policyKey + "_1"] ?: false
                    arrowIcon?.setImageResource(
                        if (isConfigExpanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                    )
                    arrowIcon?.setOnClickListener(this)
                    // The adapter position goes into the tag so the shared onClick can find this
                    // row's SiteItem. The arrow's view id tells onClick which section to toggle.
                    arrowIcon?.tag = position
                    if (isConfigExpanded) {
                        helper?.setVisible(R.id.config_sub_permission_layout, true)
                        updateSubPermissionViews(helper, configSubPermissions, permissionTextIds)
                    }
                } else {
                    helper?.setVisible(R.id.iv_configuration_arrow, false)
                }
            } else {
                helper?.setVisible(R.id.policy_config_layout, false)
            }

            val replayText = getPolicyText(siteItem.policies, POLICY_TYPE_REPLAY)
            if (ObjectUtils.isNotNull(replayText)) {
                helper?.setVisible(R.id.policy_replay_layout, true)
                helper?.setText(R.id.policy_replay_textview, replayText)
            } else {
                helper?.setVisible(R.id.policy_replay_layout, false)
            }

            // The arc section needs the site's arc service, arcPermanent and an active type-2
            // policy, and it always shows the permanent label instead of a remaining time. A site
            // whose arc service is not permanent shows the header's arc_service_layout instead.
            if (siteItem.hasArcService && siteItem.arcPermanent && hasArcPolicy(siteItem.policies)) {
                helper?.setVisible(R.id.policy_arc_layout, true)
                helper?.setText(R.id.policy_arc_textview, context.getString(R.string.site_device_permission_permanent))
                val arcSubPermissions = getPolicyExtList(siteItem.policies, POLICY_TYPE_ARC)
                if (arcSubPermissions?.isNotEmpty() == true) {
                    helper?.setVisible(R.id.iv_arc_arrow, true)
                    val arrowIcon = helper?.getView<ImageView>(R.id.iv_arc_arrow)
                    arrowIcon?.setOnClickListener(this)
                    arrowIcon?.tag = position
                    // "_2" must equal POLICY_TYPE_ARC to match the key that toggleExpanded writes.
                    val isArcExpanded = expandedStates[siteItem.policyKey + "_2"] ?: false
                    arrowIcon?.setImageResource(
                        if (isArcExpanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                    )
                    if (isArcExpanded) {
                        helper?.setVisible(R.id.arc_sub_permission_layout, true)
                        updateSubPermissionViews(helper, arcSubPermissions, alarmTextIds)
                    }
                } else {
                    helper?.setVisible(R.id.iv_arc_arrow, false)
                }
            } else {
                helper?.setVisible(R.id.policy_arc_layout, false)
            }

            val attendanceText = getPolicyText(siteItem.policies, POLICY_TYPE_ATTENDANCE)
            if (ObjectUtils.isNotNull(attendanceText)) {
                helper?.setVisible(R.id.policy_attendance_layout, true)
                helper?.setText(R.id.policy_attendance_textview, attendanceText)
            } else {
                helper?.setVisible(R.id.policy_attendance_layout, false)
            }

            val thirdAttendanceText = getPolicyText(siteItem.policies, POLICY_TYPE_THIRD_ATTENDANCE)
            if (ObjectUtils.isNotNull(thirdAttendanceText)) {
                helper?.setVisible(R.id.third_policy_attendance_layout, true)
                // The label is formatted with thirdAttendanceName, using an empty string when that
                // name is null.
                helper?.setText(R.id.policy_third_attendance_label, context.getString(R.string.attendance_service_permission_key_new, siteItem.thirdAttendanceName ?: ""))
                helper?.setText(R.id.policy_third_attendance_textview, thirdAttendanceText)
            } else {
                helper?.setVisible(R.id.third_policy_attendance_layout, false)
            }

            // Video and share sections are hidden on every device row.
            helper?.setVisible(R.id.policy_video_layout, false)
            helper?.setVisible(R.id.policy_share_layout, false)
        }
    }

    /**
     * Flips the flag for this policy key and type, then rebinds every row so bindDeviceItem
     * rebuilds the arrow icon and the sub-permission layout. For example, key "k1_1" going from
     * false to true opens the configuration list.
     */
    private fun toggleExpanded(siteItem: SiteItem, POLICY_TYPE: Int) {
        val isExpanded = expandedStates[siteItem.policyKey + "_" + POLICY_TYPE] ?: false
        expandedStates[siteItem.policyKey + "_" + POLICY_TYPE] = !isExpanded
        notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Ignores views without an Int tag. The tag is the adapter position set during binding,
        // and the view id selects which policy type to toggle.
        val position = v?.tag as? Int ?: return
        val siteItem = list[position] as SiteItem
        when (v?.id) {
            R.id.iv_configuration_arrow -> toggleExpanded(siteItem, POLICY_TYPE_CONFIG)
            R.id.iv_arc_arrow -> toggleExpanded(siteItem, POLICY_TYPE_ARC)
            R.id.iv_video_arrow -> toggleExpanded(siteItem, POLICY_TYPE_VIDEO)
        }
    }

    /**
     * Forwards the row's identifiers and flags. isDeviceKindOne is deviceKind == 1, and
     * hasArcPermanent combines hasArcService with arcPermanent, the same test the arc section
     * uses.
     */
    private fun onModifyPermissionClick(siteItem: SiteItem, v: View) {
        listener?.onModifyPermission(
            siteItem.groupId,
            siteItem.policyKey,
            siteItem.hasSubPermissionG,
            siteItem.hasSubPermissionH,
            siteItem.hasSubPermissionI,
            siteItem.deviceKind == 1,
            siteItem.hasArcService && siteItem.arcPermanent,
            siteItem.policies,
            siteItem.thirdAttendanceName ?: ""
        )
    }

    /**
     * Binds the site header. The more button is hidden for deviceKind 1 or 3, and the arc entry
     * shows only for an arc service that is not permanent. The permissions link appears when any
     * permission flag is set or deviceKind is positive.
     */
    inner class TopItemProvider : BaseItemProvider<Any>() {
        // View type of this provider
        override fun viewType(): Int = ViewType.Top.ordinal

        // Layout of this provider
        override fun layout(): Int = R.layout.site_detail_top_item

        // Binds the site header row
        override fun convert(helper: BaseViewHolder, item: Any, position: Int) {
            val topItem = item as SiteItem
            helper.setText(R.id.site_name_tv, topItem.siteName)

            if (topItem.deviceKind == 1 || topItem.deviceKind == 3) {
                helper.setVisible(R.id.site_more_iv, false)
            } else {
                helper.setVisible(R.id.site_more_iv, true)
                helper.getView<View>(R.id.site_more_iv)?.setOnClickListener { onMoreClick(topItem, it) }
            }

            if (topItem.hasArcService && !topItem.arcPermanent) {
                helper.setVisible(R.id.arc_service_layout, true)
                helper.getView<View>(R.id.arc_service_layout)?.setOnClickListener { onArcServiceClick(topItem, it) }
            } else {
                helper.setVisible(R.id.arc_service_layout, false)
            }

            if (topItem.hasPartnerService) {
                helper.setVisible(R.id.partner_service_layout, true)
                helper.getView<View>(R.id.partner_service_layout)?.setOnClickListener { onPartnerServiceClick(topItem, it) }
            } else {
                helper.setVisible(R.id.partner_service_layout, false)
            }

            if (topItem.isHasDevicePermission || topItem.hasSubPermissionG || topItem.hasSubPermissionH || topItem.deviceKind > 0) {
                helper.setVisible(R.id.check_device_permissions_label, true)
                helper.getView<View>(R.id.check_device_permissions_label)?.setOnClickListener { onCheckPermissionsClick(topItem, it) }
            } else {
                helper.setVisible(R.id.check_device_permissions_label, false)
            }
        }

        /**
         * Passes the full backing list, so the listener sees every row and not only the header.
         */
        private fun onMoreClick(topItem: SiteItem, v: View?) {
            listener?.onMoreClick(topItem, list)
        }

        private fun onArcServiceClick(topItem: SiteItem, v: View?) {
            listener?.onArcServiceClick(
                topItem.groupId,
                topItem.siteName,
                topItem.hasSubPermissionI,
                topItem.hasSubPermissionG,
                topItem.hasSubPermissionH,
                topItem.deviceKind
            )
        }

        private fun onPartnerServiceClick(topItem: SiteItem, v: View?) {
            listener?.onPartnerServiceClick(topItem.groupId, topItem.siteName)
        }

        /**
         * A positive deviceKind routes to the site-detail callback, which needs a SiteDetail with
         * the same groupId in siteDetails and does nothing without one. Any other kind sends the
         * header's policy and device-count data instead.
         */
        private fun onCheckPermissionsClick(topItem: SiteItem, v: View?) {
            if (topItem.deviceKind > 0) {
                val siteDetail = siteDetails.firstOrNull { it.groupId == topItem.groupId } ?: return
                listener?.onCheckDeviceSiteDetail(topItem.deviceKind, siteDetail)
            } else {
                listener?.onCheckDevicePermissions(
                    topItem.hasSubPermissionG,
                    topItem.hasSubPermissionH,
                    topItem.hcPolicies,
                    topItem.deviceTypeCounts
                )
            }
        }
    }

    /**
     * Device rows between the header and the last row; all binding happens in bindDeviceItem.
     */
    inner class CenterItemProvider : BaseItemProvider<Any>() {
        // View type of this provider
        override fun viewType(): Int = ViewType.Center.ordinal

        // Layout of this provider
        override fun layout(): Int = R.layout.site_device_center_item

        // Binds a device row
        override fun convert(helper: BaseViewHolder, item: Any, position: Int) {
            bindDeviceItem(helper, item as SiteItem, position)
        }
    }

    /**
     * Last device row of a group. It binds like a center row, plus a load-more link whose
     * visibility follows loadMoreEnabled.
     */
    inner class BottomItemProvider : BaseItemProvider<Any>() {
        // View type of this provider
        override fun viewType(): Int = ViewType.Bottom.ordinal

        // Layout of this provider
        override fun layout(): Int = R.layout.site_device_bottom_item

        // Binds the last device row with its load-more entry
        override fun convert(helper: BaseViewHolder, item: Any, position: Int) {
            val bottomItem = item as SiteItem
            bindDeviceItem(helper, bottomItem, position)
            helper.setVisible(R.id.list_load_more_tv, bottomItem.loadMoreEnabled)
            helper.getView<View>(R.id.list_load_more_tv)?.setOnClickListener { onLoadMoreClick(bottomItem, it) }
        }

        private fun onLoadMoreClick(bottomItem: SiteItem, v: View?) {
            // Hands the group id and the whole list to the listener, which decides what to load.
            listener?.onLoadMoreClick(bottomItem.groupId, list)
        }
    }

    /**
     * Callbacks for every tap the adapter does not handle itself. Each call site uses listener?.,
     * so taps have no effect while no listener is set.
     */
    interface ActionListener {
        fun onMoreClick(topItem: SiteItem, siteList: ArrayList<SiteItem>)
        fun onLoadMoreClick(groupId: String, siteList: ArrayList<SiteItem>)
        fun onArcServiceClick(groupId: String, siteName: String, hasSubPermissionI: Boolean, hasSubPermissionG: Boolean, hasSubPermissionH: Boolean, deviceKind: Int)
        fun onPartnerServiceClick(groupId: String, siteName: String)
        fun onCheckDevicePermissions(hasSubPermissionG: Boolean, hasSubPermissionH: Boolean, hcPolicyList: List<HcPolicy>?, deviceTypes: List<DeviceTypeCount>?)
        fun onCheckDeviceSiteDetail(deviceKind: Int, siteDetail: SiteDetail)
        fun onModifyPermission(groupId: String, policyKey: String, hasSubPermissionG: Boolean, hasSubPermissionH: Boolean, hasSubPermissionI: Boolean, isDeviceKindOne: Boolean, hasArcPermanent: Boolean, newPolicies: List<NewPolicy>?, thirdAttendanceName: String)
    }

    /**
     * Policy type codes compared with NewPolicy.type. Codes 1 and 2 also form the suffixes of the
     * expandedStates keys.
     */
    companion object {
        private const val POLICY_TYPE_PREVIEW = 0
        private const val POLICY_TYPE_CONFIG = 1
        private const val POLICY_TYPE_ARC = 2
        private const val POLICY_TYPE_REPLAY = 3
        private const val POLICY_TYPE_ATTENDANCE = 4
        private const val POLICY_TYPE_THIRD_ATTENDANCE = 5
        private const val POLICY_TYPE_VIDEO = 6
    }
}
