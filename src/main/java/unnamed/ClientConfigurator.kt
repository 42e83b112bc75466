package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Lets the host adjust the HTTP client and Retrofit builder that the device-config view uses to reach
 * the device.
 */
interface ClientConfigurator {
    fun addLoggingInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder

    fun customizeRetrofit(builder: Retrofit.Builder): Retrofit.Builder
}
