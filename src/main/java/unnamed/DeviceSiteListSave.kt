package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.ys.ezdatasource.BaseDataRequest

/** Stores [siteInfos] on the phone, each under its device serial (replacing the one kept before). */
class DeviceSiteListSave(private val siteInfos: List<DeviceSiteInfo>) : BaseDataRequest() {
    override fun local(): Any? {
        for (info in siteInfos) {
            val serial = info.deviceSerial ?: continue
            DeviceSiteQuery.store.put(serial, info)
        }
        return null
    }

    override fun rawRemote(value: Any?): Any? = local()
}
