package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BatteryResp
import com.hikvision.hikconnect.axiom2.http.bean.CommuniStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.ExtDeviceManager
import unnamed.R
import unnamed.SubsysStatusInfo

/**
 * The main screen of an Axiom2 panel (the panel of the session, AppSession.deviceId). It opens once
 * the user is verified on the panel; verified_key is false when the panel took no further user.
 * Its presenter loads the panel's state, subsystems (areas) and external devices and arms/disarms.
 */
class Axiom2MainActivity : BaseActivity(), Axiom2MainContract.View {

    var deviceId: String? = null
    var verified = true

    lateinit var presenter: AXProMainPresenter

    /** What the screen shows now. */
    val subsysShown = ArrayList<SubsysStatusInfo>()
    val devicesShown = ArrayList<DeviceInfo>()
    var loading = true

    private lateinit var subsysLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_main_p03)
        deviceId = AppSession.getInstance().deviceId
        verified = intent.getBooleanExtra("verified_key", true)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(deviceId)
        subsysLayout = findViewById(R.id.ll_subsys)
        deviceLayout = findViewById(R.id.ll_devices)

        presenter = AXProMainPresenter(this, this)
        ExtDeviceManager.register(presenter.mDeviceId, presenter)
        presenter.loadSubsysAndCaps(true, true)
        presenter.loadDevices(-1)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        ExtDeviceManager.unregister(presenter.mDeviceId)
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun hideLoading() {
        loading = false
    }

    override fun updateHostStatus(
        hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
        battery: BatteryResp?, communiOnly: Boolean
    ) {
    }

    override fun showHostStatus(
        hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
        battery: BatteryResp?, showHost: Boolean, showBattery: Boolean, showCommuni: Boolean
    ) {
    }

    override fun showHostCap(cap: AlarmHostCap?) {
    }

    override fun showSubsysList(list: List<SubsysStatusInfo>) {
        subsysShown.clear()
        subsysShown.addAll(list)
        subsysLayout.removeAllViews()
        list.forEach { s ->
            subsysLayout.addView(TextView(this).apply { text = "${s.name ?: s.id} ${s.status?.value ?: ""}" })
        }
    }

    override fun showDeviceList(list: List<DeviceInfo>) {
        devicesShown.clear()
        devicesShown.addAll(list)
        deviceLayout.removeAllViews()
        list.forEachIndexed { position, d ->
            deviceLayout.addView(TextView(this).apply {
                text = d.name ?: d.id.toString()
                setOnClickListener { presenter.openDeviceSetting(position) }
            })
        }
    }

    override fun getDisplayMode(): Int = 0

    override fun showOneKeyAlarm() {
    }

    override fun onOperateFinished(type: Int) {
    }

    override fun showArmDelay(selectedId: Int, selectedIds: List<Int>) {
        Toast.makeText(this, R.string.wait_to_arm, Toast.LENGTH_SHORT).show()
    }

    /** The fault check passed and the panel arms: the subsystems' states are read again. */
    override fun onArmCheckPassed(selectedId: Int, armWay: String, selectedIds: List<Int>) {
        presenter.loadSubsysAndCaps(false, false)
    }

    /** Lists the faults; with forceArm the user may arm anyway (the faults are confirmed). */
    override fun showArmFaultDialog(faults: List<String>, forceArm: Boolean) {
        val builder = AlertDialog.Builder(this).setItems(faults.toTypedArray(), null)
            .setNegativeButton(R.string.hc_public_cancel) { _, _ -> presenter.confirmFault(false) }
        if (forceArm) builder.setPositiveButton(R.string.hc_public_confirm) { _, _ -> presenter.confirmFault(true) }
        builder.show()
    }

    override fun showFaultList(faults: List<String>) {
        AlertDialog.Builder(this).setItems(faults.toTypedArray(), null).show()
    }

    override fun showFaultNum(num: Int?) {
    }

    override fun setAllSubsysMode(all: Boolean) {
    }

    override fun showSubsysName(name: String) {
        findViewById<TitleBar>(R.id.title_bar).setTitle(name)
    }

    /** Asks for the keypad operation code; the operation goes on with it. */
    override fun showOperateCodeDialog() {
        val input = EditText(this)
        AlertDialog.Builder(this).setView(input)
            .setNegativeButton(R.string.hc_public_cancel, null)
            .setPositiveButton(R.string.hc_public_confirm) { _, _ -> presenter.verifyPassword(input.text.toString()) }
            .show()
    }
}
