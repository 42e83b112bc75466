package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** The employees of the signed-in account that attendance is authorised for. */
class AttendanceEmployeeAuthResp {
    /** "0" on success. */
    var errorCode: String? = null
    var data: List<AttendanceEmployee>? = null

    /** One employee, by name. */
    class AttendanceEmployee {
        var firstName: String? = null
        var middleName: String? = null
        var lastName: String? = null
        /** The attendance system the employee belongs to. */
        var systemId: String? = null
        /** 1 while the employee's attendance system is in service. */
        var systemStatus: Int = 0
    }
}
