/*
 * Supplies segment playback record views and a playback controller group to the play framework.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.playback.segment.component.record.playview.SegmentPlaybackRecordPlayView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment

class SegmentPlaybackComponentFactory(fragment: PlayFragment) : PlayComponentFactory {

    /**
     * Both play view methods return a new SegmentPlaybackRecordPlayView built on the given
     * Context.
     */
    override fun createRecordPlayView(playView: Context): ComponentPlayView {
        return SegmentPlaybackRecordPlayView(playView)
    }

    override fun createRecordPlayView2(playView: Context): ComponentPlayView {
        return SegmentPlaybackRecordPlayView(playView)
    }

    /**
     * Returns a new PlaybackComponentGroup for the controller whatever isHalfMode is.
     */
    override fun createCombineComponent(playController: IPlayController, isHalfMode: Boolean): PlayControllerGroup {
        return PlaybackComponentGroup(playController)
    }
}
