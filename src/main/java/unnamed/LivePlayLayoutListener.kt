/*
 * Refreshes the fragment layout on orientation change: refreshLayout(false) is posted 100 ms
 * later, then every component gets the new page value, and landscape ComponentPage instances redo
 * their layout while the device is landscape.
 */
package unnamed

import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout

internal class LivePlayLayoutListener(private val fragment: LivePlayFragment)
    : LivePlayLayout.OnOrientationChangeListener {

    override fun onOrientationChanged(i: Int) {
        this.fragment.handler.postDelayed(Runnable {
            this.fragment.refreshLayout(false)
        }, 100)
        // With no component manager, only the delayed refresh runs.
        val manager = this.fragment.mComponentManager ?: return
        for (component in manager.components) {
            component.onPageChanged(i)
            if (component is ComponentPage && manager.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (component.isLandscape()) {
                    component.updateLandscapeLayout()
                }
            }
        }
    }
}
