package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The panel's regional (UK) certification capability. A field the panel leaves out stays null,
 * which means the setting is not supported.
 */
class UKCertificationCap : BaseResponseStatusResp() {
    /** The values the UK local certification switch can take. */
    var UKLocalCertificationEnabled: OptionBooleanListResp? = null

    /** Range of the ATP fault send delay, in seconds. */
    var ATPFaultSendDelayTime: RangeResp? = null
}
