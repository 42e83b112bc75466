package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.ys.ezdatasource.BaseDataRequest
import java.util.HashMap

/** The site info kept on the phone for the device [deviceSerial] (null when it has none). */
class DeviceSiteQuery(private val deviceSerial: String) : BaseDataRequest() {
    override fun local(): DeviceSiteInfo? = store.get(deviceSerial)

    override fun rawRemote(value: Any?): Any? = local()

    companion object {
        /** The site infos by device serial. */
        @JvmField
        val store: SharedPrefStore<String, DeviceSiteInfo> = SharedPrefStore.create(
            "DEVICE_SITE_INFO", PrefStorageType.USER, EncryptType.NO_ENCRYPT,
            object : TypeToken<HashMap<String, DeviceSiteInfo>>() {}.type
        )
    }
}
