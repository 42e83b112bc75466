package unnamed

import android.annotation.SuppressLint
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient

/**
 * One position from the fused location provider for the check-in (AttendanceLocationCallback sets it
 * up): once the location settings pass, updates are asked for; the first fix, a settings failure or
 * [timeoutHandler]'s message (posted by the caller) ends the search and hands [lastLocation] (null when
 * none came) to [serviceLocationCallBack].
 */
object GmsLocationHelper {

    var lastLocation: Location? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    var settingsClient: SettingsClient? = null
    var serviceLocationCallBack: CheckInServiceLocationCallBack? = null
    var locationRequest: LocationRequest? = null
    var locationSettingsRequest: LocationSettingsRequest? = null

    val timeoutHandler = Handler(Looper.getMainLooper()) { finish(); true }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            lastLocation = result.lastLocation
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    fun onSettingsSuccess(response: LocationSettingsResponse?) {
        val request = locationRequest ?: return
        fusedLocationClient?.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    fun onSettingsFailure(error: Exception) {
        finish()
    }

    private fun finish() {
        timeoutHandler.removeMessages(0)
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        val callBack = serviceLocationCallBack ?: return
        serviceLocationCallBack = null
        callBack.onLocation(lastLocation)
    }
}
