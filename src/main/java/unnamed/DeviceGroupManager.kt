package unnamed

import android.content.Context
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.SubSysInfo
import com.hikvision.hikconnect.axiom2.impl.cache.model.AXProHomeDeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Fetches the extra state the home cards of a group of devices show, after each device load. */
abstract class DeviceGroupManager(val context: Context?) {
    /** [devices] are the group's devices of the load; [first] is true on the first update of the load. */
    abstract fun updateDevices(devices: List<DeviceInfoExt>, first: Boolean)
}

/**
 * The AX Pro panels of the home list: each panel's areas are read (on the first update of a load,
 * and for a panel not read yet) into [AlarmHostCache], where the panel cards and the arming read them.
 */
class AxProDeviceGroupManager(context: Context?) : DeviceGroupManager(context) {

    private val disposables = CompositeDisposable()

    override fun updateDevices(devices: List<DeviceInfoExt>, first: Boolean) {
        if (first) disposables.clear()
        for (device in devices) {
            val serial = device.deviceInfo.deviceSerial ?: continue
            if (!first && AlarmHostCache.axProDeviceInfos.containsKey(serial)) continue
            disposables.add(Axiom2HttpUtil.getSubsysConfig(serial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    val areas = resp.List.mapNotNull { it.subSys?.id }.map { SubSysInfo().apply { id = it } }
                    AlarmHostCache.axProDeviceInfos[serial] = AXProHomeDeviceInfo(areas)
                    AlarmHostCache.channelNums[serial] = areas.size
                }, { AppLogger.logError("AxProDeviceGroup", "areas of $serial: ${it.message}") }))
        }
    }
}

/** The intercoms of the home list that switch scenes; their scene is switched from the card. */
class VisDeviceGroupManager(context: Context?) : DeviceGroupManager(context) {

    /** The serials of the intercoms of the last load. */
    val serials = LinkedHashSet<String>()

    override fun updateDevices(devices: List<DeviceInfoExt>, first: Boolean) {
        if (first) serials.clear()
        devices.mapNotNullTo(serials) { it.deviceInfo.deviceSerial }
    }
}

/** The last state read of each home card's device, by serial; cleared when the cloud is switched on. */
object DeviceStateCache {
    val cache = HashMap<String, Any>()
}

/** The last state read of each home card's channel, by serial and channel; cleared with [DeviceStateCache]. */
object ChannelStateCache {
    val cache = HashMap<String, Any>()
}
