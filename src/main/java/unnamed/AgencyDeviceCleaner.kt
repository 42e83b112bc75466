package unnamed

import com.ys.ezdatasource.BaseDataRequest

/** Removes every gateway sub-device kept on the phone, with their camera channels. */
class AgencyDeviceCleaner : BaseDataRequest() {
    override fun local(): Any? {
        val store = AgencyDeviceQuery.store
        store.getAll().keys.forEach { store.remove(it) }
        val cameras = CameraInfoLocalQuery.store
        cameras.getAll().keys.forEach { cameras.remove(it) }
        return null
    }

    override fun rawRemote(value: Any?): Any? = local()
}
