/*
 * Click handler for a quality-fragment control that logs a button event and asks the fragment's
 * presenter to set quality 0.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.ys.yslog.YsLog

internal class QualityFragmentClickAction(private val fragment: QualityFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        YsLog.log(AppBtnEvent(110047))
        // A null presenter makes the click a no-op, but a presenter of another type throws
        // ClassCastException.
        val qualityPresenter = fragment.presenter as QualityPresenter?
        qualityPresenter?.setQuality(0,false)
    }
}
