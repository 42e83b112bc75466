package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The component of a play page that tells the pages covering it (ComponentCallback) what happens
 * to the page's selected window: its source changed, its play time moved, its play stopped.
 */
open class PlayComponent(val fragment: PlayFragment) {

    interface ComponentCallback {
        fun onCoverPlaySourceChanged(old: PlaySource?, new: PlaySource?)

        /** The play time moved to [date]; [source] is who moved it. */
        fun onCoverTimeChanged(date: Calendar, source: Any)

        fun onCoverStopped()
    }

    private val callbacks = CopyOnWriteArrayList<ComponentCallback>()

    fun coverRegisterCallback(callback: ComponentCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun coverUnregisterCallback(callback: ComponentCallback) {
        callbacks.remove(callback)
    }

    fun notifyPlaySourceChanged(old: PlaySource?, new: PlaySource?) {
        callbacks.forEach { it.onCoverPlaySourceChanged(old, new) }
    }

    fun notifyTimeChanged(date: Calendar, source: Any) {
        callbacks.forEach { it.onCoverTimeChanged(date, source) }
    }

    fun notifyStopped() {
        callbacks.forEach { it.onCoverStopped() }
    }
}
