/*
 * Inflates a fixed statistics layout for its tab and holds no state, data loading or logic of its
 * own.
 */
package com.hikvision.hikconnect.entrance.main.attend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.R

/** The statistics tab of [AttendanceStatisticsActivity]. */
class AttendanceStatisticsFragment : BaseFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_attendance_statistics, container, false)
}
