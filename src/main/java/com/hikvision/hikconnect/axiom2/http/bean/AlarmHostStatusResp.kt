package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * The answer to a status query. Only the kinds asked for are present; a missing list means the
 * kind was not asked for, an empty list that none exists.
 */
class AlarmHostStatusResp : BaseResponseStatusResp() {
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
        @SerializedName("ExtensionList")
        var extensionList: List<ExtensionItem>? = null
        @SerializedName("ExDevStatus")
        var exDevStatus: ExtDevStatusInfo? = null
    }

    class HostStatus {
        var aCConnect: Boolean? = null
        var tamperEvident: Boolean? = null
        var powerSupply: String? = null
        var smokeDetectorPowerSupply: String? = null
        var ezvizNetwork: String? = null
        var communicationFrequency: String? = null
    }

    class BatteryItem {
        var Battery: BatteryResp? = null
    }

    class SubSysItem {
        var SubSys: SubSysStatusResp = SubSysStatusResp()
    }

    class ZoneItem {
        var Zone: ZoneStatusInfo = ZoneStatusInfo()
    }

    class ExtensionItem {
        @SerializedName("ExtensionModule")
        var extensionModule: ExtDevStatus? = null
    }

    /** The external devices' states, one list per kind. */
    class ExtDevStatusInfo {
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

    class TransmitterItem { @SerializedName("Transmitter") var transmitter: ExtDevStatus? = null }
    class CardReaderItem { @SerializedName("CardReader") var cardReader: ExtDevStatus? = null }
    class KeypadItem { @SerializedName("Keypad") var keypad: ExtDevStatus? = null }
    class OutputModItem { @SerializedName("OutputMod") var outputMod: ExtDevStatus? = null }
    class RemoteItem { @SerializedName("Remote") var remote: ExtDevStatus? = null }
    class RepeaterItem { @SerializedName("Repeater") var repeater: ExtDevStatus? = null }
    class SirenItem { @SerializedName("Siren") var siren: ExtDevStatus? = null }
    class OutputItem { @SerializedName("Output") var output: ExtDevStatus? = null }

    /** The state of one external device (siren, keypad, repeater, ...). */
    class ExtDevStatus {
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
    }
}
