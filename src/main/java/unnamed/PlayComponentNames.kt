package unnamed

/** The play component (PlayComponent2) under the names its wrappers give it. */
typealias PlayFragmentBase = PlayComponent2
typealias PlayFragmentBase2 = PlayComponent2
typealias BasePlayFragmentFactory = PlayComponent2
typealias PlayFragmentBasePresenter = PlayComponent2
typealias BasePlayFragmentPresenter = PlayComponent2

/** A button presenter of a play page, as a component hands it out. */
typealias ComponentPresenter = BaseButtonPresenter

/** A component that hands out its button presenter. */
interface PresenterProvider {
    fun getPresenter(): ComponentPresenter
}

/** The control side of a component, the part that the page's views follow. */
interface PlayUi

/** A component that is both presenter and control of itself and hands out its presenter. */
interface PlayFragmentDelegate : PlayPresenter, PlayUi {
    fun getPresenter(): PlayPresenter
}

/** The presenter of a component without a button of its own: the page shows nothing for it. */
open class PlayPresenterImpl(val component: PlayComponent) : PlayPresenter

/** The presenter a PlayFragmentComponent makes once and hands out. */
class PlayFragmentPresenterImpl(component: PlayComponent) : PlayPresenterImpl(component)

/** What the play page's presenter delegates to. */
interface PlayDelegate

class PlayDelegateImpl(val component: PlayComponent) : PlayDelegate

interface PlayDelegateProvider {
    fun getPlayDelegate(): PlayDelegate
}

/** What a play component tells of the play it offers: playback, a snapshot, a view over a playback window. */
interface PlayComponentListener {
    fun isPlaybackSupported(): Boolean

    fun createPlaybackView(playView: android.content.Context): com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView?

    fun isSnapshotEnabled(): Boolean
}

/** The playback of a window that can search its records again. */
interface PlaybackControl {
    fun refresh()
}
