package com.hikvision.hikconnect.convergence.page.detail

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasSiteDeviceInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.device.SADPDevice
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo
import java.util.Timer
import unnamed.ActivityCallbacks
import unnamed.ActivityNavigator
import unnamed.AcceptShareDeviceManager
import unnamed.AppHelpers
import unnamed.ColorRes2
import unnamed.DetailCallback
import unnamed.DialogBuilder
import unnamed.DrawableRes3
import unnamed.IdRes5
import unnamed.ImageLoader
import unnamed.SaasDeviceListAdapter
import unnamed.StringRes

class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    var messageInfo: SaasMessageInfo? = null
    var sitePresenter: SiteOwnerTransferPresenter? = null
    var sadpDevice: SADPDevice? = null
    val timer = Timer()
    var isExpanded = false
    var siteArcInfo: SiteArcInfo? = null
    var companyDetailPanel: SaasDeviceListAdapter? = null
    var policyAdapter: ModifyDevicePolicyAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot schedule again, so this must only run at teardown.
        timer.cancel()
        deviceUnbindPresenter().release()
        // Release the shared manager's pending subscriptions
        AcceptShareDeviceManager.disposables?.dispose()
        // Clearing the field means later users of the shared manager do not find already-disposed
        // subscriptions.
        AcceptShareDeviceManager.disposables = null
    }

    fun setTrustOriginalCompanySelected(z: Boolean) {
        // z sets isExpanded along with the switch image and tip text, so the three always agree.
        if (z) {
            isExpanded = true
            findViewById<ImageButton>(IdRes5.trust_original_company_selected_switch)
                .setBackgroundResource(DrawableRes3.autologin_on)
            findViewById<TextView>(IdRes5.ctoc_select_company_tips).text =
                getString(StringRes.select_trust_original_company_tips)
        } else {
            isExpanded = false
            findViewById<ImageButton>(IdRes5.trust_original_company_selected_switch)
                .setBackgroundResource(DrawableRes3.autologin_off)
            findViewById<TextView>(IdRes5.ctoc_select_company_tips).text =
                getString(StringRes.unselect_trust_original_company_tips)
        }
    }

    override fun onDeviceResponse(str: String?) {
        dismissWaitingDialog()
        // A null or empty response counts as a device timeout. The dialog is skipped once the
        // activity is finishing, since it would have no live window.
        if (str.isNullOrEmpty()) {
            if (!isFinishing) {
                val builder = DialogBuilder.Builder(this)
                builder.setTitle(StringRes.network_anomaly)
                builder.setMessage(StringRes.device_so_timeout)
                builder.setPositiveButton(StringRes.i_know) { dialog, which -> onDialogConfirmClick(dialog, which) }
                builder.create().show()
            }
        } else {
            // With no selected device, a non-empty response is ignored. A null messageInfo here
            // throws.
            sadpDevice?.let {
                handleDeviceResponse(
                    this, it.serialNo,
                    messageInfo!!.id,
                    messageInfo!!.groupId, str
                )
            }
        }
    }

    fun showPermissionStatement(z: Boolean) {
        val str = getString(StringRes.saas_msg_permission_statement)
        val spannableStringBuilder = SpannableString(
            (if (z) {
                getResources().getString(StringRes.saas_msg_b2c_header_privacy_admin) + getResources().getString(
                    StringRes.saas_b2c_device_handover_head_supply, str
                )
            } else {
                getResources().getString(StringRes.saas_b2c_device_handover_head) + getResources().getString(
                    StringRes.saas_b2c_device_handover_head_supply, str
                )
            })
        )
        // The statement text must appear inside the built string. If it does not, indexOf returns
        // -1 and no link is added, so the text shows as plain.
        val index = spannableStringBuilder.indexOf(str)
        val length = str.length + index
        if (index >= 0) {
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activityNavigator = unnamed.ActivityNavigator
                    activityNavigator.openPermissionStatement(this@SaasMsgDetailActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@SaasMsgDetailActivity.resources.getColor(ColorRes2.c14)
                    ds.isUnderlineText = true
                }
            }, index, length, 33)
        }
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan and the
        // link cannot be clicked.
        findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).text =
            spannableStringBuilder
    }

    fun setupPolicyCatViews() {
        // The policy section needs the TRUST_RESOURCE status and non-null devices and shared. In
        // any other case it is hidden.
        if (messageInfo!!.pushStatus == PushStatus.TRUST_RESOURCE.type && AppHelpers.isNotNull(
                messageInfo!!.devices
            ) && AppHelpers.isNotNull(messageInfo!!.shared)
        ) {
            findViewById<LinearLayout>(IdRes5.policy_cat_layout)?.visibility = View.VISIBLE
            // An unconsumed message (0) keeps the policy editable and shows the switch. Any other
            // value makes it read-only and hides the switch.
            if (messageInfo!!.consumed == 0) {
                setPolicyEditable(true)
                findViewById<CheckBox>(IdRes5.authorize_cat_switch)?.visibility = View.VISIBLE
            } else {
                setPolicyEditable(false)
                findViewById<CheckBox>(IdRes5.authorize_cat_switch)?.visibility = View.GONE
            }
            // Listeners are attached in both states. For consumed messages the switch is hidden,
            // but the image and modify text still get handlers.
            findViewById<CheckBox>(IdRes5.authorize_cat_switch)?.setOnCheckedChangeListener { buttonView, isChecked ->
                onAuthorizeCatCheckedChanged(
                    this,
                    buttonView,
                    isChecked
                )
            }
            findViewById<ImageView>(IdRes5.authorize_cat_imageview)?.setOnClickListener { v ->
                onAuthorizeCatImageClick(
                    this,
                    v
                )
            }
            findViewById<TextView>(IdRes5.modify_device_policy_textview)?.setOnClickListener { v ->
                onModifyDevicePolicyClick(
                    this,
                    v
                )
            }
        } else {
            findViewById<LinearLayout>(IdRes5.policy_cat_layout)?.visibility = View.GONE
        }
    }

    /**
     * Only these six statuses show the rental mode text when z is true. Every other status, a null
     * message or a false z hides it.
     */
    fun showRentalModeDesc(z: Boolean) {
        if (z) {
            if (messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRUST_RESOURCE_CAT.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_GROUP.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_DEVICE_GROUP.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.TRANSFER_OWNER.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility =
                    View.VISIBLE
                return
            } else if (messageInfo?.pushStatus == PushStatus.B2C_DEVICE_HANDPOVER.type) {
                findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility = View.VISIBLE
                return
            }
        }
        findViewById<LinearLayout>(IdRes5.site_detail_rental_mode_desc).visibility = View.GONE
    }

    fun loadInstallerLogo(imageView: ImageView, str: String?) {
        // A null or empty logo URL hides the view instead of loading. A failed load falls back to
        // the same default logo as the placeholder.
        if (str.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        ImageLoader.with(this)
            .load(str)
            .placeholder(DrawableRes3.img_installer_logo)
            .error(DrawableRes3.img_installer_logo)
            .into(imageView)
    }

    companion object {
        fun onNoOpClick(view: View) {
        }
    }

    override fun onPermissionChanged(z: Boolean) {
    }

    override fun onSiteDeviceInfoLoaded(siteDeviceInfo: SaasSiteDeviceInfo) {
        // The company detail panel is dropped and hidden, because the message now shows site
        // devices instead.
        companyDetailPanel = null
        findViewById<View>(IdRes5.layout_company_detail).visibility = View.GONE
        messageInfo!!.devices = siteDeviceInfo.devices
        // A null shared value from the site info keeps the earlier value. Devices, by contrast,
        // are always overwritten.
        if (AppHelpers.isNotNull(siteDeviceInfo.shared)) {
            messageInfo!!.shared = siteDeviceInfo.shared
        }
        // The status must be set to TRUST_RESOURCE before setupPolicyCatViews, because that method
        // shows the policy layout only for this status.
        messageInfo!!.setPushStatus(PushStatus.TRUST_RESOURCE.type)
        messageInfo?.batchHcAccounts = siteDeviceInfo.batchHcAccounts
        messageInfo?.superInstaller = siteDeviceInfo.superInstaller
        messageInfo?.hcPolicys = siteDeviceInfo.hcPolicys
        findViewById<TitleBar>(IdRes5.title_bar).l(getString(StringRes.saas_trust_permission_application))
        // The refresh steps run after every field has been copied, so each view reads the updated
        // message.
        refreshMessageViews()
        updateLayoutVisibility()
        setupPolicyCatViews()
        updateShareComponent()
    }
}
