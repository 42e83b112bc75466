package com.hikvision.hikconnect.axiom2.external

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAlarmHostStatusEvent
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ExternalDeviceStatusAdapter
import unnamed.R
import unnamed.StatusItem

/**
 * Base of the status screens of a device of the panel: opened with the device (extra
 * intent_external_device_info), shows its picture, serial, signal and status rows, asks the panel
 * for its status on opening and takes the panel's pushed statuses; the title bar's right button
 * opens the device's settings.
 */
abstract class BaseExtStatusActivity : BaseActivity() {

    lateinit var deviceInfo: DeviceInfo

    val statusList = ArrayList<StatusItem>()

    lateinit var adapter: ExternalDeviceStatusAdapter

    var deviceImage: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ext_device_status_p03)
        deviceInfo = intent.getSerializableExtra(EXTRA_DEVICE_INFO) as DeviceInfo
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        titleBar.setTitle(deviceInfo.name)
        titleBar.addRightButton(R.drawable.title_setting) { openDeviceSettings() }
        deviceImage = findViewById(R.id.device_image)
        adapter = ExternalDeviceStatusAdapter(statusList, false)
        findViewById<RecyclerView>(R.id.rv_status).apply {
            layoutManager = LinearLayoutManager(this@BaseExtStatusActivity)
            adapter = this@BaseExtStatusActivity.adapter
        }
        updateSeqDisplay(deviceInfo.seq)
        EventBus.getDefault().register(this)
        initDevice()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshAlarmHostStatusEvent) {
        onRefreshEvent(event)
    }

    /** Builds the screen's presenter and first rows from deviceInfo. */
    abstract fun initDevice()

    abstract fun openDeviceSettings()

    /** Asks the panel for the device's status. */
    abstract fun requestStatus()

    abstract fun onRefreshEvent(event: RefreshAlarmHostStatusEvent)

    /** Asks for the status with the loading dialog shown (onStatusRefreshed(true) hides it). */
    fun loadStatus() {
        showWaitingDialog()
        requestStatus()
    }

    fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    fun dismissLoading() {
        dismissWaitingDialog()
    }

    /** The panel knows the device under another id now: later requests use it. */
    fun updateId(id: Int?) {
        id?.let { deviceInfo.id = it }
    }

    fun updateSignalValue(signal: Int?) {
        deviceInfo.signal = signal
        findViewById<TextView>(R.id.tv_signal).text = signal?.toString() ?: ""
    }

    /** A reply without a serial keeps the one shown. */
    fun updateSeqText(seq: String?) {
        seq?.let { updateSeqDisplay(it) }
    }

    fun updateSeqDisplay(seq: String?) {
        findViewById<TextView>(R.id.tv_seq).text = seq ?: ""
    }

    companion object {
        const val EXTRA_DEVICE_INFO = "intent_external_device_info"
    }
}
