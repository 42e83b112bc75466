package com.hikvision.hikconnect.axiom2.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import unnamed.AppSession
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Sends the app's ISAPI JSON requests to an alarm panel and parses the answers. A panel is found
 * by its device serial: setDeviceAddress tells where it answers (e.g. "http://127.0.0.1:8080").
 *
 * The user and session auth of the session (AppSession) are sent with each request to its panel.
 * An answer with an HTTP error status, or whose status fields report a failure, becomes a
 * BaseAxiomException carrying the panel's error code and text.
 */
object Axiom2HttpClient {

    private val addresses = ConcurrentHashMap<String, String>()

    const val HEADER_USER = "X-Session-User"
    const val HEADER_SESSION_AUTH = "X-Session-Auth"

    val gson: Gson = GsonBuilder().create()

    private val JSON = MediaType.parse("application/json; charset=utf-8")

    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun setDeviceAddress(deviceId: String, baseUrl: String) {
        addresses[deviceId] = baseUrl.trimEnd('/')
    }

    @JvmStatic
    fun removeDeviceAddress(deviceId: String) {
        addresses.remove(deviceId)
    }

    @JvmStatic
    fun getDeviceAddress(deviceId: String): String? = addresses[deviceId]

    fun <T> request(deviceId: String, method: String, path: String, body: Any?, type: Class<T>): Observable<T> {
        return Observable.fromCallable { execute(deviceId, method, path, body, type) }
    }

    fun <T> execute(deviceId: String, method: String, path: String, body: Any?, type: Class<T>): T {
        val base = addresses[deviceId]
            ?: throw BaseAxiomException(ErrorHandler.ERROR_CODE.DEVICE_OFFLINE.errorCode, null)
        val requestBody = when {
            body != null -> RequestBody.create(JSON, gson.toJson(body))
            method == "GET" -> null
            else -> RequestBody.create(JSON, "")
        }
        val builder = Request.Builder()
            .url(base + path)
            .method(method, requestBody)
        // The session's user and session auth go with every request to the session's panel.
        val session = AppSession.getInstance()
        if (session.deviceId == deviceId && !session.userName.isNullOrEmpty() && !session.sessionPassword.isNullOrEmpty()) {
            builder.header(HEADER_USER, session.userName!!)
            builder.header(HEADER_SESSION_AUTH, session.sessionPassword!!)
        }
        val request = builder.build()
        val text: String
        val code: Int
        try {
            okHttpClient.newCall(request).execute().use { response ->
                code = response.code()
                text = response.body()?.string() ?: ""
            }
        } catch (e: IOException) {
            throw BaseAxiomException(ErrorHandler.ERROR_CODE.NETWORK_ERROR.errorCode, e.message)
        }
        if (code !in 200..299) {
            val status = parseOrNull(text, ResponseStatus::class.java)
            throw BaseAxiomException(
                status?.errorCode?.takeIf { it != 0 } ?: code,
                status?.errorMsg ?: status?.statusString,
                status?.subStatusCode
            )
        }
        val result = if (text.isEmpty()) type.newInstance() else gson.fromJson(text, type)
        if (result is BaseResponseStatusResp) {
            val errorCode: Int? = result.errorCode
            if (errorCode != null && errorCode != 0 && result.statusCode != 1) {
                throw BaseAxiomException(errorCode, result.errorMsg ?: result.statusString, result.subStatusCode)
            }
        }
        return result
    }

    private fun <T> parseOrNull(text: String, type: Class<T>): T? {
        return try {
            gson.fromJson(text, type)
        } catch (e: Exception) {
            null
        }
    }
}
