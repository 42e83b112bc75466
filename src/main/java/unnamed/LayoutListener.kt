package unnamed

import android.view.ViewTreeObserver
import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity
import kotlinx.android.synthetic.main.activity_acusence_main.scroll_view
import kotlinx.android.synthetic.main.activity_acusence_main.view_pager

/** The pager inside the pull-to-refresh scroll view fills what the scroll view shows below the tabs. */
class LayoutListener(private val activity: AcuSenceMainActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val pager = activity.view_pager
        val height = activity.scroll_view.refreshableView.height - pager.top
        if (height > 0 && pager.layoutParams.height != height) {
            pager.layoutParams.height = height
            pager.requestLayout()
        }
    }
}
