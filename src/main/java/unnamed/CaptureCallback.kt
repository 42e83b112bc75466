package unnamed

import android.os.Message

/**
 * What a play window's capture (taking a picture of what it shows) tells its listeners: the
 * player's capture messages come in through [onCaptureMessage], and the outcome goes out as
 * [notifyCaptureSucceeded] (with the saved file) or [notifyCaptureFailed].
 */
interface CaptureCallback {

    fun notifyCaptureFailed()

    /** A capture message of the player; true when it was a capture result and was handled. */
    fun onCaptureMessage(what: Int, msg: Message): Boolean

    fun notifyCaptureSucceeded(filePath: String)
}
