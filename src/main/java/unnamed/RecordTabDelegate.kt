/*
 * Record tab that creates a new MainRecordFragment for both portrait and landscape. A single
 * RecordPresenter is built with the delegate and served by getPresenter.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.main.component.record.page.MainRecordFragment

class RecordTabDelegate(fragment: Fragment): RecordComponentFactory(fragment), TabDelegate {

    val tabPresenter: RecordPresenter = RecordPresenter(this)

    override fun createPortraitComponent(): ComponentContract {
        return MainRecordFragment()
    }

    override fun createLandscapeComponent(): ComponentContract {
        return MainRecordFragment()
    }

    override fun getPresenter(): TabPresenter {
        return tabPresenter
    }
}
