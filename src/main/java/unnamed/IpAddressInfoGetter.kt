package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import com.hikvision.hikconnect.sdk.pre.model.config.IpAddressInfo
import com.ys.ezdatasource.BaseDataRequest
import java.util.HashMap

/** The address kept on the phone for [host] on the network [networkType] (null when none). */
class IpAddressInfoGetter(private val networkType: String?, private val host: String) : BaseDataRequest() {
    override fun local(): IpAddressInfo? = store.get(key(networkType, host))

    override fun rawRemote(value: Any?): Any? = local()

    companion object {
        /** The resolved addresses by network and host. */
        @JvmField
        val store: SharedPrefStore<String, IpAddressInfo> = SharedPrefStore.create(
            "IP_ADDRESS_INFO", PrefStorageType.DEFAULT, EncryptType.NO_ENCRYPT,
            object : TypeToken<HashMap<String, IpAddressInfo>>() {}.type
        )

        fun key(networkType: String?, host: String) = "${networkType.orEmpty()}|$host"
    }
}
