package unnamed

import android.view.View
import android.widget.ScrollView
import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshScrollView
import kotlinx.android.synthetic.main.activity_acusence_main.ly_subsys_operate

/**
 * The partition buttons (arm, disarm, clear) follow the partition tab: hidden while the page is
 * scrolled away from its top on that tab, shown again at the top.
 */
class ScrollListener(private val activity: AcuSenceMainActivity) : PullToRefreshScrollView.OnScrollViewListener {
    override fun onScrollChanged(view: ScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        if (activity.getCurrentTab() == 0) {
            activity.ly_subsys_operate.visibility = if (y > 0) View.GONE else View.VISIBLE
        }
    }
}
