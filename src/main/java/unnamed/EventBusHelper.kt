package unnamed

import org.greenrobot.eventbus.EventBus

/** Posts app events on the default EventBus. */
object EventBusHelper {
    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
