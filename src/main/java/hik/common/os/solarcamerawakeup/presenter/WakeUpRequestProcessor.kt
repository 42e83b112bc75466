/*
 * Builds the HTTP setup for reading a camera's consumption mode over ISAPI. A single OkHttp
 * builder with 30-second timeouts and a body-level logging interceptor is created when the object
 * is first used. retrofitCustomizer hands that builder to the Retrofit setup that calls it. It
 * also adds Jackson and RxJava 2 adapters, so ConsumptionModeApi can return an Observable of
 * TransmissionResp. Logged lines go to log, whose body is empty, so nothing reaches any output.
 */
package hik.common.os.solarcamerawakeup.presenter

import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.RetrofitCustomizer

object WakeUpRequestProcessor {

    // Log output is discarded
    private inline fun log(content: String) {
    }

    private var loggingInterceptor: HttpLoggingInterceptor? = null

    private val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS).apply {
            // The interceptor is created only while the field is still null, under a lock on the
            // object, so one instance is reused.
            synchronized(this@WakeUpRequestProcessor) {
                if (null == loggingInterceptor) {
                    loggingInterceptor = HttpLoggingInterceptor() {
                        log("log: $it")
                    }.apply {
                        // BODY level passes the headers and bodies of every request and response
                        // to log.
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                }
                addNetworkInterceptor(loggingInterceptor!!)
            }
        }

    val retrofitCustomizer =
        object : RetrofitCustomizer {
            // Ignores the builder passed in and returns the shared one, so settings on the
            // argument are dropped and every client built here shares the same timeouts and
            // interceptor.
            override fun customizeOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
                return clientBuilder
            }

            override fun customizeRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
                return builder.addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            }
        }

    interface ConsumptionModeApi {
        /**
         * The relative path is resolved against the Retrofit base URL; format=json asks for a JSON
         * reply.
         */
        @GET("ISAPI/System/consumptionMode?format=json")
        @Headers("Content-Type: application/json", "Accept: application/json")
        fun fetchConsumptionMode(): Observable<TransmissionResp>
    }

    /**
     * statusCode and errorCode stay -1 when the JSON lacks them, so a missing field can be told
     * from a real 0.
     */
    class TransmissionResp {
        @JsonProperty("statusCode")
        var statusCode = -1

        @JsonProperty("errorCode")
        var errorCode = -1
        /**
         * No JsonProperty here, so Jackson binds statusString and mode by property name and leaves
         * them null when absent.
         */
        var statusString: String? = null
        var mode: String? = null

        override fun toString(): String {
            return "TransmissionResp(statusCode=$statusCode, errorCode=$errorCode, statusString=$statusString, mode=$mode)"
        }
    }
}
