package com.hikvision.hikconnect.playback.linkagemessage.playview

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ValueObserver

/**
 * Whether the linkage message's clip may play: the started play views listen, and the message
 * page sets it false to stop them.
 */
object ListUtils {
    private val listeners = CopyOnWriteArrayList<ValueObserver<Boolean>>()

    fun addListener(listener: ValueObserver<Boolean>) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ValueObserver<Boolean>) {
        listeners.remove(listener)
    }

    fun setPlayable(playable: Boolean) {
        listeners.forEach { it.onChanged(playable) }
    }
}
