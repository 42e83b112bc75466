package com.hikvision.hikconnect.network.core

import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AppContextHolder
import unnamed.Call2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The Retrofit clients of the app, one per base address, kept until [clientCache] is cleared
 * (after the server address changes). The app's server address is a setting (loopback by default).
 */
object RetrofitFactory {

    @JvmField
    val clientCache: MutableMap<String, Retrofit> = ConcurrentHashMap()

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** The client of the app's API server. */
    @JvmStatic
    fun getRetrofit(): Retrofit = getRetrofit(AppContextHolder.getInstance().getServAddr(false))

    /** The client of the server at [baseUrl] (e.g. a device on the local network). */
    @JvmStatic
    fun getRetrofit(baseUrl: String): Retrofit {
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return clientCache.getOrPut(url) {
            Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(Call2.AdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        }
    }

    @JvmStatic
    fun retrofit(): Retrofit = getRetrofit()

    /** The client of the app server's v3 API (same server). */
    @JvmStatic
    fun createV3(): Retrofit = getRetrofit()

    /** The client of the app server's relay of device (ISAPI) calls (same server). */
    @JvmStatic
    fun getDeviceRetrofit(): Retrofit = getRetrofit()

    /** The client of the app's API server. */
    @JvmStatic
    fun getDefaultRetrofit(): Retrofit = getRetrofit()

    /** The client of the installer (SaaS) service, served by the app's server. */
    @JvmStatic
    fun getSaasRetrofit(): Retrofit = getRetrofit()
}
