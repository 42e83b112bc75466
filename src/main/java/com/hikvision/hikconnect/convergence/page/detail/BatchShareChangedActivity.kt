/*
 * Shows the details of a batch-share message and lets the user agree or reject it. onCreate reads
 * a SaasMessageInfo from the intent and flattens its devices, added accounts and cancelled
 * accounts into a list of header and item rows. A two-view-type adapter renders those rows, and
 * onCreate also fills the company panel and decides whether to show a status banner or the
 * agree/reject bar. Agree or reject runs a ConsumeRequester on its executor. A success closes the
 * page, and an agree also posts a list refresh first, while a failure shows a toast chosen by
 * error code.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

import org.greenrobot.eventbus.EventBus

import unnamed.AppHelpers
import unnamed.ConsumeRequester

class BatchShareChangedActivity : BaseActivity() {
    /**
     * Assigned only inside onCreate from the intent extra; submitShareAction and the status logic
     * at the end of onCreate both read it afterwards.
     */
    private lateinit var saasMessageInfo: SaasMessageInfo

    /**
     * Filled once in onCreate, then its elements are added to the adapter's own list, so later
     * changes here are not seen by the RecyclerView.
     */
    private val shareItems = mutableListOf<BatchShareData>()

    /**
     * Row kinds stored in BatchShareData.type; onCreateViewHolder tests the literal 1, so the
     * label value must stay 1 for header rows to get the label layout.
     */
    private val typeLabel = 1
    private val typeItem = 2

    /**
     * Turns a server error code into a toast: an empty code and any code not listed fall back to
     * the generic failure text, so the activity stays open and the user can retry.
     */
    private fun showErrorToast(errorCode: String) {
        if (errorCode.isEmpty()) {
            showToast(getString(R.string.hc_public_operational_fail))
            return
        }
        // Each listed code picks its own string resource; e.g. "LAP101002" shows
        // message_expired_tips instead of the generic failure.
        when (errorCode) {
            "LAP006009" -> {
                showToast(getString(R.string.device_not_exit))
            }
            "LAP101004" -> {
                showToast(getString(R.string.saas_b2c_device_deleted))
            }
            "LAP101002" -> {
                showToast(getString(R.string.message_expired_tips))
            }
            "LAP006088" -> {
                showToast(getString(R.string.saas_b2c_device_share_explain))
            }
            else ->
                showToast(getString(R.string.hc_public_operational_fail))
        }
    }

    /**
     * Used only after a successful agree: the event is posted before finish so the channel list
     * reloads and shows the newly shared devices.
     */
    private fun finishWithRefresh() {
        //更新设备列表， 显示新共享的设备
        EventBus.getDefault()
            .post(SetRefreshingChannelListViewEvent())
        // Asks the router-provided ActivityUtilsService to set full-screen mode to true on this
        // activity right before it closes.
        ARouter.getInstance()
            .navigation(ActivityUtilsService::class.java)
            .setFullScreen(
                this@BatchShareChangedActivity,
                true
            )
        finish()
    }

    /**
     * Copies the contact address text to the clipboard with a null label and confirms with a
     * toast; when the text view is empty nothing is copied and no toast appears.
     */
    private fun copyContactAddress(view: View) {
        var text = this.findViewById<TextView>(R.id.company_contact_address_content).text?.toString()
        if (!text.isNullOrEmpty()) {
            var clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
            showToast(R.string.copy_success)
        }
    }

    /**
     * Shows the contact panel and hides the open link; hideContactInfo does the reverse, so
     * exactly one of the two is visible after either call.
     */
    private fun showContactInfo(view: View) {
        this.findViewById<TextView>(R.id.open_contact_button).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.company_contact_info_layout).visibility = View.VISIBLE
    }

    private fun hideContactInfo(view: View) {
        this.findViewById<TextView>(R.id.open_contact_button).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.company_contact_info_layout).visibility = View.GONE
    }


    /**
     * Takes a nullable View so it can be passed as a method reference to the title bar back
     * button.
     */
    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun onAgreeClick(view: View?) {
        submitShareAction(true)
    }

    private fun onRejectClick(view: View?){
        submitShareAction(false)
    }

    /**
     * Shows the waiting dialog, then sends the message id with a consume flag of 1 for agree or 0
     * for reject. Both callbacks dismiss the dialog before doing anything else. For example, agree
     * answered with errorCode "0" refreshes and finishes, reject with "0" just finishes, and
     * "LAP006009" shows the device-not-exist toast and keeps the page open.
     */
    private fun submitShareAction(isAgree: Boolean) {
        showWaitingDialog()
        val saasInfo = this.saasMessageInfo
        val request = ConsumeRequester(
            saasInfo.id,
            if (isAgree) 1 else 0,
            TenantSiteConsumeRequest()
        )
        // The request runs on the requester's own executor; the listener decides the outcome, so
        // nothing after this call waits for the result.
        request.mExecutor.execute(ConsumeRequester.ExecuteRunnable(request, object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
            override fun onError(error: YSNetSDKException?) {
                dismissWaitingDialog()
                // Transport or SDK failures go through the same code-to-toast mapping as
                // server-side errors.
                showErrorToast(error!!.errorCode.toString())
            }

            override fun onResult(resp: BaseRespSaaS?, from: From?) {
                dismissWaitingDialog()
                if (AppHelpers.isNotNull(resp)) {
                    // Only the exact string "0" counts as success; any other code, including a
                    // null one turned into "", is shown as an error toast.
                    if (resp!!.errorCode == "0") {
                        if (isAgree) {
                            finishWithRefresh()
                        } else {
                            finish()
                        }
                    } else {
                        showErrorToast(resp.errorCode.orEmpty())
                    }
                } else {
                    // A null response has no code, so the empty string selects the generic failure
                    // toast.
                    showErrorToast("")
                }
            }
        }))
    }

    /**
     * All list building, company details and click wiring happen only when the intent carries the
     * message extra; the status banner and agree/reject wiring after that block run either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_share_changed)
        this.intent.getParcelableExtra<SaasMessageInfo>(
            "com.hikvision.hikconnect.EXTRA_MSG_INFO"
        )?.also { info ->
            saasMessageInfo = info
            // Device rows are collected here first and appended after the device header, so the
            // header always comes before them.
            val newDevices = mutableListOf<BatchShareData>()
            // The device section header is added even when the message has no devices.
            shareItems.add(
                BatchShareData(
                    typeLabel,
                    getString(R.string.authorize_device),
                    0,
                    null
                )
            )
            // Device lists of all groups are flattened, then folded with a flag that stays true
            // until the first device with a non-empty serial takes the secondary label. The fold's
            // final value is unused. Example: serials [null, "A", "B"] leave the flag true at
            // null, label "A", and return false, so "B" gets no label.
            info.batchHcDevices?.takeIf { it.isNotEmpty() }?.also { deviceList ->
                deviceList
                    .flatMap {
                        (it.batchDevices ?: listOf())
                    }
                    .fold(true) { allowAttach, device ->
                        val serial = device?.deviceSerial
                        var secondaryLabel: String? = null
                        // only the first device with a serial carries the label
                        if (allowAttach && !serial.isNullOrEmpty()) {
                            secondaryLabel = getString(R.string.authorize_device)
                        }
                        // A locally known device is shown by its stored name; otherwise its serial
                        // is shown, and a device with no local record and an empty serial gets no
                        // row.
                        val local = DeviceManager.getDevice(serial).local()
                        if (local != null) {
                            newDevices.add(
                                BatchShareData(
                                    typeItem,
                                    local.deviceInfo.name,
                                    R.drawable.icon_device_universal,
                                    secondaryLabel
                                )
                            )
                        } else if (!serial.isNullOrEmpty()) {
                            newDevices.add(
                                BatchShareData(
                                    typeItem,
                                    serial,
                                    R.drawable.icon_device_universal,
                                    secondaryLabel
                                )
                            )
                        }
                        // Becomes false once a label was attached and stays false, since
                        // allowAttach is part of the result.
                        allowAttach && secondaryLabel == null
                    }
                // Added only when batchHcDevices is non-null and non-empty.
                shareItems.addAll(newDevices)
            }

            // The added-accounts header appears only when there is at least one account; a null
            // account name becomes an empty row text.
            info.batchHcAccounts?.takeIf { it.isNotEmpty() }?.also { shareUsers ->
                shareItems.add(
                    BatchShareData(
                        typeLabel,
                        getString(R.string.installer_auth_share_person),
                        0,
                        null
                    )
                )
                shareUsers.forEach {
                    shareItems.add(
                        BatchShareData(
                            typeItem,
                            it.account ?: "",
                            R.drawable.ic_icon_head,
                            null
                        )
                    )
                }
            }

            // Same pattern for cancelled accounts, with its own header placed after the added
            // accounts.
            info.batchCancelHcAccounts?.takeIf { it.isNotEmpty() }?.also { deleteUsers ->
                shareItems.add(
                    BatchShareData(
                        typeLabel,
                        getString(R.string.installer_auth_delete_share_person),
                        0,
                        null
                    )
                )
                deleteUsers.forEach {
                    shareItems.add(
                        BatchShareData(
                            typeItem,
                            it.account ?: "",
                            R.drawable.ic_icon_head,
                            null
                        )
                    )
                }
            }
            // The back button closes the page without sending any consume request.
            this.findViewById<TitleBar>(R.id.titleBar).also { titleBar ->

                titleBar.addBackButton(titleBar.leftLayout, 0, ::onCloseClick)
            }
            // Assigning flags replaces all existing paint flags, so anti-aliasing is included here
            // together with the underline.
            this.findViewById<TextView>(R.id.open_contact_button).paint.flags =
                Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
            this.findViewById<TextView>(R.id.open_contact_button).paint.isAntiAlias = true
            this.findViewById<TextView>(R.id.close_contact_button).paint.flags =
                Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
            this.findViewById<TextView>(R.id.close_contact_button).paint.isAntiAlias = true

            // A vertical, non-reversed list; the adapter gets all rows before it is attached, so
            // no change notification is needed.
            this.findViewById<RecyclerView>(R.id.rl_change_batch_info_list).also {
                it.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                val adapter = BatchShareAdapter()
                adapter.items.clear()
                adapter.items.addAll(shareItems)
                it.adapter = adapter
            }

            // Safe calls let these layouts be missing from the inflated view without a crash,
            // since findViewById returns null when no view has the id.
            this.findViewById<View>(R.id.single_company_layout)?.visibility = View.VISIBLE
            this.findViewById<View>(R.id.more_company_info_layout_v2)?.visibility = View.GONE

            // No logo URL hides the image entirely; with a URL, Glide shows the installer logo
            // while loading and again if loading fails.
            this.findViewById<ImageView>(R.id.company_logo).also { logoView ->
                val imgUrl = info.logo
                if (imgUrl.isNullOrEmpty()) {
                    logoView.visibility = View.GONE
                } else {
                    logoView.visibility = View.VISIBLE
                    Glide
                        .with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.img_installer_logo)
                        .error(R.drawable.img_installer_logo)
                        .into(logoView)
                }
            }

            (this.findViewById<TextView>(R.id.company_name).also { nameView ->
                nameView.text= info.companyName
            })
            // An empty or null intro hides the description view instead of showing a blank line.
            val intro: String? = info.intro
            if (intro.isNullOrEmpty()){
                this.findViewById<TextView>(R.id.company_description_tv).visibility = View.GONE
            }
            else {
                this.findViewById<TextView>(R.id.company_description_tv).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.company_description_tv).text = info.intro
            }

            //为空时就不显示这一行
            this.findViewById<TextView>(R.id.web_site_content).also { webSite ->
                AppHelpers.setTextOrHide(webSite, info.website)
            }

            this.findViewById<TextView>(R.id.email_address_content).also { email ->
                AppHelpers.setTextOrHide(email, info.email)
            }

            this.findViewById<TextView>(R.id.company_phone_info_content).also { phone ->
                AppHelpers.setTextOrHide(phone, info.phone)
            }

            this.findViewById<TextView>(R.id.company_contact_address_content).also { address ->
                AppHelpers.setTextOrHide(address, info.addr)
                // Tapping the address copies it, see copyContactAddress.
                address.setOnClickListener(::copyContactAddress)
            }

            (this.findViewById<LinearLayout>(R.id.site_remarks_layout)?.also { layout ->
                layout.visibility = View.GONE
            })
            (this.findViewById<TextView>(R.id.open_contact_button).also { getContactButton ->
                getContactButton.setOnClickListener(::showContactInfo)
            })
            (this.findViewById<TextView>(R.id.close_contact_button).also { closeContactButton ->
                closeContactButton.setOnClickListener(::hideContactInfo)
            })
        }
        // Picks the banner and the action bar. BATCH_SHARE_CHANGED messages show neither. Messages
        // that need agreement show an expired banner if isResetExpired, an outcome banner if
        // consumed is 1, otherwise the agree/reject bar. All other messages show neither.
        if (saasMessageInfo.pushStatus == PushStatus.BATCH_SHARE_CHANGED.type){
            this.findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
        }
        else if (saasMessageInfo.isNeedAgree){
            if (saasMessageInfo.isResetExpired) {
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
                // The expired case uses the reject colours and hides the action bar, so an expired
                // message cannot be answered.
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                    getString(R.string.saas_reset_pwd_msg_expired)
                this.findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            } else if (saasMessageInfo.consumed == 1){
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.VISIBLE
                this.findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                // Acceptance is compared as text: null gives the unknown text, exactly "true"
                // gives an approved banner, and any other value falls to the last branch.
                if (AppHelpers.isNull(saasMessageInfo.acceptance)) {
                    this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_normal))
                    this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c13))
                    this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                        getString(R.string.tmt_unknown_wear_mask)
                }
                else if (saasMessageInfo.acceptance == "true") {
                    this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                    this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                    // 重置成功
                    if (saasMessageInfo.pushStatus == PushStatus.RESET_DEVICE_PWD.type) {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.saas_reset_pwd_msg_reseted)
                    }
                    // 远程重置成功
                    else if (saasMessageInfo.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.saas_reset_pwd_msg_reseted)
                    } else {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.comsumed_status_approved)
                    }
                } else {
                    // Even when acceptance is not "true", the two reset push types still show
                    // reset-done text in the approved colours; only other types get the rejected
                    // banner in reject colours.
                    if (saasMessageInfo.pushStatus == PushStatus.RESET_DEVICE_PWD.type) {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.saas_reset_pwd_msg_reseted)
                    } else if (saasMessageInfo.pushStatus == PushStatus.REMOTE_RESET_DEVICE_PWD.type) {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_bg))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c16))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.saas_reset_pwd_msg_reseted)
                    } else {
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setBackgroundColor(resources.getColor(R.color.saas_msg_header_reject))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).setTextColor(resources.getColor(R.color.c3))
                        this.findViewById<TextView>(R.id.cousumed_status_detail_tv).text =
                            getString(R.string.comsumed_status_rejected)
                    }
                }
            }
            else {
                // Not yet consumed and not expired: this is the only case that shows the
                // agree/reject bar.
                this.findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
                this.findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
            }
        } else {
            this.findViewById<TextView>(R.id.cousumed_status_detail_tv).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
        }
        // Listeners are set whatever branch ran above; each tap calls submitShareAction with its
        // own flag.
        this.findViewById<TextView>(R.id.agreeTv).setOnClickListener(::onAgreeClick)
        this.findViewById<TextView>(R.id.rejectTv).setOnClickListener(::onRejectClick)
    }

    /**
     * Inner class so it can read typeLabel and use the activity as the inflater context.
     */
    inner class BatchShareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = mutableListOf<BatchShareData>()

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The view type is the row's type field, so the row data alone decides which layout a
         * position gets.
         */
        override fun getItemViewType(position: Int): Int {
            // 1: label
            // 2: item
            return items[position].type
        }

        /**
         * Type 1 inflates the label layout; every other value, including typeItem, inflates the
         * item layout.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) =
            if (viewType == 1) {
                LabelViewHolder(
                    LayoutInflater.from(this@BatchShareChangedActivity).inflate(
                        R.layout.layout_batch_share_info_label, parent, false
                    )
                )
            } else {
                InfoItemViewHolder(
                    LayoutInflater.from(this@BatchShareChangedActivity).inflate(
                        R.layout.layout_batch_share_info_item, parent, false
                    )
                )
            }

        /**
         * Safe casts mean a holder that does not match the row type is left unbound instead of
         * throwing.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            val item = items[position]
            if (item.type == typeLabel) {
                (holder as? LabelViewHolder)?.also { labelHolder ->
                    labelHolder.labelView.also {
                        it.text = item.content
                    }
                }
            } else {
                (holder as? InfoItemViewHolder)?.also { dataHolder ->
                    dataHolder.secondaryLabelView.also {
                        // Only rows given a secondary label show it; the view is hidden again
                        // otherwise, so a recycled holder does not keep an old label.
                        if (item.secondaryLabel.isNullOrEmpty()) {
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                            it.text = item.secondaryLabel
                        }
                    }
                    dataHolder.iconView.also {
                        // Item rows always carry a drawable id; label rows keep icon 0 but never
                        // reach this line.
                        it.setImageResource(item.icon)
                    }
                    dataHolder.contentView.also {
                        it.text = item.content
                    }

                }
            }
        }

        /**
         * Looks the child views up once per holder, so binding does no findViewById calls.
         */
        inner class InfoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val root = itemView
            val secondaryLabelView: TextView = itemView.findViewById(R.id.tv_secondary_label)
            val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
            val contentView: TextView = itemView.findViewById(R.id.tv_content)
        }

        /**
         * Holder for section headers; only the label text is bound.
         */
        inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val root = itemView
            val labelView: TextView = itemView.findViewById(R.id.tv_batch_share_label)
        }
    }

    /**
     * One list row: type is typeLabel or typeItem, content is the header or display text, icon is
     * a drawable resource id (0 for headers), and secondaryLabel is set only on the first device
     * with a serial.
     */
    data class BatchShareData(
        val type: Int,
        val content: String,
        val icon: Int = 0,
        val secondaryLabel: String? = null
    )
}
