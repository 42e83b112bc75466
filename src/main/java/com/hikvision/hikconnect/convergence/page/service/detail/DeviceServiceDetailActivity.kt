/*
 * Shows the service and permission details held for one device, identified by the serial number in
 * the launching intent. onCreate wires the views, registers the sub-permission labels by type
 * code, and puts the pull-to-refresh scroll view into its refreshing state. Loaded device entries
 * come back through onDeviceInfoLoaded, which fills the company card and the policy rows from the
 * first entry and keeps that entry in deviceEntity. The arrow clicks in onClick read that stored
 * entity and the subPermissionExpanded map to expand or collapse sub-permission lists. Tapping the
 * modify label dims the window and fills EditPolicyPopup with PolicyItem entries built from
 * deviceEntity; onModifyResult then marks the result OK and refreshes again.
 */
package com.hikvision.hikconnect.convergence.page.service.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshScrollView
import com.hikvision.hikconnect.routertemp.api.model.saas.ArcSubPermission
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy
import com.ys.devicemgr.DeviceManager

import unnamed.CommonHelpers
import unnamed.DeviceCapabilityUtils
import unnamed.DeviceServiceDetailView
import unnamed.EditPolicyPopup
import unnamed.LoadingLayoutCreator
import unnamed.PolicyItem
import unnamed.PopupDismissListener
import unnamed.R
import unnamed.RefreshListener

/**
 * Serves as the DeviceServiceDetailView that reports loads and edit results, and as the click
 * listener for the expand arrows, which onDeviceInfoLoaded registers with
 * setOnClickListener(this).
 */
class DeviceServiceDetailActivity : BaseActivity(), DeviceServiceDetailView, View.OnClickListener {

    /**
     * Maps ExtPermissionTypeEnum type codes to the sub-permission labels under the type 1 policy
     * row. It is filled once in onCreate, and after that only the labels' visibility changes.
     */
    private val subPermissionViews = SparseArray<TextView>()
    /**
     * Same kind of mapping for the type 2 row. The PIRCAM_GIF and VIDEO_CLIPS codes here point at
     * different views than the ones in videoPermissionViews.
     */
    private val arcPermissionViews = SparseArray<TextView>()
    /**
     * Labels for the type 6 sub-list, which onClick fills when the video arrow is expanded.
     */
    private val videoPermissionViews = SparseArray<TextView>()
    /**
     * Expanded flag per policy type; the code uses keys 1, 2 and 6. A missing key counts as
     * collapsed. The flags outlive a reload, so onDeviceInfoLoaded can redraw the same open or
     * closed state.
     */
    private val subPermissionExpanded = HashMap<Int, Boolean>()

    /**
     * Set from the intent in onCreate even when it is null or empty. The partner-row click and the
     * popup pass it on.
     */
    var serialNo: String? = null
    /**
     * First entry of the latest non-empty load. It stays null until then, and the modify click
     * checks for that before building policies.
     */
    var deviceEntity: SaasDeviceInfoResp.DataEntity? = null
    /**
     * Created on first access in onCreate. The arguments -1 and -2 equal the platform's
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    val popupWindow by lazy { EditPolicyPopup(this, -1, -2) }
    /**
     * Built lazily with this view, so no presenter exists until something first reads this
     * property.
     */
    val presenter by lazy { DeviceServiceDetailPresenter(this) }

    /**
     * Dims the whole activity window to 0.8 while the popup shows and restores it to 1.0 on
     * dismiss. The change only takes effect once the attributes are assigned back to the window.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    /**
     * Returns the enabled sub-permissions (status 1) of the first policy with the given type. It
     * returns null when the list is null, when no policy has that type, or when that policy's ext
     * is null. The parent policy's own status is not checked here.
     */
    private fun getSubPermissions(policys: List<ExpPolicyEntity>?, type: Int): List<ArcSubPermission>? {
        val policy = policys?.firstOrNull { it.type == type } ?: return null
        return policy.ext?.filter { it.status == 1 }
    }

    /**
     * Hides every mapped label first and then shows only those whose type has status 1, so labels
     * from an earlier call never linger. Ext types with no mapped view are skipped through the
     * null-safe get.
     */
    private fun updateSubPermissionViews(ext: List<ArcSubPermission>?, views: SparseArray<TextView>) {
        for (i in 0 until views.size()) views.valueAt(i).visibility = View.GONE
        ext?.forEach { if (it.status == 1) views.get(it.type)?.visibility = View.VISIBLE }
    }

    /**
     * Builds the remaining-time text for the first enabled policy of a type. The permanent time
     * type returns the permanent string; otherwise surplusTime is read as milliseconds. Example:
     * 5,430,000 gives hours 1 and mins 30, so "1h30min"; 1,800,000 gives hours 0, so only "30min".
     * Leftover seconds are dropped. A null result means no enabled policy or no remaining time,
     * and callers hide the row.
     */
    private fun getPolicyPeriodText(policies: List<ExpPolicyEntity>?, type: Int): String? {
        val p = policies?.firstOrNull { it.type == type && it.status == 1 } ?: return null
        if (p.timeType == PolicyPeriodTypeEnum.PERMANENT.type) return getString(R.string.site_device_permission_permanent)
        if (!CommonHelpers.isNotNull(p.surplusTime)) return null
        val remain: Long = p.surplusTime!!
        val hours = remain / 3600000
        val mins = (remain % 3600000) / 60000
        return if (hours == 0L) getString(R.string.saas_policy_remind_time, String.format("%dmin", mins)) else getString(R.string.saas_policy_remind_time, String.format("%dh%dmin", hours, mins))
    }

    /**
     * True only if some policy of the type has status 1. A null list gives false through the ==
     * true comparison.
     */
    private fun hasEnabledPolicy(policies: List<ExpPolicyEntity>?, type: Int): Boolean {
        return policies?.any { it.type == type && it.status == 1 } == true
    }

    /**
     * Receives the outcome of a policy edit. A failure only shows a toast and leaves the page as
     * it is.
     */
    override fun onModifyResult(ok: Boolean) {
        if (ok) {
            // Tells the launching activity that something changed, so it can act on RESULT_OK
            // after this page closes.
            setResult(Activity.RESULT_OK)
            // One second later, puts the scroll view back into its refreshing state; the next
            // onDeviceInfoLoaded call ends it. findViewById runs inside the delayed block, so the
            // view is looked up at that time.
            Handler().postDelayed({ findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)?.setRefreshing(true) }, 1000L)
        } else {
            showToast(R.string.hc_public_operational_fail)
        }
    }

    /**
     * Receives loaded device entries; only index 0 is used.
     */
    override fun onDeviceInfoLoaded(entityList: List<SaasDeviceInfoResp.DataEntity>) {
        // Ends the refreshing state before anything else, so an empty result still stops it. An
        // empty list then leaves deviceEntity and every view as they were.
        findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)?.onRefreshComplete()
        if (entityList.isEmpty()) return
        deviceEntity = entityList[0]
        if (!CommonHelpers.isNull(deviceEntity)) {
            val info = deviceEntity!!
            // Company card: each optional field hides its own row when null or empty. A value that
            // disappears between loads therefore hides its row again.
            findViewById<View>(R.id.layout_company_detail).visibility = View.VISIBLE
            if (info.companyLogo.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.provider_company_logo).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.provider_company_logo).visibility = View.VISIBLE
                val s = info.companyLogo
                // Whitespace around the logo URL is trimmed before Glide loads it as a bitmap into
                // the logo view.
                Glide.with(this).asBitmap().load(s?.trim()).into(findViewById<ImageView>(R.id.provider_company_logo))
            }
            findViewById<TextView>(R.id.provider_company_name).text = info.companyName
            if (info.companyIntro.isNullOrEmpty()) {
                findViewById<TextView>(R.id.company_description_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.company_description_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.company_description_tv).text = info.companyIntro
                // Ellipsis can only be measured after layout, so the check is posted to run once
                // the text view has a Layout. Before that, layout is null and the arrow is left
                // unchanged.
                findViewById<TextView>(R.id.company_description_tv).post {
                    val tv = findViewById<TextView>(R.id.company_description_tv)
                    val layout = tv?.layout
                    // Ellipsized characters on the last line mean the description is cut off, so
                    // the more arrow is shown.
                    if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                        findViewById<ImageView>(R.id.company_description_more_imageview).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.company_description_more_imageview).setOnClickListener {
                            // Toggles between two lines and unlimited lines, using maxLines == 2
                            // as the collapsed test. The arrow is rotated 180 degrees while the
                            // text is expanded.
                            val isCollapsed = findViewById<TextView>(R.id.company_description_tv).maxLines == 2
                            findViewById<TextView>(R.id.company_description_tv).maxLines = if (isCollapsed) Integer.MAX_VALUE else 2
                            findViewById<ImageView>(R.id.company_description_more_imageview).rotation = if (isCollapsed) 180f else 0f
                        }
                    } else {
                        findViewById<ImageView>(R.id.company_description_more_imageview).visibility = View.GONE
                    }
                }
            }
            if (info.companyPhone.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_phone_content).text = info.companyPhone
            }
            if (info.companyWebsite.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_website_content).text = info.companyWebsite
            }
            if (info.companyEmail.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_email_content).text = info.companyEmail
            }
            if (info.companyAddr.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contact_addr_content).text = info.companyAddr
            }
        }
        // The partner row appears whenever shared is non-null. It opens the shared-service detail
        // for the same serial number, under the same extra key that onCreate reads.
        if (CommonHelpers.isNotNull(deviceEntity?.shared)) {
            findViewById<LinearLayout>(R.id.partner_service_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.partner_service_layout).setOnClickListener {
                val intent = Intent(this, DeviceSharedServiceDetailActivity::class.java)
                intent.putExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO", serialNo)
                startActivity(intent)
            }
        } else {
            findViewById<LinearLayout>(R.id.partner_service_layout).visibility = View.GONE
        }
        // The policy section shows only for shareModel 0, or for shareModel 2 when the user is
        // admin. Any other case returns here and leaves the policy rows untouched. A null
        // deviceEntity also ends up here, because both null-safe tests yield false.
        val isAdminShared = deviceEntity?.isAdmin == true && deviceEntity?.shareModel == 2
        if (isAdminShared || deviceEntity?.shareModel == 0) {
            findViewById<View>(R.id.device_policy_layout).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.device_policy_layout).visibility = View.GONE
            return
        }
        // Type 0 fills the preview row; a null text from getPolicyPeriodText hides it.
        val previewText = getPolicyPeriodText(deviceEntity?.policys, 0)
        if (CommonHelpers.isNotNull(previewText)) {
            findViewById<LinearLayout>(R.id.policy_preview_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.policy_preview_textview).text = previewText
        } else {
            findViewById<LinearLayout>(R.id.policy_preview_layout).visibility = View.GONE
        }
        // Type 1 fills the configuration row. Its arrow appears only when that policy has at least
        // one enabled sub-permission.
        val configText = getPolicyPeriodText(deviceEntity?.policys, 1)
        if (CommonHelpers.isNotNull(configText)) {
            findViewById<LinearLayout>(R.id.policy_config_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.policy_config_textview).text = configText
            val subPermissions = getSubPermissions(deviceEntity?.policys, 1)
            if (!subPermissions.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_configuration_arrow).visibility = View.VISIBLE
                // The arrow icon and sub-list follow the saved flag for type 1, so a refresh does
                // not collapse a list the user opened.
                val expanded = subPermissionExpanded[1] ?: false
                findViewById<ImageView>(R.id.iv_configuration_arrow)?.setImageResource(
                    if (expanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                )
                findViewById<ImageView>(R.id.iv_configuration_arrow)?.setOnClickListener(this)
                if (expanded) {
                    findViewById<View>(R.id.config_sub_permission_layout).visibility = View.VISIBLE
                    updateSubPermissionViews(subPermissions, subPermissionViews)
                }
            } else {
                findViewById<ImageView>(R.id.iv_configuration_arrow).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.policy_config_layout).visibility = View.GONE
        }
        // Type 3 fills the replay row the same way, with no arrow or sub-list.
        val replayText = getPolicyPeriodText(deviceEntity?.policys, 3)
        if (CommonHelpers.isNotNull(replayText)) {
            findViewById<LinearLayout>(R.id.policy_replay_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.policy_replay_textview).text = replayText
        } else {
            findViewById<LinearLayout>(R.id.policy_replay_layout).visibility = View.GONE
        }
        // Types 2, 4 and 5 need no remaining time: any enabled policy of those types shows the
        // permanent text.
        if (hasEnabledPolicy(deviceEntity?.policys, 2)) {
            findViewById<LinearLayout>(R.id.policy_arc_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.policy_arc_textview).text = getString(R.string.site_device_permission_permanent)
            val arcSubPermissions = getSubPermissions(deviceEntity?.policys, 2)
            if (!arcSubPermissions.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_arc_arrow).visibility = View.VISIBLE
                // Restores the saved type 2 state, the same way as type 1 above.
                val expanded = subPermissionExpanded[2] ?: false
                findViewById<ImageView>(R.id.iv_arc_arrow)?.setImageResource(
                    if (expanded) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
                )
                findViewById<ImageView>(R.id.iv_arc_arrow)?.setOnClickListener(this)
                if (expanded) {
                    findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.VISIBLE
                    updateSubPermissionViews(arcSubPermissions, arcPermissionViews)
                }
            } else {
                findViewById<ImageView>(R.id.iv_arc_arrow).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.policy_arc_layout).visibility = View.GONE
        }
        if (hasEnabledPolicy(deviceEntity?.policys, 4)) {
            findViewById<LinearLayout>(R.id.policy_attendance_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.policy_attendance_textview).text = getString(R.string.site_device_permission_permanent)
        } else {
            findViewById<LinearLayout>(R.id.policy_attendance_layout).visibility = View.GONE
        }
        if (hasEnabledPolicy(deviceEntity?.policys, 5)) {
            findViewById<LinearLayout>(R.id.third_policy_attendance_layout).visibility = View.VISIBLE
            // A missing third-party company name is formatted into the label as an empty string.
            val companyName = deviceEntity?.thirdPartyCompanyName ?: ""
            findViewById<TextView>(R.id.bottom_third_policy_attendance_label).text = getString(R.string.attendance_service_permission_key_new, companyName)
            findViewById<TextView>(R.id.policy_third_attendance_textview).text = getString(R.string.site_device_permission_permanent)
        } else {
            findViewById<LinearLayout>(R.id.third_policy_attendance_layout).visibility = View.GONE
        }
        // The video and share rows are hidden after every load that reaches this point.
        findViewById<LinearLayout>(R.id.policy_video_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.policy_share_layout).visibility = View.GONE
    }

    /**
     * Handles the three arrows. Each flips the saved flag for its policy type, switches the icon
     * between up and down, and shows or hides the matching sub-list.
     */
    override fun onClick(v: View?) {
        if (CommonHelpers.isNull(v)) return
        when (v!!.id) {
            R.id.iv_configuration_arrow -> {
                val expanded = !(subPermissionExpanded[1] ?: false)
                subPermissionExpanded[1] = expanded
                if (expanded) {
                    findViewById<View>(R.id.config_sub_permission_layout).visibility = View.VISIBLE
                    // Sub-permissions are recomputed from the current deviceEntity on every
                    // expand, so they match the latest load. A null result leaves all labels
                    // hidden.
                    updateSubPermissionViews(getSubPermissions(deviceEntity?.policys, 1), subPermissionViews)
                    findViewById<ImageView>(R.id.iv_configuration_arrow).setImageResource(R.drawable.ic_convergence_common_up)
                } else {
                    findViewById<View>(R.id.config_sub_permission_layout).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_configuration_arrow).setImageResource(R.drawable.ic_convergence_common_down)
                }
            }
            R.id.iv_video_arrow -> {
                // Type 6 keeps its own flag and fills videoPermissionViews from the type 6
                // policy's ext list.
                val expanded = !(subPermissionExpanded[6] ?: false)
                subPermissionExpanded[6] = expanded
                if (expanded) {
                    findViewById<ImageView>(R.id.iv_video_arrow).setImageResource(R.drawable.ic_convergence_common_up)
                    updateSubPermissionViews(getSubPermissions(deviceEntity?.policys, 6), videoPermissionViews)
                    findViewById<View>(R.id.video_sub_permission_layout).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_video_arrow).setImageResource(R.drawable.ic_convergence_common_down)
                    findViewById<View>(R.id.video_sub_permission_layout).visibility = View.GONE
                }
            }
            R.id.iv_arc_arrow -> {
                // Type 2 mirrors the type 1 branch, using arcPermissionViews.
                val expanded = !(subPermissionExpanded[2] ?: false)
                subPermissionExpanded[2] = expanded
                if (expanded) {
                    findViewById<ImageView>(R.id.iv_arc_arrow).setImageResource(R.drawable.ic_convergence_common_up)
                    updateSubPermissionViews(getSubPermissions(deviceEntity?.policys, 2), arcPermissionViews)
                    findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_arc_arrow).setImageResource(R.drawable.ic_convergence_common_down)
                    findViewById<View>(R.id.arc_sub_permission_layout).visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_service_detail_layout)
        val sn = intent.getStringExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO")
        serialNo = sn
        // Without a serial number the method stops here, so the title, the label maps, the popup
        // setup, the listeners and the initial refresh are all skipped.
        if (sn.isNullOrEmpty()) return
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitle(R.string.saas_service_detail)
        titleBar.addBackButton()
        // Registers each label under its ExtPermissionTypeEnum code, so updateSubPermissionViews
        // can find a view from the type in a policy's ext list.
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_STAY_OR_AEAY_ARM.type, findViewById(R.id.tv_sub_permission_arm))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_DISARM_OR_SILENT_ALARM.type, findViewById(R.id.tv_sub_permission_disarm))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_ENABLE_AREA.type, findViewById(R.id.tv_sub_permission_area_manage))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_CREATE_OR_MANAGE_USEERS.type, findViewById(R.id.tv_sub_permission_create_user))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_ADD_OR_MANAGE_LOCAL_USERS.type, findViewById(R.id.tv_sub_permission_create_local_user))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_PANEL_CONFIGURATION.type, findViewById(R.id.tv_sub_permission_panel_config))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_VIEW_LOG.type, findViewById(R.id.tv_sub_permission_query_log))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_BYPASS.type, findViewById(R.id.tv_sub_permission_bypass))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_OUTPUT_CONTROL.type, findViewById(R.id.tv_sub_permission_output))
        subPermissionViews.put(ExtPermissionTypeEnum.PERMISSION_SHARE.type, findViewById(R.id.tv_sub_permission_share))
        // Labels for the type 2 row; their keys must match the ext types that policy carries, or
        // the labels never become visible.
        arcPermissionViews.put(ExtPermissionTypeEnum.ZONE_ALARM.type, findViewById(R.id.arc_zone_tamper_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.EXT_DEV_TAMPER.type, findViewById(R.id.arc_ext_dev_tamper_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PANEL_TAMPER.type, findViewById(R.id.arc_panel_tamper_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PANIC_ALARM.type, findViewById(R.id.arc_panic_alarm_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.MEDICAL_ALARM.type, findViewById(R.id.arc_medical_alarm_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.FIRE_ALARM.type, findViewById(R.id.arc_fire_alarm_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PANEL_POWER_STATUS.type, findViewById(R.id.arc_panel_power_status_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PANEL_COMMUNICATE_STATUS.type, findViewById(R.id.arc_panel_communicate_status_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.ZONE_STATUS.type, findViewById(R.id.arc_zone_status_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.EXT_DEV_STATUS.type, findViewById(R.id.arc_ext_dev_status_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PANEL_OPERATION.type, findViewById(R.id.arc_panel_operation_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.SMART_ALARM.type, findViewById(R.id.arc_smart_alarm_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.PIRCAM_GIF.type, findViewById(R.id.arc_pircam_tv))
        arcPermissionViews.put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, findViewById(R.id.arc_video_tv))
        // Only two codes are mapped for the type 6 list; other ext types in that policy show
        // nothing.
        videoPermissionViews.put(ExtPermissionTypeEnum.PIRCAM_GIF.type, findViewById(R.id.tv_pircam_sub_permission))
        videoPermissionViews.put(ExtPermissionTypeEnum.VIDEO_CLIPS.type, findViewById(R.id.tv_video_sub_permission))
        popupWindow.setAnimationStyle(R.style.PopupAnimation)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // Dismissing the popup restores the full window alpha that the modify click lowered.
        popupWindow.setOnDismissListener { setWindowAlpha(1.0f) }
        val pullToRefreshScrollView = findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)
        if (pullToRefreshScrollView != null) {
            // Registers the refresh listener with this activity and allows pulling only from the
            // top edge.
            pullToRefreshScrollView.setLoadingLayoutCreator(LoadingLayoutCreator())
            pullToRefreshScrollView.setOnRefreshListener(RefreshListener(this))
            pullToRefreshScrollView.setMode(IPullToRefresh.Mode.PULL_FROM_START)
        }
        findViewById<ImageView>(R.id.addr_copy_iv).setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the address text currently shown, with a null clip label, then confirms with
            // a toast.
            cm.setPrimaryClip(ClipData.newPlainText(null, findViewById<TextView>(R.id.contact_addr_content).text))
            showToast(R.string.copy_success)
        }
        popupWindow.bindCallbacks(PopupDismissListener(this))
        findViewById<TextView>(R.id.modify_device_permission_tv).setOnClickListener {
            // The window is dimmed and the popup shown before any data check, so with no loaded
            // entity or serial the popup opens without new policies.
            setWindowAlpha(0.8f)
            popupWindow.showAtLocation(findViewById<LinearLayout>(R.id.parent_layout), Gravity.BOTTOM, 0, 0)
            val sn2 = serialNo
            if (!CommonHelpers.isNull(deviceEntity) && !sn2.isNullOrEmpty()) {
                val commonApi = ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                // If the gateway API is not found, or it reports the serial as unsupported, the
                // model comes from the local device record instead.
                val isRegistered = commonApi?.isDeviceSupported(sn2) == true
                val deviceModel = if (isRegistered) {
                    ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java).getDeviceInfoEx(sn2)?.enumModel
                } else {
                    (DeviceManager.getDevice(sn2).local() as DeviceInfoExt?)?.deviceModel
                }
                // Without a device model, updatePolicies is not called at all.
                if (deviceModel != null) {
                    val policyItems = ArrayList<PolicyItem>()
                    // First pass: for each policy type the model supports, the first matching
                    // policy is added whatever its status, with its ext entries copied into
                    // HcPolicy(type, status, parentType). A type with no matching policy, or a
                    // null policys list, is skipped by continue.
                    for (typeNum in DeviceCapabilityUtils.getSupportedPolicyTypes(deviceModel, false)) {
                        val typeInt = typeNum.toInt()
                        val policies = deviceEntity?.policys ?: continue
                        val policy = policies.firstOrNull { it.type == typeInt } ?: continue
                        val subPolicies = policy.ext?.map { HcPolicy(it.type, it.status, it.parentType) }?.toMutableList()
                        policyItems.add(PolicyItem(policy.type, policy.status, policy.timeType, subPolicies))
                    }
                    // Second pass appends every enabled ARC, ATTENDANCE and THIRD_ATTENDANCE
                    // policy, carrying the third-party company name or an empty string.
                    deviceEntity?.policys?.forEach { policy ->
                        if ((policy.type == PolicyTypeEnum.ARC.type || policy.type == PolicyTypeEnum.ATTENDANCE.type || policy.type == PolicyTypeEnum.THIRD_ATTENDANCE.type) && policy.status == 1) {
                            val subPolicies = policy.ext?.map { HcPolicy(it.type, it.status, it.parentType) }?.toMutableList()
                            val companyName = deviceEntity?.thirdPartyCompanyName ?: ""
                            policyItems.add(PolicyItem(policy.type, policy.status, policy.timeType, subPolicies, companyName))
                        }
                    }
                    // Same admin-and-shareModel-2 test that onDeviceInfoLoaded uses to show the
                    // policy section.
                    val isHandoverShare = deviceEntity?.isAdmin == true && deviceEntity?.shareModel == 2
                    // A missing groupId becomes an empty string, and a missing handoverShare or
                    // superInstaller becomes false.
                    popupWindow.updatePolicies(
                        policyItems,
                        deviceEntity?.groupId ?: "",
                        sn2,
                        null,
                        deviceEntity?.supportOTAP == 3 && deviceEntity?.deviceCategory == 11,
                        deviceEntity?.handoverShare ?: false,
                        deviceEntity?.superInstaller ?: false,
                        isHandoverShare
                    )
                }
            }
        }
        // Puts the scroll view into its refreshing state when the page opens. The result arrives
        // through onDeviceInfoLoaded, which ends that state.
        findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)?.setRefreshing(true)
    }
}
