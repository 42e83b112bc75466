/*
 * Supplies the record button for an entrance play window and keeps its icon in step with
 * recording. The helper registers itself as a RecordStateListener on construction, and every
 * record event and every refresh call runs refreshButton. updateButton toggles recording on the
 * window's RecordComponent: if one is active it sets the recording icon and stops it, otherwise it
 * sets the idle icon and starts one. updateRecordButtonUI only redraws, hiding the button when
 * there is no camera or nothing is playing.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

class EntranceRecordButtonHelper(private val entranceRecordComponent: EntranceRecordComponent) : BaseButtonHelper(entranceRecordComponent), RecordStateListener {

    init {
        // Registering in init ties the listener to construction, so record events reach this
        // helper from the start.
        registerListener(this)
    }

    override fun getOperationId(index: Int): Int {
        return R.id.entrance_record_btn
    }

    override fun onRecordStarted() {
        refreshButton()
    }

    override fun onRecordStopped() {
        refreshButton()
    }

    override fun onRecordFailed() {
        refreshButton()
    }

    override fun onRecordSaved(filePath: String, fromRecorderStop: Boolean) {
        refreshButton()
    }

    override fun refresh() {
        refreshButton()
    }

    override fun createButton(context: Context, index: Int): View? {
        val imageButton = CommonHelpers.createImageButton(context, "context", context)
        imageButton.setImageResource(R.drawable.entrance_record)
        imageButton.setBackgroundDrawable(null)
        return imageButton
    }

    override fun updateButton(index: Int, button: View, deviceCameraInfo: CameraInfo2) {
        val imageButton = button as ImageButton
        // windowCallback is cast to a nullable RecordComponent; when it is null the button just
        // shows the idle icon and no recording starts.
        val recordComponent = entranceRecordComponent.windowCallback as RecordComponent?
        val configuration = entranceRecordComponent.host.activity?.resources?.configuration
        if (recordComponent != null && recordComponent.isRecording) {
            imageButton.setImageResource(R.drawable.entrance_record_ing)
            recordComponent.stopRecord(true)
        } else {
            imageButton.setImageResource(R.drawable.entrance_record)
            recordComponent?.startRecord()
        }
    }

    override fun updateRecordButtonUI(index: Int, button: View, cameraInfo: CameraInfo2?) {
        val imageButton = button as ImageButton
        val configuration = entranceRecordComponent.host.activity?.resources?.configuration
        // Without a camera the button is hidden and its icon is left unchanged.
        if (cameraInfo == null) {
            imageButton.visibility = View.GONE
        } else {
            val recordComponent = entranceRecordComponent.windowCallback as RecordComponent?
            // shown only while playing
            imageButton.visibility =
                if (recordComponent != null && recordComponent.isPlaying) View.VISIBLE
                else View.GONE
            if (recordComponent != null && recordComponent.isRecording) {
                imageButton.setImageResource(R.drawable.entrance_record_ing)
            } else {
                imageButton.setImageResource(R.drawable.entrance_record)
            }
        }
    }
}
