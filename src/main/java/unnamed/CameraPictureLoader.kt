package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.File

/**
 * Loads the cover picture of a channel card: the last picture the app keeps of the channel, in
 * the folder "covers" of its files, named "<serial>_<channelNo>.jpg" ("<serial>_<channelNo>_<type>.jpg"
 * for a picture of another type, such as "playback").
 */
class CameraPictureLoader(private val context: Context) {

    /** One picture to put into a view; the view shows [placeholder] while there is none. */
    inner class Request(private val file: File) {
        var placeholder: Int = 0

        fun into(view: ImageView) {
            val bitmap = if (file.isFile) BitmapFactory.decodeFile(file.path) else null
            if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageResource(placeholder)
        }
    }

    fun loadPicture(channel: CameraChannel): Request = Request(file(channel, ""))

    fun loadPictureOfType(channel: CameraChannel, type: String): Request = Request(file(channel, "_$type"))

    private fun file(channel: CameraChannel, suffix: String) =
        File(File(context.filesDir, "covers"), "${channel.deviceSerial}_${channel.channelNo}$suffix.jpg")
}
