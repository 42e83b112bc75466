package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * One base OkHttp client; each [clientBuilder] derives a client that shares its pools.
 */
class HttpClientFactory private constructor() {

    private val baseClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    fun clientBuilder(): OkHttpClient.Builder = baseClient.newBuilder()

    companion object {
        private val shared by lazy { HttpClientFactory() }

        @JvmStatic
        fun getInstance(): HttpClientFactory = shared
    }
}
