package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.AttendanceEmployeeAuthResp

/** The attendance employee of the signed-in account, as last loaded (empty until then). */
object AttendanceEmployeeCache {
    var employee = AttendanceEmployeeAuthResp.AttendanceEmployee()
}
