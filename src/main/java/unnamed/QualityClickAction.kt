/*
 * Handles a click on the quality control by logging a button event whose code depends on landscape
 * orientation, then calling the presenter's onActionClick with 2 and false.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.playui.base.component.livequality.page.QualityFragment
import com.ys.yslog.YsLog

class QualityClickAction(private val fragment: QualityFragment): (View) ->Unit {
    override fun invoke(v: View) {
        // 打点
        YsLog.log(AppBtnEvent(
            if (fragment.isLandscape) 110406 else 110046)
        )
        fragment.presenter?.onActionClick(2, false)
    }
}
