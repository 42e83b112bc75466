package unnamed

import com.google.gson.Gson
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.pyronix.bean.MessageResponse
import com.ys.ezdatasource.BaseDataRequest
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the Pyronix push server for the messages after [lastId] of this phone. A failed call or
 * an answer that is not a message list fails with YSNetSDKException.
 */
class MessageRequest(
    private val lastId: Long,
    private val pushId: String?,
    private val phoneId: String,
    private val device: Int
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? {
        val body = FormBody.Builder()
            .addEncoded("lastid", lastId.toString())
            .addEncoded("apns", pushId ?: "")
            .addEncoded("phoneid", phoneId)
            .addEncoded("device", device.toString())
            .build()
        val request = Request.Builder().url(serverUrl + "getpush.php").post(body).build()
        try {
            httpClient.newCall(request).execute().use { response ->
                val text = response.body()?.string()
                if (!response.isSuccessful || text.isNullOrEmpty()) {
                    throw YSNetSDKException("message query failed: " + response.code(), response.code())
                }
                return Gson().fromJson(text, MessageResponse::class.java)
            }
        } catch (e: YSNetSDKException) {
            throw e
        } catch (e: Exception) {
            throw YSNetSDKException(e.message ?: "message query failed", 0)
        }
    }

    companion object {
        /** The push server; a setting, so a run may point it elsewhere. */
        @JvmField
        var serverUrl = "https://api.cloud-service.example/"
        private val httpClient = OkHttpClient.Builder().build()
    }
}
