package com.hikvision.hikconnect.add.search.illegalcode

import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import unnamed.DeviceRepairSearchTask

/**
 * The repair page's presenter: once the user has repaired the device [deviceSerial], it searches the cloud
 * for it again until the cloud knows it (DeviceRepairSearchTask).
 */
class DeviceRepairPresenter(val repairView: DeviceRepairView, deviceSerial: String) : BasePresenter(repairView) {

    interface DeviceRepairView {
        fun onDeviceFound(info: SearchDeviceInfo)
        fun onSearchCanceled()
    }

    private val searchTask = DeviceRepairSearchTask(this, deviceSerial)

    /** Searches for the device again (nothing when a search is running). */
    fun startSearch() {
        if (searchTask.state == 2 && searchTask.searching) return
        searchTask.state = 3
        searchTask.start(0)
    }

    fun stopSearch() {
        if (searchTask.searching) searchTask.cancel()
    }

    override fun onDestroy() {
        searchTask.complete()
        super.onDestroy()
    }
}
