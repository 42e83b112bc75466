/*
 * Manages Axiom sound files under the app's external Ringtones directory and reports results
 * through RxJava emitters. importVoiceFile copies a picked file or content URI into the custom
 * folder, checks that it is an MP3 of at most 5 MB, and renames it with an MD5 prefix, so
 * identical content ends up in one file. syncVoiceToChannels clears the old notification sound for
 * a type, then saves the built-in, ringtone or custom file chosen by the config into both the
 * channel and push folders.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.NotificationTypeEnum
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo
import com.hikvision.hikconnect.utils.file.FileUtil
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object VoiceFileManager {
    val TAG = VoiceFileManager::class.java.simpleName
    /**
     * Relative folders under Ringtones; each ends with a separator so a file name can be appended
     * directly.
     */
    val CHANNEL_DIR = "AxiomSounds" + File.separator + "channels" + File.separator
    val PUSH_DIR = "AxiomSounds" + File.separator + "push" + File.separator
    val CUSTOM_DIR = "AxiomSounds" + File.separator + "custom" + File.separator

    @JvmStatic
    fun importVoiceFile(uri: Uri, context: Context, emitter: ObservableEmitter<String>) {
        // Defaults used when a content URI yields no readable row: name default.mp3 and length 0,
        // which passes the size check.
        var name = "default.mp3"
        var length = 0.0
        var type: String? = null

        // A file URI takes its name and size from the file itself; a file that does not exist
        // gives length 0.
        if (uri.scheme == "file") {
            val path = uri.path
            if (path == null) {
                emitter.onError(IOException())
                return
            }
            val file = File(path)
            name = file.name
            length = file.length().toDouble()
        } else if (uri.scheme == "content") {
            // A content URI reads display name, MIME type and size from the provider; a null
            // cursor keeps the defaults.
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                val nameIndex = cursor.getColumnIndex("_display_name")
                val typeIndex = cursor.getColumnIndex("mime_type")
                val sizeIndex = cursor.getColumnIndex("_size")
                try {
                    if (cursor.moveToFirst() && nameIndex >= 0) {
                        // Wrapping the name in File keeps only its last path segment.
                        name = File(cursor.getString(nameIndex)).name
                        length = cursor.getDouble(sizeIndex)
                        type = cursor.getString(typeIndex)
                    }
                } finally {
                    cursor.close()
                }
            }
        } else {
            emitter.onError(IOException())
            return
        }

        // A provider reporting audio/mpeg for a name without .mp3 gets the extension appended; for
        // example, song becomes song.mp3.
        if ("audio/mpeg".equals(type, ignoreCase = true) && !name.endsWith(".mp3", ignoreCase = true)) {
            name = "$name.mp3"
        }

        // Every other name must already end in .mp3, in any letter case, or the import fails with
        // error 10002.
        if (!name.endsWith(".mp3", ignoreCase = true)) {
            emitter.onError(BaseException(10002))
            return
        }

        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A length of exactly that passes, and one
        // byte more fails with 10001.
        val maxSize = 5.0 * 1024.0 * 1024.0
        if (length > maxSize) {
            emitter.onError(BaseException(10001))
            return
        }

        val externalFilesDir = context.getExternalFilesDir(null)
        val destFile = if (externalFilesDir == null) null else File(externalFilesDir, Environment.DIRECTORY_RINGTONES + File.separator + CUSTOM_DIR + name)

        var result = ""
        // Without external storage the import emits an empty name instead of an error.
        if (destFile == null) {
            emitter.onNext(result)
            emitter.onComplete()
            return
        }

        // The copy first lands under the plain name; FileOutputStream truncates any file already
        // there.
        if (!destFile.exists()) {
            destFile.parentFile?.mkdirs()
            destFile.createNewFile()
        }

        // Both file and content URIs are opened through the content resolver.
        val input = context.contentResolver.openInputStream(uri)
        if (input == null) {
            emitter.onNext(result)
            emitter.onComplete()
            return
        }

        val output = FileOutputStream(destFile)
        try {
            MediaFileUtils.copyStream(input, output)
            // The content hash prefixes the name, as in <md5>_song.mp3, so the same audio imported
            // twice maps to one target file.
            val md5 = FileUtil.getFileMd5(destFile)
            val newName = md5 + "_" + name
            val dir = context.getExternalFilesDir(null)
            val targetFile = if (dir == null) null else File(dir, Environment.DIRECTORY_RINGTONES + File.separator + CUSTOM_DIR + newName)

            // An existing file under the same content-based name makes the fresh copy redundant
            if (targetFile != null && targetFile.exists()) {
                destFile.delete()
            } else if (targetFile != null) {
                destFile.renameTo(targetFile)
            }

            // Emits only the file name, not its path; syncVoiceToChannels rebuilds the path for
            // voiceType 3 from CUSTOM_DIR plus this name.
            result = targetFile?.name ?: ""
            emitter.onNext(result)
            emitter.onComplete()
        } catch (e: IOException) {
            emitter.onError(e)
        } finally {
            input.close()
            output.close()
        }
    }

    @JvmStatic
    fun syncVoiceToChannels(config: VoiceNotificationConfigInfo, context: Context, emitter: ObservableEmitter<Boolean>) {
        val typeEnum = NotificationTypeEnum.fromType(config.type)
        // An unknown notification type emits false and stops before touching any file.
        if (typeEnum == null) {
            emitter.onNext(false)
            emitter.onComplete()
            return
        }

        val voiceName = typeEnum.voiceName + ".mp3"
        // Old copies named after the type are cleared from the push and channel folders first; the
        // returned count is only logged.
        val deleted = MediaFileUtils.deleteRingtone(voiceName, context, PUSH_DIR, CHANNEL_DIR)
        AppLogger.logDebug(TAG, "deleted rows=$deleted")

        var source: File? = null
        // voiceType 1 uses the built-in file named after the type, 2 the shared ringtone.mp3, and
        // 3 the imported custom file; any other value leaves source null.
        when (config.voiceType) {
            1 -> {
                val dir = context.getExternalFilesDir(null)
                if (dir != null) {
                    source = File(dir, Environment.DIRECTORY_RINGTONES + File.separator + "AxiomSounds" + File.separator + voiceName)
                }
            }
            2 -> {
                val dir = context.getExternalFilesDir(null)
                if (dir != null) {
                    source = File(dir, Environment.DIRECTORY_RINGTONES + File.separator + "AxiomSounds" + File.separator + "ringtone.mp3")
                }
            }
            3 -> {
                // Taking .name strips any directory, so a stored path and a bare name both resolve
                // inside CUSTOM_DIR.
                val name = File(config.fileName ?: "").name
                val dir = context.getExternalFilesDir(null)
                if (dir != null) {
                    source = File(dir, Environment.DIRECTORY_RINGTONES + File.separator + CUSTOM_DIR + name)
                }
            }
        }

        if (source != null) {
            // The same source is saved under the same voice name to both folders; these folder
            // strings lack the trailing separator that the *_DIR constants carry.
            MediaFileUtils.saveRingtone(source, context, "AxiomSounds" + File.separator + "channels", voiceName)
            MediaFileUtils.saveRingtone(source, context, "AxiomSounds" + File.separator + "push", voiceName)
        }

        // Emits true even when source is null and nothing was saved.
        emitter.onNext(true)
        emitter.onComplete()
    }
}
