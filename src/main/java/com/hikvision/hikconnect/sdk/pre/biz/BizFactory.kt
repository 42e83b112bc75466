package com.hikvision.hikconnect.sdk.pre.biz

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.Observable
import java.lang.reflect.Proxy

/**
 * Hands out the app's business interfaces (cloud calls). An implementation registered with [register] is
 * returned; an interface nobody registered reaches no cloud here: its calls that return an Observable fail
 * with a network error, the others return null.
 */
object BizFactory {

    private val impls = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(type: Class<T>, impl: T) {
        synchronized(impls) { impls[type] = impl }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> create(type: Class<T>): T {
        synchronized(impls) { impls[type] }?.let { return it as T }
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
