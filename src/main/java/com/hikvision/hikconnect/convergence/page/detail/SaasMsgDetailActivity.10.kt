package com.hikvision.hikconnect.convergence.page.detail

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshNestedScrollView
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityCallbacks
import unnamed.AppHelpers
import unnamed.BaseViewHolder4
import unnamed.CommonHelpers
import unnamed.DetailCallback
import unnamed.IdRes5
import unnamed.LayoutRes4
import unnamed.PermissionDescAdapter
import unnamed.PushStatusEvent
import unnamed.StringRes
import java.util.ArrayList

/**
 * saas消息详情 Activity
 */
class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    /**
     * Set once in onCreate from the intent. It stays null only when the page is about to finish.
     */
    private var messageInfo: SaasMessageInfo? = null
    private lateinit var sitePresenter: SiteOwnerTransferPresenter
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes4.base_saas_msg_info_layout)
        // Both extras are read before the null check. A missing EXTRA_START_TIME gives startTime
        // 0, and a missing message closes the page at once.
        messageInfo = intent.getParcelableExtra("com.hikvision.hikconnect.EXTRA_MSG_INFO")
        startTime = intent.getLongExtra("com.hikvision.hikconnect.EXTRA_START_TIME", 0)
        // Everything below reads messageInfo through !!. This early finish-and-return is what
        // keeps those reads from throwing.
        if (AppHelpers.isNull(messageInfo)) {
            finish()
            return
        }

        // 处理转让组通知--标记已读
        val isTransferGroup = messageInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type
        // The event goes out only for transfer-group notices. It is sent before any view lookup,
        // so it fires even if the page layout lacks a view used later.
        if (isTransferGroup) {
            EventBus.getDefault().h(
                PushStatusEvent(
                    PushStatus.TRANSFER_GROUP.type, "", false
                )
            )
        }

        findViewById<TitleBar>(IdRes5.title_bar).addBackButton()

        // Only the first matching branch runs, so order matters where conditions overlap. A push
        // status matched by no branch leaves the title as the layout sets it, with no back-up
        // title.
        when {
            messageInfo!!.pushStatus == PushStatus.TRANSFER_GROUP.type -> {
                // 上报操作
                CommonHelpers.reportEvent(160014)

                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_device_delivery_application))
            }

            messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type
                    || messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_TRUST_RESOURCE.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_ARC_TRUST_RESOURCE.type -> {
                CommonHelpers.reportEvent(160024)

                // isAttendance is checked before isThirdAttendance. A message with both flags at 1
                // gets the attendance title, not the third-party one.
                if (messageInfo != null && messageInfo!!.isAttendance == 1) {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_attendance_service_authority_request))
                } else if (messageInfo != null && messageInfo!!.isThirdAttendance == 1) {
                    // thirdAttendanceName is passed straight into the format string, with no
                    // fallback for a missing name.
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(
                        getString(StringRes.attendance_service_permission_request_key_new,
                            messageInfo?.thirdAttendanceName,
                        )
                    )
                } else {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_trust_permission_application))
                }
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type -> {
                CommonHelpers.reportEvent(160021)

                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_device_transfer_application))
            }

            messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type -> {
                if (messageInfo?.isArc == 1) {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.release_arc_resource_info))
                } else {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.release_resource_info))
                }
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_device_group_transfer_application))
            }

            messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.device_permission_change_key))
            }

            messageInfo!!.pushStatus == PushStatus.ENABLE_CAPABILITIES.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.enable_capabilitie_info))
            }

            messageInfo!!.pushStatus == PushStatus.DISABLE_CAPABILITIES.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.disable_capabilitie_info))
            }
            messageInfo!!.pushStatus == PushStatus.FLOW_ENABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.passenger_flow_enabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.FLOW_DISABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.passenger_flow_disabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.TEMP_ENABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.temperature_measurement_enabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.TEMP_DISABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.temperature_measurement_disabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD_BY_SCANCODE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.reset_device_password))
            }
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD_SUCCESSED.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.reset_pwd_success))
            }
            messageInfo!!.pushStatus == PushStatus.RESET_DEVICE_PWD_FAILED.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.reset_pwd_failed))
            }
            messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_cancel_trust_permission_title))
            }
            messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_provider_releases_trust_authorization))
            }
            messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_cancel_authorization_of_provider))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_OFFLINE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_axpro_offline_label))
            }
            messageInfo!!.pushStatus == PushStatus.FACE_CAPTURE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.face_capture))
            }

            // c2bTrustStatus 7 is the only value that picks the user-trust title. Every other
            // value, and a null message, falls back to the C2B apply title.
            messageInfo!!.pushStatus == PushStatus.INSTALLER_TRUST.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(
                    if (messageInfo != null && messageInfo!!.c2bTrustStatus == 7) resources.getString(
                        StringRes.device_user_trust_key
                    ) else resources.getString(
                        StringRes.saas_ctob_apply_title
                    )
                )
            }

            messageInfo!!.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_ENABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_cloud_storage_activated_title))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_DISABLE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_cloud_storage_disabled_title))
            }
            messageInfo!!.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_CHANGE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.device_permission_change_key))
            }
            messageInfo!!.pushStatus == PushStatus.SITE_DEVICE_USAGE_PERMISSION_CHANGED.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_PERMISSION.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.site_device_usage_permission_change_key))
            }
            messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type
                    || messageInfo!!.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type -> {
                // isNeedAgree picks between the handover title and the silent-handover title. Both
                // handover versions share this rule.
                if (messageInfo!!.isNeedAgree) {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_b2c_device_handpover))
                } else {
                    findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_b2c_device_handover_silent))
                }
            }
            messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_b2c_share_cancel))
            }

            messageInfo!!.pushStatus == PushStatus.B2C_SHARE_CANCEL_V2.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_b2c_share_cancel_notice))
            }
            messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type -> {
                findViewById<TitleBar>(IdRes5.title_bar).setTitle(getString(StringRes.saas_message_change_site_mode))
            }
        }

        // 除 TRUST_RESOURCE_CAT 和 INSTALLER_CANCEL_SITE_SHARE 外不显示更多公司信息
        if (messageInfo!!.pushStatus != PushStatus.TRUST_RESOURCE_CAT.type
            && messageInfo!!.pushStatus != PushStatus.INSTALLER_CANCEL_SITE_SHARE.type
        ) {
            // For all other statuses only the single company block is shown. Each contact row is
            // hidden when its value is empty.
            findViewById<View?>(IdRes5.single_company_layout)?.visibility = View.VISIBLE
            findViewById<View?>(IdRes5.more_company_info_layout_v2)?.visibility = View.GONE
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.web_site_content), messageInfo?.website)
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.email_address_content), messageInfo?.email)
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.company_phone_info_content), messageInfo?.phone)
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.company_contact_address_content), messageInfo?.addr)

            findViewById<TextView>(IdRes5.company_contact_address_content).setOnClickListener {
                onCompanyAddressClick(this, it)
            }
            loadInstallerLogo(findViewById(IdRes5.company_logo), messageInfo?.logo)


            // Provider-cancel messages label the company with the shared-installer key and a fixed
            // description. All others use the intro or status-based text below.
            if (messageInfo!!.pushStatus == PushStatus.PROVIDER_CANCEL_SITE_SHARE.type) {
                findViewById<TextView>(IdRes5.company_name).text =
                    messageInfo!!.companyName
                findViewById<TextView>(IdRes5.company_key_tv).text =
                    getString(StringRes.installer_shared_key)
                findViewById<TextView>(IdRes5.company_description_tv).text =
                    getString(StringRes.saas_provider_releases_trust_authorization_detail)
            } else {
                findViewById<TextView>(IdRes5.company_name).text =
                    messageInfo!!.companyName
                //tob显示集成商文案
                if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type) {
                    // Only TRUST_RESOURCE looks at isPartnerJudge. Every other status labels the
                    // company as service provider.
                    if (messageInfo!!.isPartnerJudge) {
                        findViewById<TextView>(IdRes5.company_key_tv).text =
                            getString(StringRes.installer_shared_key)
                    } else {
                        findViewById<TextView>(IdRes5.company_key_tv).text = getString(StringRes.service_provider)
                    }
                } else {
                    findViewById<TextView>(IdRes5.company_key_tv).text = getString(StringRes.service_provider)
                }
                if (messageInfo!!.pushStatus == PushStatus.RELEASE_RESOURCE.type) {
                    // For RELEASE_RESOURCE the intro is set without changing visibility, so an
                    // empty intro leaves an empty but visible description.
                    findViewById<TextView>(IdRes5.company_description_tv).text = messageInfo!!.intro
                } else {
                    // 设备权限变更显示固定描述，其余显示简介
                    if (messageInfo != null && messageInfo?.pushStatus == PushStatus.DEVICE_PERMISSION_CHANGED.type) {
                        findViewById<TextView>(IdRes5.company_description_tv).visibility = View.VISIBLE
                        findViewById<TextView>(IdRes5.company_description_tv).text =
                            getString(StringRes.ax_per_change_message_desc_key)
                    }
                    else if (messageInfo?.intro.isNullOrEmpty()) {
                        // An intro that is null or "" hides the description row entirely.
                        findViewById<TextView>(IdRes5.company_description_tv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(IdRes5.company_description_tv).visibility = View.VISIBLE
                        findViewById<TextView>(IdRes5.company_description_tv).text = messageInfo!!.intro
                    }
                }
            }

        } else {
            // In the shared-company case both the single and the extra company blocks are shown.
            // The contact-address click is also routed to the shared-company handler.
            findViewById<View?>(IdRes5.single_company_layout)?.visibility = View.VISIBLE
            findViewById<View?>(IdRes5.more_company_info_layout_v2)?.visibility = View.VISIBLE
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.web_site_content), messageInfo?.website)
            AppHelpers.setTextOrHide(findViewById<TextView>(IdRes5.email_address_content), messageInfo?.email)
            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.company_phone_info_content),
                messageInfo?.phone
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.company_contact_address_content),
                messageInfo?.addr
            )
            findViewById<TextView>(IdRes5.company_contact_address_content).setOnClickListener {
                onSharedCompanyAddressClick(this, it)
            }
            //更多公司信息内容显示

            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.partner_web_site_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.website
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.partner_email_address_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.email
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.partner_company_phone_info_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.phone
            )
            AppHelpers.setTextOrHide(
                findViewById<TextView>(IdRes5.partner_company_contact_address_content),
                (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.addr
            )
            findViewById<TextView>(IdRes5.partner_company_contact_address_content).setOnClickListener {
                onPartnerAddressClick(this, it)
            }
            loadInstallerLogo(findViewById(IdRes5.company_logo), messageInfo?.logo)
            // A null company name is shown as "" here, unlike the description strings below.
            findViewById<TextView?>(IdRes5.company_name)?.setText(messageInfo?.companyName ?: "")

            // INSTALLER_CANCEL_SITE_SHARE takes the partner name and logo from the message itself.
            // TRUST_RESOURCE_CAT takes them from shared.company.
            if (messageInfo!!.pushStatus == PushStatus.INSTALLER_CANCEL_SITE_SHARE.type) {
                findViewById<TextView>(IdRes5.company_description_tv).setText(
                    getString(
                        StringRes.saas_cancel_authorization_of_provider_detail,
                        "${messageInfo?.companyName ?: null}(${getString(StringRes.installer)})",
                        "${messageInfo?.partnerName ?: null}(${getString(StringRes.installer_shared_key)})"
                    )
                )
                loadInstallerLogo(
                    findViewById(IdRes5.partner_company_logo),
                    messageInfo?.partnerLogo
                )
                findViewById<TextView>(IdRes5.partner_company_name).setText(messageInfo?.partnerName ?: "")
            } else {
                findViewById<TextView>(IdRes5.company_description_tv).setText(
                    getString(
                        StringRes.provider_detail_instructions,
                        "${messageInfo?.companyName ?: null}(${getString(StringRes.installer)})",
                        "${(messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.name?.let { it }}(${
                            getString(
                                StringRes.installer_shared_key
                            )
                        })"
                    )
                )
                loadInstallerLogo(
                    findViewById(IdRes5.partner_company_logo),
                    (messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.logo
                )
                findViewById<TextView>(IdRes5.partner_company_name).setText((messageInfo as SaasSiteDeviceInfo?)?.shared?.company?.name ?: "")
            }

        }

        // Every message that reaches this line is cast to SaasSiteDeviceInfo, whatever its push
        // status. The extra must therefore be parcelled as that subclass, or the cast throws
        // ClassCastException and the page crashes after the title and company views are already
        // set.
        val info = messageInfo as SaasSiteDeviceInfo?
        if (TextUtils.isEmpty(info!!.describe)) {
            findViewById<LinearLayout>(IdRes5.site_remarks_layout).visibility = View.GONE
        } else {
            findViewById<TextView>(IdRes5.site_detail_remarks_textview).setText(info!!.describe)
            // posted so that updateRemarksMoreIcon runs after the new remark text has gone through
            // layout, rather than against the old measurements.
            findViewById<TextView>(IdRes5.site_detail_remarks_textview).post {
                updateRemarksMoreIcon(this)
            }
            findViewById<LinearLayout>(IdRes5.site_remarks_layout).visibility = View.VISIBLE
        }

        if (messageInfo!!.pushStatus == PushStatus.CANCEL_TRUST_RESOURCE.type) {
            val info = messageInfo as SaasSiteDeviceInfo?
            if (info!!.devices == null || info!!.devices?.isEmpty() == true) {
                findViewById<TextView>(IdRes5.cancel_trust_tips).visibility = View.GONE
            } else {
                findViewById<TextView>(IdRes5.cancel_trust_tips).visibility = View.VISIBLE
                findViewById<TextView>(IdRes5.cancel_trust_tips).setText(
                    getString(
                        StringRes.installer_cancel_trust_tip, messageInfo!!.companyName ?: ""
                    )
                )
            }
        } else {
            findViewById<TextView>(IdRes5.cancel_trust_tips).visibility = View.GONE
        }

        // The transfer tips show only for TRANSFER_OWNER when consumed is not 1 and
        // siteCategoryEnum is not 1. If either equals 1, the tips stay hidden.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_OWNER.type
            && (messageInfo!!.consumed != 1 && messageInfo!!.siteCategoryEnum != 1)
        ) {
            // 站点归属权转移申请
            findViewById<LinearLayout>(IdRes5.ctoc_tips_layout).visibility = View.VISIBLE
            // This is called only on the tips branch. The else branch hides the tips layout
            // without calling updateLayoutVisibility.
            updateLayoutVisibility(true)
        } else {
            findViewById<LinearLayout>(IdRes5.ctoc_tips_layout).visibility = View.GONE
        }

        // The view is shown only for B2C_CHANGE_SITE_MODE and hidden for every other status, so
        // its visibility never depends on the layout default.
        if (messageInfo != null && messageInfo!!.pushStatus == PushStatus.B2C_CHANGE_SITE_MODE.type) {       //ToB\ToC模杧切换消息
            findViewById<TextView>(IdRes5.change_site_mode_textview).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(IdRes5.change_site_mode_textview).visibility = View.GONE
        }

        setupPolicyCatViews()
        setupDetailLayout()
        // 跳转设备权限页面
        if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // The device-policy entry needs both B2C_DEVICE_HANDPOVER_V2 and isAdmin. A missing
            // info also hides it.
            if (info != null && info.isAdmin) {
                findViewById<RelativeLayout>(IdRes5.goto_device_policy_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(IdRes5.goto_device_policy_layout).setOnClickListener {
                    goto_device_policy_layout_onClick(this, it)
                }
            } else {
                findViewById<RelativeLayout>(IdRes5.goto_device_policy_layout).visibility = View.GONE
            }

        } else {
            findViewById<RelativeLayout>(IdRes5.goto_device_policy_layout).visibility = View.GONE
        }

        // 显示服务商服务设备权限内容文案
        if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER_V2.type) {
            // shareModel 1 is the only value that shows the provider permission list. The three
            // lines appear in the order they are added here.
            if (info != null && info.shareModel == 1) {
                findViewById<LinearLayout>(IdRes5.service_provider_permission_des_layout).visibility = View.VISIBLE
                val permission_desc_list = ArrayList<String>()
                permission_desc_list.add(getString(StringRes.saas_service_provider_permission_b2c_content5))
                permission_desc_list.add(
                    getString(
                        StringRes.saas_service_provider_permission_des_content
                    )
                )
                permission_desc_list.add(getString(StringRes.saas_service_provider_permission_b2c_content6))
                val adapter: RecyclerView.Adapter<BaseViewHolder4> =
                    PermissionDescAdapter(this, permission_desc_list)
                // The ?. leaves the list empty when the layout has no permission_des_list, while
                // its parent layout is still made visible.
                findViewById<RecyclerView?>(IdRes5.permission_des_list)?.layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView?>(IdRes5.permission_des_list)?.adapter = adapter
                // Called after the adapter is attached, so the list draws all three lines on first
                // layout.
                adapter.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(IdRes5.service_provider_permission_des_layout).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(IdRes5.service_provider_permission_des_layout).visibility = View.GONE
        }

        checkPassword()

        initScrollViewListener()

        // The presenter is built only after all views are set up. Any use of sitePresenter before
        // this line throws, because it is lateinit.
        sitePresenter = SiteOwnerTransferPresenter(this, this)
        // messageInfo is handed over before loadSiteDetail, so the presenter already holds the
        // message when the load starts.
        sitePresenter.messageInfo = messageInfo
        // A null groupId is sent as "" and not skipped, so the load always runs.
        sitePresenter.loadSiteDetail(messageInfo!!.groupId ?: "")

        // Runs after loadSiteDetail has been started, so the unselected state is set here
        // regardless of when that load returns.
        if (messageInfo!!.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
            handleUnSelectStatus(false)
        }


        // Runs after the presenter and the status-specific views are in place, so it sees their
        // final visibility.
        refreshViewState()

        //对全部权限按钮加下划线
        findViewById<TextView>(IdRes5.all_permission_selected_button).paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(IdRes5.all_permission_selected_button).paint.isAntiAlias = true

        // The pull-to-refresh view and its inner scroll view may be absent. Then no scroll
        // listener is attached.
        findViewById<PullToRefreshNestedScrollView>(IdRes5.pull_sv_convergence)?.let {
            it.refreshableView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onPullScrollChanged(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
            })
        }

        findViewById<TextView>(IdRes5.open_contact_button).setOnClickListener {
            onOpenContactClick(this, it)
        }
        findViewById<TextView>(IdRes5.close_contact_button).setOnClickListener {
            onCloseContactClick(this, it)
        }
        findViewById<TextView>(IdRes5.partner_open_contact_button).setOnClickListener {
            onPartnerOpenContactClick(this, it)
        }
        findViewById<TextView>(IdRes5.partner_close_contact_button).setOnClickListener {
            onPartnerCloseContactClick(this, it)
        }
        findViewById<TextView>(IdRes5.all_permission_selected_button).setOnClickListener {
            toggleAllPermissions(this, it)
        }
        findViewById<TextView>(IdRes5.agreeTv).setOnClickListener {
            handleDetailClick(this, it)
        }
        findViewById<TextView>(IdRes5.rejectTv).setOnClickListener {
            handleDetailAction(this, it)
        }

        findViewById<TextView>(IdRes5.reset_pwd_tv).setOnClickListener {
            onResetPwdClick(this, it)
        }

        // The ?. skips the listener when the layout has no such switch. The same holds for the two
        // buttons below.
        findViewById<ImageButton?>(IdRes5.trust_original_company_selected_switch)?.setOnClickListener {
            onTrustOriginalCompanySwitchClick(this, it)
        }

        findViewById<TextView?>(IdRes5.to_check_password_btn)?.setOnClickListener {
            onCheckPasswordClick(this, it)
        }
        findViewById<TextView?>(IdRes5.i_know_btn)?.setOnClickListener {
            onIKnowClick(this, it)
        }
    }


}
