/*
 * Shows a popup that lists policy rows for a group and serial number and lets the user check
 * policies, expand sub-permissions and pick a time period, changing the PolicyItem objects in
 * place. The caller loads rows and context with updatePolicies or showWithDefaults and registers a
 * PolicyCallback with bindCallbacks; buttons read the stored fields only when tapped, so the two
 * calls may come in either order. The inner PolicyAdapter draws each row from getCheckState plus
 * its own configMode, arcMode and expandedStates, and handles every tap itself, finding the row
 * through the position kept in each view's tag. On confirm, the adapter's list, now holding the
 * user's edits, goes back through onConfirm with the stored identifiers and flags.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.base.frame.listfragment.BaseRecycleViewAdapter
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy

/**
 * The content view is inflated from common_edit_policy_layout and handed to PopupWindow with
 * focusable set to true, so contentView already exists when the init block runs.
 */
class EditPolicyPopup(
    private val context: Context,
    width: Int,
    height: Int,
) : PopupWindow(
    LayoutInflater.from(context)
        .inflate(R.layout.common_edit_policy_layout, null),
    width,
    height,
    true
) {
    /**
     * Declared above the init block so it is already built when init attaches it to the
     * RecyclerView; moving it below init would attach a null adapter.
     */
    private val adapter = PolicyAdapter(context)

    /**
     * groupId and serialNo are only stored by updatePolicies and handed back unchanged through
     * onConfirm; the rows never read them.
     */
    var groupId: String = ""
    var serialNo: String = ""
    /**
     * Extra row appended to the list on confirm if the list does not already contain it, so the
     * callback receives it even when it was not shown.
     */
    var policy: PolicyItem? = null
    /**
     * These two hold the caller's flags exactly as passed and are only reported back through
     * onConfirm; the adapter's own configMode and arcMode, which drive the rows, can differ
     * because the force flags feed only the adapter.
     */
    var configMode: Boolean = false
    var arcMode: Boolean = false


    init {
        // Both lookups go through contentView from the constructor; the list scrolls vertically
        // and is not reversed.
        contentView.findViewById<RecyclerView>(R.id.rv_device_policy_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.rv_device_policy_list).adapter = adapter
    }

    /**
     * Callback for the popup's buttons: cancel comes from the background area and the close icon,
     * the term icon reports a tap, and confirm hands over the edited rows.
     */
    interface PolicyCallback {
        fun onCancel()
        fun onTermClick()
        /**
         * Receives the adapter's live list, not a copy made here, along with the stored
         * identifiers and the unforced mode flags.
         */
        fun onConfirm(
            policies: List<PolicyItem>,
            groupId: String, serialNo: String,
            arcMode: Boolean,
            configMode: Boolean
        )
    }

    /**
     * Replaces the rows and the context in one step. The adapter turns on configMode if either
     * configMode or forceConfig is set, but it takes arcMode only from forceArc; the arcMode
     * argument is just stored for the callback. Example: arcMode = true with forceArc = false
     * keeps ARC rows enabled, yet onConfirm still reports arcMode = true.
     */
    fun updatePolicies(
        policies: ArrayList<PolicyItem>,
        groupId: String, serialNo: String,
        policy: PolicyItem? = null,
        arcMode: Boolean,
        configMode: Boolean = false,
        forceConfig: Boolean = false,
        forceArc: Boolean = false
    ) {
        // The old rows are cleared before the new list is set, so nothing from an earlier call
        // stays in the list.
        adapter.clearDatas()
        adapter.setDatas(policies)
        // The mode flags are set after the data; row drawing reads them when binding, so they must
        // be right before the list next redraws.
        adapter.configMode = forceConfig || configMode
        adapter.arcMode = forceArc
        this.groupId = groupId
        this.serialNo = serialNo
        this.policy = policy
        this.configMode = configMode
        this.arcMode = arcMode
    }

    /** Replaces the rows with no forced configuration or ARC mode. */
    fun showWithDefaults(policies: ArrayList<PolicyItem>, groupId: String, serialNo: String, policy: PolicyItem?, arcMode: Boolean) =
        updatePolicies(policies, groupId, serialNo, policy, arcMode)

    /**
     * Each call sets new listeners on the four views, replacing the ones set before. The handlers
     * read groupId, serialNo, policy and the flags when tapped, not when this runs.
     */
    fun bindCallbacks(cb: PolicyCallback) {
        contentView.findViewById<TextView>(R.id.edit_policy_confirm_btn).setOnClickListener {
            // The extra policy is added at most once: on a second confirm, contains finds it and
            // skips it. The notify call redraws the list so the added row shows up if the popup
            // stays open.
            if (AppHelpers.isNotNull(policy) && !adapter.datas.contains(policy!!)) {
                val list = arrayListOf<PolicyItem>().apply { add(policy!!) }
                adapter.datas.addAll(list)
                adapter.notifyDataSetChanged()
            }
            // The list passed here is adapter.datas itself, so any later change to the adapter's
            // data can also change what the caller holds.
            cb.onConfirm(adapter.datas, groupId, serialNo, arcMode, configMode)
        }

        // Tapping the empty area and tapping the close icon both give the same onCancel; whether
        // the popup closes is up to the callback.
        contentView.findViewById<View>(R.id.empty_layout).setOnClickListener {
            cb.onCancel()
        }

        contentView.findViewById<ImageView>(R.id.iv_edit_popwindow_close).setOnClickListener {
            cb.onCancel()
        }

        contentView.findViewById<ImageView>(R.id.iv_check_policy_term).setOnClickListener {
            cb.onTermClick()
        }
    }

    /**
     * Acts as the single click listener for every interactive view in a row. onClick tells views
     * apart by id and finds the row through the Int position kept in the view's tag, so each bind
     * must refresh these tags when views are recycled.
     */
    inner class PolicyAdapter(private val context: Context) : BaseRecycleViewAdapter<PolicyItem>(), View.OnClickListener {

        /**
         * Both are set by updatePolicies. configMode locks config rows and hides unchecked config
         * sub-permissions; arcMode turns ARC rows into a disabled state 4 in getCheckState.
         */
        var configMode = false
        var arcMode = false

        /**
         * Maps each configuration permission type to the TextView that shows it inside
         * config_sub_permission_layout. bindSubPermissions walks these pairs to hide, wire and
         * then show the views, and filterPolicies accepts the same set of types.
         */
        private val configViewIds = SparseIntArray().apply {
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
         * Same kind of map for the ARC sub-permission layout; the PIR camera and video clip types
         * appear here as well as in the video map.
         */
        private val arcViewIds = SparseIntArray().apply {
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

        private val videoViewIds = SparseIntArray().apply {
            put(ExtPermissionTypeEnum.PIRCAM_GIF.type, R.id.tv_pircam_sub_permission)
            put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, R.id.tv_video_sub_permission)
        }

        /**
         * Expansion state is keyed by policy type, not by position, so rows of the same type open
         * and close together. A missing key reads as false, so every row starts collapsed.
         */
        private val expandedStates = SparseBooleanArray()

        // Policy types that never show the period selector
        private val hiddenPeriodTypes = arrayListOf(2, 4, 5)

        /**
         * Every policy type uses one row layout; the differences come from showing and hiding
         * parts of it when binding.
         */
        override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.item_device_policy_layout,
                parent, false
            )
        }

        /**
         * Draws one row in three steps: a branch per policy type sets the title, tip banner, arrow
         * and sub-permission sections; the check state sets the checkbox; the period chips are
         * then shown, dimmed or hidden and marked. Because rows are recycled, each branch sets
         * every section's visibility so nothing from a previous row stays visible.
         */
        override fun onBindViewHolder(holder: BaseRecycleViewAdapter.ViewHolder, position: Int, itemType: Int) {
            val model = datas[position]
            val policyType = model.type
            // Computed once and reused for the tip, the checkbox image, the period area and the
            // state tag on each period chip.
            val state = getCheckState(model)

            when {
                policyType == PolicyTypeEnum.PREVIEW.type -> {
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.preview_channel)
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }

                policyType == PolicyTypeEnum.CONFIG.type -> {
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.config_permission)

                    // In this branch state 0 happens only in configMode with model.state == 1 (see
                    // getCheckState), so the warning banner marks a config policy that is locked
                    // on.
                    if (state == 0) {
                        holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.policy_tips_iv).visibility = View.VISIBLE
                        holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).setBackgroundColor(ColorCompat.getColor(context, R.color.card_warnning_bg))
                        holder.itemView.findViewById<TextView>(R.id.policy_tips_tv).setText(R.string.saas_config_policy_disable_tips)

                    } else {
                        holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.GONE
                    }

                    // The arrow shows only when at least one sub-permission passes filterPolicies;
                    // in configMode only checked configuration permissions count, so a config row
                    // with none checked gets no arrow.
                    var isArrowGone = true
                    val policies = filterPolicies(model.policies)
                    if (policies != null && policies.isNotEmpty()) {
                        isArrowGone = false
                    }
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = if (isArrowGone) View.GONE else View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).setOnClickListener(this)
                    // The arrow's position tag lets onClick find which row's type to expand or
                    // collapse.
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).tag = position

                    // With no arrow, the sub layout is hidden even if expandedStates still has the
                    // type marked open, so the row cannot stay expanded with no way to close it.
                    if (!isArrowGone) {
                        val isExpanded = expandedStates.get(model.type)
                        val subLayout = holder.itemView.findViewById<View>(R.id.config_sub_permission_layout)
                        subLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).setImageResource(
                            if (isExpanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                        )

                        if (isExpanded) {
                            val configLayout = holder.itemView.findViewById<View>(R.id.config_sub_permission_layout)
                            // Runs the same filter again so only the sub-permissions that
                            // justified the arrow are drawn.
                            bindSubPermissions(configLayout,
                                filterPolicies(model.policies), position, configViewIds, model.type)
                        }
                    } else {
                        holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    }

                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }

                policyType == PolicyTypeEnum.ARC.type -> {
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.site_device_policy_arc)
                    // The banner is made visible here, but the checks below hide it unless the row
                    // has policies and at least one PIR camera or video clip permission with
                    // status 1.
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.policy_tips_iv).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).setBackgroundColor(ColorCompat.getColor(context, R.color.card_warnning_bg))
                    holder.itemView.findViewById<TextView>(R.id.policy_tips_tv).setText(R.string.saas_axpro_arc_policy_tips)

                    // The arrow appears only when the ARC row has sub-policies. Unlike the config
                    // row, the ARC list is not filtered.
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv)
                        .visibility = if (!model.policies.isNullOrEmpty()) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).tag = position
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).setOnClickListener(this)

                    val isExpanded = expandedStates.get(model.type)
                    val arcLayout = holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout)
                    arcLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE

                    // With no sub-policies, both the tip and the expanded section are hidden
                    // whatever expandedStates says for this type.
                    if (model.policies.isNullOrEmpty()) {
                        holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.GONE
                        holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                    } else {
                        // The tip is shown only while a PIR camera or video clip permission is on
                        val checkedVideoPolicy = model.policies!!.firstOrNull { item ->
                            (item.type == ExtPermissionTypeEnum.PIRCAM_GIF.type ||
                                    item.type == ExtPermissionTypeEnum.VIDEO_CLIPS.type) && item.status == 1
                        }
                        holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility =
                            if (checkedVideoPolicy != null) View.VISIBLE else View.GONE

                        // The arrow points up while expanded and down while collapsed, the same as
                        // in the config row.
                        holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).setImageResource(
                            if (isExpanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                        )

                        holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility =
                            if (isExpanded) View.VISIBLE else View.GONE

                        // Sub-permission views are bound only while expanded; collapsed rows leave
                        // them as they were, hidden inside a gone parent.
                        if (isExpanded) {
                            val arcLayout = holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout)
                            bindSubPermissions(arcLayout, model.policies, position, arcViewIds, model.type)
                        }
                    }

                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                }

                // Playback rows, like preview rows, have no tip, arrow or sub-permissions; only
                // the checkbox and period chips apply.
                policyType == PolicyTypeEnum.PLAYBACK.type -> {
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.live_playback)
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }

                policyType == PolicyTypeEnum.ATTENDANCE.type -> {
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.policy_attendance_service)
                    // Attendance rows show an informational banner with the normal tip background
                    // and no warning icon, unlike the config and ARC warnings.
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.policy_tips_iv).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).setBackgroundColor(ColorCompat.getColor(context, R.color.card_tips_bg))
                    holder.itemView.findViewById<TextView>(R.id.policy_tips_tv).setText(R.string.attendance_service_tips)

                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }

                policyType == PolicyTypeEnum.THIRD_ATTENDANCE.type -> {
                    // The title and tip both put model.extra into a format string; a null extra is
                    // formatted by the string formatter as usual.
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name)
                        .text = context.getString(R.string.attendance_service_permission_key_new, model.extra)
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.policy_tips_iv).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).setBackgroundColor(ColorCompat.getColor(context, R.color.card_tips_bg))
                    holder.itemView.findViewById<TextView>(R.id.policy_tips_tv).text = context.getString(R.string.third_attendance_service_tips_new, model.extra)

                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }

                else -> {
                    // Unknown types get an empty title and all sections hidden, so a recycled view
                    // shows no leftovers from a known type.
                    holder.itemView.findViewById<TextView>(R.id.policy_type_name).text = ""
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_tips_layout).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.common_arrow_iv).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }
            }

            // Turns the state into the checkbox image. States 0 and 4 also disable the view, and a
            // disabled view receives no clicks, so those rows cannot be toggled. Any other value
            // leaves the image and enabled flag from the view's last bind.
            when (state) {
                0 -> {
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).isEnabled = false
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setImageResource(R.drawable.ic_common_toggle_check_box_disable)
                }

                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).isEnabled = true
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setImageResource(R.drawable.ic_common_toggle_check_box_sel)
                }

                2 -> {
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).isEnabled = true
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setImageResource(R.drawable.ic_common_toggle_check_box_nor)
                }

                3 -> {
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).isEnabled = true
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setImageResource(R.drawable.ic_common_toggle_check_box_half_sel)
                }

                4 -> {
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).isEnabled = false
                    holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setImageResource(R.drawable.ic_common_toggle_check_box_disable)
                }
            }

            // The first four chip labels are filled from one hour format with 1, 2, 4 and 8; the
            // permanent chip keeps its text from the layout.
            holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour)
                .text = context.getString(R.string.hour_key, 1)
            holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour)
                .text = context.getString(R.string.hour_key, 2)
            holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour)
                .text = context.getString(R.string.hour_key, 4)
            holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour)
                .text = context.getString(R.string.hour_key, 8)

            // The period area is hidden for the types in hiddenPeriodTypes and for unchecked rows
            // (state 2). For locked rows (state 0) it stays visible at 40% opacity, and
            // updatePeriod ignores taps on it through the state tag set below.
            if (hiddenPeriodTypes.contains(model.type) || state == 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout2).visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout2).visibility = View.VISIBLE
                if (state == 0) {
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout).alpha = 0.4f
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout2).alpha = 0.4f
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout).alpha = 1.0f
                    holder.itemView.findViewById<LinearLayout>(R.id.policy_period_layout2).alpha = 1.0f
                }
            }

            // Exactly one chip is selected to match model.periodType; an unknown or unset value
            // selects none.
            when (model.periodType) {
                PolicyPeriodTypeEnum.ONE_HOUR.type -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = false
                }

                PolicyPeriodTypeEnum.TWO_HOUR.type -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = false
                }

                PolicyPeriodTypeEnum.FOUR_HOUR.type -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = false
                }

                PolicyPeriodTypeEnum.EIGHT_HOUR.type -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = false
                }

                PolicyPeriodTypeEnum.PERMANENT.type -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = true
                }

                else -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).isSelected = false
                }
            }

            // Each bind resets the listener and position tag on the checkbox and the five period
            // chips, so recycled views point at the current row.
            holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).setOnClickListener(this)
            holder.itemView.findViewById<ImageView>(R.id.policy_check_iv).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).setOnClickListener(this)
            holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).tag = position
            // The check state is stored under a second tag key so updatePeriod can refuse changes
            // to locked rows. It is captured when the row binds and refreshed whenever
            // notifyItemChanged rebinds the row.
            holder.itemView.findViewById<TextView>(R.id.tv_item_one_hour).setTag(R.id.ex_policy_type, state)
            holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).setOnClickListener(this)
            holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_item_two_hour).setTag(R.id.ex_policy_type, state)
            holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).setOnClickListener(this)
            holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_item_four_hour).setTag(R.id.ex_policy_type, state)
            holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).setOnClickListener(this)
            holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_item_eight_hour).setTag(R.id.ex_policy_type, state)

            holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).setOnClickListener(this)
            holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).tag = position
            holder.itemView.findViewById<TextView>(R.id.tv_item_permanent).setTag(R.id.ex_policy_type, state)
        }

        /**
         * Keeps only configuration permissions: types from the arm permission through output
         * control (inclusive), plus share, with a non-null type. In configMode the policy must
         * also have status 1. Returns null for null input and an empty list when nothing passes.
         * Example: with configMode on, a share policy with status 0 is dropped; with configMode
         * off it is kept.
         */
        private fun filterPolicies(policies: List<HcPolicy>?): List<HcPolicy>? {
            if (policies == null) return null

            return arrayListOf<HcPolicy>().apply {
                for (policy in policies) {
                    val isAllowed = when {
                        ((configMode && policy.status == 1) || !configMode) && AppHelpers.isNotNull(policy.type) -> {
                            val type = policy.type!!
                            (type >= ExtPermissionTypeEnum.PERMISSION_STAY_OR_AEAY_ARM.type &&
                                    type <= ExtPermissionTypeEnum.PERMISSION_OUTPUT_CONTROL.type) ||
                                    type == ExtPermissionTypeEnum.PERMISSION_SHARE.type
                        }

                        else -> false
                    }
                    if (isAllowed) add(policy)
                }
            }
        }

        /**
         * Draws one expanded sub-permission section. It first hides every view named in resIdMap
         * and gives each one this adapter as listener and the row position as tag, then shows only
         * the views that have a matching policy, with a checkbox icon for that policy's status.
         * Policies whose type is not in the map, or whose view is missing from the layout, are
         * skipped.
         */
        private fun bindSubPermissions(
            parent: View,
            policies: List<HcPolicy>?,
            position: Int,
            resIdMap: SparseIntArray,
            configType: Int
        ) {
            // Holds the views found in the first pass by permission type, so the second pass finds
            // each policy's view without searching the layout again.
            val viewRefs = SparseArray<TextView?>()

            for (i in 0 until resIdMap.size()) {
                val key = resIdMap.keyAt(i)
                val viewId = resIdMap.valueAt(i)
                val view = parent.findViewById<TextView?>(viewId)
                viewRefs.put(key, view)
                // Hiding everything first means a view stays hidden when its permission is missing
                // from the list passed in.
                view?.visibility = View.GONE
                view?.setOnClickListener(this)
                view?.tag = position
            }

            policies?.forEach { policy ->
                val type = policy.type ?: return@forEach
                val tv = viewRefs.get(type) ?: return@forEach
                val status = policy.status

                var icon = R.drawable.ic_common_toggle_check_box_nor
                var show = true

                // This path applies when the caller passes a row type of 1. In configMode,
                // unchecked entries stay hidden and checked ones get the disabled icon, so the
                // user can only look. Otherwise checked entries get the selected icon and
                // unchecked ones the normal icon. For any other row type, status 1 always gives
                // the selected icon.
                if (configType == 1) {
                    if (status != 1 && configMode) show = false
                    icon = if (status == 1) {
                        if (configMode) R.drawable.ic_common_toggle_check_box_disable
                        else R.drawable.ic_common_toggle_check_box_sel
                    } else {
                        R.drawable.ic_common_toggle_check_box_nor
                    }
                } else {
                    icon = if (status == 1) {
                        R.drawable.ic_common_toggle_check_box_sel
                    } else {
                        R.drawable.ic_common_toggle_check_box_nor
                    }
                }

                if (show) {
                    tv.visibility = View.VISIBLE
                    // The icon is placed as the left compound drawable of the label, so the label
                    // text is the checkbox's caption.
                    tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                }
            }
        }

        // Check box state: 0 and 4 disabled, 1 all checked, 2 unchecked, 3 partly checked
        private fun getCheckState(item: PolicyItem?): Int {
            // A missing item counts as unchecked (2), which is also the state onClick's checkbox
            // branch can turn into all checked.
            if (AppHelpers.isNull(item)) return 2

            // With the adapter's arcMode set, ARC rows always report 4 (disabled) whatever their
            // sub-policies say; this comes before any other check.
            if (arcMode) {
                val arcType = PolicyTypeEnum.ARC.type
                if (item != null && arcType == item.type) {
                    return 4
                }
            }

            // With configMode set, a config row is locked at 0 when its state is 1 and otherwise
            // reports 2; its sub-policies are not counted.
            if (configMode) {
                val configType = PolicyTypeEnum.CONFIG.type
                if (item != null && configType == item.type) {
                    return if (item.state == 1) 0 else 2
                }
            }

            // Without sub-policies, the row's own state decides: anything other than 0 counts as
            // all checked (1), and 0 counts as unchecked (2).
            val policies = item?.policies
            if (policies.isNullOrEmpty()) {
                return if (item?.state != 0) 1 else 2
            }

            // With sub-policies, the count of entries with status 1 decides. Example: 3 entries
            // with 2 checked give 3 (partly checked); 0 checked give 2; 3 checked give 1.
            val selectedCount = policies.count { it.status == 1 }
            return when {
                selectedCount == 0 -> 2
                selectedCount == policies.size -> 1
                else -> 3
            }
        }

        /**
         * Views that have no Int tag are ignored. Each tap either changes the row's PolicyItem in
         * place and redraws that position, or just flips expansion.
         */
        override fun onClick(v: View) {
            val pos = v.tag as? Int ?: return
            val model = datas[pos]
            val id = v.id

            when (id) {
                // Flips the shared expansion flag for this row's type and redraws only this row,
                // even though other rows of the same type share the flag.
                R.id.common_arrow_iv -> {
                    val expanded = expandedStates.get(model.type)
                    expandedStates.put(model.type, !expanded)
                    notifyItemChanged(pos)
                }

                // In configMode, config sub-permissions can only be viewed; taps leave their
                // status unchanged.
                R.id.tv_sub_permission_arm -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_STAY_OR_AEAY_ARM.type, pos)
                }

                R.id.tv_sub_permission_disarm -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_DISARM_OR_SILENT_ALARM.type, pos)
                }

                R.id.tv_sub_permission_area_manage -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_ENABLE_AREA.type, pos)
                }

                R.id.tv_sub_permission_create_user -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_CREATE_OR_MANAGE_USEERS.type, pos)
                }

                R.id.tv_sub_permission_create_local_user -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_ADD_OR_MANAGE_LOCAL_USERS.type, pos)
                }

                R.id.tv_sub_permission_panel_config -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_PANEL_CONFIGURATION.type, pos)
                }

                R.id.tv_sub_permission_query_log -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_VIEW_LOG.type, pos)
                }

                R.id.tv_sub_permission_bypass -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_BYPASS.type, pos)
                }

                R.id.tv_sub_permission_output -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_OUTPUT_CONTROL.type, pos)
                }

                R.id.tv_sub_permission_share -> {
                    if (configMode) return
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PERMISSION_SHARE.type, pos)
                }

                R.id.tv_pircam_sub_permission -> {
                    togglePolicyPermission(model, ExtPermissionTypeEnum.PIRCAM_GIF.type, pos)
                }

                R.id.tv_video_sub_permission -> {
                    togglePolicyPermission(model, ExtPermissionTypeEnum.VIDEO_CLIPS.type, pos)
                }

                // The state tag is read back from the chip so updatePeriod can ignore taps on
                // locked rows. A chip without that tag gives null, which updatePeriod accepts.
                R.id.tv_item_one_hour -> {
                    val subType = v.getTag(R.id.ex_policy_type) as? Int
                    updatePeriod(model, PolicyPeriodTypeEnum.ONE_HOUR.type, pos, subType)
                }

                R.id.tv_item_two_hour -> {
                    val subType = v.getTag(R.id.ex_policy_type) as? Int
                    updatePeriod(model, PolicyPeriodTypeEnum.TWO_HOUR.type, pos, subType)
                }

                R.id.tv_item_four_hour -> {
                    val subType = v.getTag(R.id.ex_policy_type) as? Int
                    updatePeriod(model, PolicyPeriodTypeEnum.FOUR_HOUR.type, pos, subType)
                }

                R.id.tv_item_eight_hour -> {
                    val subType = v.getTag(R.id.ex_policy_type) as? Int
                    updatePeriod(model, PolicyPeriodTypeEnum.EIGHT_HOUR.type, pos, subType)
                }

                R.id.tv_item_permanent -> {
                    val subType = v.getTag(R.id.ex_policy_type) as? Int
                    updatePeriod(model, PolicyPeriodTypeEnum.PERMANENT.type, pos, subType)
                }

                // ARC sub-permissions go through togglePermission, which works out the row state
                // from every active entry instead of from a before-and-after count.
                R.id.arc_zone_tamper_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.ZONE_ALARM.type, pos)
                }

                R.id.arc_ext_dev_tamper_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.EXT_DEV_TAMPER.type, pos)
                }

                R.id.arc_panel_tamper_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PANEL_TAMPER.type, pos)
                }

                R.id.arc_panic_alarm_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PANIC_ALARM.type, pos)
                }

                R.id.arc_medical_alarm_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.MEDICAL_ALARM.type, pos)
                }

                R.id.arc_fire_alarm_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.FIRE_ALARM.type, pos)
                }

                R.id.arc_panel_power_status_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PANEL_POWER_STATUS.type, pos)
                }

                R.id.arc_panel_communicate_status_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PANEL_COMMUNICATE_STATUS.type, pos)
                }


                R.id.arc_zone_status_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.ZONE_STATUS.type, pos)
                }

                R.id.arc_ext_dev_status_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.EXT_DEV_STATUS.type, pos)
                }

                R.id.arc_panel_operation_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PANEL_OPERATION.type, pos)
                }

                R.id.arc_smart_alarm_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.SMART_ALARM.type, pos)
                }

                R.id.arc_pircam_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.PIRCAM_GIF.type, pos)
                }

                R.id.arc_video_tv -> {
                    togglePermission(model, ExtPermissionTypeEnum.VIDEO_CLIPS.type, pos)
                }

                // Runs on the check state at tap time: all checked (1) unchecks every sub-policy
                // and sets state 0; unchecked (2) checks everything and resets the period to
                // permanent; partly checked (3) checks everything but keeps the chosen period.
                // States 0 and 4 match no branch.
                R.id.policy_check_iv -> {
                    when (getCheckState(model)) {
                        1 -> {
                            model.policies?.forEach { it.status = 0 }
                            model.state = 0
                            notifyItemChanged(pos)
                        }
                        2 -> {
                            model.policies?.forEach { it.status = 1 }
                            model.state = 1
                            model.periodType = PolicyPeriodTypeEnum.PERMANENT.type
                            notifyItemChanged(pos)
                        }
                        3 -> {
                            model.policies?.forEach { it.status = 1 }
                            model.state = 1
                            notifyItemChanged(pos)
                        }
                    }
                }
            }
        }

        /**
         * Toggles one configuration sub-permission and keeps the row state in step with it. The
         * active list is taken before the toggle so the code can tell whether this entry was the
         * last one on or the first one on. Example: with 1 active entry turned off, state becomes
         * 0; with 0 active and one turned on, state becomes 1. In both cases the period resets to
         * permanent, while toggles in between leave state and period alone.
         */
        private fun togglePolicyPermission(item: PolicyItem, type: Int, pos: Int) {
            val oldActive = item.policies?.filter { it.status == 1 }
            item.policies?.firstOrNull { it.type == type }?.apply {
                status = if (status == 1) 0 else 1
            }

            val isOff = item.policies?.firstOrNull { it.type == type }?.status == 0
            if (isOff) {
                if (oldActive == null || oldActive.size == 1) {
                    item.state = 0
                    item.periodType = PolicyPeriodTypeEnum.PERMANENT.type
                }
            } else {
                if (oldActive == null || oldActive.isEmpty()) {
                    item.state = 1
                    item.periodType = PolicyPeriodTypeEnum.PERMANENT.type
                }
            }
            notifyItemChanged(pos)
        }

        private fun togglePermission(item: PolicyItem, type: Int, pos: Int) {
            item.policies?.firstOrNull { it.type == type }?.apply {
                status = if (status == 1) 0 else 1
            }

            item.policies?.firstOrNull { it.type == type }?.apply {
                status = item.policies?.firstOrNull { it.type == type }?.status ?: 0
            }

            // After the toggle the row state comes from all active entries. Example: with arcMode
            // on, an ARC row reports check state 4 and stays at state 1 even if every entry is now
            // off; otherwise state is 0 when none are active and 1 when any is.
            val active = item.policies?.filter { it.status == 1 }
            item.state = when {
                getCheckState(item) == 4 -> 1
                active.isNullOrEmpty() -> 0
                else -> 1
            }
            notifyItemChanged(pos)
        }

        /**
         * The new period is applied only when the row's stored check state is not 0. Example: a
         * chip tagged with state 3 accepts the tap and redraws; one tagged 0, the locked config
         * row, does nothing.
         */
        private fun updatePeriod(item: PolicyItem, periodType: Int, pos: Int, tagType: Int?) {
            if (tagType == null || tagType != 0) {
                item.periodType = periodType
                notifyItemChanged(pos)
            }
        }
    }
}
