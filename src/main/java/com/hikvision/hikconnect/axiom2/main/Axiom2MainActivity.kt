package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BatteryResp
import com.hikvision.hikconnect.axiom2.http.bean.CommuniStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import unnamed.AppSession
import unnamed.AxiomSubsystem
import unnamed.ExtDeviceManager
import unnamed.MainPagerAdapter
import unnamed.R
import unnamed.SubsysListener
import unnamed.SubsysStatusInfo

/**
 * The main screen of an Axiom2 panel (the panel of the session, AppSession.deviceId). It opens once
 * the user is verified on the panel; verified_key is false when the panel took no further user.
 * Its presenter loads the panel's state, subsystems (areas) and external devices and arms/disarms;
 * the screen shows them on three pages (MainPagerAdapter): areas, devices, status. The title bar's
 * settings button opens the panel's settings home.
 */
class Axiom2MainActivity : BaseActivity(), Axiom2MainContract.View, SubsysListener {

    var deviceId: String? = null
    var verified = true

    lateinit var presenter: AXProMainPresenter
    lateinit var pagerAdapter: MainPagerAdapter

    /** What the screen shows now: the presenter's areas, their cards (one list, refilled) and the devices. */
    val subsysShown = ArrayList<SubsysStatusInfo>()
    val subsystems = ArrayList<AxiomSubsystem>()
    val devicesShown = ArrayList<DeviceInfo>()
    var loading = true
    private var selectMode = false

    /** The panel's state as last reported, handed to the status page when it is made. */
    private var hostStatus: AlarmHostStatusResp.HostStatus? = null
    private var battery: BatteryResp? = null
    private var communiStatus: CommuniStatusResp? = null
    private var hostCap: AlarmHostCap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_main_p03)
        deviceId = AppSession.getInstance().deviceId
        verified = intent.getBooleanExtra("verified_key", true)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(deviceId)
        findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.title_setting) { openSettings() }

        pagerAdapter = MainPagerAdapter(this, this)
        findViewById<ViewPager2>(R.id.view_pager).apply {
            offscreenPageLimit = 2
            adapter = pagerAdapter
        }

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

    /**
     * Opens the panel's settings home through the alarm host service: reached over the network unless
     * the session's panel is a local one, with the user count limit when the panel took no further user.
     */
    fun openSettings() {
        ARouter.getInstance().navigation(AlarmHostService::class.java)
            .setAlarmSwitch(this, !AppSession.getInstance().isLocalDevice, !verified, false)
    }

    /** A page's views were made: it is filled with what the screen shows now. */
    fun onPageCreated() {
        pagerAdapter.updateSubsysList(subsystems, this)
        pagerAdapter.setSubsysSelectMode(selectMode)
        pagerAdapter.updateDeviceList(devicesShown)
        pagerAdapter.setDeviceName(deviceId.orEmpty())
        showSortIcon()
        pagerAdapter.updateStatus(hostStatus, battery, communiStatus, false, false, false)
        pagerAdapter.updateNoiseDesc(hostCap)
    }

    override fun hideLoading() {
        loading = false
    }

    override fun updateHostStatus(
        hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
        battery: BatteryResp?, communiOnly: Boolean
    ) {
        keepStatus(hostStatus, communiStatus, battery)
        pagerAdapter.updateStatus(hostStatus, battery, communiStatus, false, false, communiOnly)
    }

    override fun showHostStatus(
        hostStatus: AlarmHostStatusResp.HostStatus?, communiStatus: CommuniStatusResp?,
        battery: BatteryResp?, showHost: Boolean, showBattery: Boolean, showCommuni: Boolean
    ) {
        keepStatus(hostStatus, communiStatus, battery)
        pagerAdapter.updateStatus(hostStatus, battery, communiStatus, showHost, showBattery, showCommuni)
    }

    private fun keepStatus(host: AlarmHostStatusResp.HostStatus?, communi: CommuniStatusResp?, battery: BatteryResp?) {
        host?.let { this.hostStatus = it }
        communi?.let { this.communiStatus = it }
        battery?.let { this.battery = it }
    }

    override fun showHostCap(cap: AlarmHostCap?) {
        hostCap = cap
        pagerAdapter.updateNoiseDesc(cap)
    }

    override fun showSubsysList(list: List<SubsysStatusInfo>) {
        subsysShown.clear()
        subsysShown.addAll(list)
        // The cards keep being picked across a reload of the same areas.
        val picked = subsystems.filter { it.selected }.map { it.id }.toSet()
        subsystems.clear()
        list.forEach { s ->
            subsystems.add(AxiomSubsystem(s.id, s.name, s.status, s.picUrl, deviceId.orEmpty(), s.alarm, true).apply {
                selectable = selectMode
                selected = selectMode && s.id in picked
            })
        }
        pagerAdapter.updateSubsysList(subsystems, this)
    }

    override fun showDeviceList(list: List<DeviceInfo>) {
        val shown = ArrayList(list)
        devicesShown.clear()
        devicesShown.addAll(shown)
        pagerAdapter.updateDeviceList(devicesShown)
        showSortIcon()
    }

    /** The device page's sort button is shown once there is more than one device (and the page's views exist). */
    private fun showSortIcon() {
        if (pagerAdapter.fragments[1]?.view != null) {
            pagerAdapter.setSortIconVisible(devicesShown.size > 1)
        }
    }

    /** Sorts the devices by number, or back to the order of their kinds. */
    fun sortDevices() {
        ExtDeviceManager.sortDevices = !ExtDeviceManager.sortDevices
        presenter.loadDevice()
    }

    /** Turns select mode of the area cards on or off. */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        pagerAdapter.setSubsysSelectMode(selectMode)
    }

    /** An operation of the area page's footer: on the picked areas in select mode, else on all of them. */
    fun operateSubsystems(op: Int) {
        if (selectMode) {
            val ids = pagerAdapter.getSelectedSubsysIds()
            when (op) {
                OP_AWAY -> presenter.awayArmSelected(ids)
                OP_STAY -> presenter.stayArmSelected(ids)
                OP_DISARM -> presenter.disarmSelected(ids)
                else -> presenter.clearAlarmSelected(ids)
            }
        } else {
            when (op) {
                OP_AWAY -> presenter.armAllAway()
                OP_STAY -> presenter.armAllStay()
                OP_DISARM -> presenter.disarmAll()
                else -> presenter.clearAllAlarm()
            }
        }
    }

    override fun onStayArmClick(position: Int) {
        presenter.stayArm(subsysShown[position])
    }

    override fun onAwayArmClick(position: Int) {
        presenter.awayArm(subsysShown[position])
    }

    override fun onClearAlarmClick(position: Int) {
        presenter.clearAlarm(subsysShown[position])
    }

    override fun onSubsysClick(position: Int) {
        presenter.openSubsystemSetting(position)
    }

    override fun onSelectChanged() {
        pagerAdapter.updateSubsysList(subsystems, this)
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

    companion object {
        const val OP_AWAY = 1
        const val OP_STAY = 2
        const val OP_DISARM = 3
        const val OP_CLEAR_ALARM = 4
    }
}
