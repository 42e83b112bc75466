package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The group controller of one window (PlayController2.componentGroup): the components registered
 * here (registComponent) hear the window's calls that the group passes on; each component's
 * controller of the window is found by its key (getComponent). initComponent runs once all the
 * window's controllers are made.
 */
open class PlayControllerGroup(controller: IPlayController) : PlayController(controller) {

    open fun initComponent() {}

    override fun initComponents() {
        initComponent()
    }

    fun registComponent(component: Any) = addListener(component)

    fun getComponent(key: ComponentKey): PlayController? = controller.getComponentController(key)
}
