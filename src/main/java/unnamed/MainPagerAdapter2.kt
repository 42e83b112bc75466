/*
 * Pages a fixed pair of fragments: both are created with the adapter and returned by position, and
 * only the page on screen is resumed.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.hikvision.hikconnect.acusence.main.SubsysFragment
import com.hikvision.hikconnect.acusence.main.ZoneFragment

/** The two pages of the AcuSense main screen: partitions (0) and channels (1). */
class MainPagerAdapter2(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments: List<Fragment> = listOf(SubsysFragment(), ZoneFragment())

    override fun getCount(): Int = fragments.size

    /**
     * getCount keeps positions to 0 and 1; any other index throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
