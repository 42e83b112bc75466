package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.ys.ezdatasource.BaseDataRequest
import java.util.HashMap

/** The gateway sub-device [deviceSerial] kept on the phone (null when none is stored). */
class AgencyDeviceQuery(private val deviceSerial: String?) : BaseDataRequest() {
    override fun local(): AgencyDeviceInfo? = deviceSerial?.let { store.get(it) }

    override fun rawRemote(value: Any?): Any? = local()

    companion object {
        /** The gateway sub-devices by serial. */
        @JvmField
        val store: SharedPrefStore<String, AgencyDeviceInfo> = SharedPrefStore.create(
            "AGENCY_DEVICE_INFO", PrefStorageType.USER, EncryptType.NO_ENCRYPT,
            object : TypeToken<HashMap<String, AgencyDeviceInfo>>() {}.type
        )
    }
}
