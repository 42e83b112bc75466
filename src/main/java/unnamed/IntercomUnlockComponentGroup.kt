/*
 * Groups the unlock-related components of a play controller and relays intercom start, stop and
 * error events to them. initComponent registers the group, looks up the intercom component and
 * attaches intercomListener to it, then fetches the unlock component and refreshes unlock state.
 * Each listener callback calls the group's own method of the same name, which loops over the
 * components.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

class IntercomUnlockComponentGroup(iPlayController: IPlayController) : PlayControllerGroup(iPlayController), IIntercomUnlockListener {
    var intercomComponent: IIntercomComponent? = null
    var visUnlockComponent: VisUnlockComponent? = null

    override fun initComponent() {
        registComponent(this)
        //内部组建对象的获取
        this.intercomComponent = getComponent(ComponentKey.INTERCOM) as IIntercomComponent?
        this.intercomComponent?.addIntercomListener(intercomListener)
        this.visUnlockComponent = getComponent(ComponentKey.VIS_UNLOCK) as VisUnlockComponent?
        refreshUnlockState()
    }

    /**
     * The number is forwarded only when play data, its device extension info and a camera info
     * with a channel number all exist. The number passed in is used, not the camera's own.
     */
    fun applyChannelNo(channelNo: Int) {
        val playDataInfo = PlayStateHolder.getPlayData() ?: return
        if (playDataInfo.deviceInfo?.deviceInfoExt == null) return
        val channelInfo = PlayStateHolder.getPlayData()?.cameraInfo
        if (channelInfo != null && channelInfo.channelNo != null) {
            this.visUnlockComponent?.updateChannelNo(channelNo)
        }
    }

    override fun refreshUnlockState() {
        // Every registered component must implement IIntercomUnlockListener, or this cast throws
        // ClassCastException.
        for (component in components) {
            (component as IIntercomUnlockListener).refreshUnlockState()
        }
    }

    override fun onIntercomStart() {
        for (component in components) {
            (component as IIntercomUnlockListener).onIntercomStart()
        }
    }

    override fun onIntercomError() {
        for (component in components) {
            (component as IIntercomUnlockListener).onIntercomError()
        }
    }

    override fun onIntercomStop() {
        for (component in components) {
            (component as IIntercomUnlockListener).onIntercomStop()
        }
    }

    // Forwards intercom events to the unlock components of this group
    val intercomListener = object : IIntercomListener2 {

        override fun onIntercomStart() {
            this@IntercomUnlockComponentGroup.onIntercomStart()
        }

        override fun onIntercomStop() {
            this@IntercomUnlockComponentGroup.onIntercomStop()
        }

        override fun onIntercomError() {
            this@IntercomUnlockComponentGroup.onIntercomError()
        }
    }
}
