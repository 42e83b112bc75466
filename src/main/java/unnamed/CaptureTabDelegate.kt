/*
 * Capture tab that creates a new MainCaptureFragment for both portrait and landscape. A single
 * CaptureOperation is built with the delegate and served by getPresenter.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.main.component.capture.page.MainCaptureFragment

class CaptureTabDelegate(fragment: Fragment): BaseCaptureDelegate(fragment), TabDelegate {

    val tabPresenter: CaptureOperation = CaptureOperation(this)

    override fun createPortraitComponent(): ComponentContract {
        return MainCaptureFragment()
    }

    override fun createLandscapeComponent(): ComponentContract {
        return MainCaptureFragment()
    }

    override fun getPresenter(): TabPresenter {
        return tabPresenter;
    }
}
