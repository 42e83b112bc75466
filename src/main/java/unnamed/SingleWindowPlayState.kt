/*
 * Reports single-window mode for the play controller while it is active.
 */
package unnamed

/**
 * 播放状态--单窗口模式
 */
class SingleWindowPlayState(playController: PlayController2) : PlayComponent2Base(playController) {

    override fun isSingleWindowMode(): Boolean {
        // A missing view or layout counts as one window.
        return isActive && (playView?.getPlayLayout()?.windowCount ?: 1) == 1
    }
}
