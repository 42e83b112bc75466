/*
 * Binds a list of ARC devices to three row layouts (top, center, bottom), chosen by each item's
 * viewType ordinal, and reports user actions through Listener. The top row shows a site name.
 * Center and bottom rows show a device icon picked from deviceType, the device name, a
 * policy-status icon when policyStatus is 0, and, for policyStatus 0 or 2, a sub-permission
 * section built by bindSubPermissions. That section shows one label per enabled extended
 * permission, found through viewIdMap, and stores the row's adapter position in the tags of its
 * arrow and modify views. The adapter handles those clicks in onClick, either flipping the
 * per-device flag in expandedStates and redrawing, or packaging the device's policies for
 * onModifyPermission.
 */
package com.hikvision.hikconnect.convergence.page.service.arc

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import unnamed.ArcDeviceItem
import unnamed.MultiProviderAdapter
import unnamed.PolicyItem
import unnamed.R

/**
 * Also acts as the click listener for the arrow and modify-permission views bound in
 * bindSubPermissions; items is kept so onClick can look up a row by the position stored in a view
 * tag.
 */
class ArcDeviceListAdapter(context: Context, private val items: ArrayList<ArcDeviceItem>)
        : MultiProviderAdapter<ArcDeviceItem>(items), View.OnClickListener {

    /**
     * The ordinals of these values are the view-type ids that getViewType returns and that each
     * provider's viewType() must match, so reordering them changes which layout a row gets.
     */
    enum class ArcDeviceViewType {
        Top, Center, Bottom
    }

    interface Listener {
        fun onViewPolicy(id: String, policies: List<ExpPolicyEntity>?)
        fun onModifyPermission(deviceId: String, policies: ArrayList<PolicyItem>, position: Int)
        fun onLoadMore()
    }

    /**
     * Optional; while it is null, clicks do nothing, because every call goes through listener?.
     */
    var listener: Listener? = null
    /**
     * Maps an extended permission type to the id of the label that shows it. It is filled once in
     * init and read by bindSubPermissions both to hide every label and to show the enabled ones.
     */
    private val viewIdMap: SparseIntArray = SparseIntArray()
    // expanded state of the sub permission list, keyed by "<device id>_<policy type>"
    private val expandedStates = HashMap<String, Boolean>()

    init {
        viewIdMap.put(ExtPermissionTypeEnum.ZONE_ALARM.type, R.id.arc_zone_tamper_tv)
        viewIdMap.put(ExtPermissionTypeEnum.EXT_DEV_TAMPER.type, R.id.arc_ext_dev_tamper_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PANEL_TAMPER.type, R.id.arc_panel_tamper_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PANIC_ALARM.type, R.id.arc_panic_alarm_tv)
        viewIdMap.put(ExtPermissionTypeEnum.MEDICAL_ALARM.type, R.id.arc_medical_alarm_tv)
        viewIdMap.put(ExtPermissionTypeEnum.FIRE_ALARM.type, R.id.arc_fire_alarm_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PANEL_POWER_STATUS.type, R.id.arc_panel_power_status_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PANEL_COMMUNICATE_STATUS.type, R.id.arc_panel_communicate_status_tv)
        viewIdMap.put(ExtPermissionTypeEnum.ZONE_STATUS.type, R.id.arc_zone_status_tv)
        viewIdMap.put(ExtPermissionTypeEnum.EXT_DEV_STATUS.type, R.id.arc_ext_dev_status_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PANEL_OPERATION.type, R.id.arc_panel_operation_tv)
        viewIdMap.put(ExtPermissionTypeEnum.SMART_ALARM.type, R.id.arc_smart_alarm_tv)
        viewIdMap.put(ExtPermissionTypeEnum.PIRCAM_GIF.type, R.id.arc_pircam_tv)
        viewIdMap.put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, R.id.arc_video_tv)
    }

    /**
     * Example: an item whose viewType is Center yields 1, which selects CenterItemProvider.
     */
    override fun getViewType(item: ArcDeviceItem): Int {
        return item.viewType.ordinal
    }

    override fun registerItemProviders() {
        providerDelegate.registerItemProvider(TopItemProvider())
        providerDelegate.registerItemProvider(CenterItemProvider())
        providerDelegate.registerItemProvider(BottomItemProvider())
    }

    inner class TopItemProvider : BaseItemProvider<ArcDeviceItem>() {
        override fun layout(): Int {
            return R.layout.arc_device_top_item
        }

        override fun viewType(): Int {
            return ArcDeviceViewType.Top.ordinal
        }

        /**
         * Only the site name is bound; this row sets no click handlers.
         */
        override fun convert(q: BaseViewHolder, item: ArcDeviceItem, position: Int) {
            q.setText(R.id.site_name_tv, item.siteName)
        }
    }

    inner class CenterItemProvider : BaseItemProvider<ArcDeviceItem>() {
        override fun layout(): Int {
            return R.layout.arc_device_center_item
        }

        override fun viewType(): Int {
            return ArcDeviceViewType.Center.ordinal
        }

        override fun convert(q: BaseViewHolder, item: ArcDeviceItem, position: Int) {
            // Unlisted types, including 6, fall back to the universal icon; 7 and 10 reuse the IPC
            // icon and 9 reuses the NVR icon.
            val drawRes = when (item.deviceType) {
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
            }
            q.setImageResource(R.id.arc_device_type_iv, drawRes)
            q.setText(R.id.arc_device_name_tv, item.deviceName)

            // Only policyStatus 0 shows the status icon and wires it to onViewPolicy; any other
            // value hides it.
            when (item.policyStatus) {
                0 -> {
                    q.setVisible(R.id.arc_policy_status_iv, true)
                    q.getView<View>(R.id.arc_policy_status_iv)?.setOnClickListener { v -> onPolicyStatusClick(item, v) }
                }
                else -> {
                    q.setVisible(R.id.arc_policy_status_iv, false)
                }
            }
            // Rows are recycled, so both permission layouts are hidden first and reopened only by
            // bindSubPermissions; any policyStatus other than 0 or 2 leaves them hidden.
            q.setVisible(R.id.arc_service_layout, false)
            q.setVisible(R.id.arc_sub_permission_layout, false)

            when {
                item.policyStatus == 2 -> bindSubPermissions(q, item, position)
                item.policyStatus == 0 -> bindSubPermissions(q, item, position)
            }
        }

        private fun onPolicyStatusClick(item: ArcDeviceItem, v: View) {
            listener?.onViewPolicy(item.id, item.policies)
        }
    }

    inner class BottomItemProvider : BaseItemProvider<ArcDeviceItem>() {
        override fun layout(): Int {
            return R.layout.arc_device_bottom_item
        }

        override fun viewType(): Int {
            return ArcDeviceViewType.Bottom.ordinal
        }

        override fun convert(q: BaseViewHolder, item: ArcDeviceItem, position: Int) {

            // Same icon mapping as the center row.
            val drawRes = when (item.deviceType) {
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
            }
            q.setImageResource(R.id.bottom_arc_device_type_iv, drawRes)

            q.setText(R.id.bottom_arc_device_name_tv, item.deviceName)
            // The load-more link is shown only when the item reports hasMore; tapping it calls
            // onLoadMore.
            q.setVisible(R.id.arc_list_load_more_tv, item.hasMore)
            when (item.policyStatus) {
                0 -> {
                    q.setVisible(R.id.bottom_arc_policy_status_iv, true)
                    q.getView<View>(R.id.bottom_arc_policy_status_iv)?.setOnClickListener { v ->
                        onPolicyStatusClick(item, v)
                    }
                }
                else -> {
                    q.setVisible(R.id.bottom_arc_policy_status_iv, false)
                }
            }
            q.getView<View>(R.id.arc_list_load_more_tv)?.setOnClickListener(::onLoadMoreClick)
            // Same reset-then-bind order as the center row.
            q.setVisible(R.id.arc_service_layout, false)
            q.setVisible(R.id.arc_sub_permission_layout, false)
            when {
                item.policyStatus == 2 -> bindSubPermissions(q, item, position)
                item.policyStatus == 0 -> bindSubPermissions(q, item, position)
            }
        }


        private fun onPolicyStatusClick(item: ArcDeviceItem, v: View) {
            listener?.onViewPolicy(item.id, item.policies)
        }

        private fun onLoadMoreClick(v: View) {
            listener?.onLoadMore()
        }
    }


    /**
     * Takes the first policy of type 2 and, if it has an ext list, shows the service layout with
     * one label per ext entry whose status is 1. When no entry is enabled, the arrow and
     * sub-permission layout are hidden; otherwise the stored expanded flag decides the layout's
     * visibility and the arrow direction.
     */
    private fun bindSubPermissions(q: BaseViewHolder?, sc: ArcDeviceItem, i: Int) {
        val subPermission = sc.policies?.firstOrNull { s ->
            s.type == 2
        }
        if (subPermission != null && subPermission.ext != null) {
            q?.setVisible(R.id.arc_service_layout, true)
            // Hides every mapped label first so that labels from a recycled row do not linger.
            for (j in 0 until viewIdMap.size()) {
                q?.setVisible(viewIdMap.valueAt(j), false)
            }
            val allPermission = subPermission.ext?.filter { ArcSubPermission -> ArcSubPermission.status == 1 }
            allPermission?.forEach { arcSubPermission ->
                val viewId = viewIdMap.get(arcSubPermission.type, 0)
                if (viewId != 0)
                    q?.setVisible(viewId, true)
            }
            // The tags carry the bound position so onClick can find the item; these clicks go to
            // the adapter, not to the provider.
            q?.getView<ImageView>(R.id.iv_arc_arrow)?.setOnClickListener(this)
            q?.getView<ImageView>(R.id.iv_arc_arrow)?.tag = i
            q?.getView<TextView>(R.id.modify_device_permission_tv)?.setOnClickListener(this)
            q?.getView<TextView>(R.id.modify_device_permission_tv)?.tag = i

            // Because subPermission was found by type 2, this key ends in _2, the same key that
            // onClick toggles; a missing entry counts as collapsed.
            var isExpanded = expandedStates.get("${sc.id}_${subPermission.type}")
            isExpanded = isExpanded ?: false

            val isEmpty = allPermission?.isEmpty()
            when {
                isEmpty == null || isEmpty -> {
                    q?.setVisible(R.id.iv_arc_arrow, false)
                    q?.setVisible(R.id.arc_sub_permission_layout, false)

                }
                else -> {
                    when {
                        isExpanded -> {
                            q?.setVisible(R.id.arc_sub_permission_layout, true)
                            q?.setImageResource(R.id.iv_arc_arrow, R.drawable.ic_convergence_common_up)
                        }
                        else -> {
                            q?.setVisible(R.id.arc_sub_permission_layout, false)
                            q?.setImageResource(R.id.iv_arc_arrow, R.drawable.ic_convergence_common_down)
                        }
                    }
                }

            }

        }
    }


    /**
     * Arrow clicks flip the device's expanded flag and redraw; modify clicks rebuild the device's
     * type-2 policy for the listener. Other views are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_arc_arrow -> {
                // The tag holds the position set in bindSubPermissions, which is used as an index
                // into items.
                val position = v?.tag as Int
                val isExpanded = expandedStates.get("${items[position].id}_2")
                expandedStates.set("${items[position].id}_2", !(isExpanded
                        ?: false))
                // Redraws every row so that bindSubPermissions reads the new flag and swaps the
                // arrow icon.
                notifyDataSetChanged()
            }
            R.id.modify_device_permission_tv -> {
                val position = v?.tag as Int
                val subPermission = items[position].policies?.firstOrNull { s ->
                    s.type == 2
                }
                subPermission?.let { subPermission ->
                    var policies: ArrayList<PolicyItem> = arrayListOf()
                    // Every ext entry is copied, disabled ones included, so the receiver sees each
                    // entry's status and parentType.
                    val ext = subPermission.ext?.map {
                        HcPolicy(it.type, it.status, it.parentType)
                    }?.toMutableList()
                    // A single PolicyItem is sent; if the device has no type-2 policy, the
                    // listener is not called.
                    policies.add(PolicyItem(subPermission.type, 1, subPermission.timeType, ext))
                    listener?.onModifyPermission(items[position].id, policies, position)
                }
            }
        }
    }

}
