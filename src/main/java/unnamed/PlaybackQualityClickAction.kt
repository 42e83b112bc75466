/*
 * Click handler that asks the fragment's presenter to apply a quality with a null argument, and
 * does nothing when there is no presenter.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.playui.base.component.playbackquality.page.PlaybackQualityFragment

class PlaybackQualityClickAction(val fragment: PlaybackQualityFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        val presenter = this.fragment.presenter
        if (presenter != null) {
            (presenter as PlaybackQualityPresenter).applyQuality(null)
        }
    }
}
