package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/** A live component named by its key and display type. */
abstract class BaseLiveComponent(fragment: Fragment) : LivePlayComponentManager(fragment) {

    abstract fun getComponentKey(): ComponentKey

    abstract fun getDisplayType(): DisplayType

    override fun onStart(): DisplayType = getDisplayType()

    override fun isPlaying(): ComponentKey? = getComponentKey()
}
