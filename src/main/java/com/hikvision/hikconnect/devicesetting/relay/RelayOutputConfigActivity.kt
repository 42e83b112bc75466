/*
 * Shows and edits one relay output on a device: its name and how long it stays on once switched.
 * onCreate reads the device serial and relay id from the intent, looks up the cached device, and
 * calls fetchRelayDetail, which runs a detail request on the request's executor and hands the
 * result to a callback built from the presenter. The view methods then fill the inflated detail
 * layout or a retry layout. The duration field is kept in step with the screen so the picker
 * dialog opens at the current value.
 */
package com.hikvision.hikconnect.devicesetting.relay

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.loopview.LoopView
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView
import com.ys.devicemgr.DeviceManager
import kotlin.jvm.internal.Ref
import unnamed.DurationConfirmCallback
import unnamed.EditDialog
import unnamed.LoopPickerDialog
import unnamed.NameInputListener
import unnamed.RelayDetailCallback
import unnamed.RelayDetailRequest
import unnamed.RelayItem
import unnamed.RelayOutputView
import unnamed.isNotNull
import unnamed.R

/**
 * 描述: 继电器输出配置页面
 */
class RelayOutputConfigActivity : BaseActivity(), RelayOutputView {
    /**
     * Id of the relay this screen edits; showRelayList matches fetched items against it. Set once
     * in onCreate, and 0 when the extra is absent.
     */
    var relayId: Int? = null

    lateinit var mPresenter: RelayOutputConfigPresenter
    /**
     * Last known duration in seconds, where 0 means always open; null until details arrive, in
     * which case the picker starts at 0.
     */
    var duration: Int? = null

    /**
     * Device record taken from the local cache; when it is null the screen closes without
     * fetching.
     */
    var deviceInfo: DeviceInfoExt? = null
    var deviceSerial = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relay_control)

        mPresenter = RelayOutputConfigPresenter(this)
        // A missing serial becomes an empty string rather than null.
        deviceSerial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID") ?: ""
        relayId = intent.getIntExtra(".EXTRA_RELAY_ID", 0)
        deviceInfo = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        if (deviceInfo != null) {
            fetchRelayDetail()
        } else {
            // With no cached device there is nothing to query. The title bar lines below still
            // run, because finish does not return early.
            finish()
        }

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.vis_relaycontrol_config)
    }

    /**
     * Shows the waiting dialog through the presenter's view, then runs a detail request for this
     * serial on the request's own executor. An empty list wrapped in a Ref is handed to
     * RelayDetailCallback together with the presenter. The first load and each retry both go
     * through here.
     */
    fun fetchRelayDetail() {
        val presenter = mPresenter
        val deviceSN = deviceSerial
        presenter.view.showWaitingDialog()
        val relayList = Ref.ObjectRef<ArrayList<RelayItem>>()
        relayList.element = ArrayList()
        val request = RelayDetailRequest(deviceSN)
        val callback = RelayDetailCallback(presenter, relayList)
        request.mExecutor.execute(RelayDetailRequest.RequestRunnable(request, callback))
    }

    /**
     * Retry button on the failure layout re-runs the same fetch.
     */
    private fun onRefreshClick(view: View) {
        fetchRelayDetail()
    }

    /**
     * The stub is inflated and the refresh button is wired only while findViewById still finds the
     * stub.
     */
    override fun showDetailFailed() {
        if (findViewById<ViewStub>(R.id.relay_detail_failed_vb).isNotNull()) {
            findViewById<ViewStub>(R.id.relay_detail_failed_vb).inflate()
            findViewById<ImageView>(R.id.relay_config_refresh_btn).setOnClickListener(this::onRefreshClick)
        }
    }

    /**
     * Scans for the item whose id equals relayId. The first match stores its duration, hides the
     * failure layout, fills the detail stub, and then returns from the whole function, so any
     * later duplicate is ignored. If no id matches, nothing on screen changes.
     */
    override fun showRelayList(data: List<RelayItem>) {
        data.forEach { relay ->
            relay.id
                .takeIf { id -> id == relayId }
                ?.also {
                    duration = relay.duration
                    // Safe call, because this layout may not be present.
                    findViewById<ConstraintLayout>(R.id.relay_config_failed_layout)?.visibility = View.GONE
                    // If the stub is no longer found, the name and duration texts keep their old
                    // values and only the duration field above changes.
                    if (findViewById<ViewStub>(R.id.relay_detail_vb).isNotNull()) {
                        findViewById<ViewStub>(R.id.relay_detail_vb).inflate()
                        findViewById<TextView>(R.id.relay_name_text).text = relay.name
                        findViewById<TextView>(R.id.relay_duration_text).text = formatDuration(relay.duration)
                        findViewById<LinearLayout>(R.id.relay_name_layout).setOnClickListener(this::onNameClick)
                        findViewById<LinearLayout>(R.id.relay_duration_layout).setOnClickListener(this::onDurationClick)
                        updateDurationTip(relay.duration)
                    }
                    return
                }
        }
    }

    override fun showName(name: String) {
        if (findViewById<TextView>(R.id.relay_name_text).isNotNull()) {
            findViewById<TextView>(R.id.relay_name_text).text = name
        }
    }

    /**
     * Stores the new value first, so the next picker opens at it.
     */
    override fun showDuration(duration: Int) {
        this.duration = duration
        if (findViewById<TextView>(R.id.relay_duration_text).isNotNull()) {
            findViewById<TextView>(R.id.relay_duration_text).text = formatDuration(duration)
        }
        updateDurationTip(duration)
    }

    /**
     * A duration of 0 hides the tip with INVISIBLE, which keeps its space in the layout. Any other
     * value shows the tip with the seconds filled in; for example, 10 puts "10" into the tip
     * string.
     */
    fun updateDurationTip(duration: Int) {
        if (duration == 0) {
            findViewById<TextView>(R.id.relay_duration_tip_tv).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.relay_duration_tip_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.relay_duration_tip_tv).text =
                resources.getString(R.string.vis_relaycontrol_duration_tip, "$duration")
        }
    }

    /**
     * 0 maps to the always-open label, and any other value gets an "s" suffix; for example, 45
     * becomes "45s".
     */
    fun formatDuration(duration: Int): String {
        return if (duration == 0) resources.getString(R.string.always_open)
        else "${duration}s"
    }

    /**
     * Opens an edit dialog prefilled with the shown name and capped at 32 characters. The
     * confirmed text goes to NameInputListener.
     */
    private fun onNameClick(view: View) {
        val name = findViewById<TextView>(R.id.relay_name_text).text.toString()
        EditDialog.EditDialogBuilder(this)
            .setTitle(R.string.vis_relaycontrol_name)
            .setHintText("")
            .setText(name)
            .setMaxLength(32)
            .setInputType(0)
            .setCancelText(resources.getString(R.string.hc_public_cancel))
            .setConfirmText(resources.getString(R.string.hc_btn_ensure))
            .setEditDialogListener(NameInputListener(this))
            .build().show()
    }

    /**
     * Builds 181 labels for 0 to 180 seconds, so each index equals its seconds value and the
     * stored duration serves directly as the wheel position. For example, 30 selects "30s", while
     * null or 0 selects always open. Looping is off, so the wheel stops at both ends, and the
     * confirm button passes the choice to DurationConfirmCallback.
     */
    private fun onDurationClick(view: View) {
        val curPosition = duration
        val titleRes: Int? = R.string.vis_relaycontrol_duration
        // 0..180 seconds, 0 means always open
        val data = ArrayList<String>()
        for (second in 0..180) {
            data.add(formatDuration(second))
        }
        val currentPosition: Int? = curPosition ?: 0
        val onConfirm = DurationConfirmCallback(this)
        val dialog = LoopPickerDialog(this)
        if (titleRes.isNotNull()) {
            dialog.findViewById<AlwaysMarqueeTextView>(R.id.title_tv).setText(titleRes!!)
        }
        if (data.isNotNull()) {
            dialog.findViewById<LoopView>(R.id.loop_view).setItems(data)
            // The initial position is set to 0, and the current position is applied after it.
            dialog.findViewById<LoopView>(R.id.loop_view).setInitPosition(0)
        }
        if (currentPosition.isNotNull()) {
            dialog.findViewById<LoopView>(R.id.loop_view).setCurrentPosition(currentPosition!!)
        }
        dialog.findViewById<LoopView>(R.id.loop_view).isLoop = false
        dialog.findViewById<TextView>(R.id.determine_tv).setOnClickListener {
            LoopPickerDialog.onDetermineClick(onConfirm, dialog, it)
        }
        dialog.show()
    }
}
