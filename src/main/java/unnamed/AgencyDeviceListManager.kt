package unnamed

import com.hikvision.hikconnect.gateway.box.data.dao.AgencyCameraInfo
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.gateway.box.http.request.AgencyDeviceInfoParam
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The gateway sub-device list: the cloud request for it, the one request running, and the
 * listeners told when a list arrives (it then replaces the list kept on the phone) or fails.
 */
object AgencyDeviceListManager {

    /** The cloud's gateway sub-device API. */
    interface AgencyServiceApi {
        @POST("/v3/agency/devices/list")
        fun getAgencyDeviceList(@Body param: AgencyDeviceInfoParam): Call2<AgencyDeviceListResp>
    }

    class AgencyDeviceListResp : BaseRespV3() {
        @JvmField
        var deviceInfos: List<AgencyDeviceInfo>? = null
        /** The sub-devices' camera channels. */
        @JvmField
        var cameraInfos: List<AgencyCameraInfo>? = null
    }

    @JvmField
    var disposable: Disposable? = null

    @JvmField
    val listeners: MutableList<AgencyDeviceListener> = CopyOnWriteArrayList()

    val agencyServiceApi: AgencyServiceApi
        get() = RetrofitFactory.getRetrofit().create(AgencyServiceApi::class.java)

    /** Keeps [resp]'s sub-devices in place of the stored ones and tells the listeners. */
    @JvmStatic
    fun onDeviceListLoaded(resp: AgencyDeviceListResp) {
        disposable = null
        val devices = resp.deviceInfos ?: emptyList()
        AgencyDeviceCleaner().local()
        DeviceCacheCleaner().local()
        devices.forEach { AgencyDeviceQuery.store.put(it.deviceSerial, it) }
        resp.cameraInfos?.forEach {
            CameraInfoLocalQuery.store.put(CameraInfoLocalQuery.key(it.deviceSerial, it.channelNo), it)
        }
        val infos = devices.map { it.agencyDeviceInfoEx.deviceInfoExt }
        listeners.forEach { it.onLoadDevice(infos, true) }
    }

    @JvmStatic
    fun onDeviceListError(error: Throwable) {
        disposable = null
        val exception = error as? Exception ?: Exception(error)
        listeners.forEach { it.onLoadDeviceError(exception) }
    }
}
