package com.hikvision.hikconnect.axiom2.http.bean

/** One external input of a detector or transmitter: its zone, name, mode and pulse settings. */
class InputItem {
    var id: Int? = null
    var enabled: Boolean? = null
    var name: String? = null
    var inputZoneID: Int? = null
    /** An InputModeEnum value; "customize" has its own pulse time and count. */
    var mode: String? = null
    var timeout: Int? = null
    var pulseNum: Int? = null
}

/** An output (relay) of the panel that a zone can trigger. */
class OutputInfo {
    var id: Int? = null
    var name: String? = null
    var enabled: Boolean? = null
    /** When the output switches (ScenarioTypeEnum values); the first one is shown and edited. */
    var scenarioType: List<String>? = null
    /** How it switches on arming, and on disarming. */
    var armCfg: ScenarioCfg? = null
    var disarmCfg: ScenarioCfg? = null
    /** The subsystems (areas) the output follows. */
    var subSystem: List<Int>? = null

    /** A copy to change before it is sent (the lists and scenario settings are the same objects). */
    fun copy(): OutputInfo = OutputInfo().also {
        it.id = id
        it.name = name
        it.enabled = enabled
        it.scenarioType = scenarioType
        it.armCfg = armCfg
        it.disarmCfg = disarmCfg
        it.subSystem = subSystem
    }

    /** How an output switches in one scenario (OutputModuleStatusEnum values). */
    class ScenarioCfg {
        /** The arm types it follows (away, stay). */
        var armType: List<String>? = null
        /** Pulse or latched. */
        var relayMode: String? = null
        /** The pulse length in seconds (relay mode pulse). */
        var pulseDuration: Int? = null
        /** Its contact: normally open or closed. */
        var contactStatus: String? = null
    }
}

/** {"Output": {...}}: the settings of one output, as read and as sent. */
class ConfigOutputInfo : BaseResponseStatusResp() {
    var Output: OutputInfo? = null
}

/** What the panel's outputs support. */
class OutputCapResp : BaseResponseStatusResp() {
    var id: RangeResp? = null
    var name: RangeResp? = null
}

/** What an outdoor detector supports. */
class OutdoorCapResp : BaseDetectorCap()
