package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.ys.ezdatasource.BaseDataRequest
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

    interface DeviceAddApi {
        @FormUrlEncoded
        @POST("/api/mobile/device/search")
        fun searchDevice(@Field("deviceSerial") deviceSerial: String): Call<SearchDeviceResp>

        @FormUrlEncoded
        @POST("/api/mobile/device/add")
        fun addDevice(
            @Field("deviceSerial") deviceSerial: String,
            @Field("validateCode") validateCode: String
        ): Call<BaseRespV3>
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

    /** Adds the device [deviceSerial] with its verify code to the account; fails with the answer's code. */
    @JvmStatic
    fun addDevice(deviceSerial: String, verifyCode: String) {
        val resp = execute(api().addDevice(deviceSerial, verifyCode))
        if (resp.meta.code != OK) throw YSNetSDKException(resp.meta.message, resp.meta.code)
    }
}
