/*
 * Base fragment for live-play components embedded in a ComponentPage host, mirroring the dialog
 * variant. attachHost wires the fragment to the host's selected controller and registers a
 * listener that moves the callbacks list onto each newly selected controller. addCallback both
 * records a callback and attaches it to the current controller. The controller is resumed when the
 * view is created and paused, with its callbacks detached, when the view is destroyed. The host
 * listener stays registered until onDestroy.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.CameraInfo2
import unnamed.ComponentContract
import unnamed.ComponentPage
import unnamed.LivePlayComponent
import unnamed.LivePlayComponent2
import unnamed.LivePlayComponentManager
import java.util.ArrayList

open class ComponentFragment : BaseFragment(), ComponentContract {

    protected val handler by lazy { Handler(Looper.getMainLooper()) }

    var host: ComponentPage? = null

    var controller: LivePlayComponent? = null
    /**
     * Exposed as a plain Java field to subclasses; CaptureFragment reads it to pick between its
     * landscape and portrait tip.
     */
    @JvmField
    protected var allowDismiss = false

    override fun isAttached(): Boolean = isAdded
    override fun setSource(source: ComponentContract) {}

    fun getDeviceCameraInfo(): CameraInfo2? = host?.selectedCameraInfo

    /** The same as getDeviceCameraInfo(), for the pages that read it as a property. */
    val deviceCameraInfo: CameraInfo2?
        @JvmName("deviceCameraInfo") get() = host?.selectedCameraInfo

    open fun getLivePlayFragment(): LivePlayFragment? {
        return parentFragment as LivePlayFragment?
    }

    override fun dismissHost() {
        // Requires attachHost to have run first; with no host the !! throws NullPointerException.
        host!!.dismiss()
    }

    override fun setAllowDismiss(allow: Boolean) {
        allowDismiss = allow
    }

    override fun attachHost(page: ComponentPage) {
        host = page
        // The listener is removed from the host in onDestroy.
        page.addControllerListener(controllerListener)

        controller = host?.selectedController
    }

    private val controllerListener =
        object : LivePlayComponentManager.ControllerChangeListener<LivePlayComponent> {
            override fun onSelectedControllerChanged(
                oldController: LivePlayComponent?,
                newController: LivePlayComponent?
            ) {
                // Removal from the old controller comes before adding to the new one, so
                // reselecting the same controller keeps each callback attached.
                callbacks.forEach {
                    oldController?.removeCallback(it)
                }
                callbacks.forEach {
                    newController?.addCallback(it)
                }
                controller = newController
            }
        }

    var callbacks = ArrayList<LivePlayComponent2>()

    override fun onDestroy() {
        super.onDestroy()
        host?.controllerListeners?.remove(controllerListener)
    }

    /**
     * Stores the callback so later controller switches carry it over, and attaches it to the
     * current controller at once if one is set.
     */
    fun addCallback(callback: LivePlayComponent2) {
        callbacks.add(callback)
        controller?.addCallback(callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller?.onPause()
        // Only the controller is detached here; the list itself is kept, and the host listener
        // keeps updating controller until onDestroy.
        callbacks.forEach {
            controller?.removeCallback(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller?.onResume()
    }

}
