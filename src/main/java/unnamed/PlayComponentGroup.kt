/*
 * Groups playback components under a controller, keeping references to the intercom and VIS unlock
 * components and fanning lifecycle calls out to every registered component. initComponents must
 * run first: it registers the group, looks up both components and subscribes to intercom lifecycle
 * callbacks, which are forwarded back into the group's own onPause, onStop and onDestroy.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

class PlayComponentGroup(iPlayController: PlayController2) : PlayController(iPlayController),
    PlayComponentLifecycle {

    var intercom: IntercomComponent2? = null
    var unlockComponent : VisUnlockComponent?=null

    override fun initComponents() {
        setComponentGroup(this)
        intercom = findComponent<IntercomComponent2>(ComponentKey.INTERCOM)
        intercom?.addListener(componentListener)
        unlockComponent = findComponent<VisUnlockComponent>(ComponentKey.VIS_UNLOCK)
        refreshUi()
    }

    /**
     * Unlocks only when the current play state has device info and a channel number; only
     * channelId is passed on.
     */
    fun notifyUnlockChannel(channelId:Int){
        PlayStateHolder.current()?.deviceInfoEx?.deviceInfoExt?.let {deviceInfo->
            PlayStateHolder.current()?.cameraInfo?.channelNo?.let {channelNo->
                unlockComponent?.unlockChannel(channelId)
            }
        }
    }

    private val componentListener: IntercomListener = object : IntercomListener {

        override fun onDestroy() {
            this@PlayComponentGroup.onDestroy()
        }

        override fun onPause() {
            this@PlayComponentGroup.onPause()
        }

        override fun onStop() {
            this@PlayComponentGroup.onStop()
        }
    }

    override fun refreshUi() {
        // Every component must implement PlayComponentLifecycle, otherwise this cast throws.
        components.forEach { (it as PlayComponentLifecycle).refreshUi() }
    }

    override fun onPause() {
        components.forEach { (it as PlayComponentLifecycle).onPause() }
    }

    override fun onStop() {
        components.forEach { (it as PlayComponentLifecycle).onStop() }
    }

    override fun onDestroy() {
        components.forEach { (it as PlayComponentLifecycle).onDestroy() }
    }
}
