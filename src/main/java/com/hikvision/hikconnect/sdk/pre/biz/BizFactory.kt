package com.hikvision.hikconnect.sdk.pre.biz

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.Observable
import java.lang.reflect.Proxy

/**
 * Stand-in for the app's cloud business layer (a cloud server that can't be had here): the interfaces it hands
 * out reach no cloud; their calls that return an Observable fail with a network error, the others return null.
 */
object BizFactory {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> create(type: Class<T>): T {
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when {
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> type.name + "@BizFactory"
                }
                Observable::class.java.isAssignableFrom(method.returnType) ->
                    Observable.error<Any>(YSNetSDKException("no cloud server", 99991))
                else -> null
            }
        } as T
    }
}
