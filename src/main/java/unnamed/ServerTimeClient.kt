/*
 * Gets the server's current time by sending an area list request and reading the HTTP Date header
 * of the response. An OkHttp interceptor stores that header in lastServerDate for every response
 * that carries one. fetchServerTime clears the stored value and runs the request on the IO
 * scheduler. On the main thread it then parses the stored value into seconds for the end callback.
 */
package unnamed

import android.annotation.SuppressLint
import com.hikvision.hikconnect.sdk.data.constant.ServerAddressManager
import com.hikvision.hikconnect.sdk.pre.http.api.GetDomainApi
import com.hikvision.hikconnect.sdk.pre.http.bean.domain.AreaListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 此类从[ServerAddressManager.getBaseUrl]获取服务器时间
 */
object ServerTimeClient {

    /**
     * Shared by all calls. An empty value means no Date header has been seen since the last
     * fetchServerTime.
     */
    var lastServerDate: String = ""
    val retrofit: Retrofit

    /**
     * This runs once, on first access to the object, so the base URL is read from
     * ServerAddressManager only at that time.
     */
    init {
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor(::logMessage).setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(::dateInterceptor)
                .build()
        retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ServerAddressManager.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    private fun logMessage(message: String) {
        AppLogger.logDebug("okhttp", "message:$message")
    }

    /**
     * 获取HTTP返回值中Date字段中的时间
     */
    private fun dateInterceptor(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // Only a non-empty Date header overwrites the stored value; otherwise the previous value
        // stays.
        if (originalResponse.header("date")?.isNotEmpty() == true) {
            lastServerDate = originalResponse.header("date") ?: ""
        }
        return originalResponse
    }

    @SuppressLint("CheckResult")
    fun fetchServerTime(startCallBack: () -> Unit, endCallBack: (currentMillis: Long) -> Unit): Disposable {
        // The start callback runs at once on the caller's thread, before the request is sent.
        startCallBack.invoke()
        // Cleared before the request so that a Date value from an earlier call is not reused.
        lastServerDate = ""
        return retrofit.create(GetDomainApi::class.java)
                .areaList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onAreaListSuccess(endCallBack, response)
                }, {
                    onAreaListError(endCallBack, it)
                })
    }

    private fun onAreaListSuccess(endCallBack: (currentMillis: Long) -> Unit, areaListResp: AreaListResp) {
        // The callback gets 0 when no Date header arrived. It also gets 0 when the header fails to
        // parse, because runCatching swallows the error and millis stays 0.
        if (lastServerDate.isBlank() || lastServerDate.isEmpty()) {
            endCallBack.invoke(0)
            return
        } else {
            var millis: Long = 0
            runCatching {
                // Locale.ENGLISH lets English day and month names parse whatever the device locale
                // is.
                val zServerDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                // The value is in seconds despite the callback's parameter name: a parsed
                // 1700000000123 ms becomes 1700000000.
                millis = zServerDateFormat.parse(lastServerDate).time / 1000
            }
            endCallBack.invoke(millis)
        }
    }

    private fun onAreaListError(endCallBack: (currentMillis: Long) -> Unit, throwable: Throwable) {
        // Any failure of the request, including network errors, reports -1.
        endCallBack.invoke(-1)
    }
}
