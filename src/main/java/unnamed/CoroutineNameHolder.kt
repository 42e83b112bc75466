/*
 * Coroutine context element registered under its companion Key, so a context holds at most one.
 * Two holders compare equal and hash alike whenever their mutable name matches, including when
 * both names are null.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineNameHolder protected constructor() :
    AbstractCoroutineContextElement(
        Key
    ) {
    var name: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is CoroutineNameHolder) {
            return false
        } else {
            return name == other.name
        }
    }

    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CoroutineName(null)"
    }

    companion object Key : CoroutineContext.Key<CoroutineNameHolder>
}
