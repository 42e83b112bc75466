package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Adjusts the OkHttp client and Retrofit builder of an API; [create] builds the API at a base URL.
 */
interface RetrofitBuilderConfig {
    fun configOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder

    fun configRetrofit(builder: Retrofit.Builder): Retrofit.Builder

    fun <T> create(baseUrl: String, api: Class<T>, client: OkHttpClient.Builder = OkHttpClient.Builder()): T {
        val okHttp = configOkHttp(client).build()
        return configRetrofit(Retrofit.Builder().baseUrl(baseUrl).client(okHttp)).build().create(api)
    }
}
