package com.hikvision.hikconnect.axiom2.http.bean

// The capabilities of the detector kinds whose zones the zone settings screen shows. What they have
// in common is in BaseDetectorCap; a kind adds what only it has.

class COCap : BaseDetectorCap()

/** A curtain detector: what its PIR-only kind and its dual-tech anti-masking kind can set, and the alarm count limit. */
class CurtainInfraredDetectorCap : BaseDetectorCap() {
    var r3PIRCurtainNode: R3BaseCurtainNodeCap? = null
    var r3DTAMCurtainNode: R3BaseCurtainNodeCap? = null
    var triggerNumLimited: RangeResp? = null
}

/** A glass-break detector: as a dual-technology detector, the distances, alarm logics and alarm count limit. */
class GlassBreakDetectorCap : BaseDetectorCap() {
    var distance: OptionNumberListResp? = null
    var alarmLogic: OptionListResp? = null
    var triggerNumLimited: RangeResp? = null
}

class HeatDetectorCap : BaseDetectorCap()

/** A dual-technology (PIR and microwave) detector: its common capability plus the detection distances,
 * the alarm logics ("and": both sensors must trigger) and the alarm count limit. */
class IndoorDualTechnologyDetectorCap : BaseDetectorCap() {
    var distance: OptionNumberListResp? = null
    var alarmLogic: OptionListResp? = null
    var triggerNumLimited: RangeResp? = null
}

/** A magnet-shock detector: which of its parts (contact, shock, tilt) can be switched, and its alarm logics. */
class MagnetShockCap : BaseDetectorCap() {
    var magneticEnabled: OptionBooleanListResp? = null
    var shockDetectionEnabled: OptionBooleanListResp? = null
    var tiltDetectionEnabled: OptionBooleanListResp? = null
    var alarmLogic: OptionListResp? = null
}

class MagneticContactCap : BaseDetectorCap()

class SlimMagneticContactCap : BaseDetectorCap()

class WaterLeakCap : BaseDetectorCap()

class WirelessGlassBreakCap : BaseDetectorCap()

class PircamCap : BaseDetectorCap()

/** A PIR detector: its common capability plus the alarm count limit. */
class PassiveInfraredDetectorCap : BaseDetectorCap() {
    var triggerNumLimited: RangeResp? = null
}

/** A panic button: what each kind of button supports. */
class PanicButtonCap : BaseDetectorCap() {
    var panicButtonTypeList: List<PanicButtonTypeCap>? = null

    class PanicButtonTypeCap {
        var panicButtonType: String? = null
        var isSupportDoubleKnock: Boolean? = null
        var isNotSupportSirenDelayTime: Boolean? = null
        var isNotSupportCrossZoneCfg: Boolean? = null
        var workMode: OptionListResp? = null
        var triggerMode: OptionListResp? = null
        var confirmAlarmInterval: RangeResp? = null
        var exCommPacketLoss: RangeResp? = null
        var isSupportSignalTest: Boolean? = null
        var isSupportZoneTest: Boolean? = null
        var isSupportFindMe: Boolean? = null
        var isNotSupportByPass: Boolean? = null
    }
}

/** A wireless smoke detector: what each kind of detector supports. */
class WirelessSmokeCap : BaseDetectorCap() {
    var smokeTypeList: List<SmokeTypeCap>? = null

    class SmokeTypeCap {
        var smokeType: String? = null
        var isSupportDoubleKnock: Boolean? = null
        var isNotSupportSirenDelayTime: Boolean? = null
        var isNotSupportCrossZoneCfg: Boolean? = null
    }
}

/** A detector wired to a transmitter: the zone settings it supports and its subsystem range. */
class TransmitterExternalDetectorCapResp : BaseDetectorCap() {
    /** The contact modes the wired detector can have (NC, NO, rollerShutter); none means the mode is not set. */
    var detectorContactModeList: List<String>? = null
    /** The zone types and the contact modes on offer for the detector type asked for (opt lists). */
    var zoneType: OptionListResp? = null
    var detectorContactMode: OptionListResp? = null
    var isSupportTimeRestart: Boolean? = null
    var isSupportFinalDoorExit: Boolean? = null
    var supportLinkageSubSystemList: RangeResp? = null
}

/** {"passiveInfraredDetectorCap": {...}} */
class PassiveInfraredDetectorCapResp : BaseResponseStatusResp() {
    var passiveInfraredDetectorCap: PassiveInfraredDetectorCap? = null
}

/** {"passiveInfraredDetector": {...}}: the answer to a PIR config request and the body of a change. */
class PassiveInfraredDetectorItemResp : BaseResponseStatusResp() {
    var passiveInfraredDetector: PassiveInfraredDetectorItem? = null
}

/** {"curtainInfraredDetectorCap": {...}}: the curtain detectors' capability. */
class CurtainInfraredDetectorCapResp : BaseResponseStatusResp(), IsapiData {
    var curtainInfraredDetectorCap: CurtainInfraredDetectorCap? = null
}

/** {"curtainInfraredDetector": {...}}: the curtain detector settings of a zone and the body of a change. */
class CurtainInfraredDetectorItemResp : BaseResponseStatusResp() {
    var curtainInfraredDetector: CurtainInfraredDetectorItem? = null
}

/** {"panicButtonCap": {...}}: what each kind of panic button supports. */
class PanicButtonCapResp : BaseResponseStatusResp(), IsapiData {
    var panicButtonCap: PanicButtonCap? = null
}

/** {"panicButton": {...}}: the panic button settings of a zone and the body of a change. */
class PanicButtonItemResp : BaseResponseStatusResp() {
    @JvmField
    var panicButton: PanicButtonItem? = null

    fun setPanicButton(item: PanicButtonItem?) {
        panicButton = item
    }
}

/** {"COCap": {...}}: the CO detectors' capability. */
class COCapResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("COCap")
    var coCap: COCap? = null
}

/** {"CODetector": {...}}: the CO detector settings of a zone. */
class COItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("CODetector")
    var coItem: COItem? = null
}

/** {"WaterLeakCap": {...}}: the water leak detectors' capability. */
class WaterLeakCapResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("WaterLeakCap")
    var waterLeakCap: WaterLeakCap? = null
}

/** {"WaterLeakDetector": {...}}: the water leak detector settings of a zone. */
class WaterLeakItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("WaterLeakDetector")
    var waterLeakItem: WaterLeakItem? = null
}

/** {"HeatDetectorCap": {...}}: the heat detectors' capability. */
class HeatDetectorCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("HeatDetectorCap")
    var heatDetectorCap: HeatDetectorCap? = null
}

/** {"HeatDetector": {...}}: the heat detector settings of a zone. */
class HeatDetectorItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("HeatDetector")
    var heatDetector: HeatDetectorItem? = null
}

/** {"SlimMagneticContactCap": {...}}: the slim magnetic contacts' capability. */
class SlimMagneticContactCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("SlimMagneticContactCap")
    var slimMagneticContactCap: SlimMagneticContactCap? = null
}

/** {"SlimMagneticContact": {...}}: the slim magnetic contact settings of a zone. */
class SlimMagneticContactItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("SlimMagneticContact")
    var slimMagneticContact: SlimMagneticContactItem? = null
}

/** {"MagneticContactCap": {...}}: the magnetic contacts' capability. */
class MagneticContactCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("MagneticContactCap")
    var magneticContactCap: MagneticContactCap? = null
}

/** {"MagneticContact": {...}}: the magnetic contact settings of a zone. */
class MagneticContactItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("MagneticContact")
    var magneticContact: MagneticContactItem? = null
}

/** {"IndoorDualTechnologyDetectorCap": {...}}: the dual-technology detectors' capability. */
class IndoorDualTechnologyDetectorCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("IndoorDualTechnologyDetectorCap")
    var indoorDualTechnologyDetectorCap: IndoorDualTechnologyDetectorCap? = null
}

/** {"IndoorDualTechnologyDetector": {...}}: the dual-technology detector settings of a zone. */
class IndoorDualTechnologyDetectorItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("IndoorDualTechnologyDetector")
    var indoorDualTechnologyDetector: IndoorDualTechnologyDetectorItem? = null
}

/** {"GlassBreakDetectorCap": {...}}: the glass-break detectors' capability. */
class GlassBreakDetectorCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("GlassBreakDetectorCap")
    var glassBreakDetectorCap: GlassBreakDetectorCap? = null
}

/** {"GlassBreakDetector": {...}}: the glass-break detector settings of a zone. */
class GlassBreakDetectorItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("GlassBreakDetector")
    var glassBreakDetector: GlassBreakDetectorItem? = null
}

/** {"WirelessGlassBreakCap": {...}}: the wireless glass-break detectors' capability. */
class WirelessGlassBreakCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("WirelessGlassBreakCap")
    var wirelessGlassCap: WirelessGlassBreakCap? = null
}

/** {"WirelessGlassBreak": {...}}: the wireless glass-break detector settings of a zone. */
class WirelessGlassBreakItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("WirelessGlassBreak")
    var wirelessGlassBreak: WirelessGlassBreakItem? = null
}

/** {"MagnetShockCap": {...}}: the magnet-shock detectors' capability. */
class MagnetShockCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("MagnetShockCap")
    var magnetShockCap: MagnetShockCap? = null
}

/** {"MagnetShock": {...}}: the magnet-shock detector settings of a zone. */
class MagnetShockItemResp : BaseResponseStatusResp() {
    @com.google.gson.annotations.SerializedName("MagnetShock")
    var magneticShock: MagnetShockItem? = null
}

/** {"TemperatureHumidityDetectorCap": {...}}: the temperature detectors' capability. */
class TemperatureHumidityDetectorCapResp : BaseResponseStatusResp(), IsapiData {
    @com.google.gson.annotations.SerializedName("TemperatureHumidityDetectorCap")
    var temperatureHumidityDetectorCap: TemperatureHumidityDetectorCap? = null
}
