// Stands in for internals of the Flurry analytics SDK (not served) under the names the app's Flurry code
// uses. Only reached when the SDK runs, which it never does here (FlurryAgent.a() is false).
package unnamed

import android.content.Context
import com.flurry.sdk.a

/** the SDK's context */
object lh0 {
    @JvmField var a: Context? = null
}

/** the SDK's key settings */
class th0 {
    @JvmField var a: String? = null
    @JvmField var b: String? = null

    companion object {
        private val instance = th0()
        @JvmStatic fun a(): th0 = instance
    }
}

/** the SDK's log */
object si0 {
    @JvmField var a: Boolean = false
    @JvmField var b: Int = 5

    @JvmStatic
    fun a(level: Int, tag: String, message: String) {
        if (!a && level >= b) android.util.Log.println(level, tag, message)
    }
}

object oj0 {
    @JvmStatic fun a() {}
}

/** one SDK provider: keeps the value it was given */
class FlurryProvider {
    @JvmField var value: Any? = null
    @JvmField var p_2: Boolean = false
    @JvmField var q: Any? = null
    fun l(v: Any?) { value = v }
    fun f(task: Any?) { value = task }
    fun a() {}
}

/** the SDK's providers */
class en0 {
    @JvmField val a = FlurryProvider()
    @JvmField val b = FlurryProvider()
    @JvmField val c = FlurryProvider()
    @JvmField val d = FlurryProvider()
    @JvmField val e = FlurryProvider()
    @JvmField val f = FlurryProvider()
    @JvmField val g = FlurryProvider()
    @JvmField val h = FlurryProvider()
    @JvmField val i = FlurryProvider()
    @JvmField val j = FlurryProvider()
    @JvmField val k = FlurryProvider()
    @JvmField val l = FlurryProvider()
    @JvmField val n = FlurryProvider()
    @JvmField val o = FlurryProvider()
    @JvmField val p = FlurryProvider()

    companion object {
        private val instance = en0()
        @JvmStatic fun a(): en0 = instance
    }
}

class ah0(val provider: FlurryProvider)

class lg0(val agent: a)
