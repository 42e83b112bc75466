/*
 * Base for live-play features that share one LivePlayController: it offers lifecycle hooks and
 * exposes the controller's view, camera info, video size and play state. It lets a subclass attach
 * one PlayStateListener to the controller at a time. handleMessage defaults to handleMessage2,
 * which returns false, so a subclass may override either. Callbacks registered here are read by
 * subclasses, which cast them to the interface they need.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Message
import android.view.View

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.common.ComponentKey

abstract class LivePlayComponent(val livePlayController: LivePlayController) {
    var presenter: LivePlayComponentManager? = null

    open fun onStart() { }
    open fun onResume() { }
    open fun onPause() { }
    open fun onStop() { }



    val view: AxiomToastTarget
        get() = livePlayController.view

    /**
     * Resolved once, on first access, from whatever type the view is; a fragment with no activity,
     * or any other type, falls back to the application context, and a later change of the
     * controller's view is not picked up.
     */
    val context: Context by lazy {
        when (view) {
            is View -> {
                (view as View).context
            }

            is Activity -> {
                view as Activity
            }

            is android.app.Fragment -> {
                (view as android.app.Fragment).getActivity()
            }

            is Fragment -> {
                (view as Fragment).activity
            }

            is Dialog -> {
                (view as Dialog).context
            }

            else -> {
                AppContextHolder.instance.context
            }
        }?: AppContextHolder.instance.context
    }
    val playbackInfo: CameraInfo2
        get() = livePlayController.playbackInfo

    val videoWidth: Int
        get() = livePlayController.videoWidth

    val videoHeight: Int
        get() = livePlayController.videoHeight

    val isSupported: Boolean
        get() = livePlayController.isSupported()

    val isPlaying: Boolean
        get() = livePlayController.isPlaying()

    val isHardDecode: Boolean
        get() = livePlayController.isHardDecode()

    var currentComponent: PlayStateListener? = null

    open fun reset() {
        setComponent(null)
    }

    open fun onBind(src: LivePlayComponent) {
    }

    fun setComponent(component: PlayStateListener?) {
        // Setting the same listener, or null twice, does nothing; otherwise the old one is
        // detached before the new one is attached, so this component keeps at most one registered.
        if (currentComponent == component) {
            return
        }
        currentComponent?.let { livePlayController.detachComponent(it) }
        component?.let {  livePlayController.attachComponent(it)}
        currentComponent = component
    }

    open fun handleMessage(what: Int, msg: Message): Boolean = handleMessage2(what, msg)

    open fun handleMessage2(what: Int, msg: Message): Boolean = false


    /**
     * Plain list with no duplicate check, so a callback added twice is notified twice.
     */
    val callbacks: java.util.ArrayList<LivePlayComponent2> = arrayListOf()

    fun addCallback(callback: LivePlayComponent2) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: LivePlayComponent2) {
        callbacks.remove(callback)
    }

    /**
     * The controller of the window's component under [key]; callers cast it to the type they expect.
     */
    fun getComponent(key: ComponentKey): LivePlayComponent? {
        return livePlayController.getComponent<LivePlayComponent>(key)
    }
}
