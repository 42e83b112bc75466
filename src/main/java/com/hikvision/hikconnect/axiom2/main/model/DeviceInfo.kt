package com.hikvision.hikconnect.axiom2.main.model

import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusInfo
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import java.io.Serializable

/**
 * One device attached to the panel as the device lists show it: its kind, id and name, and the
 * status last read for it (copied in from a zone or an external device status reply).
 */
class DeviceInfo(var typeEnum: ExtDevType, var id: Int, var name: String? = null) : Serializable {
    var seq: String? = null
    var model: String? = null
    var status: String? = null
    var subSysName: String? = null
    var accessModuleType: String? = null
    var moduleType: String? = null
    var relateZoneId: Int? = null
    var detectorType: DetectorType? = null
    var alarm: Boolean? = null
    var bypassed: Boolean? = null
    var tamperEvident: Boolean? = null
    var signal: Int? = null
    var charge: String? = null
    var chargeValue: Int? = null
    var isViaRepeater: Boolean? = null
    var repeaterName: String? = null
    var version: String? = null
    var outputModId: Int? = null
    var outputId: Int? = null
    var abnormalOrNot: Boolean? = null
    var abnormalReason: String? = null
    var subSystemList: List<Int>? = null
    /** The status of the relay of an output module (from the output with the module's outputId). */
    var relayStatus: String? = null
    var realSignal: Int? = null
    var signalType: String? = null
    var sirenColor: String? = null
    var temperature: Int? = null

    /** The subsystems (areas) the device belongs to (subSystemList). */
    var subSysId: List<Int>?
        get() = subSystemList
        set(value) {
            subSystemList = value
        }

    /** Takes the status (and name) a status screen read for the device. */
    fun updateDevStatus(event: com.hikvision.hikconnect.axiom2.eventbus.RefreshExtStatusEvent) {
        event.status?.let { status = it }
        event.name?.let { name = it }
    }

    /** The bypass state of the zone the device is (bypassed). */
    val bypass: Boolean? get() = bypassed

    /**
     * A transmitter with more than one input (a multi-button one): a single-input transmitter is
     * the zone it reports (relateZoneId), a multi-input one reports none.
     */
    fun multiTransmitter(): Boolean = typeEnum == ExtDevType.Transmitter && relateZoneId == null

    /** A wired device (its access module type names a wired one). */
    fun wiredDetector(): Boolean = accessModuleType?.startsWith("wired") == true || detectorType?.value?.startsWith("wired") == true

    /** Takes the zone's status; the name is kept when the reply carries none. */
    fun copyFromZone(zone: ZoneStatusInfo?) {
        zone ?: return
        zone.id?.let { id = it }
        (zone.name ?: zone.zoneName)?.let { name = it }
        seq = zone.seq ?: seq
        model = zone.model
        status = zone.status
        accessModuleType = zone.accessModuleType
        moduleType = zone.moduleType
        relateZoneId = zone.relateZoneId ?: relateZoneId
        detectorType = DetectorType.getDetectorType(zone.detectorType)
        alarm = zone.alarm
        bypassed = zone.bypassed
        tamperEvident = zone.tamperEvident
        signal = zone.signal
        charge = zone.charge
        chargeValue = zone.chargeValue
        isViaRepeater = zone.isViaRepeater
        repeaterName = zone.repeaterName
        version = zone.version
        abnormalOrNot = zone.abnormalOrNot
        abnormalReason = zone.abnormalReason
        subSystemList = zone.linkageSubSystem ?: subSystemList
    }

    /** Takes an external device's status; the name is kept when the reply carries none. */
    fun copyFromExtDev(dev: AlarmHostStatusResp.ExtDevStatusInfo?) {
        dev ?: return
        id = dev.id
        dev.name?.let { name = it }
        seq = dev.seq ?: seq
        model = dev.model
        status = dev.status
        tamperEvident = dev.tamperEvident
        signal = dev.signal
        charge = dev.charge
        chargeValue = dev.chargeValue
        isViaRepeater = dev.isViaRepeater
        repeaterName = dev.repeaterName
        version = dev.version
        outputModId = dev.outputModId
        outputId = dev.outputId
        relateZoneId = dev.relateZoneId ?: relateZoneId
        moduleType = dev.moduleType ?: moduleType
        subSystemList = dev.subSystemList ?: subSystemList
        realSignal = dev.realSignal
        signalType = dev.signalType
        sirenColor = dev.sirenColor ?: sirenColor
        temperature = dev.temperature
    }

    /** Takes the relay status of this output module from [output] (null: none reported). */
    fun updateOutputModuleRelay(output: AlarmHostStatusResp.ExtDevStatusInfo?) {
        relayStatus = output?.status
    }
}
