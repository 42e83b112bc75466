package com.hikvision.hikconnect.sdk.pre.model.device.doorbell

import java.io.Serializable

/**
 * Who rings, as the call push hands it to the ring screen: the call's id and status, the calling
 * device's type (door station, villa station, ...), its place (building, unit, floor, zone) and
 * number, the lock count and when the call came.
 */
class CallerInfo : Serializable {
    var callId: String = ""
    var status: String? = null
    var devType: Int = 0
    var devNo: Int = 0
    var buildingNo: Int = 0
    var unitNo: Int = 0
    var floorNo: Int = 0
    var zoneNo: Int = 0
    var lockNum: Int = 0
    var alarmOccurTime: String? = null
}
