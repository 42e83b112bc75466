/*
 * Registers this presenter with the intercom component on start and, when talk stops, releases
 * both handles of the player-control component; all other intercom events are ignored.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class IntercomLivePlayPresenter(controller: LivePlayController) : LivePresenterBase(controller), IntercomCallback {
    override fun onStart() {
        // If no intercom component exists, nothing is registered and none of these callbacks ever
        // fire.
        val intercom = getComponent(ComponentKey.INTERCOM) as IntercomComponent?
        intercom?.addCallback(this)
    }

    override fun onIntercomStateChanged(state: Int) {
    }

    override fun onTalkConnected() {
    }

    override fun onIntercomDisconnected() {
    }

    override fun onTalkStopped() {
        val component = component
        // Handles that are null are skipped.
        if (component is PlayerControlComponent) {
            component.getPrimaryHandle()?.release()
            component.getSecondaryHandle()?.release()
        }
    }

    override fun onTalkFailed(failureCode: Int) {
    }

    override fun onIntercomBusy() {
    }
}
