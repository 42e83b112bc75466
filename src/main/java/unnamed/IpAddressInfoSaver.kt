package unnamed

import com.hikvision.hikconnect.sdk.pre.model.config.IpAddressInfo
import com.ys.ezdatasource.BaseDataRequest

/** Keeps [info] on the phone, under its network and host. */
class IpAddressInfoSaver(private val info: IpAddressInfo) : BaseDataRequest() {
    override fun local(): Any? {
        IpAddressInfoGetter.store.put(IpAddressInfoGetter.key(info.networkType, info.domain), info)
        return null
    }

    override fun rawRemote(value: Any?): Any? = local()
}
