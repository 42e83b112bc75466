package com.hikvision.hikconnect.convergence.page.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ActivityCallbacks
import unnamed.AppHelpers
import unnamed.ColorRes2
import unnamed.DetailCallback
import unnamed.IdRes5
import unnamed.StringRes

class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    var messageInfo: SaasMessageInfo? = null


    /**
     * Chooses which of the header, status text, bottom bar and cloud-storage tips are visible,
     * based on pushStatus. It touches views, so it must run on the UI thread after the layout is
     * set.
     */
    fun refreshStatusView() {
        // B2C_DEVICE_HANDPOVER belongs to this group only when isNeedAgree is true. Otherwise it
        // falls through to the later checks. When messageInfo is null, every check here compares
        // null.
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
            // Any siteCategoryEnum other than 1, including null, selects the non-rental
            // description.
            if (messageInfo?.siteCategoryEnum == 1) {
                updateRentalModeDesc(true)
            } else {
                updateRentalModeDesc(false)
            }
            when {
                // Expiry is checked before consumed, so an expired message shows the expired text
                // even when consumed is 1.
                messageInfo?.isResetExpired == true -> {
                    findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.VISIBLE
                    findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
                    findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_reject))
                    findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c3))
                    findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.saas_reset_pwd_msg_expired)
                }
                messageInfo?.consumed == 1 -> {
                    findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.VISIBLE
                    findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
                    // A missing acceptance gets the neutral colours. Past this check, only the
                    // exact string "true" counts as accepted.
                    if (AppHelpers.isNull(messageInfo?.acceptance)) {
                        findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_normal))
                        findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c13))
                        findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.tmt_unknown_wear_mask)
                    } else if (messageInfo?.acceptance == "true") {
                        findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_bg))
                        findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c16))
                        if (messageInfo?.pushStatus == PushStatus.RESET_DEVICE_PWD.type
                            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
                        ) {
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.saas_reset_pwd_msg_reseted)
                        } else {
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.comsumed_status_approved)
                        }
                    } else {
                        // For the two reset-password types, a non-"true" acceptance still shows
                        // the reset text in the approved colours. Only the other types render as
                        // rejected.
                        if (messageInfo?.pushStatus == PushStatus.RESET_DEVICE_PWD.type
                            || messageInfo?.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type
                        ) {
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_bg))
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c16))
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.saas_reset_pwd_msg_reseted)
                        } else {
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_reject))
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c3))
                            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.comsumed_status_rejected)
                        }
                    }
                }
                else -> showPendingView()
            }
        } else if (messageInfo?.pushStatus == PushStatus.INSTALLER_TRUST.type) {
            if (messageInfo?.siteCategoryEnum == 1) {
                updateRentalModeDesc(true)
            } else {
                updateRentalModeDesc(false)
            }

            findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.GONE
            findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.VISIBLE
            val c2bTrustStatus = messageInfo?.c2bTrustStatus
            // c2bTrustStatus 0 and 7 render as approved and 1 as sent. Every other value, null
            // included, falls to the reject-coloured expired text.
            if (c2bTrustStatus == 0 || c2bTrustStatus == 7) {
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_bg))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c16))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.comsumed_status_approved)
            } else if (c2bTrustStatus == 1) {
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_bg))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c16))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.saas_ctob_applyment_sended_title)
            } else {
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(ColorRes2.saas_msg_header_reject))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).setTextColor(resources.getColor(ColorRes2.c3))
                findViewById<TextView>(IdRes5.cousumed_status_detail_tv).text = getString(StringRes.saas_reset_pwd_msg_expired)
            }
        } else if (messageInfo?.pushStatus == PushStatus.DEVICE_CLOUD_STORAGE_ENABLE.type) {
            findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.GONE
            findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
            // Both the header and the status text are hidden here, so the label mask below also
            // ends up hidden.
            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.GONE
            findViewById<View>(IdRes5.open_cloud_storage_tips_layout).visibility = View.VISIBLE
            // The header text is only set when this view exists in the current layout.
            val tvHeader: TextView? = findViewById(IdRes5.saas_cloud_storage_activated_detail_header)
            if (tvHeader != null) {
                val res = resources
                val resId = StringRes.saas_cloud_storage_activated_detail_header
                val args = arrayOfNulls<Any>(1)

                // The header text is formatted with the application's label
                try {
                    // getPackageInfo can throw NameNotFoundException. A labelRes of 0, which
                    // happens when the label is not a resource, makes getString throw
                    // Resources.NotFoundException. The catch below covers both.
                    val appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
                    val labelRes = appInfo.labelRes
                    args[0] = resources.getString(labelRes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // If the label lookup failed, args[0] is still null and is passed to the format as
                // is. The header is still set, so the view never keeps stale text.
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
            // These message types keep the bottom bar but show only the acknowledge button, hiding
            // the operate and reset-password controls.
            findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(IdRes5.operate_layout).visibility = View.GONE
            findViewById<TextView>(IdRes5.reset_pwd_tv).visibility = View.GONE
            findViewById<TextView>(IdRes5.i_know_btn).visibility = View.VISIBLE
            findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.GONE
        }else{
            // Any other type hides the bottom bar, the status text and the header. Views not named
            // here keep whatever state they already had.
            findViewById<LinearLayout>(IdRes5.bottom_layout).visibility = View.GONE
            findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility = View.GONE
            findViewById<View>(IdRes5.saas_msg_header_layout).visibility = View.GONE
        }
        val labelLayout = findViewById<View>(IdRes5.label_mask)
        // This must stay after the branches above, because it reads the visibility they just set.
        // The label shows only when the header or the status text is visible, so the cloud-storage
        // and fallback branches always leave it hidden.
        labelLayout.visibility = if ((findViewById<View>(IdRes5.saas_msg_header_layout).visibility == View.VISIBLE || findViewById<TextView>(IdRes5.cousumed_status_detail_tv).visibility == View.VISIBLE)) View.VISIBLE else View.GONE

    }


}
