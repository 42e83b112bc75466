package hik.common.os.networkswitch.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sits in the app's HTTP clients for the network-switch module; the code names no rule for it, so it
 * hands each request on unchanged.
 */
class NetworkSwitchInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
