/*
 * Shows the devices of a SharedInfo in a RecyclerView, handing view holder creation and binding to
 * a SharedDeviceItemDelegate that also receives the onCheckedChanged callback.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.SharedInfo
import kotlin.jvm.functions.Function0

class DeviceListAdapter(val context: Context, info: SharedInfo?, onCheckedChanged: Function0<Unit>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val delegate: SharedDeviceItemDelegate
    var devices : List<DevicesEntity>? = mutableListOf()

    init {
        delegate = SharedDeviceItemDelegate(context)
        // A null device list on info is replaced with an empty mutable list, so the adapter and
        // info hold the same list. When info itself is null, devices becomes null and getItemCount
        // returns 0.
        if (info?.devices == null){
            info?.devices = mutableListOf()
        }
        devices = info?.devices
        delegate.onCheckedChanged = onCheckedChanged
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val next = devices?.get(position)
        if (next != null) {
            delegate.bindViewHolder(holder, next, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegate.createViewHolder(parent)
    }
}
