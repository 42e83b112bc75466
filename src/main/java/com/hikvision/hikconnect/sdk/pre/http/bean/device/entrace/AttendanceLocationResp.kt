package com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace

/**
 * The attendance service's check-in locations of the signed-in employee: errorCode "0" is success; each
 * location has its place, its centre and the radius ([LocationInfo.scope], metres) a check-in must be within.
 * The answer also brings the server's time and the address of the employee's position.
 */
class AttendanceLocationResp {
    var errorCode: String? = null
    var data: Data? = null

    class Data {
        var locationInfoList: List<LocationInfo>? = null
        var sysTime: Long = 0
        var address: String? = null
    }

    class LocationInfo {
        var id: String = ""
        var location: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var scope: Int = 0

        /** Metres from the employee's position, worked out on the phone. */
        @Transient
        var distance: Double = 0.0
    }
}
