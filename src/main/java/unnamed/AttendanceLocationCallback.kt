/*
 * Handles the outcome of the location permission request for the attendance check-in fragment. A
 * denial or a cancelled rationale sets the fragment's locationStatus to 1001 and tells it to
 * refresh, while a grant starts a single location request. That request goes through the fused
 * provider when Google Play services report 0, and through LocationManager otherwise. Either way,
 * the request's state is written into shared fields of GmsLocationHelper or SystemLocationHelper,
 * and a timeout message is posted to that helper's handler. Results and timeouts therefore reach
 * the fragment through those helpers, not through this class.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment

/**
 * 定位权限设置
 */
class AttendanceLocationCallback(
    val fragment: AttendanceCheckInFragment,
    val showWaitingDialog: Boolean
) : PermissionCallback {
    @SuppressLint("LongLogTag")
    override fun onPermissionsDenied(perms: List<String>) {
        //请求定位权限失败
        fragment.locationStatus = 1001
        fragment.onLocationStatusChanged()
    }

    @SuppressLint("LongLogTag")
    override fun onPermissionsGranted(perms: List<String>) {
        //请求定位权限成功
        AppLogger.logDebug(AttendanceCheckInFragment.TAG, "unionCheckAndRequestPermission onPermissionsGranted(WaitingDialog) ")
        // Fixed at construction; when false, no dialog is shown here, but the request below still
        // runs.
        if (showWaitingDialog) {
            //显示等待框
            fragment.showWaitingDialog()
        }
        //请求位置信息
        AppLogger.logDebug(AttendanceCheckInFragment.TAG, "requestLocations(请求一次)")
        // When this returns true, nothing below runs: no request is made and no timeout message is
        // posted.
        if (!AppHelpers.isLocationRequestBlocked(fragment.context)) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(fragment.requireContext()) == 0) {
                // 有 Google Play 服务时通过 FusedLocationProvider 定位
                val context: Context = fragment.requireContext()
                val callBack = CheckInServiceLocationCallBack(fragment)
                // Posted before the request is set up, so the 3000 ms timeout runs from here, not
                // from when the settings are confirmed.
                GmsLocationHelper.timeoutHandler.sendEmptyMessageDelayed(0, 3000L)
                // Cleared so that a fix from an earlier request is not taken as this request's
                // result.
                GmsLocationHelper.lastLocation = null
                GmsLocationHelper.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                GmsLocationHelper.settingsClient = LocationServices.getSettingsClient(context)
                GmsLocationHelper.serviceLocationCallBack = callBack
                // Stored in GmsLocationHelper.locationRequest two lines down, which is why the !!
                // read when building the settings request finds it set.
                val request = LocationRequest()
                request.priority = 100
                GmsLocationHelper.locationRequest = request
                val builder = LocationSettingsRequest.Builder()
                builder.addLocationRequest(GmsLocationHelper.locationRequest!!)
                val settingsRequest = builder.build()
                GmsLocationHelper.locationSettingsRequest = settingsRequest
                val settingsClient: SettingsClient? = GmsLocationHelper.settingsClient
                if (settingsClient != null) {
                    // The call returns at once; what happens on success or failure is up to
                    // GmsLocationHelper's handlers, and this method does not wait for them.
                    val task: Task<LocationSettingsResponse>? = settingsClient.checkLocationSettings(settingsRequest)
                    if (task != null) {
                        val successTask = task.addOnSuccessListener(
                            OnSuccessListener<LocationSettingsResponse> { GmsLocationHelper.onSettingsSuccess(it) }
                        )
                        // In Play services Tasks, addOnSuccessListener returns the same task, so
                        // this failure listener is also attached to the settings check.
                        successTask?.addOnFailureListener { GmsLocationHelper.onSettingsFailure(it) }
                    }
                }
            } else {
                // 否则通过系统 LocationManager 定位
                val context: Context = fragment.requireContext()
                val listener = CheckInRequestLocationListener(fragment)
                // Reset so the provider loop below starts comparing cached fixes from null rather
                // than from a previous request's best.
                SystemLocationHelper.bestLocation = null
                SystemLocationHelper.timeoutHandler.sendEmptyMessageDelayed(0, 3000L)
                SystemLocationHelper.requestLocationListener = listener
                SystemLocationHelper.locationManager = context.getSystemService("location") as LocationManager
                val criteria = Criteria()
                criteria.accuracy = Criteria.ACCURACY_FINE
                criteria.isAltitudeRequired = false
                criteria.isCostAllowed = true
                // Both permissions must be granted. Otherwise no provider is queried and only the
                // posted timeout message remains.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                ) {
                    val manager = SystemLocationHelper.locationManager
                    if (manager != null) {
                        // getProviders(true) returns only enabled providers; with none enabled,
                        // only the posted timeout message remains.
                        val providers = manager.getProviders(true)
                        if (providers != null) {
                            for (provider in providers) {
                                // Each provider's cached fix replaces bestLocation only if
                                // isBetterLocation prefers it, so with two providers the kept fix
                                // is whichever wins that comparison in turn.
                                val location: Location? = SystemLocationHelper.locationManager?.getLastKnownLocation(provider)
                                if (location != null && SystemLocationHelper.isBetterLocation(location, SystemLocationHelper.bestLocation)) {
                                    AppLogger.logDebug("Location", "requestLocations isBetterLocation")
                                    SystemLocationHelper.bestLocation = location
                                }
                                // Updates go to the shared SystemLocationHelper.locationListener,
                                // not to the listener built above, which is kept as
                                // requestLocationListener; the minimum interval is 300000 ms with
                                // no minimum distance.
                                SystemLocationHelper.locationManager?.requestLocationUpdates(
                                    provider,
                                    300000L,
                                    0.0f,
                                    SystemLocationHelper.locationListener
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    override fun onRationaleCancelled() {
        fragment.locationStatus = 1001
        fragment.onLocationStatusChanged()
    }
}
