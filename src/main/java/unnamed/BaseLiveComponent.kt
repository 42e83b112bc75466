package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * A live component named by its key and display type (getComponentKey, getDisplayType: the form the
 * component files use); the container reads them through onStart and isPlaying. A component that
 * names no key is found by no key; one that names no display type is shown on every window (UNITY).
 */
abstract class BaseLiveComponent(fragment: Fragment) : LivePlayComponentManager(fragment) {

    open fun getComponentKey(): ComponentKey? = null

    open fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun onStart(): DisplayType = getDisplayType()

    override fun isPlaying(): ComponentKey? = getComponentKey()
}
