package unnamed

import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackTimeLineFragment
import com.hikvision.hikconnect.playui.base.view.RemoteFileTimeBar
import com.hikvision.hikconnect.playui.base.view.TimeBarHorizontalScrollView

/**
 * A finger on the time line: while it moves the bar, the time line does not follow the play time;
 * where it leaves the bar, the time under the centre line becomes the play time and the play
 * component tells the other pages of it.
 */
class TimeScrollBarListener(private val fragment: PlaybackTimeLineFragment) :
    TimeBarHorizontalScrollView.TimeScrollBarScrollListener {

    override fun onScrollStart() {
        fragment.isUserDragging = true
    }

    override fun onScrollChanged(scrollX: Int, fromUser: Boolean) {}

    override fun onScrollStop(scrollX: Int) {
        fragment.isUserDragging = false
        val source = fragment.playbackSource ?: return
        val search = source.remoteFileSearch ?: return
        val bar = fragment.view?.findViewById<RemoteFileTimeBar>(R.id.time_bar) ?: return
        val time = search.calendarAt(scrollX, bar.viewWidth, bar.screenWidth)
        source.playTime = time
        // The bar already shows this time: the time change it causes is not scrolled to again.
        fragment.suppressScrollCallback = true
        fragment.playComponent?.notifyTimeChanged(time, this)
        fragment.mainHandler.postDelayed({ fragment.resetScrollAction() }, 500)
    }
}
