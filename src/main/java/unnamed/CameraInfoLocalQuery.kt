package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyCameraInfo
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.ys.ezdatasource.BaseDataRequest
import java.util.HashMap

/** The camera channel [channelNo] of gateway sub-device [deviceSerial] kept on the phone (null when none is). */
class CameraInfoLocalQuery(private val deviceSerial: String?, private val channelNo: Int) : BaseDataRequest() {
    override fun local(): AgencyCameraInfo? = store.get(key(deviceSerial ?: "", channelNo))

    override fun rawRemote(value: Any?): Any? = local()

    companion object {
        /** The gateway sub-devices' camera channels by "serial_channel". */
        @JvmField
        val store: SharedPrefStore<String, AgencyCameraInfo> = SharedPrefStore.create(
            "AGENCY_CAMERA_INFO", PrefStorageType.USER, EncryptType.NO_ENCRYPT,
            object : TypeToken<HashMap<String, AgencyCameraInfo>>() {}.type
        )

        @JvmStatic
        fun key(deviceSerial: String, channelNo: Int) = "${deviceSerial}_$channelNo"
    }
}
