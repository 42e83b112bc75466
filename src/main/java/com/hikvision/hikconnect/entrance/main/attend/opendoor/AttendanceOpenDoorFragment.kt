package com.hikvision.hikconnect.entrance.main.attend.opendoor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.R

/** The open-door tab of the attendance screen, for the attendance system its argument [KEY_SYSTEM_ID] names. */
class AttendanceOpenDoorFragment : BaseFragment() {

    val systemId: String get() = arguments?.getString(KEY_SYSTEM_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_attendance_open_door, container, false)

    companion object {
        const val KEY_SYSTEM_ID = "KEY_SYSTEM_ID"
    }
}
