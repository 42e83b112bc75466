package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class LivePlayIntercomGroup(livePlayController: LivePlayController) : LivePlayComponentContainer(livePlayController), IntercomStateListener {

    override fun onTalkStateChanged(state: Int) {
        for (component in components) {
            if (component is IntercomStateListener) {
                component.onTalkStateChanged(state)
            }
        }
    }

    override fun onTalkStarted() {
        for (component in components) {
            if (component is IntercomStateListener) {
                component.onTalkStarted()
            }
        }
    }

    override fun onTalkStopped() {
        for (component in components) {
            if (component is IntercomStateListener) {
                component.onTalkStopped()
            }
        }
    }

    /**
     * Attach the intercom component
     */
    override fun attachIntercom() {
        val helper = LivePlayComponentContainerHelper(this)
        setComponent(helper)
        val intercomComponent = getComponent(ComponentKey.INTERCOM) as TalkController?
        intercomComponent?.addCallback(intercomListener)
    }

    /**
     * Detach the intercom component
     */
    override fun detachIntercom() {
        setComponent(null)
        val intercomComponent = getComponent(ComponentKey.INTERCOM) as TalkController?
        intercomComponent?.removeCallback(intercomListener)
    }

    val intercomListener = object : IntercomCallback {
        override fun onTalkStarted() {
            this@LivePlayIntercomGroup.onTalkStarted()
        }
        override fun onTalkStateChanged(state: Int) {
            this@LivePlayIntercomGroup.onTalkStateChanged(state)
        }
        override fun onTalkStopped() {
            this@LivePlayIntercomGroup.onTalkStopped()
        }
    }
}
