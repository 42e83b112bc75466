/*
 * Each exchange is split into a request function and a pair of success and error handlers. The
 * request function blocks and returns a plain value, and the handlers turn that value or the
 * failure into the callback's argument, so the caller decides the threads and joins the two. Box
 * calls go through a new ISAPI proxy each time. Cloud calls go through Retrofit proxies that are
 * created again on every property read. Deleting a sub-device also removes its stored record and
 * clears the device cache before success is reported.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.gateway.box.api.bean.AgencyAlarmBean
import com.hikvision.hikconnect.gateway.box.data.dao.AgencyDeviceInfo
import com.hikvision.hikconnect.gateway.box.http.request.AgencyBoxInfoParam
import com.hikvision.hikconnect.gateway.box.http.request.AgencyDeviceInfoParam
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import retrofit2.http.Body as HttpBody
import retrofit2.http.POST

/**
 * The requests the gateway box service (GatewayBoxCommonImpl) sends about a sub-device, through its
 * box (ISAPI, naming the sub-device by its index on the box) or to the cloud, and how each answer
 * reaches the caller's callback. A failed request gives the callback null or false.
 */
object AgencyRxHelper {

    /**
     * Every call is sent to the box named by its serial, and the devIndex query parameter picks
     * the sub-device behind that box.
     */
    interface AgencyBoxIsapi {
        @IsapiCall(method = "GET", path = "/ISAPI/System/deviceInfo?format=json&devIndex={devIndex}")
        fun getDeviceInfo(@DeviceSerial boxSerial: String, @Path("devIndex") devIndex: String): SubDeviceInfoResp

        @IsapiCall(method = "GET", path = "/ISAPI/System/Video/encrypt?format=json&devIndex={devIndex}")
        fun getEncrypt(@DeviceSerial boxSerial: String, @Path("devIndex") devIndex: String): EncryptResp

        /**
         * Uses the same path as the GET and sends the same body shape the GET returns.
         */
        @IsapiCall(method = "PUT", path = "/ISAPI/System/Video/encrypt?format=json&devIndex={devIndex}")
        fun setEncrypt(
            @DeviceSerial boxSerial: String,
            @Path("devIndex") devIndex: String,
            @Body body: EncryptResp
        ): BaseResponseStatusResp

        @IsapiCall(method = "GET", path = "/ISAPI/Event/alarmStatus?format=json&devIndex={devIndex}")
        fun getAlarmStatus(@DeviceSerial boxSerial: String, @Path("devIndex") devIndex: String): AgencyAlarmBean
    }

    /**
     * Only firmwareVersion is read from the DeviceInfo object, and any other fields in the answer
     * are dropped when it is parsed.
     */
    class SubDeviceInfoResp(@SerializedName("DeviceInfo") val deviceInfo: Info? = null) {
        class Info(@SerializedName("firmwareVersion") val firmwareVersion: String? = null)
    }

    /**
     * Serves both as the read answer and as the write body, so a write sends a VideoEncrypt object
     * holding only the enabled flag.
     */
    class EncryptResp(@SerializedName("VideoEncrypt") val videoEncrypt: Encrypt? = null) {
        class Encrypt(@SerializedName("enabled") val enabled: Boolean? = null)
    }

    /** The cloud's requests about gateway sub-devices and boxes. */
    interface AgencyDeviceSettingServiceApi {
        @POST("/v3/agency/devices/delete")
        fun deleteAgencyDevice(@HttpBody param: AgencyDeviceInfoParam): Call2<BaseRespV3>
    }

    interface AgencyBoxServiceApi {
        @POST("/v3/agency/box/delete")
        fun deleteCloudHost(@HttpBody param: AgencyBoxInfoParam): Call2<BaseRespV3>
    }

    /**
     * Builds a new proxy on every read instead of keeping one.
     */
    val agencyDeviceSettingServiceApi: AgencyDeviceSettingServiceApi
        get() = RetrofitFactory.getRetrofit().create(AgencyDeviceSettingServiceApi::class.java)

    val agencyServiceApi: AgencyBoxServiceApi
        get() = RetrofitFactory.getRetrofit().create(AgencyBoxServiceApi::class.java)

    /**
     * Called once for each request, so no proxy is kept between calls.
     */
    private fun isapi(): AgencyBoxIsapi = ISAPIFactory.emitter().create(AgencyBoxIsapi::class.java)

    /** The firmware version sub-device [devIndex] on box [boxSerial] answers. Runs on the calling thread. */
    @JvmStatic
    fun requestTransmission(devIndex: String, boxSerial: String): String =
        isapi().getDeviceInfo(boxSerial, devIndex).deviceInfo?.firmwareVersion ?: ""

    /**
     * The version arrives empty rather than null when the device reports none, so only a failed
     * request gives the callback null.
     */
    @JvmStatic
    fun onTransmissionSuccess(callBack: (String?) -> Unit, version: String) = callBack(version)

    /**
     * The error is dropped, and the callback sees only null.
     */
    @JvmStatic
    fun onTransmissionError(callBack: (String?) -> Unit, error: Throwable) = callBack(null)

    /** Whether the sub-device's video encryption is on. */
    @JvmStatic
    fun requestEncrypt(boxSerial: String, devIndex: String): Boolean =
        isapi().getEncrypt(boxSerial, devIndex).videoEncrypt?.enabled == true

    /**
     * requestEncrypt counts a missing enabled field as off, so false here can mean off or not
     * reported, and a failure also gives false.
     */
    @JvmStatic
    fun onEncryptSuccess(callBack: (Boolean) -> Unit, enabled: Boolean) = callBack(enabled)

    @JvmStatic
    fun onEncryptError(callBack: (Boolean) -> Unit, error: Throwable) = callBack(false)

    /** Switches the sub-device's video encryption; true when the device accepted it (status 1). */
    @JvmStatic
    fun requestUpdateEncrypt(boxSerial: String, devIndex: String, enabled: Boolean): Boolean =
        isapi().setEncrypt(boxSerial, devIndex, EncryptResp(EncryptResp.Encrypt(enabled))).statusCode == 1

    /**
     * done is false when the device answers with any statusCode other than 1, which is the same
     * result a failed request gives.
     */
    @JvmStatic
    fun onUpdateEncryptSuccess(callBack: (Boolean) -> Unit, done: Boolean) = callBack(done)

    @JvmStatic
    fun onUpdateEncryptError(callBack: (Boolean) -> Unit, error: Throwable) = callBack(false)

    /** The cloud removed the sub-device: it is no longer kept on the phone. */
    @JvmStatic
    fun onDeleteAgencyDeviceSuccess(
        device: AgencyDeviceInfo?,
        boxSerial: String,
        devIndex: String,
        callBack: (Boolean) -> Unit,
        resp: BaseRespV3
    ) {
        // A null device skips removing the record, but the cache is still cleared and success is
        // still reported; resp is never read.
        device?.let { AgencyDeviceQuery.store.remove(it.deviceSerial) }
        // Runs after the record is removed and before the callback, so both are cleared by the
        // time the caller hears of success.
        DeviceCacheCleaner().local()
        callBack(true)
    }

    @JvmStatic
    fun onDeleteAgencyDeviceError(callBack: (Boolean) -> Unit, error: Throwable) = callBack(false)

    /** The door-open time read; a door without one (-1) gives null. */
    @JvmStatic
    fun onDoorParamsSuccess(callBack: (Int?) -> Unit, seconds: Int) = callBack(if (seconds < 0) null else seconds)

    /**
     * A door without an open time also gives null, so the callback cannot tell that case from a
     * failure.
     */
    @JvmStatic
    fun onDoorParamsError(callBack: (Int?) -> Unit, error: Throwable) = callBack(null)

    /**
     * Only status 1 counts as accepted; any other code gives false, the same as a failed request.
     */
    @JvmStatic
    fun onDoorOpenDurationSuccess(callBack: (Boolean) -> Unit, resp: BaseResponseStatusResp) =
        callBack(resp.statusCode == 1)

    @JvmStatic
    fun onDoorOpenDurationError(callBack: (Boolean) -> Unit, error: Throwable) = callBack(false)

    /**
     * Returns the alarm bean as the box answers it, blocking the calling thread.
     */
    @JvmStatic
    fun requestAgencyAlarm(boxSerial: String, devIndex: String): AgencyAlarmBean =
        isapi().getAlarmStatus(boxSerial, devIndex)

    @JvmStatic
    fun onAgencyAlarmSuccess(callBack: (AgencyAlarmBean?) -> Unit, alarm: AgencyAlarmBean) = callBack(alarm)

    /**
     * The error is dropped, and the callback sees only null.
     */
    @JvmStatic
    fun onAgencyAlarmError(callBack: (AgencyAlarmBean?) -> Unit, error: Throwable) = callBack(null)

    /**
     * Reports true without checking the meta code in resp.
     */
    @JvmStatic
    fun onDeleteCloudHostSuccess(callBack: (Boolean) -> Unit, resp: BaseRespV3) = callBack(true)

    /**
     * Any failure, whether network or cloud, gives false.
     */
    @JvmStatic
    fun onDeleteCloudHostError(callBack: (Boolean) -> Unit, error: Throwable) = callBack(false)
}
