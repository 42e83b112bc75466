package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo

/**
 * Rows of the devices kept on the phone: name and address; while devices are being picked for a
 * QR code ([selectListener] set) each row shows whether its device ([qrCodeInfos], same order) is picked.
 */
class LocalDeviceAdapter(private val context: Context, @JvmField val devices: List<LocalDevice>) : BaseAdapter() {

    /** One QR code entry per device of [devices], in the same order. */
    @JvmField
    val qrCodeInfos: MutableList<LocalDeviceQRCodeInfo> = ArrayList()

    /** Told how many devices are picked; set while picking devices for a QR code. */
    @JvmField
    var selectListener: DeviceSelectListener? = null

    override fun getCount(): Int = devices.size

    override fun getItem(position: Int): LocalDevice = devices[position]

    override fun getItemId(position: Int): Long = devices[position].dbId

    /** The number of picked devices. */
    fun getSelectedCount(): Int = qrCodeInfos.count { it.isChecked }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.local_device_item, parent, false)
        val device = devices[position]
        view.findViewById<TextView>(R.id.local_device_name).text = device.deviceName
        view.findViewById<TextView>(R.id.local_device_address).text =
            if (device.port > 0) device.address + ":" + device.port else device.address
        val checkBox = view.findViewById<CheckBox>(R.id.local_device_checkbox)
        val info = qrCodeInfos.getOrNull(position)
        if (selectListener != null && info != null) {
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = info.isChecked
        } else {
            checkBox.visibility = View.GONE
        }
        return view
    }
}
