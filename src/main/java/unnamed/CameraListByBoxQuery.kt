package unnamed

import com.hikvision.hikconnect.gateway.box.data.dao.AgencyCameraInfo
import com.ys.ezdatasource.BaseDataRequest

/** The camera channels kept on the phone that are reached through gateway box [boxSerial]. */
class CameraListByBoxQuery(private val boxSerial: String) : BaseDataRequest() {
    override fun local(): List<AgencyCameraInfo> =
        CameraInfoLocalQuery.store.getAll().values.filter { it.boxSerial == boxSerial }

    override fun rawRemote(value: Any?): Any = local()
}
