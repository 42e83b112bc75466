/*
 * Saves and deletes ringtone audio files in shared Ringtones storage, choosing by SDK level
 * between MediaStore relative paths (Android Q and later) and direct file paths (earlier).
 * saveRingtone inserts a MediaStore audio row and streams the source file into that row's
 * descriptor through copyStream. deleteRingtone removes a named file from two subfolders, the push
 * path and the channel path.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object MediaFileUtils {
    val dcimDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
    val ringtoneDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).toString()

    /**
     * Copies in 4096-byte chunks until end of stream, then flushes; neither stream is closed here,
     * so the caller owns closing.
     */
    fun copyStream(ist: InputStream, ost: OutputStream) {
        val buffer = ByteArray(4096)
        while (true) {
            val read = ist.read(buffer)
            if (read == -1) {
                ost.flush()
                return
            }
            ost.write(buffer, 0, read)
        }
    }

    fun deleteRingtone(
        fileName: String,
        context: Context,
        relativePushPath: String,
        relativeChannelPath: String
    ): Int {
        // On Q and later this deletes rows by display name whose relative_path contains
        // Ringtones/<channel path> or Ringtones/<push path> anywhere, because of the % wildcards,
        // and returns the row count.
        if (!isLegacyStorage()) {
            return context.contentResolver.delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "_display_name = ? and (relative_path like ? or relative_path like ?)",
                arrayOf(
                    fileName,
                    "%${Environment.DIRECTORY_RINGTONES}/$relativeChannelPath%",
                    "%${Environment.DIRECTORY_RINGTONES}/$relativePushPath%"
                )
            )
        }
        // Before Q the files are deleted directly; missing files are skipped.
        val pushFile = File("$ringtoneDir${File.separator}$relativePushPath${File.separator}$fileName")
        if (pushFile.exists()) {
            pushFile.delete()
        }
        val channelFile = File("$ringtoneDir${File.separator}$relativeChannelPath${File.separator}$fileName")
        if (channelFile.exists()) {
            channelFile.delete()
        }
        // Returns 2 whatever the delete results were.
        return 2
    }

    fun isLegacyStorage(): Boolean {
        // Q is API 29; anything below uses direct file paths.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    fun saveRingtone(file: File, context: Context, newPath: String, fileName: String?): Boolean {
        // A null fileName falls back to the source file's name.
        val displayName = fileName ?: file.name
        val values = ContentValues()
        values.put("_display_name", displayName)
        values.put("mime_type", "audio/mp3")
        // On Q and later, newPath "push" gives relative_path "Ringtones/push"; earlier versions
        // create the folder and an empty target file, and record its absolute path in _data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", "${Environment.DIRECTORY_RINGTONES}/$newPath")
        } else {
            val dir = File("$ringtoneDir${File.separator}$newPath")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val targetFile = File(dir, displayName)
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            values.put("_data", targetFile.absolutePath)
        }
        // Before Q, any MediaStore row already pointing at the same _data path is deleted before
        // the insert.
        if (isLegacyStorage()) {
            val filePath = values.getAsString("_data")
            val mediaUri = MediaStore.Audio.Media.getContentUriForPath(filePath)
            if (mediaUri != null) {
                context.contentResolver.delete(mediaUri, "_data=?", arrayOf(filePath))
            }
        }
        // A null insert URI or null file descriptor returns false.
        val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            context.contentResolver.openFileDescriptor(uri, "w")?.let {
                val output = FileOutputStream(it.fileDescriptor)
                var input: FileInputStream? = null
                try {
                    input = FileInputStream(file)
                    copyStream(input, output)
                    return true
                } catch (e: Exception) {
                    return false
                } finally {
                    output.close()
                    input?.close()
                    it.close()
                }
            }
        }
        return false
    }
}
