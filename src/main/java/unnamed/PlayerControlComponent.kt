package unnamed

import android.view.View

/** A live component with a control (a button of the page's bar) that its window controllers bring up to date. */
interface PlayerControlComponent {
    /** The component's control, if it shows one. */
    fun getControlView(): RingPresenterBase?

    /** The players of the component's main and second window, if it hands them out. */
    fun getPrimaryViewProvider(): PlayerHandle<out View>? = null

    fun getSecondaryViewProvider(): PlayerHandle<out View>? = null

    fun getPrimaryHandle(): PlayerHandle<out View>? = getPrimaryViewProvider()

    fun getSecondaryHandle(): PlayerHandle<out View>? = getSecondaryViewProvider()
}
