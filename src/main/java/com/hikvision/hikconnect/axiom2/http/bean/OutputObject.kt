package com.hikvision.hikconnect.axiom2.http.bean

/** A transmitter's output: which relay it drives and the subsystems linked to it. */
class OutputObject {
    var id: Int? = null
    var output: Boolean? = null
    var close: Boolean? = null
    var subSystemList: MutableList<Int>? = null

    fun copy(): OutputObject {
        val o = OutputObject()
        o.id = id
        o.output = output
        o.close = close
        o.subSystemList = subSystemList?.let { ArrayList(it) }
        return o
    }

    class Output {
        var Output: OutputObject? = null
    }
}
