package unnamed

import hik.common.os.isapiclient.error.ISAPIException
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit

/** The host of a device page reached through the cloud: it carries the page's ISAPI requests to the device. */
interface RemoteConfigCallback {
    /** sends [data] (the request line and body) as [method] to the device [deviceSerial]; answers the device's reply text */
    @Throws(ISAPIException::class)
    fun requestIsapi(deviceSerial: String?, timeout: Int, method: String?, data: String?): String

    fun getProtocolVersion(protocolType: String, currentVersion: String): String

    fun logInfo(httpMethod: String, resourcePath: String, requestBody: RequestBody?, response: ResponseBody?)

    fun buildEmptyResponse(requestPayload: String?, responseCode: Int, responseMessage: String?, protocolProtocol: String?): Response

    fun configureHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder

    fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder
}
