package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.ys.ezdatasource.BaseDataRequest

/** All site infos kept on the phone, one per device. */
class DeviceSiteListQuery : BaseDataRequest() {
    override fun local(): List<DeviceSiteInfo> = ArrayList(DeviceSiteQuery.store.getAll().values)

    override fun rawRemote(value: Any?): Any = local()
}
