package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfo
import com.ys.ezdatasource.BaseDataRequest
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The cloud's device search and add calls of the add flow. */
object DeviceSearchRepository {

    /** The cloud's answer to a search: the device, also when the code says it can't be added (e.g. held by another account). */
    class SearchDeviceResp : BaseRespV3() {
        @JvmField
        var deviceInfo: SearchDeviceInfo? = null
    }

    /** The cloud's answer to an add: the device now in the account, as the cloud lists it, and its cameras. */
    class AddDeviceResp : BaseRespV3() {
        @JvmField
        var deviceInfo: DeviceInfo? = null

        @JvmField
        var cameraInfos: List<CameraInfoExt>? = null
    }

    interface DeviceAddApi {
        @FormUrlEncoded
        @POST("/api/mobile/device/search")
        fun searchDevice(@Field("deviceSerial") deviceSerial: String): Call<SearchDeviceResp>

        @FormUrlEncoded
        @POST("/api/mobile/device/add")
        fun addDevice(
            @Field("deviceSerial") deviceSerial: String,
            @Field("validateCode") validateCode: String
        ): Call<AddDeviceResp>
    }

    private const val OK = 200

    private fun api(): DeviceAddApi = RetrofitFactory.getRetrofit().create(DeviceAddApi::class.java)

    /** Throws the reply's code as a YSNetSDKException (99991 when the server can't be reached). */
    private fun <T : BaseRespV3> execute(call: Call<T>): T {
        val response = try {
            call.execute()
        } catch (e: java.io.IOException) {
            throw YSNetSDKException(e.message, 99991)
        }
        val body = response.body() ?: throw YSNetSDKException("HTTP ${response.code()}", 99999)
        return body
    }

    /**
     * Searches the device [deviceSerial]. [remote] gives the device found; a code other than 200 fails with a
     * YSNetSDKException of that code which carries the device the answer named ([YSNetSDKException.getObject]).
     */
    class SearchDeviceCall(private val deviceSerial: String) : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? {
            val resp = execute(api().searchDevice(deviceSerial))
            if (resp.meta.code != OK) {
                throw YSNetSDKException(resp.meta.message, resp.meta.code).apply { setObject(resp.deviceInfo) }
            }
            return resp.deviceInfo
        }
    }

    /**
     * Adds the device [deviceSerial] with its verify code to the account (fails with the answer's code), keeps it
     * with the cameras the answer lists among the account's devices and has the channel lists refresh, so the home
     * list shows it.
     */
    @JvmStatic
    fun addDevice(deviceSerial: String, verifyCode: String): DeviceInfoExt {
        val resp = execute(api().addDevice(deviceSerial, verifyCode))
        if (resp.meta.code != OK) throw YSNetSDKException(resp.meta.message, resp.meta.code)
        val device = DeviceInfoExt()
        resp.deviceInfo?.let { device.deviceInfo = it }
        if (device.deviceInfo.deviceSerial.isNullOrEmpty()) device.deviceInfo.deviceSerial = deviceSerial
        val serial = device.deviceInfo.deviceSerial
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, resp.cameraInfos.orEmpty().onEach { it.deviceSerial = serial })
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        return device
    }
}
