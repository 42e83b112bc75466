/*
 * Renders a list of devices and their permission policies as header rows, center and bottom rows,
 * and read-only "handled" rows, and lets the user turn policies, their sub-permissions and their
 * time period on or off. Every click lands in onClick, which reads the row position from the view
 * tag and changes the matching DevicePolicyAdapterData in list. It then writes the change into the
 * policy of the same type under the device with the same serial in messageInfo.devices, and
 * rebinds the row. Binding runs bindPolicyItem, then getCheckBoxStatus, updatePolicyLayout and
 * updateSubPermissionViews, so the checkbox state is recomputed from the data on every bind.
 * Expanded sections are kept in expandedStates across rebinds, and checkbox and sub-permission
 * changes also call onCheckedChanged, while period changes do not.
 */
package com.hikvision.hikconnect.convergence.page.detail.message

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter.CheckBoxStatus.ALL
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter.CheckBoxStatus.DISABLE
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter.CheckBoxStatus.HALF
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter.CheckBoxStatus.NONE
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter.CheckBoxStatus.ONLY_PARENT_DISABLE
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import unnamed.AppHelpers
import unnamed.DevicePolicyAdapterData
import unnamed.MultiProviderAdapter
import unnamed.R

/**
 * 安全服务和考勤服务权限Adpater
 *
 */
class ModifyDevicePolicyAdapter(
    private val context: Context,
    private val messageInfo: SaasMessageInfo,
    private val list: ArrayList<DevicePolicyAdapterData>,
    private val onCheckedChanged: () -> Unit
) :
    MultiProviderAdapter<DevicePolicyAdapterData>(list), View.OnClickListener {

    /**
     * Hour counts inserted into the hour_key string for the period labels; they are only display
     * numbers and are never compared with PolicyPeriodTypeEnum values.
     */
    companion object {
        const val ONE_HOUR = 1
        const val TWO_HOUR = 2
        const val FOUR_HOUR = 4
        const val EIGHT_HOUR = 8
    }

    /**
     * Each entry's ordinal is used as the RecyclerView view type; HandledCenter and HandledBottom
     * never reach the adapter as their own type, because getItemViewType folds them into Handled
     * and the handled provider tells them apart by location.
     */
    enum class ViewType {
        Top, Center, Bottom, HandledCenter, HandledBottom, Handled
    }

    /**
     *  全选、半选、全不选、禁用、仅上级禁用
     */
    enum class CheckBoxStatus {
        /**
         * The ordinal of these values is stored in the ex_policy_type view tag, and applyPeriod
         * blocks edits when it equals 3, which is DISABLE here (ALL 0, HALF 1, NONE 2, DISABLE 3,
         * ONLY_PARENT_DISABLE 4), so reordering the entries changes which state locks the period
         * buttons.
         */
        ALL, HALF, NONE, DISABLE, ONLY_PARENT_DISABLE
    }

    /**
     * Policy type values whose rows never show the period buttons in bindPolicyItem, whatever
     * their checkbox state.
     */
    private val noPeriodPolicyTypes = arrayListOf(2, 4, 5)
    /**
     * Keyed by the device serial, an underscore and the policy type; a missing key means
     * collapsed, and entries are never removed, so the state lasts as long as the adapter and
     * survives notifyItemChanged rebinds.
     */
    private val expandedStates = hashMapOf<String, Boolean>()

    /**
     * Maps each alarm-center sub-permission type to the TextView that shows it;
     * updateSubPermissionViews walks all values to reset them and looks up each ext item's type
     * here, so an ext type missing from this map gets no view at all.
     */
    private val arcPermissionViewIds = SparseIntArray().apply {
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
     * Same lookup for the CONFIG policy's sub-permissions; onClick must branch on the same view
     * ids for a shown sub-permission to be toggleable.
     */
    private val configPermissionViewIds = SparseIntArray().apply {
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
     * One provider for each view type that getItemViewType can return: Top, Center, Bottom and the
     * shared Handled type.
     */
    override fun registerItemProviders() {
        this.providerDelegate.registerProvider(TopItemProvider())
        this.providerDelegate.registerProvider(CenterItemProvider())
        this.providerDelegate.registerProvider(BottomItemProvider())
        this.providerDelegate.registerProvider(HandledItemProvider())
    }

    override fun getItemViewType(o: Any?): Int {
        // The cast throws for anything that is not DevicePolicyAdapterData, so list must hold only
        // that type.
        val d = o as DevicePolicyAdapterData
        return when (d.location) {
            // Both handled locations map to Handled's ordinal, 5, so the returned values are 0, 1,
            // 2 or 5, and no item carries Handled as its own location.
            ViewType.HandledBottom, ViewType.HandledCenter -> ViewType.Handled.ordinal
            else -> d.location.ordinal
        }
    }

    /**
     * 勾选框状态：全选、半选、全不选、禁用(勾选框和时间控件置灰)、仅上级禁用(勾选框置灰，时间控件正常展示)
     */
    fun getCheckBoxStatus(installDisable: Boolean, g: DevicePolicyAdapterData): CheckBoxStatus {
        // The checks run in order and the first match wins: an ARC policy flagged isArcDisable is
        // ONLY_PARENT_DISABLE before anything else, and a CONFIG policy with installDisable is
        // DISABLE; every caller here passes g.superInstaller as installDisable.
        return when {
            g.isArcDisable == true && g.policy?.type == PolicyTypeEnum.ARC.type -> ONLY_PARENT_DISABLE
            installDisable && g.policy?.type == PolicyTypeEnum.CONFIG.type -> DISABLE
            AppHelpers.isNull(g.policy) || g.policy!!.ext.isNullOrEmpty() -> {
                // Without sub-permissions the state comes from isSelected alone; a null policy
                // yields null rather than 0 here, so it reads as ALL.
                if (g.policy?.isSelected == 0) {
                    NONE
                } else {
                    ALL
                }
            }
            else -> {
                // With sub-permissions the parent state follows the enabled count: for 3 ext
                // items, 0 enabled gives NONE, 2 gives HALF and 3 gives ALL.
                val selectedSize = g.policy?.ext?.count { it.status == 1 } ?: 0
                when {
                    selectedSize == 0 -> NONE
                    selectedSize != g.policy?.ext?.size -> HALF
                    else -> ALL
                }
            }
        }
    }

    /**
     * 判断是否有子权限(如果为null 没有子权限)
     */
    fun hasSubPermission(g: DevicePolicyAdapterData) = !AppHelpers.isNull(g.policy) && !g.policy!!.ext.isNullOrEmpty()

    /**
     * 展开箭头、子权限、勾选框和时间周期的点击处理
     */
    override fun onClick(v: View?) {
        if (v == null) return
        // The tag is the adapter position written at bind time; views without an Int tag are
        // ignored.
        val position = v.tag as? Int ?: return
        val g = list[position]
        when (v.id) {
            R.id.common_arrow_iv -> {
                // The key uses the row's own policy type, and updatePolicyLayout reads this key
                // only for CONFIG and ARC rows, so for other types the flag flips without any
                // visible effect.
                val expanded = expandedStates["${g.deviceSerial}_${g.policy?.type}"] ?: false
                expandedStates["${g.deviceSerial}_${g.policy?.type}"] = !expanded
                notifyItemChanged(position)
            }

            R.id.tv_sub_permission_arm -> { // 布防
                // On super-installer rows, clicks on CONFIG sub-permissions change nothing; the
                // same guard repeats in every CONFIG branch below.
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_STAY_OR_AEAY_ARM.type, position)
            }

            R.id.tv_sub_permission_disarm -> { // 撤防、消警
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_DISARM_OR_SILENT_ALARM.type, position)
            }

            R.id.tv_sub_permission_area_manage -> { // 防区管理
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_ENABLE_AREA.type, position)
            }

            R.id.tv_sub_permission_create_user -> { // 创建／管理用户
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_CREATE_OR_MANAGE_USEERS.type, position)
            }

            R.id.tv_sub_permission_create_local_user -> { // 添加／管理本地用户
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_ADD_OR_MANAGE_LOCAL_USERS.type, position)
            }

            R.id.tv_sub_permission_panel_config -> { // 面板配置
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_PANEL_CONFIGURATION.type, position)
            }

            R.id.tv_sub_permission_query_log -> { // 查看日志
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_VIEW_LOG.type, position)
            }

            R.id.tv_sub_permission_bypass -> { // 旁路控制
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_BYPASS.type, position)
            }

            R.id.tv_sub_permission_output -> { // 输出控制
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_OUTPUT_CONTROL.type, position)
            }

            R.id.tv_sub_permission_share -> { // 分享
                if (g.superInstaller) return
                toggleConfigSubPermission(g, PolicyTypeEnum.CONFIG.type, ExtPermissionTypeEnum.PERMISSION_SHARE.type, position)
            }

            // Alarm-center sub-permissions have no super-installer guard; their parent selection
            // is settled inside toggleArcPermission.
            R.id.arc_zone_tamper_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.ZONE_ALARM.type, position)

            R.id.arc_ext_dev_tamper_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.EXT_DEV_TAMPER.type, position)

            R.id.arc_panel_tamper_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PANEL_TAMPER.type, position)

            R.id.arc_panic_alarm_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PANIC_ALARM.type, position)

            R.id.arc_medical_alarm_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.MEDICAL_ALARM.type, position)

            R.id.arc_fire_alarm_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.FIRE_ALARM.type, position)

            R.id.arc_panel_power_status_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PANEL_POWER_STATUS.type, position)

            R.id.arc_panel_communicate_status_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PANEL_COMMUNICATE_STATUS.type, position)

            R.id.arc_zone_status_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.ZONE_STATUS.type, position)

            R.id.arc_ext_dev_status_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.EXT_DEV_STATUS.type, position)

            R.id.arc_panel_operation_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PANEL_OPERATION.type, position)

            R.id.arc_smart_alarm_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.SMART_ALARM.type, position)

            R.id.arc_pircam_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.PIRCAM_GIF.type, position)

            R.id.arc_video_tv -> toggleArcPermission(g, PolicyTypeEnum.ARC.type, ExtPermissionTypeEnum.VIDEO_CLIPS.type, position)

            R.id.policy_check_iv -> { //CheckBox点击事件
                // The state is recomputed from the current data, so the action matches what the
                // checkbox showed at the last bind.
                when (getCheckBoxStatus(g.superInstaller, g)) {
                    // ALL goes to none: every sub-permission off, the parent deselected and the
                    // period reset to permanent.
                    ALL -> {//全选点击->全不选
                        g.policy?.ext?.forEach { it.status = 0 }
                        g.policy?.isSelected = 0
                        g.policy?.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                    }

                    // HALF turns every sub-permission on and marks the parent selected; the period
                    // stays as it was.
                    HALF -> {//半选点击->全选
                        g.policy?.isSelected = 1
                        g.policy?.ext?.forEach { it.status = 1 }
                    }

                    // NONE selects everything and, unlike HALF, also resets the period to
                    // permanent.
                    NONE -> {//全不选点击->全选
                        g.policy?.isSelected = 1
                        g.policy?.ext?.forEach { it.status = 1 }
                        g.policy?.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                    }

                    // Disabled states change nothing, but the code below still writes the current
                    // values into messageInfo, rebinds and fires onCheckedChanged.
                    DISABLE, ONLY_PARENT_DISABLE -> Unit
                }
                val policyType = g.policy?.type
                // Writes the row's ext list, selection and period onto the matching device policy,
                // with 0 and permanent as fallbacks for null; if messageInfo has no device with
                // this serial or no policy of this type, only the row data changes.
                messageInfo.devices.find { it.deviceSerial == g.deviceSerial }?.expPolicy?.find { it.type == policyType }?.let { selectedPolicy ->
                        selectedPolicy.ext = g.policy?.ext
                        selectedPolicy.isSelected = g.policy?.isSelected ?: 0
                        selectedPolicy.timeType = g.policy?.timeType ?: PolicyPeriodTypeEnum.PERMANENT.type
                    }
                // Rebinds the row so the checkbox, periods and sub-permission icons follow the new
                // values, then tells the host the selection changed.
                notifyItemChanged(position)
                onCheckedChanged.invoke()
            }

            // Each period button hands its own PolicyPeriodTypeEnum value to applyPeriod.
            R.id.tv_item_one_hour -> applyPeriod(v, g, position, PolicyPeriodTypeEnum.ONE_HOUR.type)

            R.id.tv_item_two_hour -> applyPeriod(v, g, position, PolicyPeriodTypeEnum.TWO_HOUR.type)

            R.id.tv_item_four_hour -> applyPeriod(v, g, position, PolicyPeriodTypeEnum.FOUR_HOUR.type)

            R.id.tv_item_eight_hour -> applyPeriod(v, g, position, PolicyPeriodTypeEnum.EIGHT_HOUR.type)

            R.id.tv_item_permanent -> applyPeriod(v, g, position, PolicyPeriodTypeEnum.PERMANENT.type)
        }
    }

    /**
     * Toggles one CONFIG sub-permission in the row and writes its new status into messageInfo, but
     * updates the parent selection only in messageInfo; the row's isSelected is left alone because
     * getCheckBoxStatus derives the parent from the ext statuses when they exist.
     */
    fun toggleConfigSubPermission(g: DevicePolicyAdapterData, type: Int, permissionType: Int, position: Int) {
        // Snapshot of the enabled items taken before the toggle, so its size tells whether the
        // clicked item is the first one turned on or the last one turned off.
        val selectedPermissions = g.policy?.ext?.filter { it.status == 1 }
        val permissionItem = g.policy?.ext?.find { it.type == permissionType }
        // An unknown permission type leaves permissionItem null, and nothing is toggled.
        permissionItem?.let { current -> current.status = if (current.status == 1) 0 else 1 }
        messageInfo.devices.find {
            it.deviceSerial == g.deviceSerial
        }?.expPolicy?.find { it.type == type }?.let { selectedPolicy ->
            selectedPolicy.ext?.find { it.type == permissionType }?.let { subPermission ->
                subPermission.status = permissionItem?.status ?: 0
            }
        }
        //当所有子权限都被取消时,取消上级权限
        if (permissionItem == null || permissionItem.status != 0) {
            // Turning on the first item, for example going from 0 of 3 enabled to 1 of 3, selects
            // the parent and resets the period to permanent; turning on a second item leaves the
            // parent alone. A null permissionItem also takes this branch.
            if (selectedPermissions.isNullOrEmpty()) {
                g.policy?.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                messageInfo.devices.find {
                    it.deviceSerial == g.deviceSerial
                }?.expPolicy?.find { it.type == type }?.let { selectedPolicy ->
                    selectedPolicy.isSelected = 1
                    selectedPolicy.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                }
            }
        } else if ((selectedPermissions?.size ?: 1) == 1) {
            // Reached when an item was turned off; if it was the only enabled one, for example 1
            // of 3 going to 0 of 3, the parent in messageInfo is deselected and its period reset.
            // A null snapshot counts as one.
            messageInfo.devices.find {
                it.deviceSerial == g.deviceSerial
            }?.expPolicy?.find { it.type == type }?.let { selectedPolicy ->
                selectedPolicy.isSelected = 0
                selectedPolicy.timeType = PolicyPeriodTypeEnum.PERMANENT.type
            }
        }
        // Rebind and host callback run in every case, even when nothing was toggled.
        notifyItemChanged(position)
        onCheckedChanged()
    }

    /**
     * Toggles one alarm-center sub-permission, then sets the parent selection in messageInfo from
     * how many sub-permissions are enabled there; unlike the CONFIG version it never touches the
     * period.
     */
    fun toggleArcPermission(g: DevicePolicyAdapterData, type: Int, permissionType: Int, position: Int) {
        val permissionItem = g.policy?.ext?.find { it.type == permissionType }
        permissionItem?.let { current -> current.status = if (current.status == 1) 0 else 1 }
        messageInfo.devices.find {
            it.deviceSerial == g.deviceSerial
        }?.expPolicy?.find { it.type == type }?.let { selectedPolicy ->
            // 同步子权限状态
            selectedPolicy.ext?.find { it.type == permissionType }?.let { subPermission ->
                subPermission.status = permissionItem?.status ?: 0
            }
        }
        // Read back from messageInfo after the write above, so the count reflects the statuses
        // stored there rather than the row's list; if the device or policy is missing, the list is
        // null and the setters below find nothing to change.
        val arcSubPermissionSelectedList = messageInfo.devices.find {
            it.deviceSerial == g.deviceSerial
        }?.expPolicy?.find { it.type == type }?.ext?.filter { it.status == 1 }

        // ONLY_PARENT_DISABLE depends only on isArcDisable and the policy type, so the toggle
        // cannot change it; in that state the parent stays selected even with no sub-permission
        // enabled.
        when (getCheckBoxStatus(g.superInstaller, g)) {
            ONLY_PARENT_DISABLE -> {
                messageInfo.devices.find {
                    it.deviceSerial == g.deviceSerial
                }?.expPolicy?.find { it.type == type }?.isSelected = 1
            }
            else -> {
                // 没有选中的子权限时取消告警中心服务，否则选中
                if (arcSubPermissionSelectedList.isNullOrEmpty()) {
                    // For example, turning off the last of 2 enabled items leaves an empty list,
                    // so isSelected becomes 0.
                    messageInfo.devices.find {
                        it.deviceSerial == g.deviceSerial
                    }?.expPolicy?.find { it.type == type }?.isSelected = 0
                } else {
                    messageInfo.devices.find {
                        it.deviceSerial == g.deviceSerial
                    }?.expPolicy?.find { it.type == type }?.isSelected = 1
                }
            }
        }

        // Row rebind and host callback happen even when nothing matched.
        notifyItemChanged(position)
        onCheckedChanged()
    }

    /**
     * 应用时间周期同步
     */
    private fun applyPeriod(v: View, g: DevicePolicyAdapterData, position: Int, timeType: Int) {
        // The tag holds the checkbox state ordinal from the last bind, so 3 means DISABLE;
        // ONLY_PARENT_DISABLE (4) still lets the period change, matching the full-opacity buttons
        // in bindPolicyItem.
        val status = v.getTag(R.id.ex_policy_type) as? Int
        if (status == 3) return // DISABLE 状态不可修改
        val policyType = g.policy?.type
        // The row is updated even if messageInfo has no matching device or policy; a null policy
        // type matches nothing there.
        g.policy?.timeType = timeType
        messageInfo.devices.find { it.deviceSerial == g.deviceSerial }?.expPolicy?.find {
            if (policyType != null) it.type == policyType else false
        }?.timeType = timeType
        // Only the row is rebound; onCheckedChanged is not called for period changes.
        notifyItemChanged(position)
    }

    /**
     * 绑定权限条目（中间项与底部项共用）。
     * 如果地址权限Disable，控制块正常展示但设置为Disable 不可点击！
     */
    private fun bindPolicyItem(holder: BaseViewHolder?, g: DevicePolicyAdapterData, position: Int) {
        // A null policy passes 0 to the text lookup and hides the period buttons below.
        val it = g.policy
        val textId = PolicyTypeEnum.getTextResourceByType(it?.type ?: 0)
        // Third-party attendance rows put the company name into the label; every other type uses
        // the fixed text for its type.
        if (g.policy?.type == PolicyTypeEnum.THIRD_ATTENDANCE.type) {
            holder?.setText(
                R.id.policy_type_name,
                context.getString(R.string.attendance_service_permission_key_new, g.thirdPartyCompanyName)
            )
        } else {
            holder?.setText(R.id.policy_type_name, context.getString(textId))
        }
        //时间
        val oneHourText = holder?.getView<TextView>(R.id.tv_item_one_hour)
        val twoHourText = holder?.getView<TextView>(R.id.tv_item_two_hour)
        val fourHourText = holder?.getView<TextView>(R.id.tv_item_four_hour)
        val eightHourText = holder?.getView<TextView>(R.id.tv_item_eight_hour)
        val permanentText = holder?.getView<TextView>(R.id.tv_item_permanent)
        // Labels come from the hour constants, for example hour_key formatted with 4 for the
        // four-hour button; the permanent button text is not set here.
        holder?.setText(R.id.tv_item_one_hour, context.getString(R.string.hour_key, ONE_HOUR))
        holder?.setText(R.id.tv_item_two_hour, context.getString(R.string.hour_key, TWO_HOUR))
        holder?.setText(R.id.tv_item_four_hour, context.getString(R.string.hour_key, FOUR_HOUR))
        holder?.setText(R.id.tv_item_eight_hour, context.getString(R.string.hour_key, EIGHT_HOUR))

        //CheckBox状态
        val checkBoxMark = holder?.getView<ImageView>(R.id.policy_check_iv)
        // Computed once and reused for the icon, the period visibility and the ex_policy_type
        // tags, so all three agree within one bind.
        val checkBoxStatus = getCheckBoxStatus(g.superInstaller, g)
        //设置checkBox图标
        when (checkBoxStatus) {
            ALL -> { // 全选
                checkBoxMark?.isEnabled = true
                checkBoxMark?.setImageResource(R.drawable.ic_common_toggle_check_box_sel)
            }
            HALF -> { //半选
                checkBoxMark?.isEnabled = true
                checkBoxMark?.setImageResource(R.drawable.ic_common_toggle_check_box_half_sel)
            }
            NONE -> { //全不选
                checkBoxMark?.isEnabled = true
                checkBoxMark?.setImageResource(R.drawable.ic_common_toggle_check_box_nor)
            }
            // Both disabled states use the same greyed icon; they differ only in how the period
            // buttons look below.
            DISABLE, ONLY_PARENT_DISABLE -> {
                checkBoxMark?.isEnabled = false
                checkBoxMark?.setImageResource(R.drawable.ic_common_toggle_check_box_disable)
            }
        }

        //绑定布局权限
        updatePolicyLayout(holder, g, position, checkBoxStatus, false)

        //支持时间周期,NONE，全部不选
        if (it == null || it.type in noPeriodPolicyTypes || checkBoxStatus == NONE) {
            // Period buttons are hidden for a null policy, for types 2, 4 and 5, and when nothing
            // is selected, for example right after a checkbox click takes ALL to NONE.
            holder?.setVisible(R.id.period_layout_1, false)
            holder?.setVisible(R.id.period_layout_2, false)
        } else {
            holder?.setVisible(R.id.period_layout_1, true)
            holder?.setVisible(R.id.period_layout_2, true)
            // DISABLE shows the buttons at 0.4 opacity, while ONLY_PARENT_DISABLE keeps full
            // opacity; applyPeriod enforces the matching click rule.
            val itemAlpha = if (checkBoxStatus == DISABLE) 0.4f else 1f
            holder?.getView<View>(R.id.period_layout_1)?.alpha = itemAlpha
            holder?.getView<View>(R.id.period_layout_2)?.alpha = itemAlpha
        }

        val selectPeriod = g.policy?.timeType
        // At most one button is highlighted; a timeType outside these five leaves all of them
        // unselected.
        oneHourText?.isSelected = selectPeriod == PolicyPeriodTypeEnum.ONE_HOUR.type
        twoHourText?.isSelected = selectPeriod == PolicyPeriodTypeEnum.TWO_HOUR.type
        fourHourText?.isSelected = selectPeriod == PolicyPeriodTypeEnum.FOUR_HOUR.type
        eightHourText?.isSelected = selectPeriod == PolicyPeriodTypeEnum.EIGHT_HOUR.type
        permanentText?.isSelected = selectPeriod == PolicyPeriodTypeEnum.PERMANENT.type

        //添加点击事件
        checkBoxMark?.setOnClickListener(this)
        // Tags are rewritten on every bind, so a recycled view always points at its current
        // position and state.
        checkBoxMark?.tag = position
        oneHourText?.setOnClickListener(this)
        oneHourText?.tag = position
        oneHourText?.setTag(R.id.ex_policy_type, checkBoxStatus.ordinal)

        twoHourText?.setOnClickListener(this)
        twoHourText?.tag = position
        twoHourText?.setTag(R.id.ex_policy_type, checkBoxStatus.ordinal)

        fourHourText?.setOnClickListener(this)
        fourHourText?.tag = position
        fourHourText?.setTag(R.id.ex_policy_type, checkBoxStatus.ordinal)

        eightHourText?.setOnClickListener(this)
        eightHourText?.tag = position
        eightHourText?.setTag(R.id.ex_policy_type, checkBoxStatus.ordinal)

        permanentText?.setOnClickListener(this)
        permanentText?.tag = position
        permanentText?.setTag(R.id.ex_policy_type, checkBoxStatus.ordinal)

    }

    /**
     * 更新权限布局(包括子权限和提示信息)
     * @param holder BaseViewHolder
     * @param g DevicePolicyAdapterData
     * @param position Int
     * @param checkBoxStatus CheckBoxStatus? 已处理条目为 null
     * @param isHandled Boolean 是否为已处理条目
     */
    private fun updatePolicyLayout(holder: BaseViewHolder?, g: DevicePolicyAdapterData, position: Int, checkBoxStatus: CheckBoxStatus?, isHandled: Boolean) {
        // Handled rows leave the tips bar untouched in every branch below, which is also why the
        // null checkBoxStatus passed for them is never read in the ARC branch.
        val isBottomOrCenterHandled = when (g.location) {
            ViewType.HandledCenter, ViewType.HandledBottom -> true
            else -> false
        }
        // Each branch decides which sub-permission block, the expand arrow and the tips bar are
        // shown; the video block is hidden in every branch.
        when (g.policy?.type) {
            PolicyTypeEnum.CONFIG.type -> {
                val ivSubPermissionArrow = holder?.getView<ImageView?>(R.id.common_arrow_iv)
                val configSubPermissionLayout =  holder?.getView<View?>(R.id.config_sub_permission_layout)


                val hasSubPermission =  hasSubPermission(g)
                // 子权限展开状态，默认收起
                val isExpanded =  expandedStates["${g.deviceSerial}_${PolicyTypeEnum.CONFIG.type}"] ?: false

                // The arrow shows only when there are sub-permissions, while the block follows the
                // expanded flag alone; with no sub-permissions the block can be visible with all
                // its views hidden by updateSubPermissionViews.
                ivSubPermissionArrow?.visibility = if (hasSubPermission) View.VISIBLE else View.GONE
                configSubPermissionLayout?.visibility = if (isExpanded) View.VISIBLE else View.GONE

                holder?.setVisible(R.id.video_sub_permission_layout, false)
                holder?.setVisible(R.id.arc_sub_permission_layout, false)

                val subPermissionArrow = if (isExpanded) R.drawable.ic_convergence_common_up
                else R.drawable.ic_convergence_common_down

                ivSubPermissionArrow?.setImageResource(subPermissionArrow)
                // The arrow gets the click handler and position tag on handled rows too, so they
                // can still expand and collapse.
                ivSubPermissionArrow?.setOnClickListener(this)
                ivSubPermissionArrow?.tag = position


                // isHandled is false when called from bindPolicyItem and true from
                // HandledItemProvider, deciding whether disabled sub-permissions are listed.
                updateSubPermissionViews(configPermissionViewIds, position, holder, g, isHandled)

                if (isBottomOrCenterHandled.not()) {
                    // DISABLE arises only for a CONFIG row of a super-installer, so this warning
                    // appears only there.
                    if (checkBoxStatus == DISABLE) {
                        holder?.setVisible(R.id.policy_tips_layout, true)
                        holder?.setVisible(R.id.policy_tips_iv, true)
                        holder?.setBackgroundColor(R.id.policy_tips_layout, ContextCompat.getColor(context, R.color.card_warnning_bg))
                        holder?.setText(R.id.policy_tips_tv, R.string.saas_config_policy_disable_tips)
                    } else {
                        holder?.setVisible(R.id.policy_tips_layout, false)
                    }
                }
            }

            PolicyTypeEnum.ARC.type -> { // 告警中心
                holder?.setVisible(R.id.config_sub_permission_layout, false)
                holder?.setVisible(R.id.video_sub_permission_layout, false)
                val hasSubPermission = hasSubPermission(g)
                val isExpanded = expandedStates["${g.deviceSerial}_${PolicyTypeEnum.ARC.type}"] ?: false
                val ivSubPermissionArrow = holder?.getView<ImageView?>(R.id.common_arrow_iv)

                ivSubPermissionArrow?.visibility = if (hasSubPermission) View.VISIBLE else View.GONE

                val subPermissionArrow = if (isExpanded) R.drawable.ic_convergence_common_up
                else R.drawable.ic_convergence_common_down

                ivSubPermissionArrow?.setImageResource(subPermissionArrow)
                holder?.setVisible(R.id.arc_sub_permission_layout, isExpanded)

                ivSubPermissionArrow?.setOnClickListener(this)
                ivSubPermissionArrow?.tag = position

                updateSubPermissionViews(arcPermissionViewIds, position, holder, g, isHandled)

                if (isBottomOrCenterHandled.not()) {
                    var hasPircamOrVideo = false
                    // The warning shows only when the parent is not NONE and at least one
                    // PIRCAM_GIF or VIDEO_CLIPS item is enabled; icon, colour and text are set
                    // regardless, ready for when it appears.
                    if (checkBoxStatus != NONE) {
                        // 查找PIRCAM_GIF和VIDEO_CLIPS
                        val found = g.policy?.ext?.find {
                            it.status == 1 && (it.type == ExtPermissionTypeEnum.PIRCAM_GIF.type || it.type == ExtPermissionTypeEnum.VIDEO_CLIPS.type)
                        }
                        if (found != null) {
                            hasPircamOrVideo = true
                        }
                    }
                    holder?.setVisible(R.id.policy_tips_layout, hasPircamOrVideo)
                    holder?.setVisible(R.id.policy_tips_iv, true)
                    holder?.setBackgroundColor(R.id.policy_tips_layout, ContextCompat.getColor(context, R.color.card_warnning_bg))
                    holder?.setText(R.id.policy_tips_tv, R.string.saas_axpro_arc_policy_tips)
                }
            }

            // Attendance rows show an informational tip without icon, on the tips background
            // colour, and no sub-permission UI.
            PolicyTypeEnum.ATTENDANCE.type -> {
                if (isBottomOrCenterHandled.not()) {
                    holder?.setVisible(R.id.policy_tips_layout, true)
                    holder?.setVisible(R.id.policy_tips_iv, false)
                    holder?.setBackgroundColor(R.id.policy_tips_layout, ContextCompat.getColor(context, R.color.card_tips_bg))
                    holder?.setText(R.id.policy_tips_tv, R.string.attendance_service_tips)
                }
                holder?.setVisible(R.id.common_arrow_iv, false)
                holder?.setVisible(R.id.config_sub_permission_layout, false)
                holder?.setVisible(R.id.video_sub_permission_layout, false)
                holder?.setVisible(R.id.arc_sub_permission_layout, false)
            }

            // Same as attendance, but the tip names the third-party company.
            PolicyTypeEnum.THIRD_ATTENDANCE.type -> {
                if (isBottomOrCenterHandled.not()) {
                    holder?.setVisible(R.id.policy_tips_layout, true)
                    holder?.setVisible(R.id.policy_tips_iv, false)
                    holder?.setBackgroundColor(R.id.policy_tips_layout, ContextCompat.getColor(context, R.color.card_tips_bg))
                    holder?.setText(R.id.policy_tips_tv, context.getString(R.string.third_attendance_service_tips_new, g.thirdPartyCompanyName))
                }
                holder?.setVisible(R.id.common_arrow_iv, false)
                holder?.setVisible(R.id.config_sub_permission_layout, false)
                holder?.setVisible(R.id.video_sub_permission_layout, false)
                holder?.setVisible(R.id.arc_sub_permission_layout, false)
            }

            else -> {
                // Any other policy type, or a null policy, hides the tips and all sub-permission
                // UI.
                if (isBottomOrCenterHandled.not()) {
                    holder?.setVisible(R.id.policy_tips_layout, false)
                }
                holder?.setVisible(R.id.common_arrow_iv, false)
                holder?.setVisible(R.id.config_sub_permission_layout, false)
                holder?.setVisible(R.id.video_sub_permission_layout, false)
                holder?.setVisible(R.id.arc_sub_permission_layout, false)
            }
        }
    }

    /**
     * 子权限UI展示
     * @param isHandled Boolean     为 true 时只展示已开通的子权限
     */
    fun updateSubPermissionViews(viewIds: SparseIntArray, position: Int, holder: BaseViewHolder?, g: DevicePolicyAdapterData, isHandled: Boolean) {
        // First pass hides every mapped view and, for non-handled rows, attaches the click handler
        // and position tag, so views for types absent from ext stay hidden and handled rows get no
        // listener here.
        for (i in 0 until viewIds.size()) {
            val viewId = viewIds.valueAt(i)
            val permissionView = holder?.getView<TextView?>(viewId)
            val policyType = g.location
            if((policyType==ViewType.HandledBottom||policyType==ViewType.HandledCenter).not()){
                permissionView?.setOnClickListener(this)
                permissionView?.tag = position
            }
            permissionView?.visibility = View.GONE
        }

        // Second pass shows one view for each ext item whose type has an entry in viewIds.
        g.policy?.ext?.forEachIndexed { _, extItem ->
            //查看ArcSubPermission是否是展示已经安装的权限
            if (extItem.status == 0 && isHandled) return@forEachIndexed
            // SparseIntArray.get returns 0 for an unmapped type, which skips the item.
            val viewId = viewIds.get(extItem.type)
            if (viewId != 0) {
                val permissionView = holder?.getView<TextView?>(viewId)
                val policyType = g.location
                // Handled rows are only made visible; their icon is not set here.
                if((policyType==ViewType.HandledBottom||policyType==ViewType.HandledCenter)){
                    permissionView?.visibility = View.VISIBLE
                }else if (g.policy!!.type == 1) {
                    val statusPermission = g.superInstaller
                    // 超级安装商只展示已开通的子权限，且不可勾选
                    if (statusPermission && extItem.status != 1) {
                        // 不展示未开通的子权限
                    }else{
                        permissionView?.visibility = View.VISIBLE
                        if (statusPermission) {
                            permissionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_toggle_check_box_disable, 0, 0, 0)
                            return@forEachIndexed
                        }
                        if (extItem.status == 0) {
                            permissionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_toggle_check_box_nor, 0, 0, 0)
                        } else {
                            permissionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_toggle_check_box_sel, 0, 0, 0)
                        }
                    }
                } else {
                    // Every other policy type shows all its items with an icon chosen by whether
                    // status is 1.
                    permissionView?.visibility = View.VISIBLE
                    permissionView?.setCompoundDrawablesWithIntrinsicBounds(
                        if (extItem.status == 1)
                            R.drawable.ic_common_toggle_check_box_sel
                        else
                            R.drawable.ic_common_toggle_check_box_nor,
                        0, 0, 0
                    )
                }
            }
        }
    }

    /**
     * Device header row; it binds only an icon and a name and takes no part in click handling.
     */
    inner class TopItemProvider : BaseItemProvider<Any>() {

        override fun viewType(): Int = ViewType.Top.ordinal

        override fun layout(): Int = R.layout.device_info_top_item

        override fun convert(helper: BaseViewHolder, item: Any, position: Int) {
            val g = item as DevicePolicyAdapterData
            // Categories not listed here fall back to the universal device icon.
            helper.setImageResource(R.id.iv_device_type_icon, when (g.deviceCategory) {
                    1, 7, 10 -> R.drawable.rn_device_ipc
                    2, 9 -> R.drawable.rn_device_nvr
                    3 -> R.drawable.rn_device_alarm_host
                    4 -> R.drawable.rn_device_visual_intercom
                    5 -> R.drawable.rn_device_accesscontrol
                    8 -> R.drawable.rn_device_doorbell
                    11 -> R.drawable.rn_device_switch
                    12 -> R.drawable.rn_device_line_radar
                    else -> R.drawable.icon_device_universal
                })
            helper.setText(R.id.tv_device_name, g.deviceName)
        }
    }

    /**
     * Center rows share binding and click handling with bottom rows through bindPolicyItem and
     * differ only in layout.
     */
    inner class CenterItemProvider : BaseItemProvider<Any>() {

        override fun viewType(): Int = ViewType.Center.ordinal

        override fun layout(): Int = R.layout.policy_info_center_item

        override fun convert(helper: BaseViewHolder?, item: Any, position: Int) {
            val g = item as DevicePolicyAdapterData
            bindPolicyItem(helper, g, position)
        }
    }

    /**
     * Bottom rows bind exactly like center rows; only the layout differs.
     */
    inner class BottomItemProvider : BaseItemProvider<Any>() {

        override fun viewType(): Int = ViewType.Bottom.ordinal

        override fun layout(): Int = R.layout.policy_info_bottom_item

        override fun convert(helper: BaseViewHolder?, item: Any, position: Int) {
            val g = item as DevicePolicyAdapterData
            bindPolicyItem(holder = helper, g = g, position = position)
        }
    }

    /**
     * 展示已处理的权限，子权限不可勾选。
     */
    inner class HandledItemProvider : BaseItemProvider<Any>() {

        override fun viewType(): Int = ViewType.Handled.ordinal

        override fun layout(): Int = R.layout.policy_info_item_handled


        /**
         * Read-only row: it shows the policy name, the listed sub-permissions and the chosen
         * period as text, with no checkbox or period buttons bound.
         */
        override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
            // A null item skips binding entirely.
            val it = item as DevicePolicyAdapterData? ?: return
            // HandledBottom gets the bottom card background and HandledCenter the middle one.
            if (it.location == ViewType.HandledBottom) {
                helper.setBackgroundRes(R.id.item_layout, R.drawable.card_bottom_white_bg)
            } else {
                helper.setBackgroundRes(R.id.item_layout, R.drawable.card_center_white_bg)
            }
            val textId = PolicyTypeEnum.getTextResourceByType(it.policy?.type ?: 0)
            if (it.policy?.type == PolicyTypeEnum.THIRD_ATTENDANCE.type) {
                helper.setText(
                    R.id.policy_type_name,
                    context.getString(R.string.attendance_service_permission_key_new, it.thirdPartyCompanyName)
                )
            } else {
                helper.setText(R.id.policy_type_name, context.getString(textId))
            }
            //绑定布局权限
            updatePolicyLayout(helper, it, position, null, true)
            // A null or unknown period shows an empty string.
            val period = it.policy?.timeType
            helper.setText(
                R.id.policy_period, when (period) {
                    PolicyPeriodTypeEnum.ONE_HOUR.type -> context.getString(R.string.hour_key, ONE_HOUR)
                    PolicyPeriodTypeEnum.TWO_HOUR.type -> context.getString(R.string.hour_key, TWO_HOUR)
                    PolicyPeriodTypeEnum.FOUR_HOUR.type -> context.getString(R.string.hour_key, FOUR_HOUR)
                    PolicyPeriodTypeEnum.EIGHT_HOUR.type -> context.getString(R.string.hour_key, EIGHT_HOUR)
                    PolicyPeriodTypeEnum.PERMANENT.type -> context.getString(R.string.site_device_permission_permanent)
                    else -> null
                } ?: ""
            )
        }
    }
}
