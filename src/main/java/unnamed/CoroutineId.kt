/*
 * A coroutine context element that marks the running thread's name with the coroutine number c
 * while the coroutine runs, and puts the original name back afterwards; two instances are equal
 * when their numbers match.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

@IgnoreJRERequirement
class CoroutineId protected constructor() : AbstractCoroutineContextElement(Key), ThreadContextElement<String> {

	var c: Long = 0

	override fun toString(): String = buildString { append("CoroutineId(").append(c).append(')') }

	override fun updateThreadContext(context: CoroutineContext): String {
		val currentContext = context[CoroutineNameHolder.Key]
		val currentThread = Thread.currentThread()
		val oldName: String = currentThread.name
		// Any earlier " @" suffix is cut off first, so "worker-1 @coroutine#3" with c set to 7
		// becomes "worker-1 @coroutine#7" instead of gaining a second suffix.
		var lastIndex = oldName.lastIndexOf(" @")
		if (lastIndex < 0) lastIndex = oldName.length

		val newThreadName = buildString(lastIndex + 9 + 10) {
			append(oldName.substring(0, lastIndex))
			append(" ")
			append("@")
			append("coroutine")
			append('#')
			append(c)
		}
		currentThread.name = newThreadName
		return oldName
	}

	override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
		Thread.currentThread().name = oldState
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CoroutineId) return false
		return c == other.c
	}

	override fun hashCode(): Int = c.hashCode()

	companion object Key: CoroutineContext.Key<CoroutineId>
}
