/*
 * Relays intercom events from the play controller's intercom component to every registered
 * callback, each cast to IntercomStateListener. onStart binds this component and attaches a
 * private IntercomCallback to the INTERCOM component. onStop unbinds it and detaches that
 * callback, so the two calls pair up.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class IntercomListenerComponent(livePlayController: LivePlayController) : PlayControllerImplB(livePlayController), IntercomStateListener {

    /**
     * Adapter that maps TalkController callbacks onto this class's own listener methods: talk
     * connected becomes connected, and talk stopped becomes disconnected.
     */
    private val listener: IntercomCallback = object : IntercomCallback {
        override fun onTalkConnected() {
            this@IntercomListenerComponent.onIntercomConnected()
        }

        override fun onIntercomStateChanged(state: Int) {
            this@IntercomListenerComponent.onIntercomStateChanged(state)
        }

        override fun onTalkStopped() {
            this@IntercomListenerComponent.onIntercomDisconnected()
        }
    }

    override fun onIntercomStateChanged(i: Int) {
        // Each callback is cast without a check, so an entry that is not an IntercomStateListener
        // throws ClassCastException.
        for (changedListener in callbacks) {
            (changedListener as IntercomStateListener).onIntercomStateChanged(i)
        }
    }

    override fun onIntercomConnected() {
        for (changedListener in callbacks) {
            (changedListener as IntercomStateListener).onIntercomConnected()
        }
    }

    override fun onIntercomDisconnected() {
        for (changedListener in callbacks) {
            (changedListener as IntercomStateListener).onIntercomDisconnected()
        }
    }

    override fun onStart() {
        setComponent(ComponentBinding(this))
        val liveTalk = getComponent(ComponentKey.INTERCOM) as TalkController?
        liveTalk?.addCallback(listener)
    }

    override fun onStop() {
        setComponent(null)
        (getComponent(ComponentKey.INTERCOM) as TalkController?)?.removeCallback(listener)
    }
}
