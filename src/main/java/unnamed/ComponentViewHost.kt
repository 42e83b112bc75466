package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource

/** The play component that made a component view, as the view sees it. */
interface ComponentViewHost {

    /** The play page the component belongs to. */
    fun getFragment(): PlayFragment

    /** Takes the capture view off the window of [source]. */
    fun hideCaptureView(source: PlaySource?)
}
