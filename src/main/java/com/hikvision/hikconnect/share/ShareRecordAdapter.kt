/*
 * Backs a pinned-section list of incoming share entries, where one flat list mixes String section
 * headers with RequestShareReceiveInfo and ShareReceiveInfo rows, all built by populate. getView
 * inflates one of two layouts by view type and binds text, colors and visibility. It also tags
 * each clickable child with its row position so the single onClick can look the item up again.
 * Binding writes isAllowAccept onto each RequestShareReceiveInfo, and the accept click reads that
 * flag, so a request row only accepts after it has been bound. Clicks go to the listener's
 * presenter, or through ARouter to ShareReactService screens and web pages.
 */
package com.hikvision.hikconnect.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.pulltorefresh.PinnedSectionListView
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.pre.model.share.RequestShareReceiveInfo
import com.hikvision.hikconnect.sdk.pre.model.share.ShareDeviceResp
import com.hikvision.hikconnect.sdk.pre.model.share.ShareReceiveInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import hik.common.os.commonwidget.fragment.PromptDialog
import hik.common.os.commonwidget.fragment.inner.PromptDialogInternal
import hik.common.os.commonwidget.type.DialogDismissType
import unnamed.AppContextHolder
import unnamed.DrawableHelper
import unnamed.R
import unnamed.UserManager

class ShareRecordAdapter(private val context: Context) : BaseAdapter(),
    PinnedSectionListView.PinnedSectionListAdapter,
    View.OnClickListener {

    /**
     * Has no members. onClick casts listener to ShareReceiveListActivity for every accept, reject
     * and camera-list action, so only that type can be assigned here without a ClassCastException.
     */
    interface ShareActionCallback

    /**
     * Strings in this list are section headers and every other element is a data row. The order is
     * set entirely by populate.
     */
    private var items: MutableList<Any>? = ArrayList()
    var listener: ShareActionCallback? = null

    private inner class ViewHolder {
        var typeText: TextView? = null
        var serialNo: TextView? = null
        var other: TextView? = null
        var nextArrow: ImageView? = null
        var requestInfo: View? = null
        var deviceInfo: View? = null
        var owner: TextView? = null
        var remark: TextView? = null
        var accept: TextView? = null
        var reject: TextView? = null
    }

    /**
     * Type 0 marks String headers and type 1 marks everything else. getView picks the layout by
     * this value and isItemViewTypePinned pins type 0, so the three must stay in step with
     * getViewTypeCount returning 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (this.items?.get(position) is String) {
            0
        } else 1
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Returns null only for an empty or missing list. Otherwise it indexes directly, so a position
     * beyond the list size throws.
     */
    override fun getItem(position: Int): Any? {
        return if (items != null && items!!.size != 0) {
            items!![position]
        } else null
    }

    /**
     * The id is just the position, so ids shift whenever populate rebuilds the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (items != null) {
            items!!.size
        } else 0
    }


    /**
     * Only section headers stick to the top while scrolling.
     */
    override fun isItemViewTypePinned(viewType: Int): Boolean {
        return viewType == 0
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val type = getItemViewType(position)
        var itemView: View? = convertView
        val holder: ViewHolder
        if (itemView != null) {
            holder = itemView.tag as ViewHolder
        } else {
            holder = ViewHolder()
            if (type == 0) {
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.share_type_section, null)
                holder.typeText = itemView?.findViewById<TextView>(R.id.share_type)
            } else {
                itemView = LayoutInflater.from(context)
                    .inflate(R.layout.share_receive_list_item, null)
                holder.serialNo = itemView?.findViewById<TextView>(R.id.serial_no)
                holder.other = itemView?.findViewById<TextView>(R.id.other)
                holder.nextArrow = itemView?.findViewById<ImageView>(R.id.next)
                holder.requestInfo = itemView?.findViewById<View>(R.id.request_info)
                holder.deviceInfo = itemView?.findViewById<View>(R.id.device_info)
                holder.owner = itemView?.findViewById<TextView>(R.id.owner)
                holder.remark = itemView?.findViewById<TextView>(R.id.remark)
                holder.accept = itemView?.findViewById<TextView>(R.id.accept)
                holder.reject = itemView?.findViewById<TextView>(R.id.reject)

                // The adapter itself handles all four clickable children, and onClick tells them
                // apart by view id.
                holder.reject!!.setOnClickListener(this)
                holder.accept!!.setOnClickListener(this)
                holder.deviceInfo!!.setOnClickListener(this)
                holder.nextArrow!!.setOnClickListener(this)
            }
            // Storing the holder as the tag lets later binds of this recycled row skip the
            // findViewById calls.
            itemView!!.tag = holder
        }
        if (type == 0) {
            val section = getItem(position) as String
            holder.typeText?.text = section

        } else {
            // Recycled rows must point their buttons at the current position
            holder.reject!!.setTag(R.id.tag_key_position, position)
            holder.accept!!.setTag(R.id.tag_key_position, position)
            holder.deviceInfo!!.setTag(R.id.tag_key_position, position)
            holder.nextArrow!!.setTag(R.id.tag_key_position, position)
            val item = getItem(position)
            // Request rows take one of three paths: the permission value 0x00040006, a single
            // supported channel, or anything else. Each path sets the accept color and
            // isAllowAccept for the row.
            if (item is RequestShareReceiveInfo) {
                val requestShareReceiveInfo = item
                holder.serialNo!!.text = requestShareReceiveInfo.deviceName
                // These are set visible again because ShareReceiveInfo rows hide them, and a
                // recycled view may still carry that state.
                holder.nextArrow!!.visibility = View.VISIBLE
                holder.requestInfo!!.visibility = View.VISIBLE
                holder.owner!!.text =
                    context.resources.getString(R.string.share_object) + "  " + requestShareReceiveInfo.shareTo
                holder.remark!!.text =
                    context.resources.getString(R.string.share_remark) + "  " + requestShareReceiveInfo.shareUserRemark
                //根据权限判断权限文案显示隐藏箭头
                if (requestShareReceiveInfo.permission == 0x00040006) {
                    // The text starts hidden and is shown only when extPermission is present.
                    // Without it, the arrow switches to the help icon and no permission text
                    // appears.
                    holder.other!!.visibility = View.INVISIBLE
                    holder.accept!!.setTextColor(context.resources.getColor(R.color.c3))
                    if (!requestShareReceiveInfo.extPermission.isNullOrEmpty()) {
                        holder.nextArrow?.setImageResource(R.drawable.common_item_arrow_right)
                        holder.other?.visibility = View.VISIBLE
                        holder.other?.apply {
                            // If parsing gives null, each check below falls back to 0L, and the
                            // text ends up empty.
                            val permissionBean =
                                JsonUtils.fromJson<ShareDeviceResp.ExtPermission?>(
                                    requestShareReceiveInfo.extPermission,
                                    ShareDeviceResp.ExtPermission::class.java
                                )
                            val builder = StringBuilder()
                            // Granted parts are joined with "/". For example, userPER 1,
                            // subSysLinkage -1 and noticePER 0 give the panel_configuration_Key
                            // text, a "/", then the subsystem_plocy_permission text.
                            if ((permissionBean?.userPER ?: 0L) > 0L) {
                                builder.append(context.getString(R.string.panel_configuration_Key))
                            }
                            // Both -1 and any positive value add this part. Zero and other
                            // negative values leave it out.
                            if ((permissionBean?.subSysLinkage ?: 0L) == -1L
                                || (permissionBean?.subSysLinkage ?: 0L) > 0L
                            ) {
                                if (builder.isNotEmpty()) {
                                    builder.append("/")
                                }
                                builder.append(context.getString(R.string.subsystem_plocy_permission))
                            }
                            if ((permissionBean?.noticePER ?: 0L) > 0L) {
                                if (builder.isNotEmpty()) {
                                    builder.append("/")
                                }
                                builder.append(context.getString(R.string.saas_b2c_notice_policy))
                            }
                            text = builder.toString()
                        }
                    } else {
                        holder.nextArrow!!.setImageResource(R.drawable.account_help)
                    }
                    requestShareReceiveInfo.isAllowAccept = true
                } else if (requestShareReceiveInfo.supportChannelNum == 1) {
                    // The text comes from the first match in this order: a non-blank otherInfo,
                    // then the request's own permission when no cameras are listed, then the first
                    // shared camera's permission. The row is always acceptable on this path.
                    holder.other!!.visibility = View.VISIBLE
                    if (!requestShareReceiveInfo.otherInfo.isNullOrBlank()) {
                        holder.other!!.text = requestShareReceiveInfo.otherInfo
                    } else if (requestShareReceiveInfo.shareCameras.isNullOrEmpty()) {
                        holder.other!!.text = CameraListUtils.permissionHelper.permissionText(
                            requestShareReceiveInfo.permission,
                            context
                        )
                    } else if (requestShareReceiveInfo.shareCameras.size > 0) {
                        holder.other!!.text = CameraListUtils.permissionHelper.permissionText(
                            requestShareReceiveInfo.shareCameras[0].permission,
                            context
                        )
                    }
                    holder.other!!.setTextColor(context.resources.getColor(R.color.c13))
                    holder.accept!!.setTextColor(context.resources.getColor(R.color.c3))
                    holder.nextArrow!!.setImageResource(R.drawable.common_item_arrow_right)
                    requestShareReceiveInfo.isAllowAccept = true
                } else {
                    // On the multi-channel path, a non-blank otherInfo or a list of shared cameras
                    // allows accepting. An empty camera list shows a hint and blocks accepting.
                    holder.other!!.visibility = View.VISIBLE
                    holder.nextArrow!!.setImageResource(R.drawable.common_item_arrow_right)
                    if (!requestShareReceiveInfo.otherInfo.isNullOrBlank()) {
                        holder.other!!.text = requestShareReceiveInfo.otherInfo
                        holder.accept!!.setTextColor(context.resources.getColor(R.color.c3))
                        holder.other!!.setTextColor(context.resources.getColor(R.color.c13))
                        requestShareReceiveInfo.isAllowAccept = true
                    } else if (requestShareReceiveInfo.shareCameras.isNullOrEmpty()) {
                        holder.other!!.text =
                            context.resources.getString(R.string.select_share_permission_hint)
                        holder.accept!!.setTextColor(context.resources.getColor(R.color.c19))
                        holder.other!!.setTextColor(context.resources.getColor(R.color.c3))
                        // A false flag makes the accept click ignore this row until a later bind
                        // sets it to true.
                        requestShareReceiveInfo.isAllowAccept = false
                    } else {
                        // Scans every camera DeviceManager knows about, matching on the request's
                        // subSerial and each shared channel number, and prefixes each match with
                        // "/". For example, shared channels 1 and 3 named A and C build "/A/C".
                        var cameraName = ""
                        DeviceManager.getCamera().forEach {
                            val camera = it as com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
                            requestShareReceiveInfo.shareCameras.forEach { shareCamera ->
                                if (camera.deviceSerial == requestShareReceiveInfo.subSerial && camera.channelNo == shareCamera.channelNo
                                ) {
                                    cameraName =
                                        "$cameraName/${camera.cameraInfo.getCameraName()}"
                                }
                            }
                        }

                        holder.other!!.apply {
                            // Dropping the first character removes the leading slash, so "/A/C"
                            // becomes "A/C". When no local camera matches, the text stays empty.
                            text = if (cameraName.isNotEmpty()) {
                                cameraName.substring(1)
                            } else {
                                cameraName
                            }
                        }

                        holder.accept!!.setTextColor(context.resources.getColor(R.color.c3))
                        holder.other!!.setTextColor(context.resources.getColor(R.color.c13))
                        requestShareReceiveInfo.isAllowAccept = true
                    }
                }
            } else if (item is ShareReceiveInfo) {
                // Plain share rows show the owner after the from-tip string and hide the arrow and
                // request panel. Accept and reject stay clickable.
                holder.serialNo!!.text = item.deviceName
                holder.other!!.text =
                    context.resources.getString(R.string.message_come_from_tip) + item.owner
                holder.other!!.visibility = View.VISIBLE
                holder.nextArrow!!.visibility = View.GONE
                holder.requestInfo!!.visibility = View.GONE
                holder.other!!.setTextColor(context.resources.getColor(R.color.c13))
                holder.accept!!.setTextColor(context.resources.getColor(R.color.c3))
            }
        }

        return itemView
    }


    override fun onClick(v: View?) {
        // This relies on the tag set during binding. Clicks are only wired to the four children
        // that receive that tag.
        val position = v!!.getTag(R.id.tag_key_position) as Int

        when (v.getId()) {
            R.id.accept -> {
                val item = getItem(position)
                // A request is accepted only if its last bind set isAllowAccept. Plain share rows
                // are always accepted.
                if ((item is RequestShareReceiveInfo && item.isAllowAccept) || item is ShareReceiveInfo) {
                    (listener!! as ShareReceiveListActivity).apply {
                        if (item is ShareReceiveInfo) {
                            presenter.acceptShare(item)
                        } else if (item is RequestShareReceiveInfo) {
                            // Requests also pass the activity's shareInfoHelper to the presenter,
                            // while plain shares pass only the item.
                            presenter.acceptRequest(item, shareInfoHelper)
                        }
                    }
                }

            }
            // Reject does not check isAllowAccept, so every row type can be rejected.
            R.id.reject -> {
                (listener!! as ShareReceiveListActivity).apply {
                    val item = getItem(position)
                    if (item is ShareReceiveInfo) {
                        presenter.rejectShare(item)
                    } else if (item is RequestShareReceiveInfo) {
                        presenter.rejectRequest(item)
                    }

                }
            }

            // A device on lightweight protocol 4 or higher with an extPermission either gets an
            // offline prompt or opens the extended-permission editor, then returns. Any other
            // request falls through to the camera-list screen.
            R.id.device_info -> {
                val item = getItem(position)
                if (item is RequestShareReceiveInfo) {
                    val devInfo = DeviceManager.getDevice(item.subSerial)
                        .local() as com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt?
                    val support =
                        devInfo?.deviceSupport?.supportLightWeightProtocol
                            ?: 0
                    // A missing local device or a protocol value below 4 skips straight to the
                    // camera-list check further down.
                    if (devInfo != null && support >= 4) {
                        if (!item.extPermission.isNullOrEmpty()) {
                            if (!devInfo.isOnline) {
                                // When the context is not a FragmentActivity, no dialog is shown,
                                // but the click still ends at the return below.
                                if (context is FragmentActivity) {
                                    // Offline tip with a single OK button that closes the dialog
                                    val title: String? =
                                        context.getString(R.string.register_abort_dialog_title)
                                    val content = context.getString(R.string.device_not_online)
                                    val buttonText = context.getString(R.string.hc_public_ok)
                                    val listeners = listOf(DialogInterface.OnClickListener { dialogInterface, _ ->
                                        dialogInterface.dismiss()
                                    })
                                    val icon = DrawableHelper.getDrawable(
                                        context,
                                        R.drawable.os_cw_prompt_icon_logo_info
                                    )
                                    val promptBuilder = PromptDialogInternal.DialogBuilder(context)
                                    promptBuilder.buttonMode = 0
                                    // The title mode depends only on whether the title string is
                                    // empty. The title itself falls back to an empty string.
                                    promptBuilder.titleMode = if (title.isNullOrEmpty()) 1 else 2
                                    promptBuilder.iconDrawable = icon
                                    promptBuilder.title = title ?: ""
                                    promptBuilder.message = content
                                    promptBuilder.defaultButtonText = buttonText
                                    // Default and top buttons dispatch into the same list, whose
                                    // one listener dismisses the dialog.
                                    promptBuilder.defaultListener =
                                        DialogInterface.OnClickListener { dialog, which ->
                                            PromptDialog.ListenerInvokers.invokeFirstFallback(listeners, dialog, which)
                                        }
                                    promptBuilder.topListener =
                                        DialogInterface.OnClickListener { dialog, which ->
                                            PromptDialog.ListenerInvokers.invokeFirstOption(listeners, dialog, which)
                                        }
                                    promptBuilder.cancelable = true
                                    promptBuilder.canceledOnTouchOutside = true
                                    promptBuilder.showCloseButton = true
                                    promptBuilder.dismissType = DialogDismissType.RIGHT_TOP
                                    promptBuilder.closeListener = null
                                    promptBuilder.cancelListener = null
                                    val promptDialog = PromptDialogInternal()
                                    promptDialog.builder = promptBuilder
                                    promptDialog.showDialog(context.supportFragmentManager)
                                }

                                // An offline device never reaches the editor navigation below.
                                return
                            }
                            // Device name, serial and channel count are sent as JSON together with
                            // the raw extPermission string and the full login account.
                            val info = DeviceInfo()
                            info.deviceName = devInfo.deviceInfo?.name
                            info.deviceSerial = devInfo.deviceSerial
                            info.channelNumber = devInfo.deviceInfo?.channelNumber
                            val account = UserManager.instance.currentUser().getFullLoginAccount()

                            ARouter.getInstance().navigation(ShareReactService::class.java)
                                .gotoModifyExtPermission(
                                    context,
                                    JsonUtils.toJson(info),
                                    item.extPermission,
                                    account
                                )
                            return

                        }
                    }
                    // Rows with the permission value 0x00040006 that did not take the
                    // extended-permission path do nothing on this click.
                    if (item.permission != 0x00040006) {
                        (listener!! as ShareReceiveListActivity).apply {
                            // Single-channel devices pass the first shared camera's permission
                            // when there is one, otherwise the request's permission. For example,
                            // permission 5 with shareCameras[0].permission 3 sends "3".
                            if (item.supportChannelNum == 1) {
                                ARouter.getInstance().navigation(ShareReactService::class.java)
                                    .gotoShareCameraList(
                                        this,
                                        if (item.shareCameras.isNullOrEmpty()) {
                                            item.permission.toString()
                                        } else {
                                            if (item.shareCameras.size > 0) {
                                                item.shareCameras[0].permission.toString()
                                            } else {
                                                item.permission.toString()
                                            }
                                        },
                                        item.subSerial,
                                        item.shareId, item.supportChannelNum
                                    )
                                return
                            }
                            // Multi-channel devices always pass the request's own permission,
                            // along with the same serial, share id and channel count.
                            ARouter.getInstance().navigation(ShareReactService::class.java)
                                .gotoShareCameraList(
                                    this,
                                    item.permission.toString(),
                                    item.subSerial,
                                    item.shareId,
                                    item.supportChannelNum
                                )
                        }

                    }
                }
            }

            // The arrow acts only for requests with the permission value 0x00040006. Other arrow
            // clicks are ignored.
            R.id.next -> {
                val item = getItem(position)
                if (item is RequestShareReceiveInfo) {
                    if (item.permission == 0x00040006) {
                        val devInfo = DeviceManager.getDevice(item.subSerial)
                            .local() as com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt?
                        val isBelong = devInfo != null && DeviceModelGroup.AXIOM2.isBelong(devInfo.deviceModel)
                        //axi网关支持更新扩展权限
                        if (isBelong && (devInfo?.deviceSupport?.supportLightWeightProtocol ?: 0) >= 4
                        ) {
                            // An AXIOM2 gateway on protocol 4 or higher with an extPermission does
                            // nothing here. Without an extPermission it still opens the web page.
                            if (!item.extPermission.isNullOrEmpty()) {
                                return
                            }
                        }
                        (listener!! as ShareReceiveListActivity).apply {
                            val url = StringBuilder().apply {

                                // The page path is appended to the configured server URL. AXIOM2
                                // devices get their own page.
                                append(AppContextHolder.appConfig.getServerUrl())
                                if (isBelong) {
                                    append("/views/terms/public/axproShareAuth.html")
                                } else {
                                    append("/views/terms/RecipientPermissions.html")
                                }
                            }
                            ARouter.getInstance().build("/main/common/web")
                                .withString(
                                    "url",
                                    url.toString()
                                ).navigation(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch, adding a header only in front of a non-empty group. For
     * example, two requests and one share give [header, request, request, header, share], so the
     * count is 5. notifyDataSetChanged is required so the ListView rebinds with the new positions.
     */
    fun populate(mergelist: MergeRequestShareList) {
        items!!.clear()
        if (mergelist.requestShareList.isNotEmpty()) {
            items!!.add(context.getString(R.string.axiom_device))
        }
        items!!.addAll(mergelist.requestShareList)
        if (mergelist.toShareList.isNotEmpty()) {
            items!!.add(context.getString(R.string.share_devices_to_you))
            items!!.addAll(mergelist.toShareList)
        }
        notifyDataSetChanged()
    }

    /**
     * Built only for JsonUtils.toJson in the device_info click. deviceName and channelNumber stay
     * null when the local device has no deviceInfo.
     */
    class DeviceInfo : ProguardFree {
        var deviceName: String? = null
        var deviceSerial: String? = null
        var channelNumber: Int? = null
    }
}
