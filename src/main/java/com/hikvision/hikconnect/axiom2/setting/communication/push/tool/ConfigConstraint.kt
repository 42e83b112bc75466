package com.hikvision.hikconnect.axiom2.setting.communication.push.tool

/**
 * Hands the state of one push row on to every condition that rests on it (updaters). An updater
 * added after the row's state is known gets that state at once.
 */
class ConfigConstraint {
    private var value: Boolean? = null

    val updaters: MutableList<(Boolean) -> Unit> = object : ArrayList<(Boolean) -> Unit>() {
        override fun add(element: (Boolean) -> Unit): Boolean {
            val added = super.add(element)
            value?.let { element(it) }
            return added
        }
    }

    /** Takes the row's new state and passes it to each updater. */
    fun update(newValue: Boolean) {
        value = newValue
        updaters.forEach { it(newValue) }
    }
}
