/*
 * Presents an alarm-output button for a ring component and acts as its own presenter callback.
 * Clicks go to the component cast to FullScreenComponent. Each button update runs the base update
 * first, then enables alarm output on the component's controller if one exists.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

abstract class AlarmOutputControlComponent : RingPresenterBase, PresenterCallback {

    constructor(ringAlarmOutputComponent: RingAlarmOutputComponent) : super(ringAlarmOutputComponent) {
        setCallback(this)
    }

    override fun onButtonClick() {
        (component as FullScreenComponent).handleButtonClick()
    }

    override fun getLayoutId(deviceRecordStatus: Int): Int {
        return R.drawable.intercome_alarm_output
    }

    override fun updateButton(deviceRecordStatus: Int, button: ImageButton, deviceCameraInfo: CameraInfo2?) {
        super.updateButton(deviceRecordStatus, button, deviceCameraInfo)
        val controller = component.controller as AlarmOutputController?
        controller?.setAlarmOutputEnabled(true)
    }

    fun setButtonVisibility(deviceRecordStatus: Int, button: ImageButton, cameraDeviceInfo: CameraInfo2?) {
        // A null camera info is treated the same as an offline device.
        if (cameraDeviceInfo == null || !cameraDeviceInfo.isOnline) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }
    }
}
