package com.hikvision.hikconnect.entrance.main.attend.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.R

/**
 * The check-in tab of the attendance screen; its argument "KEY_PERMISSION_TYPE" is the location
 * permission type the attendance service granted.
 */
class AttendanceCheckInFragment : BaseFragment() {

    val permissionType: Int get() = arguments?.getInt("KEY_PERMISSION_TYPE", 0) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_attendance_check_in, container, false)

    companion object {
        const val TAG = "AttendanceCheckInFragment"
    }
}
