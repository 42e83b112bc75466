/*
 * Hosts a live-play component inside a dialog fragment that is tied to a ComponentPage host.
 * attachHost stores the host, subscribes to its controller changes and takes its selected
 * controller. From then on, the listener keeps the controller field and the registered callbacks
 * pointed at whichever controller the host selects. The view lifecycle drives the controller:
 * onViewCreated resumes it, and onDestroyView pauses it, detaches the callbacks and unsubscribes
 * from the host. Dismissal and camera info are both read through the host, so attachHost has to
 * run before either gives a result.
 */
package com.hikvision.hikconnect.liveplay.base.component.base.page

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.sdk.app.BaseDialog
import unnamed.CameraInfo2
import unnamed.ComponentContract
import unnamed.ComponentPage
import unnamed.LivePlayComponent
import unnamed.LivePlayComponent2
import unnamed.LivePlayComponentManager
import java.util.ArrayList

open class ComponentDialog : BaseDialog(), ComponentContract {

    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }
    var host: ComponentPage? = null

    var controller: LivePlayComponent? = null
    private var allowDismiss = false

    override fun isAttached(): Boolean = isAdded
    override fun setSource(source: ComponentContract) {}

    fun getDeviceCameraInfo(): CameraInfo2? = host?.selectedCameraInfo

    fun getLivePlayFragment(): LivePlayFragment? {
        return parentFragment as LivePlayFragment?
    }

    /**
     * Dismissal is handed to the host page instead of closing this dialog directly; with no host
     * attached the call does nothing.
     */
    override fun dismiss() {
        host?.dismiss()
    }

    override fun attachHost(page: ComponentPage) {
        host = page
        page.addControllerListener(controllerListener)

        controller = host?.selectedController
    }

    override fun setAllowDismiss(allow: Boolean) {
        allowDismiss = allow
    }

    private val controllerListener =
        object : LivePlayComponentManager.ControllerChangeListener<LivePlayComponent> {
            override fun onSelectedControllerChanged(
                oldController: LivePlayComponent?,
                newController: LivePlayComponent?
            ) {
                // Callbacks leave the old controller before joining the new one, so when old and
                // new are the same object each callback ends up still registered rather than
                // dropped.
                callbacks.forEach {
                    oldController?.removeCallback(it)
                }
                callbacks.forEach {
                    newController?.addCallback(it)
                }
                controller = newController
            }
        }

    private val callbacks = ArrayList<LivePlayComponent2>()


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the resume in onViewCreated, so the controller runs only while this dialog
        // has a view.
        controller?.onPause()
        callbacks.forEach {
            controller?.removeCallback(it)
        }

        host?.controllerListeners?.remove(controllerListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Compared with true so that a missing host, which yields null, counts as not allowed.
        if (true == host?.allowDismiss) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller?.onResume()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // All three FragmentManager show variants throw IllegalAccessException, so this dialog
        // cannot be put on screen through them.
        throw IllegalAccessException(" Please use show() ")
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        throw IllegalAccessException(" Please use show() ")
    }

    @Throws(IllegalAccessException::class)
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw IllegalAccessException(" Please use show() ")
    }
}
