package com.hikvision.hikconnect.convergence.page.detail

import android.content.DialogInterface
import android.content.Intent
import android.text.method.MovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import unnamed.DrawableRes3
import unnamed.IdRes5
import unnamed.ListEntry
import unnamed.SaasDeviceListAdapter
import unnamed.StringRes

/**
 * Message detail screen; the companion's static helpers take the activity explicitly so they can
 * be bound as view and dialog listeners.
 */
class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {

    var messageInfo: SaasMessageInfo? = null
    lateinit var sitePresenter: SiteOwnerTransferPresenter
    var companyDetailPanel: SaasDeviceListAdapter? = null
    var policyAdapter: ModifyDevicePolicyAdapter? = null
    var siteArcInfo: SiteArcInfo? = null
    var hasLoaded = false
    var isProcessing = false
    var isModified = false
    var startTime = 0L
    var endTime = 0L
    var currentIndex = 0
    var sadpDevice: SADPDevice? = null
    var movementMethod: MovementMethod? = null
    val timer = Timer()
    var textSize = 16
    val deviceUnbindPresenter by lazy { DeviceUnbindPresenter(this) }
    var isFirstLoad = true
    /**
     * Expanded or collapsed state of each collapsible section, keyed by section name.
     */
    val expandStates = HashMap<String, Boolean>()
    val listEntries: MutableList<ListEntry> = ArrayList()

    companion object {
        private const val REQUEST_CODE_EDIT_POLICY = 111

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

        @JvmStatic
        fun showNoticePolicyTips(activity: SaasMsgDetailActivity, view: View) {
            // It can't be cancelled, so only the OK button closes the tip.
            CustomAlertDialog.Builder(activity).setTitle(StringRes.kPrompt).setMessage(StringRes.saas_axpro_notice_policy_tips).setPositiveButton(StringRes.hc_public_ok, DialogInterface.OnClickListener { di, which -> dismissDialog(di, which) }).setCancelable(false).show()
        }

        // The label and the content view both copy the same address text.
        @JvmStatic
        fun onCompanyAddressClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(IdRes5.company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun onCompanyAddressContentClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(IdRes5.company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun onPartnerAddressClick(activity: SaasMsgDetailActivity, view: View) {
            val textView = activity.findViewById<TextView>(IdRes5.partner_company_contact_address_content)
            activity.copyTextToClipboard(textView)
        }

        @JvmStatic
        fun showPartnerContactInfo(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(IdRes5.partner_open_contact_button)
            button.visibility = View.GONE
            val linearLayout = activity.findViewById<LinearLayout>(IdRes5.partner_company_contact_info_layout)
            linearLayout.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hidePartnerContactInfo(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(IdRes5.partner_open_contact_button)
            button.visibility = View.VISIBLE
            val linearLayout = activity.findViewById<LinearLayout>(IdRes5.partner_company_contact_info_layout)
            linearLayout.visibility = View.GONE
        }

        @JvmStatic
        fun toggleAllPermissions(activity: SaasMsgDetailActivity, view: View) {
            val button = activity.findViewById<TextView>(IdRes5.all_permission_selected_button)
            val selectAll = activity.getString(StringRes.select_all)
            // The button's current label picks the direction: if it reads "select all", every
            // policy and permission is switched on, otherwise they are cleared.
            var boolean = button.text == selectAll
            // Fails fast when the presenter has not been initialized yet.
            activity.sitePresenter
            val info = activity.messageInfo
            if (boolean) {
                // Trust-resource-category messages keep their devices under shared; every other
                // message uses its own device list.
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
                // Clearing here has no exceptions: every policy is deselected, its permissions are
                // turned off and its period goes back to permanent.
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
                    val notSuperInstaller = info == null || !info.superInstaller
                    val notHandover = info == null || info.pushStatus != PushStatus.B2C_DEVICE_HANDPOVER.type
                    // True when the installer is a super installer or the message is a device
                    // handover; then type-1 policies stay selected when everything else is
                    // cleared.
                    val keepTypeOneSelected = !(notSuperInstaller && notHandover)
                    val notHandoverV2 = info == null || info.pushStatus != PushStatus.B2C_DEVICE_HANDPOVER_V2.type
                    val notArcTrustResource = info == null || info.pushStatus != PushStatus.B2C_ARC_TRUST_RESOURCE.type
                    // True for a V2 handover or an ARC trust-resource message; then type-2
                    // policies keep their selection, though their ext statuses are left as they
                    // are.
                    val keepTypeTwoSelected = !(notHandoverV2 && notArcTrustResource)
                    if (info != null) {
                        val devices = info.devices
                        if (devices != null) {
                            for (entity in devices) {
                                val expPolicy = entity.expPolicy
                                if (expPolicy != null) {
                                    for (entity5 in expPolicy) {
                                        // Policies whose permission apply is hidden can't be
                                        // changed by the user, so clearing forces them on rather
                                        // than off.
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
                                            // A cleared policy also resets its period to
                                            // permanent, so a later re-select doesn't bring back
                                            // an old time range.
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
            // The model has been changed in place, so the page and both adapters are refreshed; a
            // null adapter just means that list isn't shown.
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
            val imageView = activity.findViewById<ImageView>(IdRes5.notice_policy_arrow_iv)
            // The up arrow means the list is expanded, and the down arrow means it is collapsed.
            val arrowRes = if (isExtend.element) DrawableRes3.ic_convergence_common_up else DrawableRes3.ic_convergence_common_down
            imageView.setImageResource(arrowRes)
            val recyclerView = activity.findViewById<RecyclerView>(IdRes5.saas_notice_policyy_list)
            recyclerView.visibility = if (!isExtend.element) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun openEditPolicy(activity: SaasMsgDetailActivity, view: View) {
            // Throws if the message hasn't been loaded yet, so this handler must only be reachable
            // once messageInfo is set.
            val info = activity.messageInfo!!
            val intent = Intent(activity, EditDevicePolicyActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_PROVIDER_SHARE_INFO", info)
            // The edit screen's result comes back tagged with REQUEST_CODE_EDIT_POLICY.
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT_POLICY)
        }

        @JvmStatic
        fun openProviderIntro(activity: SaasMsgDetailActivity, view: View) {
            val info = activity.messageInfo!!
            val companyName = info.companyName ?: ""
            val companyLogo = info.logo ?: ""
            // Missing names and logos are sent as empty strings instead of being left out, so all
            // four extras are always present.
            val sharedCompanyName = info.shared?.company?.name ?: ""
            val sharedCompanyLogo = info.shared?.company?.logo ?: ""
            val intent = Intent(activity, AuthorizedProviderIntroActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_NAME", companyName)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_COMPANY_LOGO", companyLogo)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_NAME", sharedCompanyName)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_SHARED_COMPANY_LOGO", sharedCompanyLogo)
            activity.startActivity(intent)
        }
    }
}
