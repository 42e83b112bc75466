package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The app's API call: a Retrofit call run through [ApiCall], so that a failed request or a body
 * carrying an error code reaches the caller as a [YSNetSDKException] with the app's error code.
 */
class Call2<T>(private val apiCall: ApiCall<T>) {

    /** Runs the request on the calling thread and returns its body; throws YSNetSDKException. */
    @Throws(YSNetSDKException::class)
    fun execute(): T = apiCall.execute().body()!!

    /** Runs the request in the background; [callback] gets the body or the translated error, then onComplete. */
    fun enqueue(callback: Callback2<T>) {
        val call2 = this
        apiCall.call.enqueue(apiCall.InternalCallback(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(call2, response.body())
                callback.onComplete(call2)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onFailure(call2, t)
                callback.onComplete(call2)
            }
        }))
    }

    /** The request as an Observable: it runs when subscribed and emits the body (errors as YSNetSDKException). */
    fun asObservable(): io.reactivex.Observable<T> = io.reactivex.Observable.fromCallable { execute() }

    fun cancel() = apiCall.call.cancel()

    fun isCanceled(): Boolean = apiCall.call.isCanceled

    fun clone(): Call2<T> = Call2(apiCall.clone())

    /** Lets a Retrofit interface declare its methods as returning Call2. */
    class AdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call2::class.java) return null
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Call2<Any>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): Call2<Any> = Call2(ApiCall(call, annotations, retrofit))
            }
        }
    }
}

/** What an enqueued [Call2] reports: the body or the error, then that it is done. */
interface Callback2<T> {
    fun onResponse(call: Call2<T>, response: T?)

    fun onFailure(call: Call2<T>, throwable: Throwable)

    fun onComplete(call: Call2<T>)
}
