package unnamed

import android.content.Context
import android.os.Message
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 * The controller a play component makes for one window: it works on the window's play
 * ([controller]) and tells the component's views, which register here as listeners (also seen
 * as [components]), what changed.
 */
open class PlayController(val controller: PlayController2) : PlayComponentLifecycle {

    /** The views and components that follow this controller, in the order they came. */
    val listeners = ArrayList<Any>()

    val components: List<Any>
        get() = listeners

    val windowView: PlayWindowView?
        get() = controller.windowView

    fun addListener(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Any) {
        listeners.remove(listener)
    }

    fun getFragment(): PlayFragment = controller.playFragment

    fun getContext(): Context = getFragment().context ?: AppContextHolder.instance.context

    fun context(): Context = getContext()

    /** The page that shows the waiting dialog and the toasts of this controller. */
    fun getBaseView(): PlayFragment = getFragment()

    fun getToastView(): PlayFragment = getFragment()

    fun dialogHost(): PlayFragment = getFragment()

    fun getPlayView(): PlayFragment = getFragment()

    fun getPage(): PlayFragment = getFragment()

    /**
     * Switches the [type] switch of the window's device [on] or off behind the page's waiting dialog; [done]
     * gets the state it was switched to once the device took it, a failure shows a toast.
     */
    fun switchDevice(type: DeviceSwitchType, on: Boolean, done: (Boolean) -> Unit) {
        val serial = controller.getPlaySource()?.getSourceInfo()?.deviceInfo?.deviceSerial ?: return
        dialogHost().showWaitingDialog()
        SwitchStatusInfoRepository.setSwitchStatus(serial, type, on)
            .asyncRemote(object : AsyncListener<Null, Throwable>() {
                override fun onResult(result: Null?, from: From) {
                    dialogHost().dismissWaitingDialog()
                    done(on)
                }

                override fun onError(error: Throwable?) {
                    dialogHost().dismissWaitingDialog()
                    dialogHost().showToast(R.string.hc_public_operational_fail)
                }
            })
    }

    /** Called when the controller is joined to its window; a controller that wants the player's messages registers here. */
    open fun bindToController() {}

    fun registerController(playController: PlayController) {
        controller.registerController(playController)
    }

    /** Called once all the window's controllers are made. */
    open fun initComponents() {}

    fun setComponentGroup(group: PlayController) {
        controller.componentGroup = group
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findComponent(key: ComponentKey): T? = controller.getComponentController(key) as T?

    /** A message of the window's player; true when this controller took it. */
    open fun handleMessage(what: Int, msg: Message): Boolean = false

    override fun refreshUi() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {
        listeners.clear()
    }
}
