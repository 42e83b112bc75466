package unnamed

import com.ys.ezdatasource.BaseDataRequest

/** Forgets the verify codes kept on the phone for the devices [deviceSerials]. */
class DeviceSerialBatchTask(private val deviceSerials: Array<String>) : BaseDataRequest() {
    override fun local(): Any? {
        for (serial in deviceSerials) LocalKeys.verifyCodeStore.remove(serial)
        return null
    }

    override fun rawRemote(value: Any?): Any? = local()
}
