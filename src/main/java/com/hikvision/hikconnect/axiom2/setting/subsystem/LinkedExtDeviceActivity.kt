/*
 * onCreate reads the subsystem id and the links passed in, then loads. loadDevices asks the panel
 * only for the linkable kinds; devices turns the reply into link objects, and showDevices makes
 * one box per link. save reads nothing but those boxes, so what is sent is exactly the ticked
 * subset of the devices shown. The boxes, linked and subsystemId fields are the state these steps
 * share.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

/**
 * The external devices linked to the subsystem EXTRA_ID: the panel's external devices of the kinds
 * the subsystem capability may link (linkageExDevList; every kind when it is not known), with those
 * linked (EXTRA_SUBSYS_LIST) ticked. Saving sends the ticked devices as the subsystem's
 * ExDevLinkageList and closes with RESULT_OK; the setting screen then reads the links again.
 */
class LinkedExtDeviceActivity : BaseActivity() {

    /**
     * Used only for its subscribe, for both requests, and released in onDestroy.
     */
    private val presenter = BasePresenter(this)
    /**
     * Keys are the link objects built from the status reply, so save sends the id, type and name
     * from the panel's reply, not from the intent list.
     */
    private val boxes = LinkedHashMap<SubsysConfigItem.ExDevLinkage, CheckBox>()
    private var subsystemId = 0
    /**
     * Only used to tick boxes. A link here whose device the reply does not list gets no box and is
     * left out of what save sends.
     */
    private var linked: List<SubsysConfigItem.ExDevLinkage> = emptyList()
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_check_list)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.showBackButton()
        titleBar.setTitle(R.string.p03_linked_ext_device_title)
        // With no EXTRA_ID, this falls back to the session's current subsystem.
        subsystemId = intent.getIntExtra(EXTRA_ID, AppSession.getInstance().currentSubsystemId)
        linked = intent.getParcelableArrayListExtra<SubsysConfigItem.ExDevLinkage>(EXTRA_SUBSYS_LIST).orEmpty()
        list = findViewById(R.id.picker_list)
        findViewById<Button>(R.id.picker_save).setOnClickListener { save() }
        loadDevices()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /** The kinds of device the subsystem may link, as the capability names them. */
    private fun linkableTypes(): List<String> {
        val cap = IsapiDataCache.cache[SubsysCapResp::class.java.name] as SubsysCapResp?
        val offered = cap?.subsysCap?.linkageExDevList?.opt
        // Matching ignores case, but the result keeps the spelling used in TYPES: offered
        // ["Siren", "OUTPUT"] gives ["siren", "output"]. A missing opt list gives all eight kinds;
        // an empty one gives none.
        return if (offered == null) TYPES.keys.toList() else TYPES.keys.filter { type -> offered.any { it.equals(type, ignoreCase = true) } }
    }

    private fun loadDevices() {
        val types = linkableTypes()
        val cond = AlarmHostStatusCondInfo.AlarmHostStatusCond()
        // Flags of kinds that are not linkable stay unset, and devices() filters by the same list
        // again.
        if ("siren" in types) cond.siren = true
        if ("keypad" in types) cond.keypad = true
        if ("repeater" in types) cond.repeater = true
        if ("remote" in types) cond.remote = true
        if ("cardReader" in types) cond.cardReader = true
        if ("outputMod" in types) cond.outputMod = true
        if ("transmitter" in types) cond.transmitter = true
        if ("output" in types) cond.output = true
        val req = AlarmHostStatusCondInfo()
        req.alarmHostStatusCond = cond
        showWaitingDialog()
        presenter.subscribe(Axiom2HttpUtil.getExternalDeviceStatus(AppSession.getInstance().deviceId, req),
            object : Axiom2Subscriber<AlarmHostStatusResp>(this@LinkedExtDeviceActivity) {
                override fun onNext(t: AlarmHostStatusResp) {
                    dismissWaitingDialog()
                    showDevices(devices(t.alarmHostStatus?.exDevStatus, types))
                }
            })
    }

    /** The devices of the status reply, as links ("siren" 1 ...), in the order of [TYPES]. */
    private fun devices(status: AlarmHostStatusResp.ExDevStatusList?, types: List<String>): List<SubsysConfigItem.ExDevLinkage> {
        val found = ArrayList<SubsysConfigItem.ExDevLinkage>()
        // Entries whose inner device is null are skipped, and kinds outside types add nothing.
        fun add(type: String, items: List<AlarmHostStatusResp.ExtDevStatusInfo?>?) {
            if (type !in types) return
            items.orEmpty().filterNotNull().forEach { device ->
                found.add(SubsysConfigItem.ExDevLinkage().apply {
                    id = device.id
                    this.type = type
                    name = device.name
                })
            }
        }
        // The order of these calls fixes the display order: all sirens first, then keypads, and so
        // on, as in TYPES.
        add("siren", status?.sirenList?.map { it.siren })
        add("keypad", status?.keypadList?.map { it.keypad })
        add("repeater", status?.repeaterList?.map { it.repeater })
        add("remote", status?.remoteList?.map { it.remote })
        add("cardReader", status?.cardReaderList?.map { it.cardReader })
        add("outputMod", status?.outputModList?.map { it.outputMod })
        add("transmitter", status?.transmitterList?.map { it.transmitter })
        add("output", status?.outputList?.map { it.output })
        return found
    }

    private fun showDevices(devices: List<SubsysConfigItem.ExDevLinkage>) {
        list.removeAllViews()
        boxes.clear()
        for (device in devices) {
            val box = CheckBox(this)
            // A type missing from TYPES gives an empty kind name. Siren 3 named "Hall" shows as
            // the siren label, then "3: Hall".
            val kind = TYPES[device.type]?.let { getString(it) }.orEmpty()
            box.text = "$kind ${device.id}: ${device.name.orEmpty()}"
            // A box is ticked when a passed-in link has the same id and type (case ignored); names
            // are not compared.
            box.isChecked = linked.any { it.id == device.id && it.type.equals(device.type, ignoreCase = true) }
            list.addView(box)
            boxes[device] = box
        }
    }

    private fun save() {
        val info = SubsysConfigItem.SubsysConfigInfo()
        info.id = subsystemId
        // Enabled is sent as it stands in the cached subsystem config, and as true when none is
        // cached.
        info.enabled = AppSession.getInstance().getSubsysConfig(subsystemId)?.subSys?.enabled ?: true
        // The links keep the order of the boxes map, which is the reply order.
        info.exDevLinkageList = boxes.filterValues { it.isChecked }.keys.toList()
        val item = SubsysConfigItem()
        item.subSys = info
        showWaitingDialog()
        presenter.subscribe(Axiom2HttpUtil.setSubsystemConfig(AppSession.getInstance().deviceId, subsystemId, item),
            object : Axiom2Subscriber<BaseResponseStatusResp>(this@LinkedExtDeviceActivity) {
                override fun onNext(t: BaseResponseStatusResp) {
                    dismissWaitingDialog()
                    // The session's copy changes only in onNext, after the panel has answered.
                    AppSession.getInstance().getSubsysConfig(subsystemId)?.subSys?.exDevLinkageList = info.exDevLinkageList
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    companion object {
        /**
         * The text matches SelectSubsystemActivity's EXTRA_SUBSYS_LIST, but here the key carries
         * parcelable links, not ints.
         */
        const val EXTRA_ID = "com.hikvision.hikconnect.EXTRA_ID"
        const val EXTRA_SUBSYS_LIST = "com.hikvision.hikconnect.EXTRA_SUBSYS_LIST"

        /** The kinds of external device a subsystem links, with their names. */
        private val TYPES = linkedMapOf(
            "siren" to R.string.p03_ext_siren,
            "keypad" to R.string.p03_ext_keypad,
            "repeater" to R.string.p03_ext_repeater,
            "remote" to R.string.p03_ext_remote,
            "cardReader" to R.string.p03_ext_card_reader,
            "outputMod" to R.string.p03_ext_output_module,
            "transmitter" to R.string.p03_ext_transmitter,
            "output" to R.string.p03_ext_output
        )
    }
}
