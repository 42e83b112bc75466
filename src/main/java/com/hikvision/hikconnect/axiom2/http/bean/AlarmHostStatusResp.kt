/*
 * Parses the panel's reply to a status query into nested objects: AlarmHostStatus holds one field
 * or list per status kind. Each list wraps its entries in single-field holder classes that mirror
 * the JSON keys, for example {"Zone": {...}}. HostStatus.update merges a later reply into a
 * HostStatus the caller keeps, either replacing every field or only those the reply carries.
 * IpcZoneStatus.convertToZoneStatusResp turns a video zone into a ZoneStatusInfo so it can sit
 * beside the ordinary zones. External devices of every kind share ExtDevStatusInfo, so a caller
 * tells them apart by the list they came from.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * The answer to a status query. Only the kinds asked for are present; a missing list means the
 * kind was not asked for, an empty list that none exists.
 */
class AlarmHostStatusResp : BaseResponseStatusResp() {
    /**
     * Gson fills this from the "AlarmHostStatus" key and leaves it null when that key is absent.
     */
    @SerializedName("AlarmHostStatus")
    var alarmHostStatus: AlarmHostStatus? = null

    class AlarmHostStatus {
        @SerializedName("HostStatus")
        var hostStatus: HostStatus? = null
        @SerializedName("CommuniStatus")
        var communiStatus: CommuniStatusResp? = null
        @SerializedName("BatteryList")
        var batteryList: List<BatteryItem>? = null
        @SerializedName("SubSysList")
        var subSysList: List<SubSysItem>? = null
        @SerializedName("ZoneList")
        var zoneList: List<ZoneItem>? = null
        /**
         * Has no SerializedName, so Gson reads it from the key "ipcZoneList" spelled exactly as
         * the property.
         */
        var ipcZoneList: List<IpcZoneStatus>? = null
        @SerializedName("ExtensionList")
        var extensionList: List<ExtensionItem>? = null
        /**
         * Unlike the other kinds, this is not a list but one object that holds a separate list for
         * each device kind.
         */
        @SerializedName("ExDevStatus")
        var exDevStatus: ExDevStatusList? = null
    }

    class HostStatus {
        var aCConnect: Boolean? = null
        var tamperEvident: Boolean? = null
        var powerSupply: String? = null
        var smokeDetectorPowerSupply: String? = null
        var ezvizNetwork: String? = null
        var communicationFrequency: String? = null

        /**
         * forceUpdate: every field takes the argument's value, nulls included (a null argument
         * clears them); otherwise only the argument's non-null values replace the current ones.
         */
        fun update(status: HostStatus?, forceUpdate: Boolean) {
            // Suits a complete reply: if status.tamperEvident is null, tamperEvident becomes null
            // instead of keeping an earlier true.
            if (forceUpdate) {
                aCConnect = status?.aCConnect
                tamperEvident = status?.tamperEvident
                powerSupply = status?.powerSupply
                smokeDetectorPowerSupply = status?.smokeDetectorPowerSupply
                ezvizNetwork = status?.ezvizNetwork
                communicationFrequency = status?.communicationFrequency
            } else {
                // Suits a partial reply: a stored powerSupply survives a reply that omits it. A
                // reply's aCConnect = false still replaces a stored true, since only null is
                // skipped.
                status?.aCConnect?.let { aCConnect = it }
                status?.tamperEvident?.let { tamperEvident = it }
                status?.powerSupply?.let { powerSupply = it }
                status?.smokeDetectorPowerSupply?.let { smokeDetectorPowerSupply = it }
                status?.ezvizNetwork?.let { ezvizNetwork = it }
                status?.communicationFrequency?.let { communicationFrequency = it }
            }
        }
    }

    /**
     * Holds one {"Battery": {...}} entry; the property name is the JSON key, so it keeps the
     * capital letter.
     */
    class BatteryItem {
        var Battery: BatteryResp? = null
    }

    class SubSysItem {
        /**
         * Starts as an empty SubSysStatusResp, so an entry without a "SubSys" key keeps this empty
         * object rather than null.
         */
        var SubSys: SubSysStatusResp = SubSysStatusResp()
    }

    class ZoneItem {
        var Zone: ZoneStatusInfo = ZoneStatusInfo()
    }

    /** A video (camera) zone: a camera channel the panel uses as a zone. */
    class IpcZoneStatus {
        /**
         * Stays 0 when the reply has no channelID, and that 0 then becomes the converted zone's
         * id.
         */
        var channelID: Int = 0
        var name: String? = null
        var status: String? = null
        var alarm: Boolean? = null
        var bypassed: Boolean? = null
        var linkageSubSystem: List<Int>? = null

        /** The video zone as a zone's status (its channel as the zone id). */
        fun convertToZoneStatusResp(): ZoneStatusInfo = ZoneStatusInfo().also {
            // The channel number is used as the zone id; the other ZoneStatusInfo fields keep the
            // defaults of a fresh instance.
            it.id = channelID
            it.name = name
            it.status = status
            it.alarm = alarm
            it.bypassed = bypassed
            // The same list object is assigned, so changing it through one status changes it in
            // the other.
            it.linkageSubSystem = linkageSubSystem
        }
    }

    class ExtensionItem {
        @SerializedName("ExtensionModule")
        var extensionModule: ExtDevStatusInfo? = null
    }

    /** The external devices' states, one list per kind. */
    class ExDevStatusList {
        @SerializedName("TransmitterList")
        var transmitterList: List<TransmitterItem>? = null
        @SerializedName("CardReaderList")
        var cardReaderList: List<CardReaderItem>? = null
        @SerializedName("KeypadList")
        var keypadList: List<KeypadItem>? = null
        @SerializedName("OutputModList")
        var outputModList: List<OutputModItem>? = null
        @SerializedName("RemoteList")
        var remoteList: List<RemoteItem>? = null
        @SerializedName("RepeaterList")
        var repeaterList: List<RepeaterItem>? = null
        @SerializedName("SirenList")
        var sirenList: List<SirenItem>? = null
        @SerializedName("OutputList")
        var outputList: List<OutputItem>? = null
    }

    /**
     * Each holder carries an ExtDevStatusInfo under the JSON key of its kind, so every device kind
     * parses into the same status shape.
     */
    class TransmitterItem { @SerializedName("Transmitter") var transmitter: ExtDevStatusInfo? = null }
    class CardReaderItem { @SerializedName("CardReader") var cardReader: ExtDevStatusInfo? = null }
    class KeypadItem { @SerializedName("Keypad") var keypad: ExtDevStatusInfo? = null }
    class OutputModItem { @SerializedName("OutputMod") var outputMod: ExtDevStatusInfo? = null }
    class RemoteItem { @SerializedName("Remote") var remote: ExtDevStatusInfo? = null }
    class RepeaterItem { @SerializedName("Repeater") var repeater: ExtDevStatusInfo? = null }
    class SirenItem { @SerializedName("Siren") var siren: ExtDevStatusInfo? = null }
    class OutputItem { @SerializedName("Output") var output: ExtDevStatusInfo? = null }

    /** The state of one external device (siren, keypad, repeater, ...). */
    class ExtDevStatusInfo {
        /**
         * Stays 0 when the reply omits the id.
         */
        var id: Int = 0
        var seq: String? = null
        var name: String? = null
        var model: String? = null
        var status: String? = null
        var tamperEvident: Boolean? = null
        var signal: Int? = null
        var realSignal: Int? = null
        var signalType: String? = null
        var charge: String? = null
        var chargeValue: Int? = null
        var isViaRepeater: Boolean? = null
        var repeaterName: String? = null
        var version: String? = null
        var outputModId: Int? = null
        var outputId: Int? = null
        var relateZoneId: Int? = null
        var moduleType: String? = null
        var subSystemList: List<Int>? = null
        var temperature: Int? = null
        var sirenColor: String? = null
        var onlineStatus: Boolean? = null
        var abnormalOrNot: Boolean? = null
        var abnormalReason: String? = null
        /** The zones of a transmitter (its inputs). */
        var zoneList: List<ZoneStatusInfo>? = null
    }
}
