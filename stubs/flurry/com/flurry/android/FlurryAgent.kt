// Stands in for the Flurry analytics SDK's FlurryAgent (not served). Analytics is an outside service:
// this stand-in reports "SDK not available" (a() = false), so the app's Flurry code sends nothing.
package com.flurry.android

class FlurryAgent {
    /** the agent's start options (names as the app's code uses them) */
    class Builder {
        @JvmField var a: Any? = null
        @JvmField var b: Boolean = false
        @JvmField var c: Int = 5
        @JvmField var d: Any? = null
        @JvmField var e: Boolean = true
        @JvmField var f: Any? = null
        @JvmField var g: Boolean = true
        @JvmField var h: Any? = null
        @JvmField var i: Any? = null
        @JvmField var j: Any? = null
        @JvmField var k: Any? = null
        @JvmField var l: Boolean = false
    }

    companion object {
        /** whether the SDK can run here: never, in this stand-in */
        @JvmStatic
        fun a(): Boolean = false
    }
}
