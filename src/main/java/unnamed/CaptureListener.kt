package unnamed

/** Follows the captures of a live window's capture controller (CaptureData). */
interface CaptureListener : LivePlayComponent2 {
    fun onCaptureStart()

    fun onCaptureSuccess(filePath: String)

    fun onCaptureEnd()
}
