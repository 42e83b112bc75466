package hik.common.os.isapiclient.util

object CapturePicUtils {
    /** The device path a channel's picture is taken from: the requested picture path itself. */
    @JvmStatic
    fun capturePicture(url: String): String = url
}
