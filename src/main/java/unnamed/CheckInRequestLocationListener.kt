package unnamed

import android.location.Location
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment

/** Hands the system providers' position (SystemLocationHelper) to the check-in page. */
class CheckInRequestLocationListener(val fragment: AttendanceCheckInFragment) {

    fun onLocation(location: Location?) = fragment.onLocationFound(location)
}
