package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/** A live component named by properties: its key, how it shows, whether its window may expand, and its window's player. */
interface ComponentPageInterface {
    val componentKey: ComponentKey

    val displayType: DisplayType

    val expandable: Boolean

    fun getPlayerHandle(): PlayerHandle<*>
}
