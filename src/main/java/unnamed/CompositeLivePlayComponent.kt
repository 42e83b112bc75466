/*
 * Relays intercom talk events from the INTERCOM component's TalkController to every registered
 * callback. onStart and reset attach the private callback. Talk start, stop, pause and resume
 * become onStart2, onStop2, onPause2 or onResume2 on this component, and each of these loops over
 * callbacks.
 */
package unnamed

import android.os.Message
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class CompositeLivePlayComponent(controller: LivePlayController) :
    LivePlayComponent(controller), IntercomStateListener {

    private val callback: IntercomCallback = object : IntercomCallback {
        override fun onTalkStarted() {
            onStart2()
        }

        // Connection and failure events are not relayed.
        override fun onTalkConnected() {

        }

        override fun onTalkStopped() {
            onStop2()
        }

        override fun onIntercomPause() {
            onPause2()
        }

        override fun onIntercomResume() {
            onResume2()
        }

        override fun onTalkFailed(p0: Int) {
        }

    }

    override fun onStart2() {
        // Each entry in callbacks must implement IntercomStateListener, since the cast throws
        // otherwise; the same holds for the three loops below.
        for (c in callbacks) {
            (c as IntercomStateListener).onStart2()
        }
    }

    override fun onStop2() {
        for (c in callbacks) {
            (c as IntercomStateListener).onStop2()
        }
    }

    override fun onPause2() {
        for (c in callbacks) {
            (c as IntercomStateListener).onPause2()
        }
    }

    override fun onResume2() {
        for (c in callbacks) {
            (c as IntercomStateListener).onResume2()
        }
    }

    override fun onStart() {
        val controller = getComponent(ComponentKey.INTERCOM) as TalkController?
        controller?.addCallback(callback)
    }

    override fun reset() {
        setComponent(null)
        val controller = getComponent(ComponentKey.INTERCOM) as TalkController?
        controller?.addCallback(callback)
    }

    /**
     * Handles no messages and always returns false.
     */
    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

}
