// Stands in for the Flurry analytics SDK's agent implementation (not served, names as the app's code
// uses them). Never started: FlurryAgent.a() is false in this stand-in, so nothing here is sent anywhere.
package com.flurry.sdk

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

class a {
    @JvmField var o: Any? = null
    /** the tasks handed to the agent (kept, not run: there is no analytics service) */
    val tasks = ArrayList<Any>()

    fun f(task: Any) {
        tasks.add(task)
    }

    /** logs an event */
    fun l(key: String, type: gh.a, params: Map<String, String>, timed: Boolean, unique: Boolean) {
        tasks.add(Triple(key, type, params))
    }

    class b(val agent: a, val d: Any?, val a: Any?)
    class d(val agent: a, val context: Context, val j: Any?)
    class e(val agent: a, val i: Any?, val context: Context)
    class f(val agent: a, val k: Any?)
    class g(val agent: a, val f: Any?, val h: Any?)

    companion object {
        /** set once the agent is initialised */
        @JvmField
        val p = AtomicBoolean(false)
        private val instance = a()

        @JvmStatic
        fun m(): a = instance
    }
}
