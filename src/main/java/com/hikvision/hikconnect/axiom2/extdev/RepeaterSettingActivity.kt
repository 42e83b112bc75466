/*
 * Shows and edits the settings of one repeater on an Axiom2 host. onCreate reads the extras
 * written by start, wires every click handler and, when the presenter has a host device id and the
 * repeater id is valid, merges a repeater lookup with a capability request and hands the results
 * to RepeaterInfoCallback. The loaded info and capabilities come back through
 * onRepeaterInfoLoaded, which stores them and decides which rows are visible. The heartbeat,
 * packet-loss and name dialogs are built on first use from those stored capabilities. Leaving
 * always goes through goBack, which may return to the main screen with a refresh request.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.AbnormalReasonEnum
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.constant.TestDevType
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterConfigSearchByPageReq
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterInfo
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.axiom2.setting.zone.test.FindMeTestActivity
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestActivity
import com.hikvision.hikconnect.axiom2.util.StringUtils
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_repeater_setting_axiom2_component.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppSession
import unnamed.CommonHelpers
import unnamed.HeartBeatSelectListener
import unnamed.PacketLossSelectListener
import unnamed.PasswordDialog
import unnamed.R
import unnamed.RepeaterInfoCallback

/**
 * Serves as the view that RepeaterSettingPresenter is built with; the presenter reports results
 * back through onRepeaterInfoLoaded and the BaseView methods.
 */
class RepeaterSettingActivity : BaseActivity(), RepeaterSettingContract.RepeaterSettingView {

    private var deleteDialog: AlertDialog? = null
    private var model: String? = null
    private var deviceId: Int = -1
    /**
     * Read from the "signal_strength" extra, which start does not write, so it is -1 when the
     * screen is opened through start.
     */
    private var signalStrength: Int? = null
    private var realSignalStrength: Int? = null
    private var signalType: String? = null
    private var deviceName: String? = null
    private var deviceSeq: String? = null

    //是否可以配置参数
    private var parameterConfigEnabled: Boolean = true

    private var heartBeatDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    private val heartBeatItems: ArrayList<ActionSheetListDialog.ItemInfo> = arrayListOf()
    private var packetLossDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    private val packetLossItems: ArrayList<ActionSheetListDialog.ItemInfo> = arrayListOf()

    private var deviceModel: ExtDeviceModelEnum? = null
    var presenter: RepeaterSettingPresenter? = null
    private var repeaterInfo: RepeaterInfo? = null
    private var repeaterCap: RepeaterCapResp? = null
    /**
     * A value of 1 makes goBack open the main screen with a repeater refresh before finishing; any
     * other value, including the default 2, only finishes.
     */
    private var flag = 2
    private var nameInputDialog: PasswordDialog? = null
    private var online = true

    private var abnormal: Boolean? = null
    private var abnormalReason: String? = null

    /**
     * A null permission object allows configuration here, while a permission whose parameterConfig
     * is null denies it.
     */
    init {
        val userPermission = AppSession.getInstance().getRemotePermission()
        parameterConfigEnabled = if (userPermission == null) true else userPermission.parameterConfig ?: false
    }

    /**
     * Name and serial are overwritten with the loaded values even when these are null;
     * refreshDeviceViews then keeps the earlier text, because it only writes non-empty values.
     */
    override fun onRepeaterInfoLoaded(repeaterInfo: RepeaterInfo?, repeaterCap: RepeaterCapResp?) {
        this.repeaterInfo = repeaterInfo
        this.repeaterCap = repeaterCap
        this.deviceName = this.repeaterInfo?.name
        this.deviceSeq = this.repeaterInfo?.seq
        this.deviceName = this.repeaterInfo?.name
        this.deviceSeq = this.repeaterInfo?.seq
        refreshDeviceViews()
        if (parameterConfigEnabled) {
            // A setting row appears only when the capability reports that field; if the repeater
            // info lacks a current value, the row is shown with empty content.
            if (this.repeaterCap?.heartBeatInterval != null) {
                //心跳间隔
                heart_item.visibility = View.VISIBLE
                if (this.repeaterInfo?.heartBeatInterval != null) {
                    heart_item.setContent(StringUtils.formatInterval(this.repeaterInfo?.heartBeatInterval!!))
                } else {
                    heart_item.setContent("")
                }
            } else {
                heart_item.visibility = View.GONE
            }
            if (this.repeaterCap?.exCommPacketLoss != null) {
                //丢包次数
                heart_beat_loss_item.visibility = View.VISIBLE
                if (this.repeaterInfo?.exCommPacketLoss != null) {
                    heart_beat_loss_item.setContent(this.repeaterInfo?.exCommPacketLoss.toString())
                } else {
                    heart_beat_loss_item.setContent("")
                }
            } else {
                heart_beat_loss_item.visibility = View.GONE
            }

            btn_del.visibility = View.VISIBLE
        }

        // Unlike init, a null permission object counts as no permission here, so the test buttons
        // hide unless the app type is 2.
        val userPermission = AppSession.getInstance().getRemotePermission()
        val parameterConfig = userPermission?.parameterConfig == true
        if (parameterConfig || ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() == 2) {
            signal_test.visibility = View.VISIBLE
            match_test.visibility = View.VISIBLE
        } else {
            signal_test.visibility = View.GONE
            match_test.visibility = View.GONE
        }
        findme_test.visibility = View.VISIBLE

        // setOnClickListener marks a view clickable even with a null listener, so the visible
        // cover takes the taps instead of passing them to the rows beneath it.
        if (online) {
            view_conver.visibility = View.GONE
        } else {
            view_conver.visibility = View.VISIBLE
            view_conver.setOnClickListener(null)
        }

    }

    /**
     * Every exit path, both the title-bar back button and the system back key, ends here, so
     * finish runs once whatever the flag.
     */
    private fun goBack() {
        if (flag == 1) {
            val refreshType = ExtDevType.Repeater.number
            // In component mode the refresh is posted and navigation goes through Axiom2Service;
            // otherwise FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward and
            // passes the refresh type as an extra.
            if (AppSession.getInstance().isComponentMode) {
                (CommonHelpers.postRefreshAndNavigate(
                    refreshType,
                    EventBus.getDefault(),
                    Axiom2Service::class.java
                ) as Axiom2Service).gotoMainTab(this, true, false)
            } else {
                val intent = Intent(this, Axiom2MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("refresh_type_key", refreshType)
                startActivity(intent)
            }
        }
        finish()
    }

    /**
     * Sends the system back key through the same flag check as the title-bar button.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repeater_setting_axiom2_component)

        // The keys must match those written by start; a missing id stays -1, and the load request
        // near the end of onCreate is then skipped.
        deviceId = intent.getIntExtra("repeater_id_key", -1)
        flag = intent.getIntExtra("flag_key", 2)
        signalStrength = intent.getIntExtra("signal_strength", -1)
        realSignalStrength = intent.getIntExtra("real_signal_strength", -1)
        signalType = intent.getStringExtra("signal_type")
        deviceName = intent.getStringExtra("dev_name_key")
        deviceSeq = intent.getStringExtra("seq_key")
        model = intent.getStringExtra("model_key")
        online = intent.getBooleanExtra("online_key", true)

        abnormal = intent.getBooleanExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", false)
        abnormalReason = intent.getStringExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON")

        // Created before the handlers below, because the delete, rename and load paths all reach
        // the device through it.
        presenter = RepeaterSettingPresenter(this, this)
        title_bar.setTitleText(R.string.hc_settings)
        title_bar.addBackButton {
            goBack()
        }
        if (parameterConfigEnabled) {
            tv_name.setOnClickListener {
                showNameInputDialog(repeaterInfo?.name)
            }
            btn_del.visibility = View.VISIBLE
            btn_del.setOnClickListener {
                // A device whose abnormal reason is a failed upgrade gets a dedicated warning, and
                // its delete action sits on the negative button; this dialog is built on each tap,
                // while the plain confirmation below is built once and reused.
                if (abnormal == true && abnormalReason == AbnormalReasonEnum.UPGRADE_FAILED.reason) {
                    CommonHelpers.showPositiveDialog(AlertDialog.Builder(this)
                        .setMessage(R.string.ax2_abnormal_device_delete_alert)
                        .setNegativeButton(R.string.delete) { _, _ ->
                            presenter?.delete()
                        },R.string.hc_public_cancel, null)
                } else {
                    if (deleteDialog == null) {
                        deleteDialog = AlertDialog.Builder(this)
                            .setMessage(R.string.is_to_delete)
                            .setPositiveButton(R.string.hc_public_ok) { _, _ ->
                                presenter?.delete()
                            }
                            .setNegativeButton(R.string.hc_public_cancel, null)
                            .create()
                    }
                    deleteDialog?.show()
                }

            }
        } else {
            // Without configuration rights the name row gets no click handler and its compound
            // drawables are removed.
            tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            btn_del.visibility = View.GONE
        }
        // The option list is filled only on the first tap, from the capabilities held at that
        // moment; later taps reuse the same dialog and list.
        heart_item.setOnClickListener {
            if (heartBeatDialog == null) {
                val heartBeatIntervalCap = repeaterCap?.heartBeatInterval
                if (heartBeatIntervalCap != null) {
                    // Each option becomes an item whose label is the formatted interval and whose
                    // value is the raw number as a string.
                    val opt = heartBeatIntervalCap.opt
                    if (opt != null) {
                        for (data in opt) {
                            val itemInfo = ActionSheetListDialog.ItemInfo(
                                StringUtils.formatInterval(data),
                                data.toString()
                            )
                            heartBeatItems.add(itemInfo)
                        }
                    }
                }

                heartBeatDialog = ActionSheetListDialog(
                    this,
                    heartBeatItems,
                    HeartBeatSelectListener(this)
                )
            }
            heartBeatDialog?.show()
        }
        // Offers every whole count from min to max inclusive, e.g. min 1 and max 3 give items "1",
        // "2" and "3"; if min exceeds max the list stays empty.
        heart_beat_loss_item.setOnClickListener {
            if (packetLossDialog == null) {
                val packetLossCap = repeaterCap?.exCommPacketLoss
                if (packetLossCap != null) {
                    val max = packetLossCap.max
                    val min = packetLossCap.min
                    var i = min
                    while (i <= max) {
                        val itemInfo = ActionSheetListDialog.ItemInfo(i.toString(), i.toString())
                        packetLossItems.add(itemInfo)
                        i++
                    }
                }

                packetLossDialog = ActionSheetListDialog(
                    this,
                    packetLossItems,
                    PacketLossSelectListener(this)
                )
            }
            packetLossDialog?.show()
        }
        // Forwards the signal values received at launch so the test screen can show them before
        // measuring.
        signal_test.setOnClickListener {
            val intent = Intent(this, SignalTestActivity::class.java)
            intent.putExtra("ext_dev_id_key", deviceId)
            intent.putExtra("ext_dev_type_key", TestDevType.repeater.name)
            intent.putExtra("ext_signal_strength", signalStrength)
            intent.putExtra("ext_real_signal", realSignalStrength)
            intent.putExtra("ext_signal_type", signalType)
            startActivity(intent)
        }
        match_test.setOnClickListener {
            // A repeater without a reported manualForwardCap is treated as not supporting manual
            // forwarding.
            val supportManual = repeaterInfo?.manualForwardCap ?: false
            val intent = Intent(this, RepeaterMatchedDeviceActivity::class.java)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
            intent.putExtra("support_manual_key", supportManual)
            startActivity(intent)
        }
        findme_test.setOnClickListener {
            val intent = Intent(this, FindMeTestActivity::class.java)
            intent.putExtra("dev_type_key", TestDevType.repeater.name)
            intent.putExtra("dev_id_key", deviceId)
            startActivity(intent)
        }

        // Runs before the user-guide check because it sets deviceModel, and it shows the name and
        // serial passed at launch until the loaded data arrives.
        refreshDeviceViews()
        // The guide entry appears only when the model maps to a known entry that has a non-empty
        // guide address.
        val userGuide = deviceModel?.userGuide
        if (!TextUtils.isEmpty(userGuide)) {
            user_guide.visibility = View.VISIBLE
            user_guide.setOnClickListener {
                ARouter.getInstance().navigation(Axiom2Service::class.java)
                    .gotoWebActivity(this, deviceModel?.userGuide!!)
            }
        }

        val presenter = this.presenter
        if (presenter != null) {
            // Loading needs both the host device id held by the presenter and a repeater id taken
            // from the intent.
            if (presenter.mDeviceId != null && deviceId != -1) {
                val requestList = ArrayList<Observable<*>>()
                // Paged search is only used when the host reports support for it
                if (presenter.hostConfigCap?.HostConfigCap?.ExDevice?.isSptRepeaterSearchResult == true) {
                    // The request is built for this repeater id and cast back to its own type
                    // before being sent.
                    val req = RepeaterConfigSearchByPageReq().buildRequest(deviceId) as RepeaterConfigSearchByPageReq
                    requestList.add(Axiom2HttpUtil.searchRepeaterConfigByPage(presenter.mDeviceId, req))
                } else {
                    requestList.add(Axiom2HttpUtil.getAllRepeater(presenter.mDeviceId))
                }
                // Capabilities are fetched only when the presenter does not already hold them, so
                // a repeat load sends just one request.
                if (presenter.repeaterCap == null) {
                    requestList.add(Axiom2HttpUtil.getRepeaterCap(presenter.mDeviceId))
                }
                presenter.view.showWaitingDialog()
                // merge emits each response as soon as it arrives, in no fixed order, so the
                // callback has to accept the repeater data and the capabilities separately.
                val observable = Observable.merge(requestList)
                presenter.subscribe(observable, RepeaterInfoCallback(deviceId, presenter, presenter.view))
            }
        }

    }


    /**
     * Empty name or serial values leave the current text unchanged; an unknown model falls back to
     * the generic repeater image.
     */
    private fun refreshDeviceViews() {
        if (!TextUtils.isEmpty(deviceName)) {
            tv_name.text = deviceName
        }
        if (!TextUtils.isEmpty(deviceSeq)) {
            tv_seq.text = getString(R.string.scan_device_serial_no) + deviceSeq
        }
        deviceModel = ExtDeviceModelEnum.getByModel(model)
        iv_photo.setImageResource(
            deviceModel?.smallImg ?: ExtDevType.Repeater.smallImgResId
        )
    }

    /**
     * The dialog is built once, so its callback keeps the name given on the first call; an empty
     * entry shows a toast and reopens the dialog with that name.
     */
    private fun showNameInputDialog(name: String?) {
        if (nameInputDialog == null) {
            nameInputDialog = PasswordDialog(
                this,
                object : PasswordDialog.PositiveClickCallback {
                    override fun onPositiveClick(text: String?) {
                        if (text.isNullOrEmpty()) {
                            showToast(R.string.kErrorDeviceNameNull)
                            showNameInputDialog(name)
                        } else {
                            presenter?.setName(text)
                        }
                    }

                    override fun cancel() {}
                })
            nameInputDialog?.dialog?.setTitle(R.string.ax2_device_name)
            // The input limit comes from the name capability, or 32 characters while capabilities
            // are not loaded.
            nameInputDialog?.setMaxLength(repeaterCap?.name?.max ?: 32)
            nameInputDialog?.setNegativeText(R.string.hc_public_cancel)
            nameInputDialog?.setPositiveText(R.string.hc_public_ok)
            nameInputDialog?.setHint(R.string.hint_input_name)
            nameInputDialog?.build()
        }
        nameInputDialog?.showWithText(name)
    }

    /**
     * Only results returned with this request code are handled in onActivityResult.
     */
    private val requestCode = 100

    /**
     * A RESULT_OK result carrying this request code renames the repeater from the returned name
     * extra; a missing extra sends an empty string to setName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            var result = data?.getStringExtra("com.hikvision.hikconnectEXTRA_WIRELESS_DEVICE_NAME") ?: ""
            presenter?.setName(result)
        }
    }

    companion object {

        /**
         * Writes the extras that onCreate reads; abnormal and abnormalReason are only added when
         * non-null, so the receiving side then falls back to false and null.
         */
        fun start(
            deviceId: Int?,
            context: Context,
            model: String?,
            flag: Int = 2,
            online: Boolean = true,
            abnormal: Boolean? = null,
            abnormalReason: String? = null,
            realSignalStrength: Int? = -1,
            signalType: String? = null
        ) {
            val intent = Intent(context, RepeaterSettingActivity::class.java)
            intent.putExtra("repeater_id_key", deviceId)
            intent.putExtra("flag_key", flag)
            intent.putExtra("model_key", model)
            intent.putExtra("online_key", online)
            intent.putExtra("real_signal_strength", realSignalStrength)
            intent.putExtra("signal_type", signalType)
            if (abnormal != null) {
                intent.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", abnormal)
            }
            if (abnormalReason != null) {
                intent.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", abnormalReason)
            }
            context.startActivity(intent)
        }
    }
}
