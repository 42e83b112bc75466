/*
 * Declares Retrofit suspend endpoints that read a device's ISAPI input proxy channel capabilities,
 * channel list, channel status and device info. Each request sends and accepts XML and returns a
 * parsed entry object. The companion holds a RetrofitBuilderConfig for the code that builds the
 * client: configOkHttp adds a basic logging network interceptor, and configRetrofit adds the
 * Simple XML converter and an RxJava2 call adapter.
 */
package unnamed

import android.util.Log

import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.ChannelDeviceInfo
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.ChannelList
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.InputProxyChannelListCap
import hik.common.os.deviceconfigwebview.remoteconfig.data.entry.InputProxyChannelStatusList

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL set on the
 * builder.
 */
interface InputProxyApi {

    @Headers("Content-Type: application/xml", "Accept: application/xml")
    @GET("ISAPI/ContentMgmt/InputProxy/channels/capabilities")
    suspend fun getChannelCapabilities(): InputProxyChannelListCap

    @Headers("Content-Type: application/xml", "Accept: application/xml")
    @GET("ISAPI/ContentMgmt/InputProxy/channels")
    suspend fun getChannels(): ChannelList

    @Headers("Content-Type: application/xml", "Accept: application/xml")
    @GET("ISAPI/ContentMgmt/InputProxy/channels/status")
    suspend fun getChannelStatus():InputProxyChannelStatusList

    /**
     * devIndex is sent as a query parameter; devIndex=1 requests
     * ISAPI/System/deviceInfo?devIndex=1.
     */
    @Headers("Content-Type: application/xml", "Accept: application/xml")
    @GET("ISAPI/System/deviceInfo")
    suspend fun getDeviceInfo(@Query("devIndex") devIndex: String): ChannelDeviceInfo

    /**
     * Naming the companion ApiConfigHolder lets Java callers reach it as
     * InputProxyApi.ApiConfigHolder.
     */
    companion object ApiConfigHolder {
        /**
         * Shared builder config: XML conversion plus basic HTTP logging.
         */
        val xmlApiConfig: RetrofitBuilderConfig = object : RetrofitBuilderConfig {
            // A member of the anonymous object only, so it is reachable from inside it and is
            // where each logger line goes.
            fun logMessage(message: String) {
                Log.d("TEST", "log: $message")
            }

            override fun configOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
                // Level.BASIC logs request and response lines only through Log.d
                // with tag TEST. As a network interceptor it sees the headers OkHttp adds.
                val loggingInterceptor =
                    HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> logMessage(message) })
                        .setLevel(HttpLoggingInterceptor.Level.BASIC)
                return builder.addNetworkInterceptor(loggingInterceptor)
            }

            override fun configRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
                // The converter maps XML bodies to the entry types. The RxJava2 adapter applies
                // only to endpoints that return Rx types, while the suspend methods go through
                // Retrofit's coroutine support.
                return builder.addConverterFactory(SimpleXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            }
        }
    }

}
