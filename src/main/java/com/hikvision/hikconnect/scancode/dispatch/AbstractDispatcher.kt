/*
 * Base for scan dispatchers. parseData turns JSON content into the subclass's type argument and
 * stores it in data, which the subclasses check before they act. matchesFlags tests the given
 * flags against getMask, which is 12 unless overridden.
 */
package com.hikvision.hikconnect.scancode.dispatch

import com.hikvision.hikconnect.utils.JsonUtils

import java.lang.reflect.ParameterizedType

import unnamed.AppLogger
import unnamed.ScanDispatcher

abstract class AbstractDispatcher<T : Any> : ScanDispatcher {

    var data: T? = null

    override fun matchesFlags(flags: Int): Boolean {
        // Any shared bit matches. With mask 12, flags 4 gives 4 > 0, a match, while flags 3 gives
        // 0, no match.
        return (getMask() and flags) > 0
    }

    fun parseData(content: String?) {
        // The subclass's type argument tells which class the JSON content is parsed into
        val actualTypeArguments = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        if (actualTypeArguments.isEmpty()) {
            AppLogger.logError("AbstractDispatcher", "can not get the actual Type")
            return
        }
        val type = actualTypeArguments[0]
        // The cast to Class<*> works only when the type argument is a plain class. A parameterized
        // argument such as List<X> would throw here.
        this.data = JsonUtils.fromJson(content, type as Class<*>) as T?
    }

    open fun getMask(): Int {
        return 12
    }
}
