package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SaasMsgDetailActivity
import java.util.TimerTask

/** One poll of an accepted message's site: asks whether the site has its devices yet. */
class RefreshTimerTask(private val activity: SaasMsgDetailActivity) : TimerTask() {
    override fun run() {
        val info = activity.messageInfo ?: return
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                activity.sitePresenter.checkSiteTrust(info.groupId ?: "", info.appKey ?: "")
            }
        }
    }
}
