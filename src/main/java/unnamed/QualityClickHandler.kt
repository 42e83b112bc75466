/*
 * Click listener that calls setQuality(3, false) on the fragment's presenter, doing nothing if the
 * presenter is null.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment

internal class QualityClickHandler(private val fragment: QualityFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        (fragment.presenter as QualityPresenter2?)?.setQuality(3, false)
    }
}
