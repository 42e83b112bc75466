package com.hikvision.hikconnect.entrance.arouter

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.entrance.main.attend.opendoor.AttendanceOpenDoorFragment
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.SaasAttendanceService

/** The attendance pages of the installer service that the attendance screen hosts. */
@Route(path = "/entrance/attendance/service")
class SaasAttendanceServiceImpl : SaasAttendanceService {

    override fun init(context: Context?) {
    }

    /** The open-door tab for the attendance system [deviceSerial] (its system id). */
    override fun getAttendanceFragment(deviceSerial: String): BaseFragment =
        AttendanceOpenDoorFragment().apply {
            arguments = Bundle().apply { putString(AttendanceOpenDoorFragment.KEY_SYSTEM_ID, deviceSerial) }
        }
}
