package unnamed

import com.ys.devicemgr.DeviceManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/** What a recorder's channels can do. */
object ChannelCapabilityRepository {

    /** Tells [callback] whether channel [channelNo] of [deviceSerial] passes its camera's calls through: a camera is linked on it. */
    fun queryPassthroughSupport(deviceSerial: String, channelNo: Int, callback: AsyncListener<Boolean, Throwable>) {
        object : BaseDataRequest() {
            override fun rawRemote(value: Any?): Any = DeviceManager.getCamera(deviceSerial, channelNo).local() != null
        }.asyncRemote(callback)
    }
}
