package unnamed

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/**
 * One position from the system's providers for the check-in when Play services are missing
 * (AttendanceLocationCallback seeds [bestLocation] with the providers' last fixes and asks them for
 * updates): the first update or [timeoutHandler]'s message (posted by the caller) ends the search and
 * hands the best fix (null when none) to [requestLocationListener].
 */
object SystemLocationHelper {

    private const val TWO_MINUTES = 2 * 60 * 1000L

    var bestLocation: Location? = null
    var requestLocationListener: CheckInRequestLocationListener? = null
    var locationManager: LocationManager? = null

    val timeoutHandler = Handler(Looper.getMainLooper()) { finish(); true }

    val locationListener = LocationListener { location ->
        if (isBetterLocation(location, bestLocation)) bestLocation = location
        finish()
    }

    /** A fix is better when there is none yet, when it is more than two minutes newer, or when it is not much older and at least as accurate. */
    fun isBetterLocation(location: Location, current: Location?): Boolean {
        if (current == null) return true
        val newer = location.time - current.time
        if (newer > TWO_MINUTES) return true
        if (newer < -TWO_MINUTES) return false
        return location.accuracy <= current.accuracy
    }

    private fun finish() {
        timeoutHandler.removeMessages(0)
        locationManager?.removeUpdates(locationListener)
        val listener = requestLocationListener ?: return
        requestLocationListener = null
        listener.onLocation(bestLocation)
    }
}
