package unnamed

import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment

/** Shows on the local device list page how many devices are picked for the QR code, as "(n)". */
class DeviceSelectListener(private val fragment: LocalDeviceListFragment) {
    fun onSelectChanged(selectedCount: Int) {
        fragment.scanResultNumTextView.text = "($selectedCount)"
    }
}
