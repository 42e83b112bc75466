/*
 * A click handler that logs one of two button events, depending on the fragment's orientation, and
 * then calls selectQuality(1, false) on the fragment's controller.
 */
package unnamed

import android.view.View

import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.playui.base.component.livequality.page.QualityFragment
import com.ys.yslog.YsLog

class QualityClickAction2(private val fragment: QualityFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.isLandscape) {
            YsLog.log(AppBtnEvent(110408))
        } else {
            YsLog.log(AppBtnEvent(110048))
        }

        // If the controller is null, only the log event is recorded.
        fragment.controller?.selectQuality(1, false)
    }
}
