package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The controller of a window that passes the window's calls on to its components (a group):
 * [registComponent] makes it the window's group, [getComponent] finds a component's controller
 * of the window by its key; its components are set up in [initComponent].
 */
open class PlayControllerGroup(iPlayController: IPlayController) : PlayController(iPlayController) {

    open fun initComponent() {}

    override fun initComponents() = initComponent()

    fun registComponent(group: PlayController) = setComponentGroup(group)

    fun getComponent(key: ComponentKey): PlayController? = findComponent(key)
}
