package unnamed

import androidx.viewpager.widget.ViewPager
import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity

/** Swiping the AcuSense main pager selects the matching tab. */
class PageChangeListener(private val activity: AcuSenceMainActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.switchTab(position)
    }
}
