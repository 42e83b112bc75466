package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The panel's host configuration capability ({"HostConfigCap": {...}}). Each isSpt* flag tells
 * whether the panel supports that setting; a flag left out is null (not supported).
 */
class HostConfigCapResp : BaseResponseStatusResp() {
    var HostConfigCap: Cap? = null

    class Cap {
        var isSptUKCertification: Boolean? = null
        var isSptEventRecord: Boolean? = null
        var isSptLocalTransmitterDetectorReboot: Boolean? = null
        var isSptPostZoneParam: Boolean? = null
        var isSptSinglePanicButton: Boolean? = null
        var isSptSinglePassiveInfraredDetector: Boolean? = null
        var isSptSubSysTimeSearchResult: Boolean? = null
        var isSptTwoWayAudioParamCfg: Boolean? = null
        var isSptWifiRecovery: Boolean? = null
        var isSptZoneAttrib: Boolean? = null
        var isSptzoneAlarmTimeFilter: Boolean? = null
        var isSupportAddCustomAudio: Boolean? = null
        var isSupportAddCustomMessage: Boolean? = null
        var ExDevice: ExDevice? = null
        var MsgSend: MsgSend? = null
    }

    class ExDevice {
        var isSptRepeaterSearchResult: Boolean? = null
        /** The outputs' capability is asked per output. */
        var isSptSingleOutput: Boolean = false
    }

    class MsgSend {
        var isSptPhone: Boolean? = null
        var isSptPhoneAnvanced: Boolean? = null
    }
}
