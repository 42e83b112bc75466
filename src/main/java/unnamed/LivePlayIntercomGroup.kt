/*
 * Relays intercom events from the intercom component to child components. onStart installs a
 * LivePlayComponentContainerHelper, looks up the TalkController under ComponentKey.INTERCOM and
 * registers intercomListener on it. That listener calls this group's own overrides, which pass
 * each event on to the entries in callbacks that implement IntercomStateListener. onStop clears
 * the helper and then looks up the same key again to remove the listener.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class LivePlayIntercomGroup(livePlayController: LivePlayController) : LivePlayComponentContainer(livePlayController), IntercomStateListener {

    override fun onIntercomStateChanged(state: Int) {
        // Entries in callbacks that do not implement IntercomStateListener are skipped, so only
        // listeners receive the state code.
        for (component in callbacks) {
            if (component is IntercomStateListener) {
                component.onIntercomStateChanged(state)
            }
        }
    }

    override fun onTalkStarted() {
        for (component in callbacks) {
            if (component is IntercomStateListener) {
                component.onTalkStarted()
            }
        }
    }

    override fun onTalkStopped() {
        for (component in callbacks) {
            if (component is IntercomStateListener) {
                component.onTalkStopped()
            }
        }
    }

    /**
     * Attach the intercom component
     */
    override fun onStart() {
        val helper = LivePlayComponentContainerHelper(this)
        setComponent(helper)
        // The nullable cast means a missing intercom component skips registration instead of
        // throwing.
        val intercomComponent = getComponent(ComponentKey.INTERCOM) as TalkController?
        intercomComponent?.addCallback(intercomListener)
    }

    /**
     * Detach the intercom component
     */
    override fun onStop() {
        setComponent(null)
        val intercomComponent = getComponent(ComponentKey.INTERCOM) as TalkController?
        intercomComponent?.removeCallback(intercomListener)
    }

    /**
     * Each override goes through this@LivePlayIntercomGroup so that the group's relay methods run
     * rather than the anonymous object's.
     */
    val intercomListener = object : IntercomCallback {
        override fun onTalkStarted() {
            this@LivePlayIntercomGroup.onTalkStarted()
        }
        override fun onIntercomStateChanged(state: Int) {
            this@LivePlayIntercomGroup.onIntercomStateChanged(state)
        }
        override fun onTalkStopped() {
            this@LivePlayIntercomGroup.onTalkStopped()
        }
    }
}
