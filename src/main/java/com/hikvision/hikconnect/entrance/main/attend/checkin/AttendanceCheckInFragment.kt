package com.hikvision.hikconnect.entrance.main.attend.checkin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.AttendanceLocationResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AttendanceLocationApi
import unnamed.AttendanceLocationSubscriber2
import unnamed.R

/**
 * The check-in tab of the attendance screen; its argument "KEY_PERMISSION_TYPE" is the location
 * permission type the attendance service granted (the attendance type: 1 and 3 check in by location).
 * It reads the phone's last known position, asks the service for the check-in locations and shows whether
 * the employee is within one ([resultState]: 0 within, 1 may check in, 1003 out of range, 1004 none).
 */
class AttendanceCheckInFragment : BaseFragment() {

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
        readPosition()
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(timeoutRunnable, TIMEOUT_MS)
        showWaitingDialog()
        subscriber = AttendanceLocationSubscriber2(this)
        AttendanceLocationApi(currentLatitude, currentLongitude).rxGet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber!!)
    }

    private fun readPosition() {
        val context = context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return
        currentLatitude = position.latitude
        currentLongitude = position.longitude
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
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AttendanceCheckInFragment"
        private const val TIMEOUT_MS = 15_000L
    }
}
