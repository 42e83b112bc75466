package unnamed

import com.ys.ezdatasource.BaseDataRequest

/** The verify code kept on the phone for the device [deviceSerial] (null when none is known). */
class DeviceLocalStore(private val deviceSerial: String?) : BaseDataRequest() {
    override fun local(): String? = deviceSerial?.let { LocalKeys.verifyCodeStore.get(it) }

    override fun rawRemote(value: Any?): Any? = local()
}
