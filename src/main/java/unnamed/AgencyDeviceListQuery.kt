/*
 * Copies the stored sub-devices into a new list; a remote request gives the same local copy and
 * makes no network call.
 */
package unnamed

import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.ys.ezdatasource.BaseDataRequest

/** All gateway sub-devices kept on the phone. */
class AgencyDeviceListQuery : BaseDataRequest() {
    override fun local(): List<AgencyDeviceInfo> = ArrayList(AgencyDeviceQuery.store.getAll().values)

    override fun rawRemote(value: Any?): Any = local()
}
