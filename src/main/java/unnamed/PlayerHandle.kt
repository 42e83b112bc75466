package unnamed

import android.view.View

/**
 * The view a window's player draws on, as a live component hands it out ([getView], null while
 * the window has none), and the release of that player ([release]: it stops the window's play).
 */
interface PlayerHandle<T : View> {
    fun getView(): T?

    fun release()
}
