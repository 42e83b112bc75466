package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Environment
import com.dalsabex.mobileutility.MobileUtility
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Builds the text of a device-list QR code (through the QR library of MobileUtility), draws it as a
 * bitmap with a logo in the middle and saves it as a picture.
 */
class QrCodeManagerImpl private constructor() : QrCodeManager {

    /** The text of the last code built, kept to save the code again at its saving size. */
    @JvmField
    var lastQrContent: String? = null

    /** Side in pixels: [zoomIn] for the code shown on screen (3/5 of the screen's short side), else the saved picture's. */
    fun getQrCodeSize(zoomIn: Boolean): Int {
        val metrics = AppContext.context.resources.displayMetrics
        return if (zoomIn) minOf(metrics.widthPixels, metrics.heightPixels) * 3 / 5 else SAVE_SIZE
    }

    /**
     * The code of [content] drawn black on white in [width] x [height]; the code shown on screen
     * ([zoomIn]) has no quiet zone, the saved one keeps one module of it. Null when it can't be encoded.
     */
    fun createQrCodeBitmap(content: String, width: Int, height: Int, zoomIn: Boolean): Bitmap? {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            // high correction, so the logo drawn over the middle leaves the code readable
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to if (zoomIn) 0 else 1
        )
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** A copy of [qrBitmap] with [logo] drawn in its middle at a fifth of its width; null without either. */
    fun addLogo(qrBitmap: Bitmap?, logo: Bitmap?): Bitmap? {
        if (qrBitmap == null || logo == null) return null
        val width = qrBitmap.width
        val height = qrBitmap.height
        if (width == 0 || height == 0 || logo.width == 0 || logo.height == 0) return null
        val logoWidth = width / 5
        val logoHeight = logoWidth * logo.height / logo.width
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(qrBitmap, 0f, 0f, null)
        val left = (width - logoWidth) / 2
        val top = (height - logoHeight) / 2
        canvas.drawBitmap(logo, null, Rect(left, top, left + logoWidth, top + logoHeight), null)
        return result
    }

    /**
     * The code text of the picked devices of [infos], locked with [password] and stamped with the
     * server time [serverTime] (a reader needs both to open it). Kept as [lastQrContent].
     */
    fun buildQrContent(infos: List<LocalDeviceQRCodeInfo>, password: String, serverTime: Long): String? {
        val devices = infos.map { it.toQrDeviceInfo() }.toTypedArray()
        val content = MobileUtility.getInstance()
            .getDeviceQRStringExWithTimeStamp(devices, password, devices.size, serverTime)
        lastQrContent = content
        return content
    }

    /** Saves [bitmap] as a PNG in the app's pictures folder; its path, or null when it can't be saved. */
    fun saveBitmap(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val context = AppContext.context
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "qrcode")
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, "QRCode_" + System.currentTimeMillis() + ".png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private const val SAVE_SIZE = 600

        private val instance = QrCodeManagerImpl()

        @JvmStatic
        fun getInstance(): QrCodeManager = instance
    }
}
