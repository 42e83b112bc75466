package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * A button of a live page's operation bar that works on the component's selected camera. The page
 * places its view (getView); the operation refreshes it when the selected camera, its play state
 * or what the operation follows (registerListener) changes.
 */
abstract class BaseOperation(private val manager: LivePlayComponentManager) : PlayStateListener, TabPresenter {

    private val views = SparseArray<View>()
    private val listeners = ArrayList<LivePlayComponent2>()
    private val controllers = ArrayList<LivePlayComponent>()

    init {
        manager.addControllerListener(object : LivePlayComponentManager.ControllerChangeListener<LivePlayComponent> {
            override fun onSelectedControllerChanged(lastController: LivePlayComponent?, controller: LivePlayComponent?) {
                refreshViews()
            }

            override fun onControllerAdded(controller: LivePlayComponent) {
                controllers.add(controller)
                listeners.forEach { controller.addCallback(it) }
                controller.livePlayController.attachComponent(this@BaseOperation)
            }

            override fun onControllerRemoved(controller: LivePlayComponent) {
                controllers.remove(controller)
                listeners.forEach { controller.removeCallback(it) }
                controller.livePlayController.detachComponent(this@BaseOperation)
            }
        })
    }

    abstract fun createOperationView(context: Context, stackPosition: Int): View

    abstract fun getOperationId(stackPosition: Int): Int

    abstract fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode)

    abstract fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?)

    /** The play state of a window changed: the button is brought up to date. */
    open fun onPlayStateChanged() {
        refreshViews()
    }

    override fun onPlayStateChanged(controller: LivePlayController, state: Int) {
        onPlayStateChanged()
    }

    /** The operation's view at [stackPosition] of the bar (made once), up to date. */
    override fun getView(context: Context, stackPosition: Int): View {
        var view = views.get(stackPosition)
        if (view == null) {
            view = createOperationView(context, stackPosition)
            view.id = getOperationId(stackPosition)
            view.setOnClickListener { onOperationClick(stackPosition, it, manager.selectedCameraInfo) }
            views.put(stackPosition, view)
        }
        updateOperationView(stackPosition, view, manager.selectedCameraInfo, manager.getWindowMode())
        return view
    }

    override fun refreshViews() {
        for (i in 0 until views.size()) {
            updateOperationView(views.keyAt(i), views.valueAt(i), manager.selectedCameraInfo, manager.getWindowMode())
        }
    }

    /** Makes [listener] follow the component's window controllers (those there are and those to come). */
    fun registerListener(listener: LivePlayComponent2) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
        controllers.forEach { it.addCallback(listener) }
    }
}
