package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * The record button of the live page's operation bar: enabled while the selected window plays,
 * selected while it records. A click starts or ends the recording of the selected window; while
 * it records, the window shows the record view; a kept clip opens the component's page.
 */
class RecordPresenter(private val component: RecordComponentFactory) : BaseOperation(component), RecordStateListener {

    init {
        registerListener(this)
    }

    private val selectedRecord: RecordComponent?
        get() = component.selectedController as RecordComponent?

    override fun createOperationView(context: Context, stackPosition: Int): View =
        CommonHelpers.createImageButton(context, "context", context).apply {
            setImageResource(R.drawable.entrance_record)
            setBackgroundDrawable(null)
        }

    override fun getOperationId(stackPosition: Int): Int = R.id.main_live_record_operation_id

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) {
        val button = view as ImageButton
        val record = selectedRecord
        val recording = record != null && record.isRecording
        button.isEnabled = h != null && record != null && record.isPlaying
        button.isSelected = recording
        button.setImageResource(if (recording) R.drawable.entrance_record_ing else R.drawable.entrance_record)
    }

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 110007)
        val record = selectedRecord ?: return
        if (record.isRecording) record.stopRecord(true) else record.startRecord()
    }

    override fun onPlayStateChanged() {
        refreshViews()
    }

    override fun onRecordStarted() {
        component.showCamera(component.selectedCameraInfo)
        refreshViews()
    }

    override fun onRecordStopped() {
        component.hideCamera(component.selectedCameraInfo)
        refreshViews()
    }

    override fun onRecordFailed() {
        refreshViews()
    }

    override fun onRecordSaved(filePath: String, fromRecorderStop: Boolean) {
        if (fromRecorderStop) component.show()
    }
}
