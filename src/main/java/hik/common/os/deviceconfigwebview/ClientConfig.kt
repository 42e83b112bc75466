/*
 * Sets up the HTTP client used for device requests: it adds a network logging interceptor that
 * logs full bodies through Android debug logging, and it leaves the Retrofit builder unchanged.
 */
package hik.common.os.deviceconfigwebview

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import unnamed.ClientConfigurator

class ClientConfig : ClientConfigurator {
    companion object {
        fun logDebug(message: String) {
            Log.d("DeviceConfigView", "log: $message")
        }
    }

    override fun addLoggingInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val loggingInterceptor = HttpLoggingInterceptor { logDebug(it) }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // The five credential and cookie headers named below have their values masked in the log,
        // but request and response bodies are still written in full at BODY level.
        loggingInterceptor.redactHeader("Authorization")
        loggingInterceptor.redactHeader("Proxy-Authorization")
        loggingInterceptor.redactHeader("WWW-Authenticate")
        loggingInterceptor.redactHeader("Cookie")
        loggingInterceptor.redactHeader("Set-Cookie")
        return builder.addNetworkInterceptor(loggingInterceptor)
    }

    override fun customizeRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
        return builder
    }
}
