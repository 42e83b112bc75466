/*
 * Capability response giving, for each transmitter setting, its allowed range or option list;
 * every field is nullable, so a key missing from the response leaves null.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class TransmitterCapResp : BaseResponseStatusResp() {
    var seq: RangeResp? = null
    var name: RangeResp? = null
    var output: OutputCapObject? = null
    var related: OptionBooleanListResp? = null
    var id: RangeResp? = null
    var linkageZone: RangeResp? = null
    var voltageOutput: OptionListResp? = null
    var portCfg: OptionListResp? = null
    var antiMasking: OptionListResp? = null
    var exCommPacketLoss: RangeResp? = null
    var tamperPortEnabled: OptionBooleanListResp? = null
    var movedAlarmEnabled: OptionBooleanListResp? = null
    /**
     * Plain flags rather than option lists, so null and false must be handled as separate cases.
     */
    var isSupportSignalTest: Boolean? = null
    var isSupportFindMe: Boolean? = null
    var isSupportDetectorReboot: Boolean? = null
    var heartBeatInterval: OptionNumberListResp? = null
    var linkageSubSystem: RangeResp? = null
}
