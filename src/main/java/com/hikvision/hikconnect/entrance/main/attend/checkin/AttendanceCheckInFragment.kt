package com.hikvision.hikconnect.entrance.main.attend.checkin

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.sdk.main.RootFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.AttendanceLocationResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AttendanceLocationApi
import unnamed.AttendanceLocationCallback
import unnamed.AttendanceLocationSubscriber2
import unnamed.R

/**
 * The check-in tab of the attendance screen; its argument "KEY_PERMISSION_TYPE" is the location
 * permission type the attendance service granted (the attendance type: 1 and 3 check in by location).
 * It asks for the location permission and the phone's position (AttendanceLocationCallback), then asks the service for the check-in locations and shows whether
 * the employee is within one ([resultState]: 0 within, 1 may check in, 1003 out of range, 1004 none).
 */
class AttendanceCheckInFragment : RootFragment() {

    val permissionType: Int get() = arguments?.getInt("KEY_PERMISSION_TYPE", 0) ?: 0

    val attendType: Int get() = permissionType

    val locationList = ArrayList<AttendanceLocationResp.LocationInfo>()
    val withInScopeLocations = HashMap<String, AttendanceLocationResp.LocationInfo>()
    val outOfScopeLocations = HashMap<String, AttendanceLocationResp.LocationInfo>()
    var nearestLocation: AttendanceLocationResp.LocationInfo? = null

    var currentLatitude: Double? = null
    var currentLongitude: Double? = null

    var resultState = -1
    var sysTime: Long = 0
    var address: String? = null

    var handler: Handler? = null

    /** How the position search ended: 0 still searching, 1000 found, 1001 no permission, 1002 none found. */
    var locationStatus = 0

    /** The locations didn't come in time: no check-in. */
    val timeoutRunnable = Runnable {
        dismissWaitingDialog()
        resultState = 1004
        updateUi()
    }

    private var subscriber: AttendanceLocationSubscriber2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_attendance_check_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(timeoutRunnable, TIMEOUT_MS)
        requestPermissionWithCallback(
            AttendanceLocationCallback(this, true),
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    fun onLocationFound(location: Location?) {
        currentLatitude = location?.latitude
        currentLongitude = location?.longitude
        locationStatus = if (location != null) 1000 else 1002
        onLocationStatusChanged()
    }

    /** The position search ended: the check-in locations are asked for with the position found (if any). */
    fun onLocationStatusChanged() {
        if (view == null || subscriber != null) return
        subscriber = AttendanceLocationSubscriber2(this)
        AttendanceLocationApi(currentLatitude, currentLongitude).rxGet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    /** Shows the check-in state, the nearest location in range and the address. */
    fun updateUi() {
        val view = view ?: return
        val state = when (resultState) {
            0 -> getString(R.string.attendance_check_in_in_range, nearestLocation?.location.orEmpty())
            1 -> getString(R.string.attendance_check_in_allowed)
            1003 -> getString(R.string.attendance_check_in_out_of_range)
            else -> getString(R.string.attendance_check_in_no_location)
        }
        view.findViewById<TextView>(R.id.check_in_state).text = state
        view.findViewById<TextView>(R.id.check_in_address).text = address.orEmpty()
    }

    override fun onDestroyView() {
        handler?.removeCallbacks(timeoutRunnable)
        subscriber?.dispose()
        subscriber = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AttendanceCheckInFragment"
        private const val TIMEOUT_MS = 15_000L
    }
}
