package unnamed

import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.ys.ezdatasource.BaseDataRequest

/** Drops the device infos built from gateway sub-devices, so the next read builds them again. */
class DeviceCacheCleaner : BaseDataRequest() {
    override fun local(): Any? {
        AgencyDeviceInfo.infoExCache.clear()
        return null
    }

    override fun rawRemote(value: Any?): Any? = local()
}
