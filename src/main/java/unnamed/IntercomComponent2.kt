package unnamed

/**
 * The intercom of one window of a play page: it talks with the window's device through the
 * window's player. Its IIntercomListener2 listeners hear that the talk started, failed or stopped;
 * its IntercomListener listeners hear that it stopped.
 */
class IntercomComponent2(controller: PlayController2) : PlayController(controller), IIntercomComponent {

    private val intercomListeners = ArrayList<IIntercomListener2>()

    var talking = false
        private set

    override fun addIntercomListener(listener: IIntercomListener2) {
        if (!intercomListeners.contains(listener)) intercomListeners.add(listener)
    }

    /** Starts a talk of [talkType] with the window's device; a window that plays nothing fails. */
    fun startTalk(talkType: Int) {
        val window = controller as? WindowPlayController
        talking = window != null && window.startTalk(talkType)
        intercomListeners.toList().forEach { if (talking) it.onIntercomStart() else it.onIntercomError() }
    }

    fun stopTalk() {
        if (!talking) return
        talking = false
        (controller as? WindowPlayController)?.stopTalk()
        intercomListeners.toList().forEach { it.onIntercomStop() }
        listeners.filterIsInstance<IntercomListener>().forEach { it.onStop() }
    }
}
