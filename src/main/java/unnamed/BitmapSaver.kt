/*
 * Saves a bitmap to the shared gallery through MediaStore: it inserts a gallery row, writes the
 * PNG into it, then either publishes the row or deletes it. On Android Q and later the row stays
 * pending while the file is written, so other apps do not see it half-written.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

/** Saves a picture the user asked to keep (a share card, a QR code) to the phone's gallery. */
object BitmapSaver {

    private const val TAG = "BitmapSaver"

    /** Writes the bitmap as a PNG into the gallery's Pictures folder; false when nothing was saved. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // The pending flag is cleared only after a successful write.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        val uri = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            Log.e(TAG, "insert failed", e)
            // Insert may also return null; either way nothing is saved and the method returns
            // false.
            null
        } ?: return false
        return try {
            // A null output stream counts as not written.
            val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            if (!written) {
                // Removes the inserted row so no empty gallery entry remains.
                resolver.delete(uri, null, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
            }
            written
        } catch (e: Exception) {
            Log.e(TAG, "write failed", e)
            // A failure after the insert also removes the row.
            resolver.delete(uri, null, null)
            false
        }
    }
}
