package com.hikvision.hikconnect.axiom2.http.bean

/**
 * What the panel's zones support: the zone types, and per zone type the settings (properties) a
 * zone of that type has (ZoneProperty names), plus the ranges and options of those settings.
 */
class ZoneCapInfo {
    var zoneType: OptionListResp? = null
    /** Per zone type, the settings a zone of that type has. */
    var ZonePropertyList: List<ZonePropertyItem>? = null
    var subSystemNo: RangeResp? = null
    var supportLinkageKeypadList: RangeResp? = null
    var reportSendDelayTimeEnabled: OptionBooleanListResp? = null
    var reportSendDelayTime: RangeResp? = null
    var sirenDelayTime: OptionNumberListResp? = null
    /** The detector types whose check time can be set. */
    var CheckTimeList: List<CheckTimeItem>? = null
    /** Present when a zone can be linked to a camera channel. */
    var RelatedChan: RangeResp? = null
    /** Present when a zone can be linked to PIRCAM zones. */
    var relatedPIRCAM: RangeResp? = null
    /** Anti-masking of a detector wired to a transmitter: whether it can be set, its modes and delays. */
    var antiMasking: OptionListResp? = null
    var AMMode: OptionListResp? = null
    var AMDelayTime: OptionNumberListResp? = null

    class ZonePropertyItem {
        var zoneType: String? = null
        var supportProperty: List<String>? = null
    }

    class CheckTimeItem {
        var detectorType: String? = null
        var checkTime: OptionNumberListResp? = null
    }
}

/** {"ZonesCap": {...}, "WiredZonesCap": {...}}: the wireless and the wired zones' capability. */
class ZoneCapResp : BaseResponseStatusResp() {
    var ZonesCap: ZoneCapInfo? = null
    var WiredZonesCap: ZoneCapInfo? = null
}

/** The wired zones' capability as kept in the capability cache. */
class WiredZoneCapInfo {
    var zoneCapInfo: ZoneCapInfo? = null
}

/** The wireless zones' capability as kept in the capability cache. */
class WirelessZoneCapInfo {
    var zoneCapInfo: ZoneCapInfo? = null
}

/** A zone's status (alarm, bypass, signal ...), as the status request reports it. */
typealias ZoneStatusResp = ZoneStatusInfo
