package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Lets a caller adjust the OkHttp client and the Retrofit builder of the services it creates.
 */
interface RetrofitCustomizer {
    fun customizeOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder

    fun customizeRetrofit(builder: Retrofit.Builder): Retrofit.Builder

    /** a Retrofit service of [service] at [baseUrl], built through both hooks */
    fun <T> create(baseUrl: String, service: Class<T>): T {
        val client = customizeOkHttp(OkHttpClient.Builder()).build()
        return customizeRetrofit(Retrofit.Builder().baseUrl(baseUrl).client(client)).build().create(service)
    }
}
