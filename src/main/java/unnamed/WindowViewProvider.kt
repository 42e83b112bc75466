package unnamed

import android.view.View

/** The window of the ring component's controller: the window's view, and the stop of its play. */
open class WindowViewProvider(private val component: RingLiveComponentBase) : PlayerHandle<View> {
    override fun getView(): View? = component.controller?.livePlayController?.playView

    override fun release() {
        component.controller?.livePlayController?.stopPlay()
    }
}

/** The ring component's main window. */
class PrimaryViewProvider(component: RingLiveComponentBase) : WindowViewProvider(component)

/** The ring component's second window (the page shows one window: the same one). */
class SecondaryViewProvider(component: RingLiveComponentBase) : WindowViewProvider(component)
