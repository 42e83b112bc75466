package unnamed

import android.view.View

/** The player of the entrance component's selected window; a configuration change lays its window out again. */
class EntrancePlayController(private val component: LivePlayComponentManager) : PlayerHandle<View> {

    override fun getView(): View? = component.selectedController?.livePlayController?.playView

    override fun release() {
        component.selectedController?.livePlayController?.stopPlay()
    }

    fun onConfigurationChanged() {
        getView()?.requestLayout()
    }
}
