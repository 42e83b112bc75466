/*
 * Handles the location-permission query for the attendance screen: each callback closes the
 * waiting dialog and logs that, and the result and error paths then decide whether the check-in
 * radio button shows before the statistics fragment is displayed. The button is shown only for a
 * present response with errorCode "0", non-null data and a nonzero locationPermission; every other
 * case, including a thrown error, hides it.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.entrance.common.AttendanceSubscirber
import com.hikvision.hikconnect.entrance.main.attend.AttendanceStatisticsActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.LocationPermissionResp

class AttendanceLocationSubscriber(private val activity: AttendanceStatisticsActivity) :
    AttendanceSubscirber<Optional<LocationPermissionResp>>() {
    override fun onPermissionResult(t: Optional<LocationPermissionResp>) {
        activity.dismissWaitingDialog()
        AppLogger.logDebug(
            AttendanceStatisticsActivity.TAG,
            "hasMobileCheckInAbility dismissWaitingDialog"
        )
        val resp: LocationPermissionResp? = t.orNull()
        if (AppHelpers.isNotNull(resp)) {
            if (resp!!.errorCode == "0" && AppHelpers.isNotNull(resp.data)) {
                if (resp.data!!.locationPermission != 0) {
                    activity.setCheckInRbVisible(true)
                    // permissionType is written only on this branch, so a zero permission leaves
                    // any earlier value in place.
                    activity.permissionType = resp.data!!.locationPermission
                } else {
                    activity.setCheckInRbVisible(false)
                }
            } else {
                activity.setCheckInRbVisible(false)
            }
        } else {
            activity.setCheckInRbVisible(false)
        }
        // Runs after every branch, so the fragment appears whether or not check-in is offered.
        activity.showStatisticsFragment()
    }

    override fun onComplete() {
        activity.dismissWaitingDialog()
        AppLogger.logDebug(
            AttendanceStatisticsActivity.TAG,
            "hasMobileCheckInAbility dismissWaitingDialog"
        )
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.logDebug(
            AttendanceStatisticsActivity.TAG,
            "hasMobileCheckInAbility dismissWaitingDialog"
        )
        activity.setCheckInRbVisible(false)
        activity.showStatisticsFragment()
    }
}
