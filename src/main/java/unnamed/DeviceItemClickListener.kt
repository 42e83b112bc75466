package unnamed

import android.view.View
import android.widget.AdapterView
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment

/** A tap on a device row of the local device list: while picking devices for a QR code, picks or unpicks it. */
class DeviceItemClickListener(private val fragment: LocalDeviceListFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.listState != LocalDeviceListFragment.LocalDeviceListState.SELECT_DEVICE) return
        val adapter = fragment.deviceAdapter
        val info = adapter.qrCodeInfos.getOrNull(position) ?: return
        info.isChecked = !info.isChecked
        adapter.notifyDataSetChanged()
        adapter.selectListener?.onSelectChanged(adapter.getSelectedCount())
    }
}
