/*
 * Shows one SaaS push message in detail and lets the user answer it. onCreate reads the message
 * from the intent and picks the title and company blocks by its pushStatus. It builds the device,
 * policy, permission and share sections, creates SiteOwnerTransferPresenter and asks it for the
 * site detail, and then refreshUi draws the status header and the bottom bar. The agree and reject
 * buttons go through handleDetailClick and handleDetailAction to presenter calls, whose results
 * return through the DetailCallback and ActivityCallbacks overrides; these write into the shared
 * messageInfo object and then redraw the page or close it. A trust acceptance can start polling on
 * the single timer, which later callbacks, the cancel dialog and onDestroy stop.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.DialogInterface
import android.content.Intent
import android.text.method.MovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindPresenter
import com.hikvision.hikconnect.convergence.page.detail.edit.EditDevicePolicyActivity
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.convergence.page.service.widget.PolicyPeriodTypeEnum
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import java.util.Timer
import kotlin.jvm.internal.Ref
import unnamed.ActivityCallbacks
import unnamed.CustomAlertDialog
import unnamed.DetailCallback
import unnamed.ListEntry
import unnamed.SaasDeviceListAdapter
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.base.BaseSiteAuthPresenter
import com.hikvision.hikconnect.convergence.page.detail.share.MultiShareActivity
import com.hikvision.hikconnect.convergence.page.detail.share.ShareAccountSelectInfo
import com.hikvision.hikconnect.convergence.page.service.provider.DeviceUsagePermissionActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshNestedScrollView
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.SiteTransferProcessEvent
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceMoveDetail
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.routertemp.api.model.saas.SharedInfo
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ChangeSiteModeRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteRejectAuthorizeInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.yslog.YsLog
import io.reactivex.Observable
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import unnamed.AcceptShareDeviceManager
import unnamed.ActivityNavigator
import unnamed.AgreementSpanListener
import unnamed.ApiRequestTask
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.AuthorizeCallback
import unnamed.CommonHelpers
import unnamed.DeviceMoveAdapter
import unnamed.DeviceNameListAdapter
import unnamed.DevicePolicyAdapterData
import unnamed.DialogBuilder
import unnamed.DispatchMessage
import unnamed.ExpandableChannelItem
import unnamed.MoveSiteSubscriber
import unnamed.PermissionAdapter
import unnamed.PermissionDescAdapter
import unnamed.PermissionGroupItem
import unnamed.PermissionListAdapter2
import unnamed.PushStatusEvent
import unnamed.R
import unnamed.RefreshTimerTask
import unnamed.SaasDeviceItemAction
import unnamed.SaasDeviceSelectListener
import unnamed.SaasMsgDetailCheckedAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The presenters report back through the overrides of DetailCallback and ActivityCallbacks below.
 * Click and dialog handlers live in the companion object and take the activity as an argument, so
 * they can read and change its public fields directly.
 */
class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    /**
     * Null only until onCreate reads the intent extra; if the extra is absent the page finishes at
     * once, so every later method can force-unwrap it. Callbacks such as onSiteDeviceInfoLoaded
     * and onTransferDone write into this same object. The presenter receives the same reference
     * through mInfo, so the page and the presenter see the same fields.
     */
    var messageInfo: SaasMessageInfo? = null
    /**
     * Created near the end of onCreate, after the sections are drawn. Any handler that touches it,
     * such as toggleAllPermissions or the agree and reject handlers, must only run after onCreate
     * has finished.
     */
    lateinit var sitePresenter: SiteOwnerTransferPresenter
    /**
     * The generic device list adapter. updateDetailView creates it once and afterwards only calls
     * notifyDataSetChanged on it. onSiteDeviceInfoLoaded resets it to null, so the next build
     * makes a fresh adapter over the newly loaded devices.
     */
    var companyDetailPanel: SaasDeviceListAdapter? = null
    /**
     * The per-policy row adapter. It is replaced by a new instance each time updateDetailView
     * takes the policy branch, and toggleAllPermissions notifies it after changing the selection
     * flags the rows read.
     */
    var policyAdapter: ModifyDevicePolicyAdapter? = null
    /**
     * Stored by onArcInfoLoaded when the presenter delivers the site's ARC information.
     */
    var siteArcInfo: SiteArcInfo? = null
    /**
     * Cleared by resetLoadedFlag when the presenter asks for it.
     */
    var hasLoaded = false
    /**
     * True while updateTransferState reports that a device handover is still running; it turns
     * false, and the message is marked consumed, when the transfer ends.
     */
    var isProcessing = false
    var isModified = false
    /**
     * Set from the intent extra (0 when absent), and set again to the current time when
     * startPermissionTrust begins polling. The agree click and onTransferDone subtract it from
     * endTime to get the durations logged in SiteTransferProcessEvent.
     */
    var startTime = 0L
    var endTime = 0L
    var currentIndex = 0
    /**
     * The device found by the local network search. onDeviceSearchTimeEnd shows the failure dialog
     * only while this is still null, and onDeviceResponse needs its serial to open the reset page.
     */
    var sadpDevice: SADPDevice? = null
    /**
     * The header statement's MovementMethod as the layout created it.
     * setupPermissionStatementToggle saves it before refreshUi can install LinkMovementMethod, and
     * collapsing the statement restores it.
     */
    var movementMethod: MovementMethod? = null
    /**
     * One Timer serves the whole activity. startPermissionTrust schedules RefreshTimerTask on it,
     * and onTransferDone, showSiteDetail, showSiteError, onCancelSuccess, the cancel dialog and
     * onDestroy all cancel it.
     */
    val timer = Timer()
    var textSize = 16
    /**
     * Lazy, so it is created on first use: on the remote reset path, in onDeviceSearchSuccess, or
     * by the release() call in onDestroy.
     */
    val deviceUnbindPresenter by lazy { DeviceUnbindPresenter(this) }
    var isFirstLoad = true
    /**
     * Keyed by EXPAND_TAG_NOTICE_POLICY and EXPAND_TAG_OPERATION_POLICY. It remembers whether each
     * policy list was expanded, so that when updateLayoutVisibility runs again the arrow icons
     * start from the stored state, with false when no key is stored.
     */
    val expandStates = HashMap<String, Boolean>()
    /**
     * Backing rows of PermissionListAdapter2. Each device adds a title row followed by its
     * permission group rows.
     */
    val listEntries: MutableList<ListEntry> = ArrayList()
    var pageSize = 16
    /**
     * Passed to startDelivery as its flag when an owner transfer is agreed.
     */
    var isOpen = false
    /**
     * Tracks the state of the trust-original-company switch, not an expansion.
     * setTrustOriginalCompanySelected writes it and toggleExpanded reads it to pick the opposite
     * state.
     */
    var isExpanded = false
    /**
     * True from startPermissionTrust until showSiteDetail. While it is true, showPermissionResult
     * uses the site-added and delivered dialogs instead of the plain permission result.
     */
    var isAddingSite = false
    /**
     * Copied from onTransferDone's isRefresh. When set, onTransferDone skips the authorize call,
     * and showPermissionResult uses it to pick the dialog text; showSiteDetail passes it on as the
     * result flag.
     */
    var isRefreshing = false
    var isLoadingMore = false
    val checkedExpPolicy = HashMap<String, Boolean>()
    /**
     * The one cancelable progress dialog. showCancelableWaitingDialog replaces it, dismissing any
     * earlier one first, and dismissWaitingDialog clears it.
     */
    private var cancelableDialog: android.app.ProgressDialog? = null

    /**
     * The steps run in a fixed order: read and check the message, set the title and the company
     * blocks, the remarks and tips, build the sections, create the presenter and start loading,
     * redraw the status through refreshUi, and finally attach the listeners. refreshUi has to run
     * after setupPermissionStatementToggle so that the saved MovementMethod is the layout's own.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_saas_msg_info_layout)
        // The message is Parcelable. startTime defaults to 0 when the caller did not pass it.
        messageInfo = intent.getParcelableExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO")
        startTime = intent.getLongExtra("com.hikvision.hikconnect.EXTRA_START_TIME", 0)
        // A missing message ends the page before any view is touched. Every step below relies on
        // messageInfo being non-null.
        if (AppHelpers.isNull(messageInfo)) {
            finish()
            return
        }

        // 处理转让组通知--标记已读
        val isTransferGroup = messageInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type
        if (isTransferGroup) {
            EventBus.getDefault().post(
                PushStatusEvent(
                    PushStatus.TRANSFER_GROUP.type, "", false
                )
            )
        }

        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // The first matching branch wins. Statuses not listed here keep whatever title the layout
        // has.
        when {
            messageInfo!!.pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                // 上报操作
                CommonHelpers.reportEvent(160014)

                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_device_delivery_application))
            }

            // Every trust-request variant shares one title choice. The attendance flag is tested
            // before the third-party attendance flag, so a message with both flags set to 1 gets
            // the attendance title.
            messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                    || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type -> {
                CommonHelpers.reportEvent(160024)

                if (messageInfo != null && messageInfo!!.isAttendance == 1) {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_attendance_service_authority_request))
                } else if (messageInfo != null && messageInfo!!.isThirdAttendance == 1) {
                    // The third-party attendance title is formatted with thirdAttendanceName.
                    findViewById<TitleBar>(R.id.title_bar).setTitle(
                        getString(R.string.attendance_service_permission_request_key_new,
                            messageInfo?.thirdAttendanceName,
                        )
                    )
                } else {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_trust_permission_application))
                }
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                CommonHelpers.reportEvent(160021)

                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_device_transfer_application))
            }

            // isArc set to 1 picks the ARC wording for a resource release; any other value picks
            // the plain wording.
            messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type -> {
                if (messageInfo?.isArc == 1) {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.release_arc_resource_info))
                } else {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.release_resource_info))
                }
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_device_group_transfer_application))
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.device_permission_change_key))
            }

            messageInfo!!.pushStatus == PushStatus.ENABLE_CAPABILITIES.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.enable_capabilitie_info))
            }

            messageInfo!!.pushStatus == PushStatus.DISABLE_CAPABILITIES.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.disable_capabilitie_info))
            }
            messageInfo!!.pushStatus == PushStatus.FLOW_ENABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.passenger_flow_enabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.FLOW_DISABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.passenger_flow_disabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.TEMP_ENABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.temperature_measurement_enabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.TEMP_DISABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.temperature_measurement_disabled_title))
            }
            // The local, remote and scan-code password resets all share one title.
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD_SUCCESSED.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.reset_pwd_success))
            }
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD_FAILED.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.reset_pwd_failed))
            }
            messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_cancel_trust_permission_title))
            }
            messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_provider_releases_trust_authorization))
            }
            messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_cancel_authorization_of_provider))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_OFFLINE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_axpro_offline_label))
            }
            messageInfo!!.pushStatus == PushStatus.FACE_CAPTURE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.face_capture))
            }

            // A c2bTrustStatus of 7 gets the device-user trust title; every other value, null
            // included, gets the C-to-B application title.
            messageInfo!!.pushStatus == PushStatus.INSTALLER_TRUST.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(
                    if (messageInfo != null && messageInfo!!.c2bTrustStatus == 7) resources.getString(
                        R.string.device_user_trust_key
                    ) else resources.getString(
                        R.string.saas_ctob_apply_title
                    )
                )
            }

            messageInfo!!.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_ENABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_cloud_storage_activated_title))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_DISABLE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_cloud_storage_disabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.device_permission_change_key))
            }
            messageInfo!!.pushStatus == PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.site_device_usage_permission_change_key))
            }
            messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                // isNeedAgree separates a handover that waits for the user's answer from a silent
                // handover that is only a notice.
                if (messageInfo!!.isNeedAgree) {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_b2c_device_handpover))
                } else {
                    findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_b2c_device_handover_silent))
                }
            }
            messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_b2c_share_cancel))
            }

            messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL_V2.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_b2c_share_cancel_notice))
            }
            messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_message_change_site_mode))
            }
        }

        // 除 TRUST_RESOURCE_CAT 和 INSTALLER_CANCEL_SITE_SHARE 外不显示更多公司信息
        if (messageInfo!!.pushStatus != PushStatus.TRUST_RESOURCE_CAT.type
            && messageInfo!!.pushStatus != PushStatus.INSTALLER_CANCEL_SITE_SHARE.type
        ) {
            // Every status except the two shared-company ones shows only the single company block.
            // Each contact field goes through setTextOrHide with the message's own value.
            findViewById<View?>(R.id.single_company_layout)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.more_company_info_layout_v2)?.visibility = View.GONE
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.web_site_content), messageInfo?.website)
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.email_address_content), messageInfo?.email)
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.company_phone_info_content), messageInfo?.phone)
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.company_contact_address_content), messageInfo?.addr)

            // Tapping the address copies its text to the clipboard through copyTextToClipboard.
            findViewById<TextView>(R.id.company_contact_address_content).setOnClickListener {
                onCompanyAddressClick(this, it)
            }
            // An empty or null logo URL hides the image instead of loading it.
            loadInstallerLogo(findViewById(R.id.company_logo), messageInfo?.logo)


            // A provider cancelling the share is labelled with the installer-shared key and gets a
            // fixed description instead of the message's intro.
            if (messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type) {
                findViewById<TextView>(R.id.company_name).text =
                    messageInfo!!.companyName
                findViewById<TextView>(R.id.company_key_tv).text =
                    getString(R.string.installer_shared_key)
                findViewById<TextView>(R.id.company_description_tv).text =
                    getString(R.string.saas_provider_releases_trust_authorization_detail)
            } else {
                findViewById<TextView>(R.id.company_name).text =
                    messageInfo!!.companyName
                //tob显示集成商文案
                if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type) {
                    // Only TRUST_RESOURCE looks at isPartnerJudge; every other status labels the
                    // company as the service provider.
                    if (messageInfo!!.isPartnerJudge) {
                        findViewById<TextView>(R.id.company_key_tv).text =
                            getString(R.string.installer_shared_key)
                    } else {
                        findViewById<TextView>(R.id.company_key_tv).text = getString(R.string.service_provider)
                    }
                } else {
                    findViewById<TextView>(R.id.company_key_tv).text = getString(R.string.service_provider)
                }
                // A resource release shows the intro exactly as it came, without the empty check
                // the other statuses use.
                if (messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type) {
                    findViewById<TextView>(R.id.company_description_tv).text = messageInfo!!.intro
                } else {
                    // 设备权限变更显示固定描述，其余显示简介
                    if (messageInfo != null && messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type) {
                        findViewById<TextView>(R.id.company_description_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.company_description_tv).text =
                            getString(R.string.ax_per_change_message_desc_key)
                    }
                    else if (messageInfo?.intro.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.company_description_tv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.company_description_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.company_description_tv).text = messageInfo!!.intro
                    }
                }
            }

        } else {
            // In the shared-company case both the single and the extra company blocks are shown.
            findViewById<View?>(R.id.single_company_layout)?.visibility = View.VISIBLE
            // Shared-company statuses show a second block for the partner. Its contact fields are
            // read through a cast to SaasSiteDeviceInfo, so this branch needs the message object
            // to be of that type.
            findViewById<View?>(R.id.more_company_info_layout_v2)?.visibility = View.VISIBLE
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.web_site_content), messageInfo?.website)
            AppHelpers.setTextOrHide(findViewById<TextView>(R.id.email_address_content), messageInfo?.email)
            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.company_phone_info_content),
                messageInfo?.phone
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.company_contact_address_content),
                messageInfo?.addr
            )
            findViewById<TextView>(R.id.company_contact_address_content).setOnClickListener {
                onCompanyAddressClick(this, it)
            }
            //更多公司信息内容显示

            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.partner_web_site_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.website
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.partner_email_address_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.email
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.partner_company_phone_info_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.phone
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(R.id.partner_company_contact_address_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.addr
            )
            // The partner address copies its own text view, not the main company's.
            findViewById<TextView>(R.id.partner_company_contact_address_content).setOnClickListener {
                onPartnerAddressClick(this, it)
            }
            loadInstallerLogo(findViewById(R.id.company_logo), messageInfo?.logo)
            findViewById<TextView?>(R.id.company_name)?.setText(messageInfo?.companyName ?: "")

            // For an installer cancelling the share, the partner's name and logo come from the
            // message's partner fields; for TRUST_RESOURCE_CAT they come from shared.company. Both
            // descriptions are formatted with the company name and the partner name, each followed
            // by its role label.
            if (messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type) {
                findViewById<TextView>(R.id.company_description_tv).setText(
                    getString(
                        R.string.saas_cancel_authorization_of_provider_detail,
                        "${messageInfo?.companyName ?: null}(${getString(R.string.installer)})",
                        "${messageInfo?.partnerName ?: null}(${getString(R.string.installer_shared_key)})"
                    )
                )
                loadInstallerLogo(
                    findViewById(R.id.partner_company_logo),
                    messageInfo?.partnerLogo
                )
                findViewById<TextView>(R.id.partner_company_name).setText(messageInfo?.partnerName ?: "")
            } else {
                findViewById<TextView>(R.id.company_description_tv).setText(
                    getString(
                        R.string.provider_detail_instructions,
                        "${messageInfo?.companyName ?: null}(${getString(R.string.installer)})",
                        "${(messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.name?.let { it }}(${
                            getString(
                                R.string.installer_shared_key
                            )
                        })"
                    )
                )
                loadInstallerLogo(
                    findViewById(R.id.partner_company_logo),
                    (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.logo
                )
                findViewById<TextView>(R.id.partner_company_name).setText((messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.name ?: "")
            }

        }

        // The remarks section shows only when describe is not empty; this cast also needs the
        // message to be a SaasSiteDeviceInfo.
        val info = messageInfo as SaasSiteDeviceInfo?
        if (TextUtils.isEmpty(info!!.describe)) {
            findViewById<LinearLayout>(R.id.site_remarks_layout).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.site_detail_remarks_textview).setText(info!!.describe)
            // post defers the check until the text view has been laid out, because
            // updateRemarksMoreIcon reads its Layout, and getLayout returns null before layout.
            findViewById<TextView>(R.id.site_detail_remarks_textview).post {
                updateRemarksMoreIcon(this)
            }
            findViewById<LinearLayout>(R.id.site_remarks_layout).visibility = View.VISIBLE
        }

        // The cancel-trust tip appears only when the message still lists at least one device. A
        // null or empty list hides it.
        if (messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type) {
            val info = messageInfo as SaasSiteDeviceInfo?
            if (info!!.devices == null || info!!.devices?.isEmpty() == true) {
                findViewById<TextView>(R.id.cancel_trust_tips).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.cancel_trust_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cancel_trust_tips).setText(
                    getString(
                        R.string.installer_cancel_trust_tip, messageInfo!!.companyName ?: ""
                    )
                )
            }
        } else {
            findViewById<TextView>(R.id.cancel_trust_tips).visibility = View.GONE
        }

        // An owner transfer that is not consumed and whose siteCategoryEnum is not 1 shows the
        // keep-original-company switch, which starts on. Every other case hides that block.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type
            && (messageInfo!!.consumed != 1 && messageInfo!!.siteCategoryEnum != 1)
        ) {
            // 站点归属权转移申请
            findViewById<LinearLayout>(R.id.ctoc_tips_layout).visibility = View.VISIBLE
            setTrustOriginalCompanySelected(true)
        } else {
            findViewById<LinearLayout>(R.id.ctoc_tips_layout).visibility = View.GONE
        }

        if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {       //ToB\ToC模杧切换消息
            findViewById<TextView>(R.id.change_site_mode_textview).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.change_site_mode_textview).visibility = View.GONE
        }

        // The policy views come first, then the device and permission lists and the share
        // component, which both read the same messageInfo.
        setupPolicyCatViews()
        setupDetailLayout()
        // 跳转设备权限页面
        if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // Only an admin receiving a V2 handover gets the link to the device usage permission
            // page.
            if (info != null && info.isAdmin) {
                findViewById<RelativeLayout>(R.id.goto_device_policy_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.goto_device_policy_layout).setOnClickListener {
                    openDeviceUsagePermission(this, it)
                }
            } else {
                findViewById<RelativeLayout>(R.id.goto_device_policy_layout).visibility = View.GONE
            }

        } else {
            findViewById<RelativeLayout>(R.id.goto_device_policy_layout).visibility = View.GONE
        }

        // 显示服务商服务设备权限内容文案
        if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // shareModel 1 on a V2 handover shows three fixed permission description lines in a
            // simple list.
            if (info != null && info.shareModel == 1) {
                findViewById<LinearLayout>(R.id.service_provider_permission_des_layout).visibility = View.VISIBLE
                val permission_desc_list = ArrayList<String>()
                permission_desc_list.add(getString(R.string.saas_service_provider_permission_b2c_content5))
                permission_desc_list.add(
                    getString(
                        R.string.saas_service_provider_permission_des_content
                    )
                )
                permission_desc_list.add(getString(R.string.saas_service_provider_permission_b2c_content6))
                val adapter: RecyclerView.Adapter<BaseViewHolder> =
                    PermissionDescAdapter(this, permission_desc_list)
                findViewById<RecyclerView?>(R.id.permission_des_list)?.layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView?>(R.id.permission_des_list)?.adapter = adapter
                adapter.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.service_provider_permission_des_layout).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.service_provider_permission_des_layout).visibility = View.GONE
        }

        // Shows the check-password hint while an unanswered reset message is displayed.
        checkPassword()

        setupPermissionStatementToggle(this)

        // The presenter is created with the activity and receives the same messageInfo object
        // before loading. A null groupId is sent as an empty string.
        sitePresenter = SiteOwnerTransferPresenter(this, this)
        sitePresenter.mInfo = messageInfo
        sitePresenter.loadSiteDetail(messageInfo!!.groupId ?: "")

        // A device group transfer asks for the move status straight away, with the waiting dialog
        // (false means not silent). showMoveDeviceSiteInfo draws the result.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            requestMoveDeviceSite(false)
        }


        // Runs after the presenter exists, and after the saved MovementMethod is in place, since
        // the header it draws may install LinkMovementMethod.
        refreshUi()

        //对全部权限按钮加下划线
        findViewById<TextView>(R.id.all_permission_selected_button).paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.all_permission_selected_button).paint.isAntiAlias = true

        // Any scroll away from the top collapses an expanded header statement again, through
        // onScrollChanged.
        findViewById<PullToRefreshNestedScrollView>(R.id.pull_sv_convergence)?.let {
            it.refreshableView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
            })
        }

        findViewById<TextView>(R.id.open_contact_button).setOnClickListener {
            showContactInfo(this, it)
        }
        findViewById<TextView>(R.id.close_contact_button).setOnClickListener {
            hideContactInfo(this, it)
        }
        findViewById<TextView>(R.id.partner_open_contact_button).setOnClickListener {
            showPartnerContactInfo(this, it)
        }
        findViewById<TextView>(R.id.partner_close_contact_button).setOnClickListener {
            hidePartnerContactInfo(this, it)
        }
        findViewById<TextView>(R.id.all_permission_selected_button).setOnClickListener {
            toggleAllPermissions(this, it)
        }
        // Agree goes to handleDetailClick and reject goes to handleDetailAction. Both branch on
        // the message's pushStatus.
        findViewById<TextView>(R.id.agreeTv).setOnClickListener {
            handleDetailClick(this, it)
        }
        findViewById<TextView>(R.id.rejectTv).setOnClickListener {
            handleDetailAction(this, it)
        }

        findViewById<TextView>(R.id.reset_pwd_tv).setOnClickListener {
            handleResetPasswordClick(this, it)
        }

        // The switch flips the keep-original-company choice through toggleExpanded.
        findViewById<ImageButton?>(R.id.trust_original_company_selected_switch)?.setOnClickListener {
            toggleExpanded(this, it)
        }

        findViewById<TextView?>(R.id.to_check_password_btn)?.setOnClickListener {
            showCheckPasswordDialog(this, it)
        }
        findViewById<TextView?>(R.id.i_know_btn)?.setOnClickListener {
            onBackClick(this, it)
        }
    }

    /**
     * Cancelling the timer stops any RefreshTimerTask still polling. The unbind presenter is
     * released, which creates it first if it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        deviceUnbindPresenter.release()
        // Release the shared manager's pending subscriptions
        AcceptShareDeviceManager.disposables?.dispose()
        AcceptShareDeviceManager.disposables = null
    }

    /**
     * Sets isExpanded, the switch drawable and the tip text together, so that all three always
     * agree.
     */
    fun setTrustOriginalCompanySelected(z: Boolean) {
        if (z) {
            isExpanded = true
            findViewById<ImageButton>(R.id.trust_original_company_selected_switch)
                .setBackgroundResource(R.drawable.autologin_on)
            findViewById<TextView>(R.id.ctoc_select_company_tips).text =
                getString(R.string.select_trust_original_company_tips)
        } else {
            isExpanded = false
            findViewById<ImageButton>(R.id.trust_original_company_selected_switch)
                .setBackgroundResource(R.drawable.autologin_off)
            findViewById<TextView>(R.id.ctoc_select_company_tips).text =
                getString(R.string.unselect_trust_original_company_tips)
        }
    }

    /**
     * The device's answer to the reset search. The waiting dialog is closed first in every case. A
     * null or empty answer shows the timeout dialog unless the page is finishing. A non-empty
     * answer is passed as the source key to the reset page, with the found device's serial, the
     * message id and the groupId; nothing opens if no device was stored.
     */
    override fun onDeviceResponse(str: String?) {
        dismissWaitingDialog()
        if (str.isNullOrEmpty()) {
            if (!isFinishing) {
                val builder = DialogBuilder.Builder(this)
                builder.setTitle(R.string.network_anomaly)
                builder.setMessage(R.string.device_so_timeout)
                builder.setPositiveButton(R.string.i_know) { dialog, which -> dismissDialogOnClick(dialog, which) }
                builder.create().show()
            }
        } else {
            sadpDevice?.let {
                startResetDevPwdActivity(
                    this, it.serialNo,
                    messageInfo!!.id,
                    messageInfo!!.groupId, str
                )
            }
        }
    }

    /**
     * Builds the handover header with a clickable permission statement. z picks the admin wording;
     * the statement text is embedded through the same format string in both cases.
     */
    fun showPermissionStatement(z: Boolean) {
        val str = getString(R.string.saas_msg_permission_statement)
        val spannableStringBuilder = SpannableString(
            (if (z) {
                getResources().getString(R.string.saas_msg_b2c_header_privacy_admin) + getResources().getString(
                    R.string.saas_b2c_device_handover_head_supply, str
                )
            } else {
                getResources().getString(R.string.saas_b2c_device_handover_head) + getResources().getString(
                    R.string.saas_b2c_device_handover_head_supply, str
                )
            })
        )
        // The span covers the statement wherever it lands in the translated text. For example,
        // with the statement starting at index 40 and 20 characters long, the span runs from 40 to
        // 60. If the translation omits the statement, indexOf returns -1 and no span is set.
        val index = spannableStringBuilder.indexOf(str)
        val length = str.length + index
        if (index >= 0) {
            // The flag value 33 equals Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
            // either end does not join the span. The span opens the permission statement page and
            // draws the text in color c14, underlined.
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    unnamed.ActivityNavigator.openPermissionStatement(this@SaasMsgDetailActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@SaasMsgDetailActivity.resources.getColor(R.color.c14)
                    ds.isUnderlineText = true
                }
            }, index, length, 33)
        }
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        findViewById<TextView>(R.id.saas_msg_header_permission_statement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.saas_msg_header_permission_statement).text =
            spannableStringBuilder
    }

    /**
     * The category authorization block appears only for TRUST_RESOURCE messages that carry both
     * devices and shared. While consumed is 0 the policy can be edited and the switch is visible;
     * after that both are locked and the switch is hidden.
     */
    fun setupPolicyCatViews() {
        if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type && AppHelpers.isNotNull(
                messageInfo!!.devices
            ) && AppHelpers.isNotNull(messageInfo!!.shared)
        ) {
            findViewById<LinearLayout>(R.id.policy_cat_layout)?.visibility = View.VISIBLE
            if (messageInfo!!.consumed == 0) {
                setPolicyEditable(true)
                findViewById<CheckBox>(R.id.authorize_cat_switch)?.visibility = View.VISIBLE
            } else {
                setPolicyEditable(false)
                findViewById<CheckBox>(R.id.authorize_cat_switch)?.visibility = View.GONE
            }
            // Checking the switch shows the device policy layout and unchecking it hides it. The
            // switch's state is read again in handleDetailClick and onTransferDone.
            findViewById<CheckBox>(R.id.authorize_cat_switch)?.setOnCheckedChangeListener { buttonView, isChecked ->
                onPermissionSwitchChanged(
                    this,
                    buttonView,
                    isChecked
                )
            }
            findViewById<ImageView>(R.id.authorize_cat_imageview)?.setOnClickListener { v ->
                showOperationPolicyTips(
                    this,
                    v
                )
            }
            findViewById<TextView>(R.id.modify_device_policy_textview)?.setOnClickListener { v ->
                openEditPolicy(
                    this,
                    v
                )
            }
        } else {
            findViewById<LinearLayout>(R.id.policy_cat_layout)?.visibility = View.GONE
        }
    }

    /**
     * Shows the rental-mode description only when z is true and the status is one of the six
     * listed. Each shown branch returns early to skip the final hide; every other combination ends
     * up hidden.
     */
    fun showRentalModeDesc(z: Boolean) {
        if (z) {
            if (messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_OWNER.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility = View.VISIBLE
                return
            }
        }
        findViewById<LinearLayout>(R.id.site_detail_rental_mode_desc).visibility = View.GONE
    }

    /**
     * An empty or null URL hides the view. Otherwise Glide loads the URL, with the installer
     * placeholder shown both while loading and on error.
     */
    fun loadInstallerLogo(imageView: ImageView, str: String?) {
        if (str.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        Glide.with(this)
            .load(str)
            .placeholder(R.drawable.img_installer_logo)
            .error(R.drawable.img_installer_logo)
            .into(imageView)
    }


    override fun onPermissionChanged(z: Boolean) {
    }

    /**
     * The presenter loaded the site, and the page now treats the message as a TRUST_RESOURCE
     * request. The devices are replaced, shared is replaced only when the loaded value is present,
     * and the status, accounts, superInstaller flag and policies are copied in. The generic device
     * adapter is dropped so that the lists are rebuilt from the new data.
     */
    override fun onSiteDeviceInfoLoaded(siteDeviceInfo: SaasSiteDeviceInfo) {
        companyDetailPanel = null
        findViewById<View>(R.id.layout_company_detail).visibility = View.GONE
        messageInfo!!.devices = siteDeviceInfo.devices
        if (AppHelpers.isNotNull(siteDeviceInfo.shared)) {
            messageInfo!!.shared = siteDeviceInfo.shared
        }
        messageInfo!!.setPushStatus(PushStatus.TRUST_RESOURCE.type)
        messageInfo?.batchHcAccounts = siteDeviceInfo.batchHcAccounts
        messageInfo?.superInstaller = siteDeviceInfo.superInstaller
        messageInfo?.hcPolicys = siteDeviceInfo.hcPolicys
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.saas_trust_permission_application))
        // The order matters: the status and header first, since they read the new pushStatus, then
        // the lists, the policy block, and the share component that uses the new batchHcAccounts.
        refreshUi()
        updateLayoutVisibility()
        setupPolicyCatViews()
        updateShareComponent()
    }


    fun setAuthorizeLayoutVisible(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<RelativeLayout>(R.id.authorize_cat_device_policy_layout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.authorize_cat_device_policy_layout).visibility = View.GONE
        }
    }

    /**
     * Draws the status header and the bottom bar by pushStatus. Answerable statuses show an
     * expired, consumed or pending state. INSTALLER_TRUST shows a fixed result line. Cloud storage
     * activation shows its own tips. Notice-only statuses show the I-know button, and all other
     * statuses hide all three areas.
     */
    fun refreshStatusView() {
        if (messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE.type
            || messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
            || messageInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type
            || messageInfo?.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type
            || messageInfo?.pushStatus == PushStatus.TRANSFER_OWNER.type
            || messageInfo?.pushStatus == PushStatus.RESET_DEVICE_PWD.type
            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
            || (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type && messageInfo?.isNeedAgree == true)
            || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type
            || messageInfo?.pushStatus == PushStatus.B2C_SHARE_CANCEL.type
            || messageInfo?.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
            || messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
            || messageInfo?.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type
            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type) {
            // siteCategoryEnum 1 means a rental site and shows the rental description; any other
            // value hides it.
            if (messageInfo?.siteCategoryEnum == 1) {
                showRentalModeDesc(true)
            } else {
                showRentalModeDesc(false)
            }
            when {
                // The expiry check runs before the consumed check, so an expired reset shows the
                // expired text even when consumed is 1.
                messageInfo?.isResetExpired == true -> {
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
                    findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.saas_reset_pwd_msg_expired)
                }
                // A consumed message hides the answer bar and shows a result line instead; any
                // other consumed value falls through to showPendingView.
                messageInfo?.consumed == 1 -> {
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
                    findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
                    // acceptance is a string. Null reads as unknown and "true" reads as approved;
                    // any other value reads as rejected, except for the two reset statuses, which
                    // read as reset whatever the answer. For example, acceptance "false" on
                    // RESET_DEVICE_PWD still shows the reset text.
                    if (AppHelpers.isNull(messageInfo?.acceptance)) {
                        findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_normal))
                        findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c13))
                        findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.tmt_unknown_wear_mask)
                    } else if (messageInfo?.acceptance == "true") {
                        findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                        findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                        if (messageInfo?.pushStatus == PushStatus.RESET_DEVICE_PWD.type
                            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
                        ) {
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.saas_reset_pwd_msg_reseted)
                        } else {
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.comsumed_status_approved)
                        }
                    } else {
                        if (messageInfo?.pushStatus == PushStatus.RESET_DEVICE_PWD.type
                            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
                        ) {
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.saas_reset_pwd_msg_reseted)
                        } else {
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                            findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.comsumed_status_rejected)
                        }
                    }
                }
                else -> showPendingView()
            }
        } else if (messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type) {
            if (messageInfo?.siteCategoryEnum == 1) {
                showRentalModeDesc(true)
            } else {
                showRentalModeDesc(false)
            }

            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
            val c2bTrustStatus = messageInfo?.c2bTrustStatus
            // c2bTrustStatus 0 or 7 shows approved and 1 shows application sent. Any other value,
            // null included, shows the expired text in the reject colors.
            if (c2bTrustStatus == 0 || c2bTrustStatus == 7) {
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.comsumed_status_approved)
            } else if (c2bTrustStatus == 1) {
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.saas_ctob_applyment_sended_title)
            } else {
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.saas_reset_pwd_msg_expired)
            }
        } else if (messageInfo?.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_ENABLE.type) {
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
            findViewById<View>(R.id.open_cloud_storage_tips_layout).visibility = View.VISIBLE
            // The activation header is formatted with the application's own label.
            val tvHeader: TextView? = findViewById(R.id.saas_cloud_storage_activated_detail_header)
            if (tvHeader != null) {
                val res = resources
                val resId = R.string.saas_cloud_storage_activated_detail_header
                val args = arrayOfNulls<Any>(1)

                // The header text is formatted with the application's label
                try {
                    // If the package lookup throws, args[0] stays null and the header is formatted
                    // with null.
                    val appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
                    val labelRes = appInfo.labelRes
                    args[0] = resources.getString(labelRes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                tvHeader.text = res.getString(resId, *args)
            }
        } else if (messageInfo?.pushStatus == PushStatus.RELEASE_RESOURCE.type || messageInfo?.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type
            || messageInfo?.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type
            || messageInfo?.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type
            || messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
            || messageInfo?.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type
            || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type
            || messageInfo?.pushStatus == PushStatus.B2C_SHARE_CANCEL_V2.type
        || messageInfo?.pushStatus ==PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type) {
            // Notice-only statuses keep the bottom bar for the single I-know button, which
            // finishes the page, and hide the answer buttons, the reset button, the header and the
            // result line.
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.operate_layout).visibility = View.GONE
            findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(R.id.i_know_btn).visibility = View.VISIBLE
            findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
            findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
        }
        // The mask is shown exactly when the header or the result line is shown, so it has to be
        // computed after every branch above has set them.
        val labelLayout = findViewById<View>(R.id.label_mask)
        labelLayout.visibility = if ((findViewById<View>(R.id.saas_msg_header_layout).visibility == View.VISIBLE || findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility == View.VISIBLE)) View.VISIBLE else View.GONE

    }

    // 根据权限选中状态更新底部全选按钮文案
    fun updateSelectAllButton() {
        // Collects one 0 or 1 flag per visible permission and extension. The label becomes "cancel
        // all" only when at least one flag is 1 and none is 0. For example [1,1,0] gives "select
        // all", [1,1] gives "cancel all", and an empty list gives "select all".
        val messageInfo = messageInfo
        val list = ArrayList<Int>()
        // The category trust status reads shared.devices and counts only isSelected, without the
        // extensions.
        if (messageInfo != null && messageInfo.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
            messageInfo.shared
                    ?.devices
                    ?.forEach { deviceInfo ->
                        deviceInfo.expPolicy.forEach {
                            list.add(it.isSelected)
                        }
                    }
        } else {
            // Permissions the user cannot change count as selected, so they never hold the label
            // back: hidden ones, type 1 for a super installer, and types 6 and 7.
            val superInstaller = messageInfo != null && messageInfo.superInstaller
            messageInfo?.devices
                    ?.forEach { deviceInfo ->
                        deviceInfo.expPolicy?.forEach { permissionInfo ->
                            if (permissionInfo.isHidePermissionApply) {
                                list.add(1)
                            } else if (superInstaller && permissionInfo.type == 1) {
                                list.add(1)
                            } else if (permissionInfo.type == 7 || permissionInfo.type == 6) {
                                list.add(1)
                            } else {
                                list.add(permissionInfo.isSelected)

                                // For a changeable permission, each extension's status counts too.
                                // One cleared extension keeps the label at "select all".
                                permissionInfo.ext?.forEach { recordStorageListInfo ->
                                    list.add(recordStorageListInfo.status)
                                }
                            }
                        }
                    }
        }

        if (list.contains(1) && !list.contains(0)) {
            // 全部选中
            findViewById<TextView>(R.id.all_permission_selected_button).text = getString(R.string.cancel_all)
        } else {
            findViewById<TextView>(R.id.all_permission_selected_button).text = getString(R.string.select_all)
        }
    }

    /**
     * Passes false, so confirming only finishes the page and does not go back to the channel list
     * first.
     */
    override fun showPermissionAgreeDialog() {
        showConfirmDialog(getString(R.string.hc_add_wifi_reminder), getString(R.string.saas_detail_trust_permission_agree_tips), false)
    }

    override fun resetLoadedFlag() {
        hasLoaded = false
    }

    /**
     * Runs in two passes. The first sets the bottom buttons and the header visibility by status;
     * the second sets the header text, and for some statuses hides the header again. The final
     * post checks the laid-out statement for collapsing.
     */
    @SuppressLint("SetTextI18n")
    fun refreshHeaderAndBottom() {
        val bottomLayout = findViewById<LinearLayout>(R.id.bottom_layout)
        bottomLayout.visibility = View.VISIBLE
        val messageInfo = messageInfo!!

        // Scan-code resets hide the whole bottom bar. The silent B2C handover hides the answer,
        // reset and I-know buttons, the header and the result line.
        val pushStatus: Int = messageInfo.pushStatus
        // 底部按钮区域
        if (pushStatus == PushStatus.RESET_DEVICE_PWD.type
                || pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            findViewById<LinearLayout>(R.id.operate_layout).visibility = View.GONE
            findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.VISIBLE
        } else if (pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            findViewById<LinearLayout>(R.id.operate_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(R.id.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.GONE
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type && !messageInfo.isNeedAgree) {
            findViewById<LinearLayout>(R.id.operate_layout).visibility = View.GONE
            findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(R.id.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.GONE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type) {
            // 扫码重置密码不显示底部按钮布局
            bottomLayout.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.operate_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(R.id.i_know_btn).visibility = View.GONE
            // 对header进行group可见性处理
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.VISIBLE
            findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
        }

        // 根据推送状态设置header文案
        if (pushStatus == PushStatus.TRUST_RESOURCE.type
                || pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type) {
            // The statement substring becomes a link handled by AgreementSpanListener. If the
            // translated text lacks the statement, indexOf gives -1 and the text stays plain.
            val permissionStatement = getString(R.string.saas_msg_permission_statement)
            val msgHeaderStatement = resources
                    .getString(R.string.saas_msg_header_permission_statement_new,
                            messageInfo.companyName, messageInfo.companyName, permissionStatement)
            val spannableString = SpannableString(msgHeaderStatement)
            val startIndex = msgHeaderStatement.indexOf(permissionStatement)
            if (startIndex >= 0) {
                spannableString.setSpan(AgreementSpanListener(this),
                        startIndex, startIndex + permissionStatement.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.saas_msg_header_permission_statement).text = spannableString

        } else if (pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                || pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.GONE
        } else if (pushStatus == PushStatus.TRANSFER_GROUP.type) {
            // A super installer gets no header on a group delivery. Others get the transfer alert,
            // with an extra line for rental sites (siteCategoryEnum 1).
            if (messageInfo is SaasSiteDeviceInfo
                    && (messageInfo as SaasSiteDeviceInfo).superInstaller) {
                findViewById<View>(R.id.saas_msg_header_layout)
                        .visibility = View.GONE
            } else {
                findViewById<View>(R.id.saas_msg_header_layout)
                        .visibility = View.VISIBLE
                if (this.messageInfo != null
                        && this.messageInfo!!.siteCategoryEnum == 1) {
                    findViewById<TextView>(R.id.saas_msg_header_permission_statement)
                            .text = resources.getString(R.string.device_transfer_alert_tips) +
                            " \r\n " + resources.getString(R.string.tenant_site_transfer_alert_tips)
                } else {
                    findViewById<TextView>(R.id.saas_msg_header_permission_statement)
                            .text = resources.getString(R.string.device_transfer_alert_tips)
                }
            }
        } else if (pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                || pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type
                || pushStatus == PushStatus.B2C_DEVICE_CHANGE.type) {
            findViewById<View>(R.id.saas_msg_header_layout)
                    .visibility = View.GONE

        } else if (pushStatus == PushStatus.TRANSFER_OWNER.type) {

            // An empty owner account falls back to the unknown label.
            var ownerAccount: String = resources.getString(R.string.tmt_unknown_wear_mask)
            if (!TextUtils.isEmpty(messageInfo.ownerAccount)) {
                ownerAccount = messageInfo.ownerAccount
            }
            findViewById<TextView>(R.id.saas_msg_header_permission_statement)
                    .text = resources.getString(R.string.saas_msg_header_device_transfer, ownerAccount)
        } else if (pushStatus == PushStatus.RESET_DEVICE_PWD.type) {
            findViewById<TextView>(R.id.saas_msg_header_permission_statement).text = resources.getString(R.string.local_change_device_psd_tips)
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type) {
            findViewById<TextView>(R.id.saas_msg_header_permission_statement).text = resources.getString(R.string.sass_hpp_reset_pwd_byscan_notification)
        } else if (pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            findViewById<TextView>(R.id.saas_msg_header_permission_statement).text = resources.getString(R.string.remote_change_device_psd_tips)
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
            // B2C转接
            showPermissionStatement(false)
        } else if (pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // B2C二期迭代转接通知
            if (this.messageInfo is SaasSiteDeviceInfo
                    && (this.messageInfo as SaasSiteDeviceInfo).shareModel == 1) {
                // shareModel 1 shows the privacy text. shareModel 2 shows the admin statement to
                // admins and the operator text to everyone else. Any other value shows the
                // non-admin statement.
                findViewById<TextView>(R.id.saas_msg_header_permission_statement).text =
                        resources.getString(R.string.saas_msg_b2c_header_on_privacy)
            } else {
                if (this.messageInfo is SaasSiteDeviceInfo && (this.messageInfo as SaasSiteDeviceInfo).shareModel == 2) {
                    // 管理者，展示权限宣讲
                    if (this.messageInfo is SaasSiteDeviceInfo && (this.messageInfo as SaasSiteDeviceInfo).isAdmin) {
                        showPermissionStatement(true)
                    } else {
                        findViewById<TextView>(R.id.saas_msg_header_permission_statement).text =
                                resources.getString(R.string.saas_msg_b2c_header_privacy_operator)
                    }
                } else {
                    showPermissionStatement(false)
                }
            }
        } else if (pushStatus == PushStatus.B2C_SHARE_CANCEL.type) {
            findViewById<TextView>(R.id.saas_msg_header_permission_statement)
                    .text = resources.getString(R.string.saas_b2c_delete_tip_policy, messageInfo.companyName)
        } else if (pushStatus == PushStatus.B2C_SHARE_CANCEL_V2.type) {
            // 取消通知
            findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
        }

        // Posting waits for layout, so onHeaderStatementPosted can count the statement's lines and
        // decide whether to collapse it.
        findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.post {
            onHeaderStatementPosted(this)
        }
    }

    /**
     * Counts the accounts marked selected. A message that is not a SaasSiteDeviceInfo, or that has
     * no account list, gives 0. For example, five accounts with two selected show "2".
     */
    fun refreshSelectedCount() {
        val messageInfo = messageInfo
        val allList = if (messageInfo is SaasSiteDeviceInfo
                && messageInfo.batchHcAccounts != null) {
            messageInfo.batchHcAccounts.filter { it.selected }
        } else {
            null
        }
        val selectedCount = allList?.size ?: 0
        findViewById<TextView>(R.id.tv_edit_share).text = getString(R.string.selected_num_key, selectedCount.toString())
    }

    /**
     * Asks the server for the device move status of this message. isSlience skips the waiting
     * dialog when pull-to-refresh already shows progress. The response goes through
     * handleMoveDeviceStatus on an io thread and then to MoveSiteSubscriber on the main thread,
     * which reports to the presenter's view.
     */
    fun requestMoveDeviceSite(isSlience: Boolean) {
        val presenter: BaseSiteAuthPresenter = sitePresenter
        val msgId: String = this.messageInfo!!.id
        if (!isSlience) {
            presenter.getView().showWaitingDialog()
        }
        val api = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
        val request = SaasMoveDeviceSiteRequest()
        request.setMsgId(msgId)
        api.getMoveDeviceStatus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { BaseSiteAuthPresenter.handleMoveDeviceStatus(api, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MoveSiteSubscriber(presenter))
    }

    /**
     * Does nothing while the page is finishing. Confirming always finishes the page; shouldFinish,
     * true by default, only adds the return to the channel list before that.
     */
    fun showConfirmDialog(title: String, message: String, shouldFinish: Boolean = true) {
        AppLogger.logInfo(TAG, "SaasMsgDetailActivityisFinishing:" + isFinishing)
        if (!isFinishing) {
            val builder = DialogBuilder.Builder(this)
            builder.title = title
            builder.message = message
            builder.setPositiveButton(R.string.i_know) { dialog, which ->
                onFinishDialogConfirm(shouldFinish, this, dialog, which)
            }

            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Owner transfers and share cancellations need no polling and go straight back to the list.
     * Every other status polls: the first tick runs after 1000 ms and then every 1000 ms.
     * Cancelling the dialog calls cancelPollingTask.
     */
    override fun startPermissionTrust() {
        if (this.messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type
                    || this.messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL.type) {
            backToChannelList()
            finish()
            return
        }
        // Reset so that the duration onTransferDone logs is measured from the start of polling.
        startTime = System.currentTimeMillis()
        showCancelableWaitingDialog(getString(R.string.saas_detail_trusting_permission_tips)) { cancelPollingTask(this) }
        isAddingSite = true
        timer.schedule(RefreshTimerTask(this),  1000, 1000)
    }

    /**
     * Maps known server error codes to messages. Any other code shows the generic failure with the
     * code appended in parentheses; for example 999 gives "…(999)".
     */
    override fun showErrorToast(errorCode: Int) {
        when (errorCode) {

            1100009 -> // 站点未就绪
                showToast(R.string.sass_site_not_ready)
            170002 -> showToast(R.string.site_exist_owner)
            101013 -> showToast(R.string.user_not_exist_transfer_failed)
            170006 -> showToast(R.string.user_dont_own_the_device)
            110004 -> showToast(R.string.user_not_exist)
            170010 -> {
                showToast(R.string.message_expired_tips)
            }
            110019 -> showToast(R.string.you_have_no_permission_to_handle_the_group)
            170013 -> {
                showToast(R.string.device_cant_transfer_becauseof_cloud_Storage)
            }
            110020, 110023 -> showToast(R.string.device_has_bind_to_another_group)
            110021 -> {
                showToast(R.string.device_has_not_added_to_group_yet)
            }

            1100003 -> {
                showToast(R.string.group_not_exist)
            }
            1100010 -> { // 操作的分组不存在或不属于你
                showToast(R.string.group_not_exist_or_not_belong_to_you)
            }
            120002 -> {
                showToast(R.string.device_not_exist)
            }
            1100014 -> {
                showToast(R.string.group_not_belong_to_you)
            }
            1100011 -> { // 操作的设备不属于你
                showToast(R.string.device_not_belong_to_you)
            }
            1100015 -> { // 没有权限操作该设备
                showToast(R.string.you_have_no_permission_to_handle_the_device)
            }
            130022 -> {
                showToast(R.string.site_changetoself)
            }
            160072 -> {
                showToast(R.string.site_shared_cannot_transfer)
            }
            160074 -> {
                showToast(R.string.not_support_transfer_to_diff_area)
            }

            171000 -> { //操作资源不存在
                showToast(R.string.saas_b2c_device_opreate_deleted)
            }
            171020, 171021 -> {  // 已处理
                showToast(R.string.saas_b2c_device_opreate_repeat)
            }
            else -> showToast(getString(R.string.hc_public_operational_fail) + "(" + errorCode + ")")
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    /**
     * 更新详情界面
     */
    fun updateDetailView() {
        // The select-all button shows only for statuses whose permissions the user answers, and
        // only while the message is unanswered.
        if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
            || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
            || (messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type && messageInfo!!.isNeedAgree)
            || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type
            || messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
            || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
        ) {

            if (messageInfo!!.consumed == 0) {
                findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.GONE
            }

        } else {
            findViewById<TextView>(R.id.all_permission_selected_button).visibility = View.GONE
        }
        // A device group transfer refreshes by pulling from the top. The listener calls
        // updateState, which asks for the move status again, silently.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            val pullToRefreshNestedScrollView = findViewById<PullToRefreshNestedScrollView>(R.id.pull_sv_convergence)
            pullToRefreshNestedScrollView?.apply {
                setLoadingLayoutCreator(DetailLoadingLayoutCreator())
                setOnRefreshListener { _, isFooter -> updateState(this@SaasMsgDetailActivity, isFooter) }
                setMode(IPullToRefresh.Mode.PULL_FROM_START)
            }
        } else if (messageInfo!!.pushStatus == PushStatus.FLOW_ENABLE.type
            || messageInfo!!.pushStatus == PushStatus.FLOW_DISABLE.type
        ) {
            // Flow messages show the group name, or "-" when it is null, and one row per device.
            // The row shows the name, or the serial when the name is null or empty.
            findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_group_and_device)
            findViewById<View>(R.id.saas_device_notify_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.GONE
            findViewById<TextView>(R.id.tv_group_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_group_name).text = messageInfo!!.flowGroupInfo.groupName ?: "-"
            findViewById<RecyclerView>(R.id.device_name_recyclerview).layoutManager = LinearLayoutManager(this)
            val deviceNameList = messageInfo!!.flowGroupInfo?.devices?.map {
                if (it.deviceName.isNullOrEmpty()) it.deviceSerial else it.deviceName
            }
            // With no devices, the name list keeps whatever adapter it had.
            if (!deviceNameList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.device_name_recyclerview).adapter = DeviceNameListAdapter(this, deviceNameList, true)
            }
        } else {
            // The list label depends only on the status. Every unlisted status gets the generic
            // device label.
            if (messageInfo!!.pushStatus == PushStatus.TRANSFER_GROUP.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_delivery_device)
            } else if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type
                || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type
                || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
            ) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_permission_and_period)
            } else if (messageInfo!!.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.permission_change_key)
            } else if (messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_transfered_device)
            } else if (messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type
                || messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type
                || messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type
            ) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_release_resource)
            } else if (messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type) {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_cancel_trust_permission_label)
            } else {
                findViewById<TextView>(R.id.device_list_label).text = getString(R.string.axiom_device)
            }
            // Statuses outside this set use the generic SaasDeviceListAdapter. The listed statuses
            // build per-policy rows below instead.
            if (!(PushStatus.TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.TRUST_RESOURCE_CAT.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_HANDPOVER.type == messageInfo?.pushStatus
                || PushStatus.B2C_TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.B2C_ARC_TRUST_RESOURCE.type == messageInfo?.pushStatus
                || PushStatus.INSTALLER_TRUST.type == messageInfo?.pushStatus
                || PushStatus.DEVICE_PERMISSION_CHANGED.type == messageInfo?.pushStatus
                || PushStatus.B2C_DELETE_RELATION.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_CHANGE.type == messageInfo?.pushStatus
                || PushStatus.B2C_DEVICE_HANDPOVER_V2.type == messageInfo?.pushStatus)
            ) {
                findViewById<View>(R.id.saas_device_notify_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.VISIBLE

                if (companyDetailPanel == null) {
                    val panel = SaasDeviceListAdapter(this, messageInfo, SaasDeviceItemAction(this))
                    companyDetailPanel = panel
                    val selectListener = SaasDeviceSelectListener(this)
                    // The selection listener is attached only once the adapter's selection helper
                    // reports that it is ready.
                    if (panel.selectionHelper.isReady()) {
                        panel.selectionHelper.listener = selectListener
                    }
                    findViewById<RecyclerView>(R.id.site_device_recyclerview).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter = companyDetailPanel!!
                } else {
                    companyDetailPanel!!.notifyDataSetChanged()
                }
            } else {
                findViewById<View>(R.id.saas_device_notify_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.site_device_recyclerview).visibility = View.VISIBLE
                val enableInstaller = messageInfo!!
                var listBean = arrayListOf<DevicePolicyAdapterData>()
                // The category trust status lists the provider's shared devices; every other
                // status lists the message's own devices.
                val devices = if ((messageInfo != null && messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type)) {
                    messageInfo?.shared?.devices
                } else {
                    messageInfo?.devices
                }
                // Types 6 and 7 never get rows. A device is skipped when all of its remaining
                // policies are hidden. A device left with no policies still gets its header row;
                // for example, types [6,7] leave an empty list, which passes the check.
                devices?.forEach { deviceInfo ->
                    // 过滤掉类型为 6 和 7 的策略
                    val policyList = deviceInfo.expPolicy?.filterTo(mutableListOf()) {
                        it.type != 7 && it.type != 6
                    }
                    // 策略全部隐藏时不显示该设备
                    policyList?.run {
                        if (isNotEmpty()) {
                            val allHide = all { (it.isHidePermissionApply) }
                            if (allHide) {
                                return@forEach
                            }
                        }
                    }
                    // Each device first gets a Top header row with no policy. Its last flag is set
                    // for the ARC trust and V2 handover statuses.
                    listBean.add(
                        DevicePolicyAdapterData(
                            deviceInfo.deviceSerial,
                            deviceInfo.deviceCategory,
                            deviceInfo.deviceName ?: deviceInfo.deviceSerial,
                            false,
                            (messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
                                    || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type),
                            null, deviceInfo.thirdPartyCompanyName ?: "",
                            ModifyDevicePolicyAdapter.ViewType.Top
                        )
                    )
                    val newList = policyList?.filterTo(mutableListOf()) {
                        !it.isHidePermissionApply
                    }
                    // The last visible policy of a device ends its group with a Bottom row and the
                    // others get Center rows. The Handled variants are used for notice statuses,
                    // consumed messages and silent handovers. For example, three policies on an
                    // unanswered TRUST_RESOURCE give Center, Center, Bottom.
                    newList?.forEachIndexed { index, policyitem ->
                        val viewType = when {
                            index == newList.size - 1 -> if (messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                                || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type
                                || messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type
                            ) ModifyDevicePolicyAdapter.ViewType.HandledBottom
                            else if (messageInfo?.consumed != 0) ModifyDevicePolicyAdapter.ViewType.HandledBottom
                            else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                                if (messageInfo?.isNeedAgree != true)
                                    ModifyDevicePolicyAdapter.ViewType.HandledBottom
                                else ModifyDevicePolicyAdapter.ViewType.Bottom
                            } else ModifyDevicePolicyAdapter.ViewType.Bottom
                            else -> if (messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                                || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type
                                || messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type
                            )
                                ModifyDevicePolicyAdapter.ViewType.HandledCenter
                            else if (messageInfo?.consumed != 0) ModifyDevicePolicyAdapter.ViewType.HandledCenter
                            else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                                if (messageInfo?.isNeedAgree != true)
                                    ModifyDevicePolicyAdapter.ViewType.HandledCenter
                                else ModifyDevicePolicyAdapter.ViewType.Center
                            } else ModifyDevicePolicyAdapter.ViewType.Center
                        }
                        listBean.add(
                            DevicePolicyAdapterData(
                                deviceInfo.deviceSerial,
                                deviceInfo.deviceCategory,
                                deviceInfo.deviceName ?: deviceInfo.deviceSerial,
                                messageInfo?.superInstaller ?: false || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type || messageInfo?.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                                || messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type, //超级管理员为全选状态
                                (messageInfo?.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type
                                        || messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type),
                                policyitem, deviceInfo.thirdPartyCompanyName ?: "",
                                viewType
                            )
                        )
                    }
                }
                // A new adapter is built over the fresh rows on each call, set up, and only then
                // attached to the list.
                policyAdapter = ModifyDevicePolicyAdapter(
                    this,
                    enableInstaller,
                    listBean,
                    SaasMsgDetailCheckedAction(this)
                )
                policyAdapter?.setup()
                findViewById<RecyclerView>(R.id.site_device_recyclerview).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.site_device_recyclerview).adapter = policyAdapter!!
            }
        }
    }

    /**
     * Logs event 160017 and closes the cancelable dialog before stopping the timer. The dialog
     * shown afterwards returns to the list and ends the page.
     */
    fun showCancelPollingDialog() {
        YsLog.log(AppBtnEvent(160017))
        dismissWaitingDialog()
        // Cancelling stops the polling for good: a cancelled java.util.Timer cannot schedule
        // again, so any later schedule call on timer throws IllegalStateException.
        timer.cancel()
        val title = getString(R.string.hc_add_wifi_reminder)
        val content = getString(R.string.saas_cancel_polling_permission_tips)
        showConfirmDialog(title, content, true)
    }

    /**
     * An agreed transfer shows a toast; the page closes in both cases.
     */
    override fun onDeviceGroupTransferResult(result: Boolean) {
        if (result) { // 同意
            showToast(R.string.saas_detail_transfered_device_group_argreed)
        }
        finish()
    }

    /**
     * Draws the move status of a device group transfer. The pull-to-refresh is ended first, so the
     * spinner stops even when the data is missing and only the error toast follows.
     */
    override fun showMoveDeviceSiteInfo(moveDeviceInfo: SaasMoveDeviceSiteResp.Data?) {
        if (isFinishing) return
        findViewById<PullToRefreshNestedScrollView>(R.id.pull_sv_convergence)?.onRefreshComplete()
        if (AppHelpers.isNull(moveDeviceInfo) || AppHelpers.isNull(moveDeviceInfo!!.deviceMoveInfo)) {
            showToast(R.string.device_server_error)
            return
        }
        val deviceMoveInfo = moveDeviceInfo!!.deviceMoveInfo
        // 显示已转移设备信息
        findViewById<TextView>(R.id.device_list_label).text = getString(R.string.saas_detail_transfered_device_group)
        findViewById<View>(R.id.saas_device_notify_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.site_device_recyclerview).visibility = View.GONE
        findViewById<RecyclerView>(R.id.device_name_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_group_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_group_name).text = getString(R.string.saas_detail_transfered_device_group_title, deviceMoveInfo!!.sourceSiteName ?: "-", deviceMoveInfo.targetSiteName ?: "-")
        // Each entry is copied into a new DeviceMoveDetail holding only its name, serial and
        // transfer status. An empty or null list keeps the previous adapter.
        deviceMoveInfo.deviceMoveDetails?.takeIf { it.isNotEmpty() }?.let {
            val deviceInfoList = arrayListOf<DeviceMoveDetail>()
            it.forEach {
                val deviceInfo = DeviceMoveDetail()
                deviceInfo.deviceName = it.deviceName
                deviceInfo.deviceSerial = it.deviceSerial
                deviceInfo.transferStatus = it.transferStatus
                deviceInfoList.add(deviceInfo)
            }
            findViewById<RecyclerView>(R.id.device_name_recyclerview).adapter = DeviceMoveAdapter(this, deviceInfoList)
        }
        val cousumedStatus = moveDeviceInfo.consumed
        val result = moveDeviceInfo.acceptance
        // 0-接受转移设备
        when(cousumedStatus) {
            0 -> {
                findViewById<LinearLayout>(R.id.operate_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.reset_pwd_tv).visibility = View.GONE
                findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
                findViewById<View>(R.id.saas_msg_header_layout).visibility = View.GONE
                if (result == null) {
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_normal))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c13))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.tmt_unknown_wear_mask)
                } else if (result == "true") {
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.comsumed_status_approved)
                } else {
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                    findViewById<TextView>(R.id.cousumed_status_detail_tv).text = getString(R.string.comsumed_status_rejected)
                }
            }
        }
    }

    /**
     * Maps server error strings to messages. An empty or unknown string shows the generic failure.
     */
    override fun showOperationError(errorMsg: String) {
        if (errorMsg.isEmpty()) {
            showToast(getString(R.string.hc_public_operational_fail))
        } else {
            when (errorMsg) {
                "LAP006009" -> showToast(getString(R.string.device_not_exit))
                "LAP101002" -> showToast(getString(R.string.message_expired_tips))
                "LAP101004" -> showToast(getString(R.string.saas_b2c_device_deleted))
                "LAP006088" -> showToast(getString(R.string.saas_b2c_device_share_explain))
                else -> showToast(getString(R.string.hc_public_operational_fail))
            }
        }
    }

    /**
     * 更新“设备共享关注”组件的显示或隐藏
     */
    fun updateShareComponent() {
        // The share component applies only to TRUST_RESOURCE messages with at least one batch
        // account. It is visible only while the message is unanswered, but the count and the
        // listeners are set in either case.
        val isTrustResource = PushStatus.TRUST_RESOURCE.type == messageInfo?.pushStatus
        val notEmptyAccountList = messageInfo?.batchHcAccounts?.let { it.isNotEmpty() } ?: false
        val isHasRecord = isTrustResource && notEmptyAccountList
        val ll_share_component = findViewById<LinearLayout>(R.id.ll_share_component)
        if (isHasRecord) {
            val visibility = when (messageInfo?.consumed) {
                0 -> View.VISIBLE
                else -> View.GONE
            }
            ll_share_component.visibility = visibility
            refreshSelectedCount()

            val tv_edit_share = findViewById<TextView>(R.id.tv_edit_share)
            tv_edit_share.setOnClickListener { openShareAccount(this, it) }
            val tv_label_share = findViewById<TextView>(R.id.tv_label_share)
            tv_label_share.setOnClickListener { onNoOpClick(it) }
        } else {
            ll_share_component.visibility = View.GONE
        }
    }

    override fun closePage() {
        finish()
    }

    /**
     * Decides which device and permission sections are visible and fills the
     * permission lists from the message's site data.
     */
    fun updateLayoutVisibility() {
        // Every status except the two usage-permission changes, a non-admin V2 handover and a site
        // mode change shows the device list through updateDetailView and returns. A missing
        // SaasSiteDeviceInfo counts as admin. Only the three excluded statuses reach the
        // permission section below.
        if (messageInfo?.pushStatus == PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type || messageInfo?.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type
            || (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))) {
            findViewById<View>(R.id.device_data_list_container).visibility = View.GONE
        } else {
            if (messageInfo?.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {
                findViewById<View>(R.id.device_data_list_container).visibility = View.GONE
                return
            }
            findViewById<View>(R.id.device_data_list_container).visibility = View.VISIBLE
            updateDetailView()
            return
        }

        // SITE_DEVICE_USAGE_PERMISSION_CHANGED without policies hides the permission section. It
        // otherwise gets the per-type summary, and the other two statuses get the per-device list
        // in the final branch.
        if (!(messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))
            && messageInfo?.pushStatus != PushStatus.B2C_CHANGE_PERMISSION.type && (messageInfo as SaasSiteDeviceInfo?)?.hcPolicys.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.VISIBLE
            if (!(messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type && !((messageInfo as SaasSiteDeviceInfo?)?.isAdmin ?: true))
                && messageInfo?.pushStatus != PushStatus.B2C_CHANGE_PERMISSION.type) {
                if ((messageInfo as SaasSiteDeviceInfo?)?.hcPolicys.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_device_use_permission_container).visibility = View.GONE
                    return
                }
                findViewById<View>(R.id.device_usage_permission_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).visibility = View.GONE

                // 通用策略
                val commonPolicys = ArrayList<ExtPermissionTypeEnum>()
                val noticePolicys = ArrayList<ExtPermissionTypeEnum>()
                val operationPolicys = ArrayList<ExtPermissionTypeEnum>()
                (messageInfo as SaasSiteDeviceInfo?)?.hcPolicys?.apply {
                    for (policy in this) {
                        // Only enabled policies (status 1) with a string resource count.
                        // parentType 0 goes to operation, 1 to notice and 2 to common; any other
                        // parentType is dropped.
                        if (policy.status == 1 && policy.permissionStringRes != 0) {
                            when (policy.parentType) {
                                0 -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                1 -> noticePolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                2 -> commonPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                            }
                        }
                    }
                }
                if (commonPolicys.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.VISIBLE
                    val permissionAdapter = PermissionAdapter(this, commonPolicys)
                    findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.saas_b2c_share_policy_list).adapter = permissionAdapter
                    permissionAdapter.notifyDataSetChanged()
                } else {
                    findViewById<LinearLayout>(R.id.saas_common_policy_layout).visibility = View.GONE
                }

                // 报警主机设备
                val alarmHostDevices = (messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                    it.type == DeviceTypeEnum.ALARM_HOST_DEVICE.type && it.count  > 0
                }
                if (alarmHostDevices != null) {
                    findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.VISIBLE
                    if (noticePolicys.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.VISIBLE
                        val permissionAdapter = PermissionAdapter(this, noticePolicys)
                        findViewById<RecyclerView>(R.id.saas_notice_policyy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.saas_notice_policyy_list).adapter = permissionAdapter
                        permissionAdapter.notifyDataSetChanged()

                        // A BooleanRef lets the click lambda and the toggle helper share one
                        // mutable flag. It starts from the stored expandStates value, so the arrow
                        // matches the state from the last build.
                        val isExtend = Ref.BooleanRef()
                        isExtend.element = expandStates[EXPAND_TAG_NOTICE_POLICY]?: false
                        findViewById<ImageView>(R.id.notice_policy_arrow_iv).setImageResource(if (isExtend.element) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                        findViewById<ImageView>(R.id.notice_policy_arrow_iv).setOnClickListener {
                            toggleNoticePolicyList(this, isExtend, it)
                        }
                        findViewById<ImageView>(R.id.notice_policy_alert_iv).setOnClickListener {
                            showNoticePolicyTips(this, it)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.notice_policy_title_layout).visibility = View.GONE
                    }
                    if (operationPolicys.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.VISIBLE
                        val permissionAdapter = PermissionAdapter(this, operationPolicys)
                        findViewById<RecyclerView>(R.id.saas_operation_policy_list).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.saas_operation_policy_list).adapter = permissionAdapter
                        permissionAdapter.notifyDataSetChanged()

                        val isExtend = Ref.BooleanRef()
                        isExtend.element = expandStates[EXPAND_TAG_OPERATION_POLICY]?: false
                        findViewById<ImageView>(R.id.operation_policy_arrow_iv).setImageResource(if (isExtend.element) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down)
                        findViewById<ImageView>(R.id.operation_policy_arrow_iv).setOnClickListener {
                            togglePolicyList(this, isExtend, it)
                        }
                        findViewById<ImageView>(R.id.operation_policy_alert_iv).setOnClickListener {
                            showOperationPolicyTips(this, it)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.operation_policy_title_layout).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.alarm_host_device_layout).visibility = View.GONE
                }
                // 编码设备
                findViewById<TextView>(R.id.encoding_device_layout).run {
                    // Each device-type label shows only when the device count lists that type with
                    // a count above 0.
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.ENCODING_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 门禁设备
                findViewById<TextView>(R.id.line_entrace_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.ACCESS_CONTROL_DEVICE.type && it.count  > 0
                        }  != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 可视对讲设备
                findViewById<TextView>(R.id.visi_intercom_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.VIDEO_INTERCOM_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 门铃设备
                findViewById<TextView>(R.id.doorbell_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.DOORBELL_DEVICE.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 云盒设备
                findViewById<TextView>(R.id.box_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.CLOUD_BOX.type && it.count  > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 交换机设备
                findViewById<TextView>(R.id.switch_device_layout).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.NETWORK_SWITCH.type && it.count > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // 雷达设备
                findViewById<TextView>(R.id.device_rader).run {
                    visibility = if ((messageInfo as SaasSiteDeviceInfo?)?.deviceCount?.find {
                            it.type == DeviceTypeEnum.RADAR_DEVICE.type && it.count > 0
                        } != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            } else {
                findViewById<View>(R.id.device_usage_permission_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).visibility = View.VISIBLE
                (messageInfo as SaasSiteDeviceInfo?)?.devices?.forEach {
                    // Entries are appended to the field listEntries, which this method does not clear.
                    // The row title falls back from the name to the serial, then to an empty
                    // string.
                    listEntries.add(ExpandableChannelItem(it.deviceCategory, it.deviceName ?: (it.deviceSerial ?: "")))
                    // deviceCategory 3 reads axproHcPolicy. parentType 3 carries area channel
                    // numbers, and any parentType other than 0 to 3 is treated as operation. The
                    // groups are added in the order operation, notice, areas, common.
                    if (it.deviceCategory == 3) {
                        it.axproHcPolicy?.let { policyList ->
                            val commonPolicys = ArrayList<ExtPermissionTypeEnum>()
                            val noticePolicys = ArrayList<ExtPermissionTypeEnum>()
                            val operationPolicys = ArrayList<ExtPermissionTypeEnum>()
                            var ruleArea: IntArray? = null
                            for (policy in policyList) {
                                when (policy.parentType) {
                                    0 -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    1 -> noticePolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    2 -> commonPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                    // Each area policy overwrites ruleArea, so only the last one's
                                    // channel numbers are listed.
                                    3 -> ruleArea = policy.axproChannelNos
                                    else -> operationPolicys.add(ExtPermissionTypeEnum.getPermissionType(policy.type))
                                }
                            }

                            operationPolicys.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(
                                        getString(R.string.saas_b2c_operation_policy),
                                        getString(R.string.saas_axpro_operation_policy_tips)
                                    )
                                    forEach {
                                        item.addSubItem(
                                            DispatchMessage(
                                                getString(
                                                    ExtPermissionTypeEnum.getPermissionTestRes(
                                                        it.type
                                                    )
                                                )
                                            )
                                        )
                                    }
                                    listEntries.add(item)
                                }
                            }
                            noticePolicys.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(
                                        getString(R.string.saas_b2c_notice_policy),
                                        getString(R.string.saas_axpro_notice_policy_tips)
                                    )
                                    forEach {
                                        item.addSubItem(
                                            DispatchMessage(
                                                getString(
                                                    ExtPermissionTypeEnum.getPermissionTestRes(
                                                        it.type
                                                    )
                                                )
                                            )
                                        )
                                    }
                                    listEntries.add(item)
                                }
                            }
                            ruleArea?.apply {
                                if (isNotEmpty()) {
                                    val item = PermissionGroupItem(getString(R.string.subsystem_plocy_permission), "")
                                    forEach {
                                        // Each area row is the area label followed by its number;
                                        // area 3, for example, gives the label with 3 appended.
                                        item.addSubItem(DispatchMessage(getString(R.string.host_defend_area) + it))
                                    }
                                    listEntries.add(item)
                                }
                            }
                            // Only the first common policy's name becomes the group title, with an
                            // empty subtitle and no sub-listEntries. The rest of the common list is not
                            // shown.
                            commonPolicys.apply {
                                if (isNotEmpty()) {
                                    listEntries.add(
                                        PermissionGroupItem(
                                            getString(
                                                ExtPermissionTypeEnum.getPermissionTestRes(
                                                    this[0].type
                                                )
                                            ), ""
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Other categories map permission codes 0 to 5 to a group with one row per
                        // channel, using the channel name or else its number. Code 6 adds only the
                        // group title, and any other code adds nothing.
                        it.hcPolicys?.forEach {
                            if (it.permission == 0) { // DeviceUsagePolicyEnum.POLICY_PREVIEW
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.preview_channel), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 1) { // DeviceUsagePolicyEnum.POLICY_PLAYBACK
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.live_playback), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 2) { // DeviceUsagePolicyEnum.POLICY_TALK
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.permission_talk), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 3) { // DeviceUsagePolicyEnum.POLICY_ALARM
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.host_alarm), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 4) { // DeviceUsagePolicyEnum.POLICY_CALL
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.device_share_policy_call), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 5) { // DeviceUsagePolicyEnum.POLICY_PTZ
                                val permissionGroupItem = PermissionGroupItem(getString(R.string.permission_ptz), "")
                                it.channel?.forEach {
                                    permissionGroupItem.addSubItem(DispatchMessage(it.channelName ?: it.channelNo.toString()))
                                }
                                listEntries.add(permissionGroupItem)
                            } else if (it.permission == 6) { // DeviceUsagePolicyEnum.POLICY_SHARE
                                listEntries.add(
                                    PermissionGroupItem(
                                        getString(R.string.service_device_share),
                                        ""
                                    )
                                )
                            }

                        }
                    }
                }
                // A new adapter is created on each call, over the shared listEntries list.
                val permissionListAdapter = PermissionListAdapter2(listEntries)
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.device_usage_permission_new_layout).adapter = permissionListAdapter
                permissionListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The search window ended. The failure dialog appears only if no device was found in that
     * time.
     */
    override fun onDeviceSearchTimeEnd() {
        dismissWaitingDialog()
        if (sadpDevice == null) {
            AppLogger.logInfo(
                "SaasMsgDetailActivity",
                "onDeviceSearchTimeEnd"
            )
            showSearchFailDialog()
        }
    }

    /**
     * The found device is always stored. Only a remote reset acts on it: the unbind request runs
     * on a new thread and its result returns on the main thread. The disposable is added to the
     * unbind presenter.
     */
    override fun onDeviceSearchSuccess(device: SADPDevice) {
        AppLogger.logInfo(
            "SaasMsgDetailActivity",
            "onDeviceSearchSuccess resetPwdType:" + device.resetPwdType
        )
        sadpDevice = device
        if (messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
            //解绑设备
            if (AppHelpers.isNotNull(device) && !device.serialNo.isNullOrEmpty()) {
                val presenter = getUnbindPresenter()
                val serialNo: String = device.serialNo
                val resetPwdType = device.resetPwdType
                val disposable = Observable.fromCallable { DeviceUnbindPresenter.requestUnbind(serialNo, resetPwdType) }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> DeviceUnbindPresenter.onUnbindSuccess(presenter, result) },
                        { throwable -> DeviceUnbindPresenter.onUnbindFailed(presenter, throwable) }
                    )
                presenter.addDisposable(disposable)
            } else {
                // A null device or an empty serial only closes the waiting dialog.
                dismissWaitingDialog()
            }
        }
    }

    override fun onDeviceSearchFailed() {
        dismissWaitingDialog()
        AppLogger.logInfo(
            "SaasMsgDetailActivity",
            "onDeviceSearchFailed"
        )
        showSearchFailDialog()
    }


    /**
     * The polled transfer finished. Event 1 is logged with the time since startTime, polling
     * stops, the message takes the new ids and the shared info, and unless this is a refresh the
     * trust is authorized.
     */
    override fun onTransferDone(
        id: String,
        ezMsgId: String,
        shared: SharedInfo?,
        isRefresh: Boolean
    ) {
        endTime = System.currentTimeMillis()
        YsLog.log(
            SiteTransferProcessEvent(
                1,
                endTime - startTime
            )
        )
        timer.cancel()
        dismissWaitingDialog()
        // The same ezMsgId is written to both ezvId and ezvMsgId.
        messageInfo!!.ezvId = ezMsgId
        messageInfo!!.ezvMsgId = ezMsgId
        messageInfo!!.id = id
        messageInfo!!.shared = shared
        isRefreshing = isRefresh
        if (!isRefresh) {
            // && binds tighter than ||, so this is true for a TRUST_RESOURCE with devices, shared
            // and the switch checked, or for any TRUST_RESOURCE_CAT. For example, a category
            // message passes whatever the switch shows.
            val isCatTrust = (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                    && AppHelpers.isNotNull(messageInfo!!.devices)
                    && AppHelpers.isNotNull(messageInfo!!.shared)
                    && findViewById<CheckBox>(R.id.authorize_cat_switch)?.isChecked == true
                    || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type)

            sitePresenter.authorizeTrustResource(
                messageInfo!!,
                false,
                isCatTrust
            )
        }
    }

    override fun onArcInfoLoaded(arcInfo: SiteArcInfo) {
        siteArcInfo = arcInfo
    }

    /**
     * Empty text copies nothing and shows no toast. The clip has a null label.
     */
    fun copyTextToClipboard(textView: TextView) {
        val text = textView.text?.toString()
        if (text.isNullOrEmpty()) {
            return
        }
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboardManager.setPrimaryClip(clipData)
        showToast(R.string.copy_success)
    }

    fun showSearchFailDialog() {
        if (!isFinishing) {
            val builder = DialogBuilder.Builder(this)
            builder.setTitle(R.string.network_anomaly)
            builder.setMessage(R.string.remote_change_psd_search_fail_tips)
            builder.setPositiveButton(R.string.i_know,
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            builder.create().show()
        }
    }

    fun getUnbindPresenter(): DeviceUnbindPresenter {
        return deviceUnbindPresenter
    }

    /**
     * Picks the result dialog. The three handover and share statuses return to the list on
     * confirm. The B2C trust statuses stay and only finish. Site adding uses isRefreshing and
     * result to pick its text. The plain case uses result to pick the agree or accept text.
     */
    override fun showPermissionResult(result: Boolean) {
        if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
            showConfirmDialog(
                getString(R.string.saas_detail_permission_successed),
                getString(R.string.saas_detail_trust_permission_agree_tips),
                true
            )
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            if (messageInfo != null && messageInfo!!.shareModel == 2 && messageInfo != null && messageInfo!!.isAdmin) {
                showConfirmDialog(
                    getString(R.string.saas_detail_permission_successed),
                    getString(R.string.saas_detail_trust_permission_agree_tips),
                    true
                )
            } else {
                showConfirmDialog(
                    getString(R.string.saas_detail_permission_successed),
                    getString(R.string.saas_detail_b2c_trust_agree_tips),
                    true
                )
            }
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type) {
            showConfirmDialog(
                getString(R.string.saas_detail_permission_successed),
                getString(R.string.saas_detail_trust_permission_agree_tips),
                false
            )
        } else if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type) {
            showConfirmDialog(
                getString(R.string.saas_detail_permission_successed),
                getString(R.string.saas_detail_trust_permission_agree_tips),
                false
            )
        } else if (isAddingSite) {
            if (isRefreshing) {
                if (result) {
                    showConfirmDialog(
                        getString(R.string.site_add_success),
                        getString(R.string.access_permission_accept_tip),
                        true
                    )
                } else {
                    showConfirmDialog(
                        getString(R.string.site_add_success),
                        getString(R.string.saas_detail_trust_permission_agree_tips),
                        true
                    )
                }
            } else {
                showConfirmDialog(
                    getString(R.string.saas_detail_deliveried_success_tips),
                    getString(R.string.saas_polling_no_permission_tips),
                    true
                )
            }
        } else {
            if (result) {
                showConfirmDialog(
                    getString(R.string.saas_detail_permission_successed),
                    getString(R.string.access_permission_accept_tip),
                    false
                )
            } else {
                showConfirmDialog(
                    getString(R.string.saas_detail_permission_successed),
                    getString(R.string.saas_detail_trust_permission_agree_tips),
                    false
                )
            }
        }
    }

    /**
     * Passes the serial, the SaaS message id, the site id and the source key as extras. The
     * new-task flag is set on every start.
     */
    fun startResetDevPwdActivity(
        context: Context,
        serialNo: String,
        saasId: String,
        siteId: String,
        sourceKey: String
    ) {
        val intent = Intent(
            context,
            ResetDevPwdActivity::class.java
        )
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SERIAL_NO", serialNo)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SAAS_ID", saasId)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO_SITE_ID", siteId)
        intent.putExtra("com.hikvision.hikconnect.EXTRA_RESET_PWD_SOURCE_KEY", sourceKey)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 回到通道列表页面
     */
    fun backToChannelList() {
        // Posts the channel-list refresh event and sets full screen through ActivityUtilsService.
        // It does not finish the page; callers finish it afterwards.
        EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).setFullScreen(this, true)
    }

    /**
     * Request 111 with result code 222 replaces shared with what the edit page returned, null
     * included. Request 1001 with RESULT_OK copies the returned selection onto the matching batch
     * accounts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_POLICY && resultCode == 222 && data != null) {
            val sharedInfo = data.getParcelableExtra<SharedInfo>("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO")
            if (this.messageInfo != null) {
                this.messageInfo!!.shared = sharedInfo
            }
        }

        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            val shareList = data.getParcelableArrayListExtra<ShareAccountSelectInfo>("account_info")
            if (shareList == null ||shareList.isEmpty()) {
                return
            }
            if (messageInfo?.batchHcAccounts == null || messageInfo?.batchHcAccounts!!.isEmpty()) {
                return
            }
            // Matching is by account. Accounts missing from the returned list keep their state.
            // For example, returned [a:on] applied to [a:off, b:on] gives a on and b on, so the
            // count is 2.
            for (item in shareList) {
                //判断是选中状态是否一致
                for (info in messageInfo?.batchHcAccounts!!) {
                    if (info.account == item.account) {
                        info.setSelected(item.isSelected)
                    }
                }
            }
            refreshSelectedCount()
        }
    }

    /**
     * The sections below the company: the device and permission lists, then the share component.
     */
    fun setupDetailLayout() {
        // The lists are built before the share component; both read the same messageInfo.
        updateLayoutVisibility()
        updateShareComponent()
    }

    /**
     * A password reset message tells the user to check the new password on the device: the hint
     * shows while the reset message is not handled yet.
     */
    fun checkPassword() {
        val pushStatus = messageInfo?.pushStatus
        val isReset = pushStatus == PushStatus.RESET_DEVICE_PWD.type || pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
        findViewById<TextView?>(R.id.to_check_password_btn)?.visibility =
            if (isReset && messageInfo?.consumed == 0) View.VISIBLE else View.GONE
    }

    /** Whether the provider's policy can still be changed here (the message is not handled yet). */
    fun setPolicyEditable(editable: Boolean) {
        findViewById<TextView?>(R.id.modify_device_policy_textview)?.visibility = if (editable) View.VISIBLE else View.GONE
        findViewById<CheckBox?>(R.id.authorize_cat_switch)?.isEnabled = editable
    }

    /**
     * A message still waiting for the user's answer: the header and the answer buttons, no result line; then the
     * header text and the buttons of its push status (refreshHeaderAndBottom).
     */
    fun showPendingView() {
        findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
        findViewById<View>(R.id.saas_msg_header_layout).visibility = View.VISIBLE
        refreshHeaderAndBottom()
    }

    /** A waiting dialog the user may cancel: [onCancel] then runs. */
    fun showCancelableWaitingDialog(message: String, onCancel: () -> Unit) {
        // Does nothing while finishing. Back cancels and outside touches do not. Any earlier
        // cancelable dialog is dismissed before the new one is stored and shown.
        if (isFinishing) return
        val dialog = android.app.ProgressDialog(this)
        dialog.setMessage(message)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { onCancel() }
        cancelableDialog?.dismiss()
        cancelableDialog = dialog
        dialog.show()
    }

    /**
     * Closes the base waiting dialog and also the cancelable one, if it is showing, and then
     * clears the field.
     */
    override fun dismissWaitingDialog() {
        super.dismissWaitingDialog()
        cancelableDialog?.takeIf { it.isShowing }?.dismiss()
        cancelableDialog = null
    }

    /** A permission row was ticked or cleared: the select-all label and the share count follow. */
    fun onCheckedChanged() {
        updateSelectAllButton()
        refreshSelectedCount()
    }

    /**
     * Pull-to-refresh of a device-group transfer: the move status is asked again, silently, since the pull
     * header already shows progress; showMoveDeviceSiteInfo ends the refresh.
     */
    fun setUpdating(isFooter: Boolean) {
        // isFooter is ignored, since the group transfer list only refreshes from the top.
        requestMoveDeviceSite(true)
    }

    /**
     * Redraws the page from messageInfo: the status texts (with the header and answer bar of a message still
     * waiting for its answer, see showPendingView) and the select-all label.
     */
    fun refreshUi() {
        // The status view comes first because for pending messages it sets the header and buttons;
        // the select-all label is recomputed from the current flags afterwards.
        refreshStatusView()
        updateSelectAllButton()
    }

    /** The polled site came back without a message id: polling ends with the generic failure. */
    override fun showSiteError() {
        timer.cancel()
        dismissWaitingDialog()
        showOperationError("")
    }

    /** The polled site has its devices: the page shows it as the message it now is. */
    override fun showSiteDetail(info: SaasMessageInfo) {
        // isAddingSite is cleared before showPermissionResult, so the site-added branch there is
        // skipped and the dialog falls to the plain branch, with isRefreshing as the result.
        timer.cancel()
        isAddingSite = false
        showPermissionResult(isRefreshing)
    }

    /** A device policy application was agreed: the message is consumed and the page redrawn or closed. */
    override fun onAcceptResult(refresh: Boolean) {
        // With refresh the page redraws as consumed; without it the page shows the success toast
        // and closes.
        messageInfo?.consumed = 1
        if (refresh) {
            refreshUi()
        } else {
            showToast(R.string.saas_detail_permission_successed)
            closePage()
        }
    }

    /** A device policy application was refused: the message is consumed and the page closes. */
    override fun onRejectResult() {
        messageInfo?.consumed = 1
        closePage()
    }

    /** The site transfer was withdrawn: back to the list. */
    override fun onCancelSuccess() {
        timer.cancel()
        closePage()
    }

    override fun showTransferError(errorCode: Int) {
        showErrorToast(errorCode)
    }

    /** A device handover was agreed; while it still runs the page waits, else it is done. */
    override fun updateTransferState(transferring: Boolean) {
        // A running transfer only sets the flag. A finished one marks the message consumed and
        // redraws it.
        isProcessing = transferring
        if (!transferring) {
            messageInfo?.consumed = 1
            refreshUi()
        }
    }

    /**
     * Marks the message consumed, then closes the page.
     */
    override fun onTransferDeclined() {
        messageInfo?.consumed = 1
        closePage()
    }

    override fun onTransferOwnerFailed(errorCode: Int) {
        showErrorToast(errorCode)
    }

    companion object {
        /**
         * The edit policy page's request code; its result is accepted only with result code 222.
         */
        private const val REQUEST_CODE_EDIT_POLICY = 111

        /**
         * Bridges the pull-to-refresh listener to setUpdating.
         */
        @JvmStatic
        fun updateState(activity: SaasMsgDetailActivity, z: Boolean) {
            activity.setUpdating(z)
        }

        @JvmStatic
        fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }

        @JvmStatic
        fun refreshPage(activity: SaasMsgDetailActivity) {
            activity.refreshUi()
        }

        /**
         * A dialog that cannot be cancelled, closed only by its OK button.
         */
        @JvmStatic
        fun showNoticePolicyTips(activity: SaasMsgDetailActivity, view: View) {
            CustomAlertDialog.Builder(activity).setTitle(R.string.kPrompt).setMessage(R.string.saas_axpro_notice_policy_tips).setPositiveButton(R.string.hc_public_ok, DialogInterface.OnClickListener { di, which -> dismissDialog(di, which) }).setCancelable(false).show()
        }

        @JvmStatic
        fun onCompanyAddressClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(R.id.company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun onCompanyAddressContentClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(R.id.company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun onPartnerAddressClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(R.id.partner_company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun showPartnerContactInfo(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(R.id.partner_open_contact_button)
            button.visibility = View.GONE
            val linearLayout = activity.findViewById<LinearLayout>(R.id.partner_company_contact_info_layout)
            linearLayout.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hidePartnerContactInfo(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(R.id.partner_open_contact_button)
            button.visibility = View.VISIBLE
            val linearLayout = activity.findViewById<LinearLayout>(R.id.partner_company_contact_info_layout)
            linearLayout.visibility = View.GONE
        }

        /**
         * The button's current text decides the direction: "select all" sets every flag and every
         * extension to 1. Otherwise flags are cleared, except for the ones the user cannot change.
         * The page is then redrawn and both adapters are notified.
         */
        @JvmStatic
        fun toggleAllPermissions(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(R.id.all_permission_selected_button)
            val selectAll = activity.getString(R.string.select_all)
            var boolean = button.text == selectAll
            // Fails fast when the presenter has not been initialized yet.
            activity.sitePresenter
            val info = activity.messageInfo
            if (boolean) {
                if (info != null && info.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                    val devices = info.shared.devices
                    if (devices != null) {
                        for (entity in devices) {
                            val expPolicy = entity.expPolicy
                            if (expPolicy != null) {
                                for (entity2 in expPolicy) {
                                    entity2.isSelected = 1
                                    val ext = entity2.ext
                                    if (ext != null) {
                                        for (permission in ext) {
                                            permission.status = 1
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (info != null) {
                    val devices = info.devices
                    if (devices != null) {
                        for (entity in devices) {
                            val expPolicy = entity.expPolicy
                            if (expPolicy != null) {
                                for (entity3 in expPolicy) {
                                    entity3.isSelected = 1
                                    val ext = entity3.ext
                                    if (ext != null) {
                                        for (permission in ext) {
                                            permission.status = 1
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (info != null && info.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                    val devices = info.shared.devices
                    if (devices != null) {
                        for (entity in devices) {
                            val expPolicy = entity.expPolicy
                            if (expPolicy != null) {
                                for (entity4 in expPolicy) {
                                    entity4.isSelected = 0
                                    entity4.ext?.forEach { it.status = 0 }
                                    entity4.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                                }
                            }
                        }
                    }
                } else {
                    // When clearing, type 1 stays selected for a super installer or a B2C
                    // handover, and type 2 stays selected for a V2 handover or an ARC trust.
                    // Hidden ones and types 6 and 7 always stay selected. For example, with
                    // superInstaller true, types [1,3] become [1,0].
                    val notSuperInstaller = info == null || !info.superInstaller
                    val notHandover = info == null || info.pushStatus != PushStatus.B2C_DEVICE_HANDPOVER.type
                    val keepTypeOneSelected = !(notSuperInstaller && notHandover)
                    val notHandoverV2 = info == null || info.pushStatus != PushStatus.B2C_DEVICE_HANDPOVER_V2.type
                    val notArcTrustResource = info == null || info.pushStatus != PushStatus.B2C_ARC_TRUST_RESOURCE.type
                    val keepTypeTwoSelected = !(notHandoverV2 && notArcTrustResource)
                    if (info != null) {
                        val devices = info.devices
                        if (devices != null) {
                            for (entity in devices) {
                                val expPolicy = entity.expPolicy
                                if (expPolicy != null) {
                                    for (entity5 in expPolicy) {
                                        if (entity5.isHidePermissionApply) {
                                            entity5.isSelected = 1
                                            entity5.ext?.forEach { it.status = 1 }
                                        } else if (keepTypeOneSelected && entity5.type == 1) {
                                            entity5.isSelected = 1
                                            entity5.ext?.forEach { it.status = 1 }
                                        } else if (keepTypeTwoSelected && entity5.type == 2) {
                                            entity5.isSelected = 1
                                        } else if (entity5.type == 7 || entity5.type == 6) {
                                            entity5.isSelected = 1
                                        } else {
                                            // A cleared permission also clears its extensions and
                                            // resets its period type to permanent.
                                            entity5.isSelected = 0
                                            entity5.ext?.forEach { it.status = 0 }
                                            entity5.timeType = PolicyPeriodTypeEnum.PERMANENT.type
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // refreshUi recomputes the select-all label from the changed flags before the adapters
            // redraw their rows.
            activity.refreshUi()
            val policyAdapter = activity.policyAdapter
            if (policyAdapter != null) {
                policyAdapter.notifyDataSetChanged()
            }
            val companyDetailPanel = activity.companyDetailPanel
            if (companyDetailPanel != null) {
                companyDetailPanel.notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun toggleNoticePolicyList(activity: SaasMsgDetailActivity, isExtend: Ref.BooleanRef, view: View) {
            // Store the flipped state, then read it back, defaulting to false if not present
            activity.expandStates["notice_policy"] = !isExtend.element
            isExtend.element = activity.expandStates["notice_policy"] ?: false
            val imageView = activity.findViewById<ImageView>(R.id.notice_policy_arrow_iv)
            val arrowRes = if (isExtend.element) R.drawable.ic_convergence_common_up else R.drawable.ic_convergence_common_down
            imageView.setImageResource(arrowRes)
            val recyclerView = activity.findViewById<RecyclerView>(R.id.saas_notice_policyy_list)
            recyclerView.visibility = if (!isExtend.element) View.GONE else View.VISIBLE
        }

        /**
         * Hands the whole message to the edit page under the provider share key. onActivityResult
         * takes the shared info back under request 111.
         */
        @JvmStatic
        fun openEditPolicy(activity: SaasMsgDetailActivity, view: View) {
            val info = activity.messageInfo!!
            val intent = Intent(activity, EditDevicePolicyActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO", info)
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT_POLICY)
        }

        /**
         * Missing names and logos are passed as empty strings.
         */
        @JvmStatic
        fun openProviderIntro(activity: SaasMsgDetailActivity, view: View) {
            val info = activity.messageInfo!!
            val companyName = info.companyName ?: ""
            val companyLogo = info.logo ?: ""
            val sharedCompanyName = info.shared?.company?.name ?: ""
            val sharedCompanyLogo = info.shared?.company?.logo ?: ""
            val intent = Intent(activity, AuthorizedProviderIntroActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", companyName)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", companyLogo)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", sharedCompanyName)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", sharedCompanyLogo)
            activity.startActivity(intent)
        }

        fun onNoOpClick(view: View) {
        }

        /**
         * Agree, by pushStatus; the first matching branch wins.
         */
        internal fun handleDetailClick(
            activity: SaasMsgDetailActivity,
            it: View
        ) {
            // Duration runs from startTime to this click and is logged with the transfer
            // events below (4 = trust resource, 2 = group transfer, 3 = owner transfer).
            activity.endTime = System.currentTimeMillis()
            val duration = activity.endTime - activity.startTime
            val pushStatus = activity.messageInfo!!.pushStatus
            var jumpTo2FA = false
            when {
                pushStatus == PushStatus.TRUST_RESOURCE.type || pushStatus == PushStatus.TRUST_RESOURCE_CAT.type -> {
                    YsLog.log(SiteTransferProcessEvent(4, duration))
                    val selectAllButton = activity.findViewById<TextView>(R.id.all_permission_selected_button)
                    if (selectAllButton.text == activity.getString(R.string.select_all)) {
                        CommonHelpers.logAppButton(160025)
                    }
                    CommonHelpers.logAppButton(160026)
                    // 超级权限选中所有列表透传权限
                    activity.messageInfo?.let { saasInfo ->
                        if (saasInfo.superInstaller) {
                            saasInfo.devices?.forEach { device ->
                                device.expPolicy.forEach { policy ->
                                    if (policy.type == 1) {
                                        policy.isSelected = 1
                                    }
                                }
                            }
                        }
                    }

                    // jumpTo2FA is set only in this branch: for a TRUST_RESOURCE with the category
                    // switch checked, or for any TRUST_RESOURCE_CAT. It is then passed to the
                    // presenter as the third argument.
                    if (activity.messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                        && AppHelpers.isNotNull(activity.messageInfo!!.devices) && AppHelpers.isNotNull(activity.messageInfo!!.shared)) {
                        val categoryAuthSwitch = activity.findViewById<CheckBox>(R.id.authorize_cat_switch)
                        if (categoryAuthSwitch != null && categoryAuthSwitch.isChecked) {
                            jumpTo2FA = true
                        }
                    }

                    if (activity.messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                        jumpTo2FA = true
                    }
                    activity.sitePresenter.authorizeTrustResource(activity.messageInfo!!, true,jumpTo2FA)
                }
                pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                    YsLog.log(SiteTransferProcessEvent(2,duration))
                    YsLog.log(AppBtnEvent(160015))
                    activity.sitePresenter.startDelivery(true)
                }
                pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                    YsLog.log(SiteTransferProcessEvent(3,duration))
                    YsLog.log(AppBtnEvent(160022))
                    activity.sitePresenter.startDelivery(activity.isOpen)
                }
                pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                    activity.sitePresenter.moveDeviceSite(true)
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.deliverDevices(it, true) }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.authorizeSiteDelivery(it, true) }
                }

                pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.consumeSite(it, true) }
                }

                // The B2C trust and ARC trust statuses agree through applyDevicePolicy.
                pushStatus == PushStatus.B2C_TRUST_RESOURCE.type || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type || jumpTo2FA -> {
                    activity.messageInfo?.let { activity.sitePresenter.applyDevicePolicy(it, true) }
                }

                pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                    activity.messageInfo?.let { info ->
                        val changeSiteModeRequest = ChangeSiteModeRequest()
                        changeSiteModeRequest.agree = true
                        changeSiteModeRequest.type = info.siteModeInfo.type
                        changeSiteModeRequest.msgId = info.id
                        val siteIds = arrayListOf<String>()
                        // Only non-null site ids are sent.
                        info.siteModeInfo?.details?.forEach {
                            if (it.siteId != null) {
                                siteIds.add(it.siteId!!)
                            }
                        }
                        changeSiteModeRequest.siteIds = siteIds
                        activity.sitePresenter.changeSiteMode(changeSiteModeRequest)
                    }
                }
            }
        }

        /**
         * The remarks are cut off when the last laid-out line has ellipsized characters; only then
         * does the more arrow show, toggling through toggleRemarks. Without a layout the arrow
         * stays hidden.
         */
        internal fun updateRemarksMoreIcon(activity: SaasMsgDetailActivity) {
            val layout = activity.findViewById<TextView>(R.id.site_detail_remarks_textview)?.layout
            if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                activity.findViewById<ImageView>(R.id.site_detail_remarks_more_imageview).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.site_detail_remarks_more_imageview).setOnClickListener { view ->
                    toggleRemarks(activity, view)
                }
            } else {
                activity.findViewById<ImageView>(R.id.site_detail_remarks_more_imageview).visibility = View.GONE
            }
        }

        /**
         * Reject, by pushStatus; the first matching branch wins.
         */
        internal fun handleDetailAction(activity: SaasMsgDetailActivity, it: View) {
            val pushStatus = activity.messageInfo!!.pushStatus
            when {
                pushStatus == PushStatus.TRUST_RESOURCE.type || pushStatus == PushStatus.TRUST_RESOURCE_CAT.type -> {
                    CommonHelpers.logAppButton(160027)
                    val presenter: BaseSiteAuthPresenter = activity.sitePresenter
                    val id: String = activity.messageInfo!!.id
                    val ezvMsgId: String = activity.messageInfo!!.ezvMsgId
                    val appKey: String = activity.messageInfo!!.appKey
                    val devices = activity.messageInfo!!.devices
                    val groupId: String = activity.messageInfo!!.groupId
                    presenter.getView().showWaitingDialog()
                    // The reject request lists, for each device, the types of its selected
                    // policies. For example, type 1 selected and type 3 not gives policys [1]. It
                    // runs on ApiRequestTask's executor and AuthorizeCallback receives the message
                    // id.
                    val ysDeviceInfo = presenter.buildPermissionAuthorizeInfo(groupId, devices)
                    val request = SaasSiteRejectAuthorizeInfo()
                    request.version = "v1"
                    request.devices = arrayListOf()
                    if (devices != null) {
                        devices.forEach {
                            val device =
                                SaasSiteRejectAuthorizeInfo.SiteDevice()
                            device.setDeviceSerial(it.getDeviceSerial())
                            val policyArray = arrayListOf<Int>()
                            it.getExpPolicy().forEach { policy ->
                                if (policy.getIsSelected() == 1) {
                                    policyArray.add(policy.getType())
                                }
                            }
                            device.setPolicys(policyArray.toIntArray())
                            request.devices.add(device)
                        }

                        AppLogger.logInfo(BaseSiteAuthPresenter::class.java.simpleName,
                            "权限测试 SaasSiteRejectAuthorizeInfo: ${JsonUtils.toJson(request)}")
                    }

                    val task = ApiRequestTask(
                        ezvMsgId,
                        appKey,
                        ysDeviceInfo,
                        request)
                    val callback = AuthorizeCallback(presenter, id)
                    task.mExecutor.execute(ApiRequestTask.ApiRequestRunnable(task, callback))
                }
                pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                    CommonHelpers.logAppButton(160016)
                    activity.sitePresenter.cancelSiteTransfer()
                }
                pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                    CommonHelpers.logAppButton(160023)
                    activity.sitePresenter.cancelSiteTransfer()
                }
                // Refusing a device group transfer asks for confirmation first; the cancel button
                // only closes the dialog.
                pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                    AppLogger.logInfo("SaasMsgDetailActivity",
                        "SaasMsgDetailActivity" + "isFinishing:" + activity.isFinishing)
                    if (!activity.isFinishing) {
                        val builder = DialogBuilder.Builder(activity)
                        builder.setMessage(R.string.saas_detail_transfered_device_group_refused)
                        builder.setPositiveButton(R.string.hc_btn_ensure) { dialog, which -> onTransferConfirm(activity, dialog, which) }
                        builder.setNegativeButton(R.string.hc_public_cancel) { dialog, which -> dismissOperationDialog(dialog, which) }
                        builder.create().show()
                    }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.deliverDevices(it, false) }
                }
                pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.authorizeSiteDelivery(it, false) }
                }

                pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.consumeSite(it, false) }
                }

                pushStatus == PushStatus.B2C_TRUST_RESOURCE.type || pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type -> {
                    activity.messageInfo?.let { activity.sitePresenter.applyDevicePolicy(it, false) }
                }

                pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                    activity.messageInfo?.let { info ->
                        val changeSiteModeRequest = ChangeSiteModeRequest()
                        changeSiteModeRequest.agree = false
                        changeSiteModeRequest.type = info.siteModeInfo.type
                        changeSiteModeRequest.msgId = info.ezvMsgId
                        activity.sitePresenter.changeSiteMode(changeSiteModeRequest)
                    }
                }
            }
        }

        /**
         * Always dismisses and finishes; it returns to the channel list first only when the flag
         * is true.
         */
        internal fun onFinishDialogConfirm(it: Boolean, activity: SaasMsgDetailActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            if (it) {
                activity.backToChannelList()
            }
            activity.finish()
        }

        /**
         * A local reset opens the reset page for the first device, with an empty source key. A
         * remote reset shows the waiting dialog and unbinds the first device. Only devices[0] is
         * used, and only when its serial is present.
         */
        private fun handleResetPasswordClick(activity: SaasMsgDetailActivity, view: View) {
            val messageInfo = activity.messageInfo!!
            if (messageInfo.pushStatus == PushStatus.RESET_DEVICE_PWD.type) {
                val devices = activity.messageInfo!!.devices
                if (devices != null) {
                    if (devices.isNotEmpty() && !devices[0].deviceSerial.isNullOrEmpty()) {
                        val deviceSerial = devices[0].deviceSerial
                        val id = activity.messageInfo!!.id
                        val groupId = activity.messageInfo!!.groupId
                        activity.startResetDevPwdActivity(activity, deviceSerial, id, groupId, "")
                    }
                }
            } else if (activity.messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
                activity.showWaitingDialog()
                val devices = activity.messageInfo!!.devices
                if (devices != null) {
                    if (devices.isNotEmpty() && !devices[0].deviceSerial.isNullOrEmpty()) {
                        val deviceSerial = devices[0].deviceSerial
                        if (!TextUtils.isEmpty(deviceSerial)) {
                            val presenter = activity.deviceUnbindPresenter
                            presenter.unbindDevice(deviceSerial)
                        }
                    }
                }
            }
        }


        /**
         * Saves the layout's MovementMethod before refreshUi can replace it, so collapsing can put
         * it back.
         */
        private fun setupPermissionStatementToggle(activity: SaasMsgDetailActivity) {
            // 初始化权限声明的折叠/展开功能
            val textView = activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)
            activity.movementMethod = textView.movementMethod

            // 箭头点击事件
            activity.findViewById<ImageView>(R.id.angle_down_imageview)?.setOnClickListener {
                togglePermissionStatement(activity, it)
            }
        }

        /**
         * The header statement has been laid out: a statement longer than one line starts
         * collapsed to that line with the arrow to expand it; a short one has no arrow.
         */
        private fun onHeaderStatementPosted(activity: SaasMsgDetailActivity) {
            val textView = activity.findViewById<TextView?>(R.id.saas_msg_header_permission_statement) ?: return
            val arrow = activity.findViewById<ImageView?>(R.id.angle_down_imageview)
            val layout = textView.layout
            val longer = layout != null && (layout.lineCount > 1 || layout.getEllipsisCount(layout.lineCount - 1) > 0)
            if (longer) {
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.END
                arrow?.visibility = View.VISIBLE
                arrow?.setImageResource(R.drawable.angle_down)
            } else {
                arrow?.visibility = View.GONE
            }
        }

        /**
         * Flips the keep-original-company switch using isExpanded as the current state.
         */
        private fun toggleExpanded(activity: SaasMsgDetailActivity, v: View) {
            if (activity.isExpanded) {
                activity.setTrustOriginalCompanySelected(false)
            } else {
                activity.setTrustOriginalCompanySelected(true)
            }
        }

        /**
         * maxLines 2 marks the collapsed state. Expanding lifts the limit and shows the up arrow.
         */
        private fun toggleRemarks(activity: SaasMsgDetailActivity, view: View) {
            if (activity.findViewById<TextView>(R.id.site_detail_remarks_textview).maxLines == 2) {
                activity.findViewById<TextView>(R.id.site_detail_remarks_textview).maxLines = Integer.MAX_VALUE
                activity.findViewById<ImageView>(R.id.site_detail_remarks_more_imageview).setImageResource(R.drawable.angle_up)
            } else {
                activity.findViewById<TextView>(R.id.site_detail_remarks_textview).maxLines = 2
                activity.findViewById<ImageView>(R.id.site_detail_remarks_more_imageview).setImageResource(R.drawable.angle_down)
            }
        }


        /**
         * maxLines 1 marks the collapsed state. Expanding lifts the limit and installs
         * LinkMovementMethod so the spans react; collapsing restores the saved method, one line
         * and the end ellipsis.
         */
        private fun togglePermissionStatement(activity: SaasMsgDetailActivity, view: View) {
            if (activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.maxLines == 1) {
                // 展开状态：显示完整文本
                activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.maxLines = Integer.MAX_VALUE
                // 显示向上箭头
                activity.findViewById<ImageView>(R.id.angle_down_imageview)?.setImageResource(R.drawable.angle_up)
                // 设置可点击状态
                activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement).movementMethod = 
                    LinkMovementMethod.getInstance()
            } else {
                // 收缩状态：显示缩略文本和省略号
                // 恢复向下箭头
                activity.findViewById<ImageView>(R.id.angle_down_imageview)?.setImageResource(R.drawable.angle_down)
                // 恢复原来的 MovementMethod
                activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement).movementMethod = activity.movementMethod
                activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.maxLines = 1
                activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement).ellipsize = 
                    TextUtils.TruncateAt.END
            }
        }

        /**
         * false tells the presenter that the transfer is refused.
         */
        private fun onTransferConfirm(activity: SaasMsgDetailActivity, di: DialogInterface, id: Int) {
            di.dismiss()
            val presenter = activity.sitePresenter
            presenter.moveDeviceSite(false)
        }


        private fun showCheckPasswordDialog(activity: SaasMsgDetailActivity, view: View) {
            val builder = DialogBuilder.Builder(activity)
            builder.setMessage(R.string.to_check_password_detail)
            builder.setPositiveButton(R.string.i_know) { di, id -> di.dismiss() }
            builder.create().show()
        }

        /**
         * Accounts with a null or empty name are left out. The selection comes back under request
         * 1001.
         */
        private fun openShareAccount(activity: SaasMsgDetailActivity, view: View) {
            // 转换batchHcAccounts为ShareAccountSelectInfo列表
            val selectInfoList = ArrayList<ShareAccountSelectInfo>()
            
            val siteDeviceInfo = activity.messageInfo
            siteDeviceInfo?.batchHcAccounts?.forEach { entity ->
                entity.account?.takeIf { it.isNotEmpty() }?.let { account ->
                    val selectInfo = ShareAccountSelectInfo(
                        account,
                        entity.type,
                        entity.selected
                    )
                    selectInfoList.add(selectInfo)
                }
            }
            
            // 跳转到多账号分享页面，传递已选择的账号信息
            val intent = Intent(activity, MultiShareActivity::class.java).apply {
                putParcelableArrayListExtra("account_info", selectInfoList)
            }
            activity.startActivityForResult(intent, 1001)
        }


        /**
         * Any vertical scroll collapses an expanded statement, but only while the header is
         * visible. maxLines above 1 means expanded; a missing view counts as 0.
         */
        private fun onScrollChanged(activity: SaasMsgDetailActivity, nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // 当有滚动时，恢复折叠状态
            if (scrollY > 0) {
                if (activity.findViewById<View>(R.id.saas_msg_header_layout)?.visibility == View.VISIBLE) {
                    if ((activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.maxLines ?: 0) > 1) {
                        // 恢复向下箭头
                        activity.findViewById<ImageView>(R.id.angle_down_imageview)?.setImageResource(R.drawable.angle_down)
                        // 恢复原来的 MovementMethod
                        activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement).movementMethod = activity.movementMethod
                        activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement)?.maxLines = 1
                        activity.findViewById<TextView>(R.id.saas_msg_header_permission_statement).ellipsize = 
                            TextUtils.TruncateAt.END
                    }
                }
            }
        }


        private fun dismissDialogOnClick(di: DialogInterface, id: Int) {
            di.dismiss()
        }

        private fun dismissPasswordDialog(di: DialogInterface, id: Int) {
            di.dismiss()
        }

        private fun dismissOperationDialog(di: DialogInterface, id: Int) {
            di.dismiss()
        }


        private fun showContactInfo(activity: SaasMsgDetailActivity, view: View) {
            // 隐藏开启按钮，显示联系信息
            activity.findViewById<TextView>(R.id.open_contact_button).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.company_contact_info_layout).visibility = View.VISIBLE
        }


        private fun onBackClick(activity: SaasMsgDetailActivity, v: View) {
            // 结束当前页面
            activity.finish()
        }

        private fun cancelPollingTask(activity: SaasMsgDetailActivity) {
            activity.showCancelPollingDialog()
        }

        /**
         * site_model_key 2 and the devices as JSON; with no devices the list extra is left out.
         */
        private fun openDeviceUsagePermission(activity: SaasMsgDetailActivity, view: View) {
            // 跳转设备使用权页面
            val intent = Intent(activity, DeviceUsagePermissionActivity::class.java)
            intent.putExtra("site_model_key", 2)
            val deviceInfo = activity.messageInfo
            deviceInfo?.devices?.let { devices ->
                intent.putExtra("saas_device_list_key", JsonUtils.toJson(devices))
            }
            activity.startActivity(intent)
        }

        private fun hideContactInfo(activity: SaasMsgDetailActivity, view: View) {
            // 显示开启按钮，隐藏联系信息
            activity.findViewById<TextView>(R.id.open_contact_button).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.company_contact_info_layout).visibility = View.GONE
        }


        

        /**
         * Flips the flag first and then stores it; it ends in the same state as the notice toggle,
         * with the arrow and the list following the new value.
         */
        private fun togglePolicyList(activity: SaasMsgDetailActivity, isExtend: Ref.BooleanRef, view: View) {
            // 切换展开/折叠状态
            isExtend.element = !isExtend.element
            
            // 保存状态到 expandStates 容器
            activity.expandStates["operation_policy"] = isExtend.element
            
            // 更新箭头图标
            activity.findViewById<ImageView>(R.id.operation_policy_arrow_iv).setImageResource(
                if (isExtend.element) R.drawable.ic_convergence_common_up 
                else R.drawable.ic_convergence_common_down
            )
            
            // 显示/隐藏列表
            activity.findViewById<RecyclerView>(R.id.saas_operation_policy_list).visibility = 
                if (isExtend.element) View.VISIBLE else View.GONE
        }


        /**
         * The switch only shows or hides the authorize policy layout.
         */
        private fun onPermissionSwitchChanged(activity: SaasMsgDetailActivity, buttonView: CompoundButton, isChecked: Boolean) {
            activity.setAuthorizeLayoutVisible(isChecked)
        }

        /**
         * A dialog that cannot be cancelled, closed only by its OK button.
         */
        private fun showOperationPolicyTips(activity: SaasMsgDetailActivity, view: View) {
            CustomAlertDialog.Builder(activity)
                .setTitle(R.string.kPrompt)
                .setMessage(R.string.saas_axpro_operation_policy_tips)
                .setPositiveButton(R.string.hc_public_ok) { di, _ ->
                    di.dismiss()
                }
                .setCancelable(false)
                .show()
        }

        private fun dismissPolicyTipsDialog(di: DialogInterface, id: Int) {
            di.dismiss()
        }

        private const val TAG = "SaasMsgDetailActivity"

        /**
         * These keys match the literal strings that the two toggle helpers write into
         * expandStates.
         */
        const val EXPAND_TAG_NOTICE_POLICY = "notice_policy"
        const val EXPAND_TAG_OPERATION_POLICY = "operation_policy"
    }
}
