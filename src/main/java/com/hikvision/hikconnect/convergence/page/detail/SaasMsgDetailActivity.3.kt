package com.hikvision.hikconnect.convergence.page.detail

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.detail.message.ModifyDevicePolicyAdapter
import com.hikvision.hikconnect.convergence.page.detail.share.MultiShareActivity
import com.hikvision.hikconnect.convergence.page.detail.share.ShareAccountSelectInfo
import com.hikvision.hikconnect.convergence.page.service.provider.DeviceUsagePermissionActivity
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.ActivityCallbacks
import unnamed.CustomAlertDialog
import unnamed.DetailCallback
import unnamed.DialogBuilder
import unnamed.DrawableRes3
import unnamed.IdRes5
import unnamed.StringRes
import kotlin.jvm.internal.Ref

class SaasMsgDetailActivity : BaseActivity(), DetailCallback, ActivityCallbacks {
    private var messageInfo: SaasMessageInfo? = null
    private lateinit var sitePresenter: SiteOwnerTransferPresenter
    private var policyAdapter: ModifyDevicePolicyAdapter? = null
    private var linkMovementMethod: MovementMethod? = null
    private var isExpanded: Boolean = false
    // 存储展开状态的标志
    private val expandStates = HashMap<String, Boolean>()

    companion object {
        private fun handleResetPasswordClick(activity: SaasMsgDetailActivity, view: View) {
            // Throws if messageInfo has not been set before this click.
            val messageInfo = activity.messageInfo!!
            // Only the first device is used, and only if its serial is non-empty. Other devices in
            // the message are ignored.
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
                // Remote reset unbinds the first device's serial through unbindPresenter instead
                // of opening the reset page.
                activity.showWaitingDialog()
                val devices = activity.messageInfo!!.devices
                if (devices != null) {
                    if (devices.isNotEmpty() && !devices[0].deviceSerial.isNullOrEmpty()) {
                        val deviceSerial = devices[0].deviceSerial
                        if (!TextUtils.isEmpty(deviceSerial)) {
                            val presenter = activity.unbindPresenter
                            presenter.unbindDevice(deviceSerial)
                        }
                    }
                }
            }
        }


        private fun setupPermissionStatementToggle(activity: SaasMsgDetailActivity) {
            // 初始化权限声明的折叠/展开功能
            val textView = activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)
            // Keep the TextView's own MovementMethod so that collapsing, here or on scroll, can
            // put it back after expanding swapped in LinkMovementMethod.
            activity.linkMovementMethod = textView.movementMethod

            // 箭头点击事件
            activity.findViewById<ImageView>(IdRes5.angle_down_imageview)?.setOnClickListener {
                togglePermissionStatement(activity, it)
            }
        }

        private fun toggleExpanded(activity: SaasMsgDetailActivity, v: View) {
            // Passes the opposite of isExpanded: selects trust when false and clears it when true.
            // isExpanded itself is not changed here.
            if (activity.isExpanded) {
                activity.setTrustOriginalCompanySelected(false)
            } else {
                activity.setTrustOriginalCompanySelected(true)
            }
        }

        private fun toggleRemarks(activity: SaasMsgDetailActivity, view: View) {
            // Remarks switch between 2 lines and unlimited. Any maxLines other than 2 counts as
            // expanded and collapses back to 2.
            if (activity.findViewById<TextView>(IdRes5.site_detail_remarks_textview).maxLines == 2) {
                activity.findViewById<TextView>(IdRes5.site_detail_remarks_textview).maxLines = Integer.MAX_VALUE
                activity.findViewById<ImageView>(IdRes5.site_detail_remarks_more_imageview).setImageResource(DrawableRes3.angle_up)
            } else {
                activity.findViewById<TextView>(IdRes5.site_detail_remarks_textview).maxLines = 2
                activity.findViewById<ImageView>(IdRes5.site_detail_remarks_more_imageview).setImageResource(DrawableRes3.angle_down)
            }
        }


        private fun dismissDialog(di: DialogInterface, id: Int) {
            di.dismiss()
        }

        private fun togglePermissionStatement(activity: SaasMsgDetailActivity, view: View) {
            // maxLines == 1 means collapsed; any other value, including a missing view, is treated
            // as expanded and collapses. Links are only clickable while expanded.
            if (activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)?.maxLines == 1) {
                // 展开状态：显示完整文本
                activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)?.maxLines = Integer.MAX_VALUE
                // 显示向上箭头
                activity.findViewById<ImageView>(IdRes5.angle_down_imageview)?.setImageResource(DrawableRes3.angle_up)
                // 设置可点击状态
                activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).movementMethod = 
                    LinkMovementMethod.getInstance()
            } else {
                // 收缩状态：显示缩略文本和省略号
                // 恢复向下箭头
                activity.findViewById<ImageView>(IdRes5.angle_down_imageview)?.setImageResource(DrawableRes3.angle_down)
                // 恢复原来的 MovementMethod
                activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).movementMethod = activity.linkMovementMethod
                // Collapse by restoring one line with an end ellipsis. The arrow, MovementMethod,
                // maxLines and ellipsize must change together so the arrow always matches the
                // text.
                activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)?.maxLines = 1
                activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).ellipsize = 
                    TextUtils.TruncateAt.END
            }
        }

        private fun onTransferConfirm(activity: SaasMsgDetailActivity, di: DialogInterface, id: Int) {
            // Dismiss first, then start the site move with false.
            di.dismiss()
            val presenter = activity.sitePresenter
            presenter.moveDeviceSite(false)
        }


        private fun showCheckPasswordDialog(activity: SaasMsgDetailActivity, view: View) {
            val builder = DialogBuilder.Builder(activity)
            builder.setMessage(StringRes.to_check_password_detail)
            builder.setPositiveButton(StringRes.i_know) { di, id -> di.dismiss() }
            builder.create().show()
        }

        private fun openShareAccount(activity: SaasMsgDetailActivity, view: View) {
            // 转换batchHcAccounts为ShareAccountSelectInfo列表
            val selectInfoList = ArrayList<ShareAccountSelectInfo>()
            
            val siteDeviceInfo = activity.messageInfo
            // Entries with a null or empty account are skipped. type and selected are carried over
            // so the share page gets the prior selection.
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
                // The "account_info" key must match what MultiShareActivity reads.
                putParcelableArrayListExtra("account_info", selectInfoList)
            }
            // The result comes back through onActivityResult under request code 1001, which must
            // match there.
            activity.startActivityForResult(intent, 1001)
        }


        private fun onScrollChanged(activity: SaasMsgDetailActivity, nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // 当有滚动时，恢复折叠状态
            if (scrollY > 0) {
                // Scrolling down to any offset above 0 collapses the expanded statement. A return
                // to scrollY 0 changes nothing, and a hidden header is left untouched.
                if (activity.findViewById<View>(IdRes5.saas_msg_header_layout)?.visibility == View.VISIBLE) {
                    // A missing view yields 0, so only a statement longer than one line is
                    // collapsed.
                    if ((activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)?.maxLines ?: 0) > 1) {
                        // 恢复向下箭头
                        activity.findViewById<ImageView>(IdRes5.angle_down_imageview)?.setImageResource(DrawableRes3.angle_down)
                        // 恢复原来的 MovementMethod
                        activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).movementMethod = activity.linkMovementMethod
                        activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement)?.maxLines = 1
                        activity.findViewById<TextView>(IdRes5.saas_msg_header_permission_statement).ellipsize = 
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
            activity.findViewById<TextView>(IdRes5.open_contact_button).visibility = View.GONE
            activity.findViewById<LinearLayout>(IdRes5.company_contact_info_layout).visibility = View.VISIBLE
        }


        private fun onBackClick(activity: SaasMsgDetailActivity, v: View) {
            // 结束当前页面
            activity.finish()
        }

        private fun cancelPollingTask(activity: SaasMsgDetailActivity) {
            activity.showCancelPollingDialog()
        }

        private fun openDeviceUsagePermission(activity: SaasMsgDetailActivity, view: View) {
            // 跳转设备使用权页面
            val intent = Intent(activity, DeviceUsagePermissionActivity::class.java)
            // The key and the value 2 must match what DeviceUsagePermissionActivity reads.
            intent.putExtra("site_model_key", 2)
            val deviceInfo = activity.messageInfo
            // Devices are sent as a JSON string. When the list is null, the extra is left out
            // entirely.
            deviceInfo?.devices?.let { devices ->
                intent.putExtra("saas_device_list_key", JsonUtils.toJson(devices))
            }
            activity.startActivity(intent)
        }

        private fun hideContactInfo(activity: SaasMsgDetailActivity, view: View) {
            // 显示开启按钮，隐藏联系信息
            activity.findViewById<TextView>(IdRes5.open_contact_button).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(IdRes5.company_contact_info_layout).visibility = View.GONE
        }


        

        // isExtend is a Ref so the flipped value survives between clicks of the same listener. It
        // is also stored under "operation_policy" in expandStates.
        private fun togglePolicyList(activity: SaasMsgDetailActivity, isExtend: Ref.BooleanRef, view: View) {
            // 切换展开/折叠状态
            isExtend.element = !isExtend.element
            
            // 保存状态到 expandStates 容器
            activity.expandStates["operation_policy"] = isExtend.element
            
            // 更新箭头图标
            activity.findViewById<ImageView>(IdRes5.operation_policy_arrow_iv).setImageResource(
                if (isExtend.element) DrawableRes3.ic_convergence_common_up 
                else DrawableRes3.ic_convergence_common_down
            )
            
            // 显示/隐藏列表
            activity.findViewById<RecyclerView>(IdRes5.saas_operation_policy_list).visibility = 
                if (isExtend.element) View.VISIBLE else View.GONE
        }


        private fun onPermissionSwitchChanged(activity: SaasMsgDetailActivity, buttonView: CompoundButton, isChecked: Boolean) {
            activity.setAuthorizeLayoutVisible(isChecked)
        }

        private fun showOperationPolicyTips(activity: SaasMsgDetailActivity, view: View) {
            // Not cancelable, so the dialog closes only through the OK button.
            CustomAlertDialog.Builder(activity)
                .setTitle(StringRes.kPrompt)
                .setMessage(StringRes.saas_axpro_operation_policy_tips)
                .setPositiveButton(StringRes.hc_public_ok) { di, _ ->
                    di.dismiss()
                }
                .setCancelable(false)
                .show()
        }

        private fun dismissPolicyTipsDialog(di: DialogInterface, id: Int) {
            di.dismiss()
        }
    }

    fun setAuthorizeLayoutVisible(isEnabled: Boolean) {
        if (isEnabled) {
            // GONE, not INVISIBLE, so a hidden policy layout takes no space.
            findViewById<RelativeLayout>(IdRes5.authorize_cat_device_policy_layout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(IdRes5.authorize_cat_device_policy_layout).visibility = View.GONE
        }
    }
}
