package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The external devices of the session's panel (zones, sirens, keypads, readers, remote controls,
 * repeaters, output modules, outputs, transmitters, extension modules, video zones), read from the
 * panel's status, and the screen (listener) that shows them.
 */
object ExtDeviceManager {

    /** What the screen showing the devices does with them: takes each type's list and shows them. */
    interface Callback {
        fun onSubsysIdsChanged(info: DeviceInfo, list: List<Int>?)
        fun fillSubsysName(info: DeviceInfo)
        fun addZoneDevices(list: List<DeviceInfo>)
        fun addSirenDevices(list: List<DeviceInfo>)
        fun addKeypadDevices(list: List<DeviceInfo>)
        fun addCardReaderDevices(list: List<DeviceInfo>)
        fun addRemoteDevices(list: List<DeviceInfo>)
        fun addRepeaterDevices(list: List<DeviceInfo>)
        fun addOutputModDevices(list: List<DeviceInfo>)
        fun addOutputDevices(list: List<DeviceInfo>)
        fun addTransmitterDevices(list: List<DeviceInfo>)
        fun addExtensionDevices(list: List<DeviceInfo>)
        fun addIpcZoneDevices(list: List<DeviceInfo>)
        fun clearZoneDevices()
        fun clearSirenDevices()
        fun clearKeypadDevices()
        fun clearCardReaderDevices()
        fun clearRemoteDevices()
        fun clearRepeaterDevices()
        fun clearOutputModDevices()
        /** Clears the outputs (relays). */
        fun clearDetectorDevices()
        fun clearExtensionDevices()
        fun clearTransmitterDevices()
        fun clearIpcZoneDevices()
        fun setAllSubsysMode(flag: Boolean)
        /** Builds and shows the list of all devices. */
        fun loadDevice()
    }

    /** The screens showing devices, by key (the panel's serial); currentKey is the one in front. */
    @JvmField
    val listeners = HashMap<String, Callback>()
    var currentKey: String = ""

    fun register(key: String, callback: Callback) {
        listeners[key] = callback
        currentKey = key
    }

    fun unregister(key: String) {
        listeners.remove(key)
    }

    val zones = ArrayList<DeviceInfo>()
    val ipcZones = ArrayList<DeviceInfo>()
    val sirens = ArrayList<DeviceInfo>()
    val keypads = ArrayList<DeviceInfo>()
    val cardReaders = ArrayList<DeviceInfo>()
    val remotes = ArrayList<DeviceInfo>()
    val repeaters = ArrayList<DeviceInfo>()
    val outputModules = ArrayList<DeviceInfo>()
    val outputs = ArrayList<DeviceInfo>()
    val transmitters = ArrayList<DeviceInfo>()
    val extensionModules = ArrayList<DeviceInfo>()

    /** The relays are the panel's outputs. */
    val relays: List<DeviceInfo> get() = outputs

    val allDevices: List<DeviceInfo>
        get() = zones + ipcZones + sirens + keypads + cardReaders + remotes + repeaters +
            outputModules + outputs + transmitters + extensionModules

    /** The device list is sorted by id (else by type). */
    var sortDevices = false

    /** A remote control opens its status screen (else its settings). */
    var showRemoteCtrlStatus = true

    /**
     * Reads every device's status from the panel and hands the lists to the screen in front; then
     * asks for the remote controls' configs (loadRemoteCtrl, refresh) and ends (onDone, also after
     * a failure).
     */
    fun loadDevices(view: BaseView, subsysId: Int, loadRemoteCtrl: (Boolean) -> Unit, onDone: () -> Unit) {
        val cond = AlarmHostStatusCondInfo()
        cond.alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond(
            zoneStatus = true, siren = true, keypad = true, repeater = true, remote = true, cardReader = true,
            outputMod = true, transmitter = true, extensionModule = true, ipcZone = true
        ).apply { setOutput(true) }
        Axiom2HttpUtil.getExternalDeviceStatus(AxiomHostInfo.getInstance().getDeviceId(), cond)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Axiom2Subscriber<AlarmHostStatusResp>(view) {
                override fun onNext(t: AlarmHostStatusResp) {
                    t.alarmHostStatus?.let { update(it) }
                    dispatch()
                    loadRemoteCtrl(true)
                }

                override fun onFinally() {
                    onDone()
                }
            })
    }

    private fun <T> fill(target: MutableList<DeviceInfo>, items: List<T>?, type: ExtDevType, copy: (DeviceInfo, T) -> Unit) {
        target.clear()
        items?.forEach { item -> target.add(DeviceInfo(type, 0).also { copy(it, item) }) }
    }

    /** Rebuilds the device lists from the panel's status. */
    fun update(status: AlarmHostStatusResp.AlarmHostStatus) {
        fill(zones, status.zoneList, ExtDevType.Detector) { d, z -> d.copyFromZone(z.Zone) }
        fill(ipcZones, status.ipcZoneList, ExtDevType.IPCZone) { d, z -> d.copyFromZone(z.convertToZoneStatusResp()) }
        val ex = status.exDevStatus
        fill(sirens, ex?.sirenList, ExtDevType.Siren) { d, s -> d.copyFromExtDev(s.siren) }
        fill(keypads, ex?.keypadList, ExtDevType.KeyPad) { d, s -> d.copyFromExtDev(s.keypad) }
        fill(cardReaders, ex?.cardReaderList, ExtDevType.CardReader) { d, s -> d.copyFromExtDev(s.cardReader) }
        fill(remotes, ex?.remoteList, ExtDevType.RemoteControl) { d, s -> d.copyFromExtDev(s.remote) }
        fill(repeaters, ex?.repeaterList, ExtDevType.Repeater) { d, s -> d.copyFromExtDev(s.repeater) }
        fill(outputModules, ex?.outputModList, ExtDevType.OutputModule) { d, s -> d.copyFromExtDev(s.outputMod) }
        fill(outputs, ex?.outputList, ExtDevType.Output) { d, s -> d.copyFromExtDev(s.output) }
        fill(transmitters, ex?.transmitterList, ExtDevType.Transmitter) { d, s -> d.copyFromExtDev(s.transmitter) }
        fill(extensionModules, status.extensionList, ExtDevType.ExtensionModule) { d, s -> d.copyFromExtDev(s.extensionModule) }
        outputModules.forEach { module ->
            module.updateOutputModuleRelay(ex?.outputList?.firstOrNull { it.output?.id == module.outputId }?.output)
        }
    }

    /** Hands every list to the screen in front, with the subsystem names of the devices. */
    fun dispatch() {
        val callback = listeners[currentKey] ?: return
        allDevices.forEach { callback.fillSubsysName(it) }
        callback.clearZoneDevices()
        callback.clearIpcZoneDevices()
        callback.clearSirenDevices()
        callback.clearKeypadDevices()
        callback.clearCardReaderDevices()
        callback.clearRemoteDevices()
        callback.clearRepeaterDevices()
        callback.clearOutputModDevices()
        callback.clearDetectorDevices()
        callback.clearTransmitterDevices()
        callback.clearExtensionDevices()
        callback.addZoneDevices(zones)
        callback.addIpcZoneDevices(ipcZones)
        callback.addSirenDevices(sirens)
        callback.addKeypadDevices(keypads)
        callback.addCardReaderDevices(cardReaders)
        callback.addRemoteDevices(remotes)
        callback.addRepeaterDevices(repeaters)
        callback.addOutputModDevices(outputModules)
        callback.addOutputDevices(outputs)
        callback.addTransmitterDevices(transmitters)
        callback.addExtensionDevices(extensionModules)
        callback.loadDevice()
    }
}
