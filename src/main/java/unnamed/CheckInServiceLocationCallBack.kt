package unnamed

import android.location.Location
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment

/** Hands the fused provider's position (GmsLocationHelper) to the check-in page. */
class CheckInServiceLocationCallBack(val fragment: AttendanceCheckInFragment) {

    fun onLocation(location: Location?) = fragment.onLocationFound(location)
}
