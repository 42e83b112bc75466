/*
 * Shows one device's sharing details: the provider company's profile and the remaining time of
 * each enabled permission policy, plus a popup to edit those policies. onCreate reads the serial
 * number from the intent, wires the title bar, address copy button, pull-to-refresh and popup,
 * then puts the scroll view into its refreshing state. The presenter is built with this activity
 * as its view and reports back through onSharedInfoLoaded and onOperationResult.
 * onSharedInfoLoaded stores the first entity's policies, group id and OTAP flag, and the edit
 * popup reads them later. A successful operation schedules another refresh one second later.
 */
package com.hikvision.hikconnect.convergence.page.service.detail

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyTypeEnum
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshScrollView
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager

import unnamed.DeviceCapabilityUtils
import unnamed.DeviceServiceDetailView
import unnamed.EditPolicyPopup
import unnamed.HeaderFooterLayoutCreator
import unnamed.OnRefreshListener
import unnamed.PolicyItem
import unnamed.PopupDismissCallback
import unnamed.R
import unnamed.isNotNull
import unnamed.isNull

class DeviceSharedServiceDetailActivity : BaseActivity(), DeviceServiceDetailView {

    private var sharedInfo: SaasSiteDeviceInfoResp.SharedInfo? = null
    /**
     * Policies from the most recent load; they drive both the per-type rows on screen and the list
     * handed to the edit popup.
     */
    private var policies: MutableList<SaasSiteDeviceInfoResp.Policy>? = null
    /**
     * Filled from the intent in onCreate; when it is null or empty, onCreate returns before any
     * listener is wired or any refresh starts.
     */
    var serialNo: String? = null
    private var groupId: String? = null
    /**
     * Stays null until the first non-empty load, so the popup falls back to false before then.
     */
    private var isOtapSupported: Boolean? = null

    /**
     * Created on first access, with this activity as the view it reports to.
     */
    val presenter: DeviceServiceDetailPresenter by lazy { DeviceServiceDetailPresenter(this) }
    /**
     * A width of -1 is MATCH_PARENT, so the popup spans the window and wraps its content
     * vertically.
     */
    val policyPopup: EditPolicyPopup by lazy { EditPolicyPopup(this, -1, WindowManager.LayoutParams.WRAP_CONTENT) }

    @SuppressLint("SetTextI18n")
    override fun onSharedInfoLoaded(entityList: List<SaasDeviceInfoResp.DataEntity>) {
        // The refresh indicator is stopped before anything else, so an empty result still ends the
        // spinner.
        findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)?.onRefreshComplete()
        // With an empty list, the stored state and every view keep whatever the previous load set.
        if (entityList.isNotEmpty()) {
            this.sharedInfo = entityList[0].shared
            this.policies = entityList[0].shared?.policys
            this.groupId = entityList[0].groupId
            // True only when supportOTAP is 3 and deviceCategory is 11; for example, supportOTAP 3
            // with deviceCategory 10 gives false.
            isOtapSupported = (entityList[0].supportOTAP == 3 && entityList[0].deviceCategory == 11)
            // When shared info is null, the company section keeps its previous visibility instead
            // of being hidden.
            if (!this.sharedInfo.isNull()) {
                if (this.sharedInfo!!.company.isNotNull()) {
                    findViewById<View>(R.id.layout_company_detail).visibility = View.VISIBLE
                    // Each company field below follows the same rule: its row is hidden when the
                    // value is null or empty, and otherwise shown and filled.
                    if (this.sharedInfo!!.company?.logo.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.provider_company_logo).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.provider_company_logo).visibility = View.VISIBLE
                        Glide.with(this)
                            .asBitmap()
                            .load(this.sharedInfo!!.company!!.logo!!.trim())
                            .into(findViewById<ImageView>(R.id.provider_company_logo))
                    }
                    findViewById<TextView>(R.id.provider_company_name).text = this.sharedInfo!!.company?.name
                    findViewById<TextView>(R.id.provider_company_key_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.provider_company_key_tv).text =
                        getString(R.string.installer_shared_key)
                    if (this.sharedInfo!!.company?.intro.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.company_description_tv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.company_description_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.company_description_tv).text = this.sharedInfo!!.company?.intro

                    }
                    if (this.sharedInfo!!.company?.phone.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.contact_phone_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.contact_phone_content).text = this.sharedInfo!!.company?.phone

                    }
                    if (this.sharedInfo!!.company?.website.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.GONE

                    } else {
                        findViewById<LinearLayout>(R.id.contact_website_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.contact_website_content).text =
                            this.sharedInfo!!.company?.website

                    }
                    if (this.sharedInfo!!.company?.email.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.contact_email_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.contact_email_content).text = this.sharedInfo!!.company?.email
                    }
                    if (this.sharedInfo!!.company?.addr.isNullOrEmpty()) {
                        findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.contact_addr_layout).visibility = View.VISIBLE
                        // The copy button set up in onCreate copies whatever text this view
                        // currently holds.
                        findViewById<TextView>(R.id.contact_addr_content).text =
                            this.sharedInfo!!.company?.addr
                    }
                } else {
                    findViewById<View>(R.id.layout_company_detail).visibility = View.GONE
                }
            }

            // The policy rows are updated only for a non-null, non-empty list; otherwise they keep
            // their previous state.
            policies?.takeIf { it.isNotEmpty() }?.let { policies ->
                findViewById<View>(R.id.device_policy_layout).visibility = View.VISIBLE

                var surplusTimeView: String? = null
                // For each policy type, the first entry with that type and status 1 that also has
                // either timeType -1 (shown as permanent) or a non-null surplusTime decides the
                // text. An enabled entry with neither is skipped and the search goes on. Types 0,
                // 1, 3, 4 and 5 feed the preview, config, replay, attendance and third attendance
                // rows.
                for (item in policies) {
                    if (item.type == 0 &&
                        item.status == 1) {
                        if (item.timeType == -1) {
                            surplusTimeView = getString(R.string.site_device_permission_permanent)
                            break
                        }
                        if (item.surplusTime.isNotNull()) {
                            surplusTimeView = formatSurplusTime(item.surplusTime)
                            break
                        }
                    }
                }
                // A row is hidden when no enabled entry of its type produced text.
                if (surplusTimeView.isNotNull()) {
                    findViewById<LinearLayout>(R.id.policy_preview_layout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.policy_preview_textview).text = surplusTimeView
                } else {
                    findViewById<LinearLayout>(R.id.policy_preview_layout).visibility = View.GONE
                }

                // The reset is needed before each scan; without it, the previous type's text would
                // show in the next row even when that type has no enabled policy.
                surplusTimeView = null
                for (item in policies) {
                    if (item.type == 1 &&
                        item.status == 1) {
                        if (item.timeType == -1) {
                            surplusTimeView = getString(R.string.site_device_permission_permanent)
                            break
                        }
                        if (item.surplusTime.isNotNull()) {
                            surplusTimeView = formatSurplusTime(item.surplusTime)
                            break
                        }
                    }
                }
                if (surplusTimeView.isNotNull()) {
                    findViewById<LinearLayout>(R.id.policy_config_layout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.policy_config_textview).text = surplusTimeView
                } else {
                    findViewById<LinearLayout>(R.id.policy_config_layout).visibility = View.GONE
                }
                surplusTimeView = null
                for (item in policies) {
                    if (item.type == 3 && item.status == 1) {
                        if (item.timeType == -1) {
                            surplusTimeView = getString(R.string.site_device_permission_permanent)
                            break
                        }
                        if (item.surplusTime.isNotNull()) {
                            surplusTimeView = formatSurplusTime(item.surplusTime)
                            break
                        }
                    }
                }
                if (surplusTimeView.isNotNull()) {
                    findViewById<LinearLayout>(R.id.policy_replay_layout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.policy_replay_textview).text = surplusTimeView
                } else {
                    findViewById<LinearLayout>(R.id.policy_replay_layout).visibility = View.GONE
                }
                // The arc row is always hidden here, whatever the policies contain.
                findViewById<LinearLayout>(R.id.policy_arc_layout).visibility = View.GONE
                surplusTimeView = null
                for (item in policies) {
                    if (item.type == 4 &&
                        item.status == 1) {
                        if (item.timeType == -1) {
                            surplusTimeView = getString(R.string.site_device_permission_permanent)
                            break
                        }
                        if (item.surplusTime.isNotNull()) {
                            surplusTimeView = formatSurplusTime(item.surplusTime)
                            break
                        }
                    }
                }
                if (surplusTimeView.isNotNull()) {
                    findViewById<LinearLayout>(R.id.policy_attendance_layout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.policy_attendance_textview).text = surplusTimeView
                } else {
                    findViewById<LinearLayout>(R.id.policy_attendance_layout).visibility = View.GONE
                }
                surplusTimeView = null
                for (item in policies) {
                    if (item.type == 5 &&
                        item.status == 1
                    ) {
                        if (item.timeType == -1) {
                            surplusTimeView = getString(R.string.site_device_permission_permanent)
                            break
                        }
                        if (item.surplusTime.isNotNull()) {
                            surplusTimeView = formatSurplusTime(item.surplusTime)
                            break
                        }
                    }
                }

                if (surplusTimeView.isNotNull()) {
                    findViewById<LinearLayout>(R.id.third_policy_attendance_layout).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.policy_third_attendance_textview).text = surplusTimeView
                } else {
                    findViewById<LinearLayout>(R.id.third_policy_attendance_layout).visibility = View.GONE
                }
                // The video and share rows are likewise always hidden.
                findViewById<LinearLayout>(R.id.policy_video_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.policy_share_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Treats surplusTime as milliseconds and truncates to whole minutes. 5,400,000 gives hour 1
     * and min 30, so "1h30min"; 1,500,000 gives hour 0 and min 25, so only "25min"; leftover
     * seconds are dropped.
     */
    private fun formatSurplusTime(surplusTime: Long): String {
        val formatTimeStr: String
        val hour = surplusTime / (60 * 60 * 1000)
        // The remainder after whole hours is divided by 60,000 to get minutes within the hour.
        val min = surplusTime % (60 * 60 * 1000) / (60 * 1000)

        formatTimeStr = if (hour == 0L) {
            getString(R.string.saas_policy_remind_time, String.format("%dmin", min))
        } else {
            getString(R.string.saas_policy_remind_time, String.format("%dh%dmin", hour, min))
        }
        return formatTimeStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_service_detail_layout)
        // Missing or empty extras end setup right after the layout is set.
        serialNo = intent.getStringExtra("com.hikvision.hikconnectEXTRA_SERIAL_NO")
        if (serialNo.isNullOrEmpty()) {
            return
        }
        findViewById<TitleBar>(R.id.titleBar).setTitle(R.string.saas_service_detail)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()
        findViewById<LinearLayout>(R.id.partner_service_layout).visibility = View.GONE
        // Focusable with outside touch enabled, so a tap outside dismisses it, and the dismiss
        // listener then undoes the dimming applied when the popup opens.
        policyPopup.animationStyle = R.style.PopupAnimation
        policyPopup.isFocusable = true
        policyPopup.isOutsideTouchable = true
        policyPopup.setOnDismissListener {
            restoreWindowAlpha()
        }
        val pullToRefresh: PullToRefreshScrollView? =
            findViewById(R.id.pull_sv_device_service_detail)
        if (pullToRefresh != null) {
            pullToRefresh.setLoadingLayoutCreator(HeaderFooterLayoutCreator())
            pullToRefresh.setOnRefreshListener(OnRefreshListener(this))
            // Only pulling down from the top triggers a refresh.
            pullToRefresh.mode = IPullToRefresh.Mode.PULL_FROM_START
        }
        findViewById<ImageView>(R.id.addr_copy_iv).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the displayed address with a null label; if no address was ever loaded, it
            // copies the view's current text.
            cmb.setPrimaryClip(ClipData.newPlainText(null, findViewById<TextView>(R.id.contact_addr_content).text))
            showToast(R.string.copy_success)
        }

        policyPopup.bindCallbacks(PopupDismissCallback(this))

        findViewById<TextView>(R.id.modify_device_permission_tv).setOnClickListener {
            // The window is dimmed to 0.8 alpha while the popup is open; restoreWindowAlpha sets
            // it back to 1 on dismiss.
            setWindowAlpha(0.8f)
            policyPopup.showAtLocation(
                findViewById<LinearLayout>(R.id.parent_layout),
                Gravity.BOTTOM,
                0, 0
            )

            // The model comes from the gateway box API when that service exists and reports the
            // serial as supported; otherwise it comes from the locally cached device in
            // DeviceManager.
            val deviceCategory: DeviceModel? = if (ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                    ?.isDeviceSupported(serialNo!!) == true) {
                ARouter.getInstance()
                    .navigation(IGatewayBoxCommonApi::class.java)
                    .getDeviceInfoEx(serialNo!!)?.enumModel
            } else {
                val deviceInfo =
                    DeviceManager.getDevice(serialNo).local() as DeviceInfoExt?
                deviceInfo?.deviceModel
            }

            // With no model found, the popup stays open but showWithDefaults is never called for
            // it.
            if (deviceCategory != null) {
                // Current state of every policy type the device model supports
                val supportTypes = DeviceCapabilityUtils.getPolicyTypes(deviceCategory, false)
                val policies = arrayListOf<PolicyItem>()
                // Supported types are walked in order, and for each one the first stored policy of
                // that type is added whatever its status; types with no stored policy are left
                // out.
                supportTypes.forEach { supportedType ->
                    this.policies?.let { currentPolicies ->
                        currentPolicies.firstOrNull {
                            it.type == supportedType
                        }?.let { currentPolicy ->
                            policies.add(PolicyItem(currentPolicy.type, currentPolicy.status, currentPolicy.timeType))
                        }
                    }
                }

                // Enabled attendance policies are always listed
                this.policies?.forEach {
                    // Enabled attendance and third attendance policies are appended here even when
                    // the loop above already added the same entry.
                    if ((it.type == PolicyTypeEnum.ATTENDANCE.type || it.type == PolicyTypeEnum.THIRD_ATTENDANCE.type)
                        && it.status == 1) {
                        policies.add(PolicyItem(it.type, it.status, it.timeType))
                    }
                }

                // Before the first load, groupId and serialNo fall back to empty strings and the
                // OTAP flag to false.
                policyPopup.showWithDefaults(
                    policies,
                    groupId ?: "",
                    serialNo ?: "",
                    null,
                    isOtapSupported ?: false
                )
            }
        }
        // Opens in the refreshing state; onSharedInfoLoaded clears it with onRefreshComplete.
        findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail).setRefreshing(true)
    }

    /**
     * Returns the first item with status 1 and the given type, in list order, or null when none
     * matches, including for an empty list.
     */
    private fun findPolicyItem(type: Int, list: List<PolicyItem>): PolicyItem? {
        for (item in list) {
            if (item.status == 1 && item.type == type) {
                return item
            }
        }
        return null
    }

    private fun restoreWindowAlpha() {
        setWindowAlpha(1f)
    }

    private fun setWindowAlpha(alpha: Float) {
        // The attributes object is changed and then assigned back, because assigning
        // window.attributes is what makes the window apply the new alpha.
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    override fun onOperationResult(success: Boolean) {
        if (success) {
            // The Handler uses the current thread's looper. After 1000 ms the refreshing state is
            // set again to reload the data, and the safe call on the view lookup covers a view
            // that is no longer found.
            Handler().postDelayed(
                {
                    findViewById<PullToRefreshScrollView>(R.id.pull_sv_device_service_detail)?.setRefreshing(
                        true
                    )
                }, 1000
            )

        } else {
            // A failed operation only shows a toast; no reload is scheduled.
            showToast(R.string.hc_public_operational_fail)
        }
    }
}
