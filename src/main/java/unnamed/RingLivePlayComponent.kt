/*
 * Live-play component for a ring page whose controllers are always IntercomComponent instances. It
 * starts talk on start when the fragment's call state is 3, and resets talk when the component
 * stops or a controller is released. The primary and secondary view providers are created once per
 * instance and returned unchanged by their getters.
 */
package unnamed

import android.view.View

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingLivePlayComponent : RingLiveComponentBase, PlayerControlComponent {
    @JvmField
    val ringLivePlayFragment: RingLivePlayFragment
    @JvmField
    val primaryViewProvider: PlayerHandle<out View> = PrimaryViewProvider(this)
    @JvmField
    val secondaryViewProvider: PlayerHandle<out View> = SecondaryViewProvider(this)

    @JvmField
    val displayType = DisplayType.UNITY

    constructor(ringLivePlayFragment: RingLivePlayFragment) : super(ringLivePlayFragment) {
        this.ringLivePlayFragment = ringLivePlayFragment
        // Registered in the constructor, so releasing any IntercomComponent controller resets its
        // talk state.
        addControllerListener(IntercomReleaseListener())
    }

    override fun onStart() {
        super.onStart()

        if (controller != null) {
            val callState = ringLivePlayFragment.callState
            RingLivePlayFragment.Companion.getTalkEndedCode()
            // Talk starts only for call state 3; other states start nothing here.
            if (callState == 3) {
                (controller as IntercomComponent).startTalk(0)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val livePlayComponent = controller
        if (livePlayComponent != null) {
            (livePlayComponent as IntercomComponent).resetTalk()
        }
    }

    override fun getPrimaryViewProvider(): PlayerHandle<out View> {
        return primaryViewProvider
    }

    override fun getSecondaryViewProvider(): PlayerHandle<out View> {
        return secondaryViewProvider
    }

    override fun createController(
        livePlayController: LivePlayController,
        isPrimary: Boolean
    ): LivePlayComponent {
        // isPrimary is not consulted, so both primary and secondary slots get an
        // IntercomComponent; the casts in onStart and onStop rely on this.
        return IntercomComponent(livePlayController)
    }

    override fun getDisplayType(): DisplayType {
        return displayType
    }

    override fun selectCamera(cameraDeviceInfo: CameraDeviceInfo?) {
    }

    class IntercomReleaseListener :
        LivePlayComponentManager.ControllerChangeListener<LivePlayComponent> {

        override fun onControllerReleased(controller: LivePlayComponent) {
            super.onControllerReleased(controller)
            if (controller is IntercomComponent) {
                controller.resetTalk()
            }
        }
    }
}
