/*
 * Keeps Android notification channels for voice alarm pushes in step with the device language and
 * the downloaded sound files. buildLanguageJson picks the voice languages and stores them. The
 * downloadListener, registered at first use, unzips a downloaded sound archive on a background
 * scheduler and sorts its files into ringtone folders. refreshChannels then rebuilds the channel
 * set for each pending flag that is set. createEzvizChannel builds bare-prefix channels with
 * sounds from external storage, createPyronixChannel builds suffixed channels with bundled raw
 * sounds, and each records its finished language in GuideSettings so that a repeat call returns
 * early.
 */
package unnamed

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.sdk.androidpn.v2.NotificationChannelNameEnum
import com.hikvision.hikconnect.sdk.androidpn.v2.PyronixVoicePushLanguageModel
import com.hikvision.hikconnect.sdk.androidpn.v2.VoicePushLanguageModel
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.NotificationTypeEnum
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo
import com.hikvision.hikconnect.utils.JsonUtils
import hik.common.os.commondownload.DownloadType
import io.reactivex.Observable
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale

object VoicePushManager {
    /**
     * Country codes for which buildLanguageJson sends "zh" and stores "CLOSE" when no switch value
     * has been stored yet.
     */
    val euCountryCodes = arrayListOf(
        "GB",
        "DE",
        "AT",
        "CH",
        "FR"
    )

    /**
     * Ten sound prefixes whose order fixes every channel list: buildChannelNames emits one id per
     * prefix in this order, and createChannels maps list index i back to soundPrefixes[i] to name
     * the channel.
     */
    val soundPrefixes = arrayListOf(
        "alert",
        "armed",
        "carbon",
        "chime",
        "disarmed",
        "emerg",
        "event",
        "fire",
        "pa",
        "perim"
    )

    /**
     * Held weakly so this process-wide object does not keep a finished Activity alive; every path
     * that needs a Context stops silently once the reference is cleared.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * refreshChannels runs createEzvizChannel only while this is true and createPyronixChannel
     * only while pyronixPending is true; neither flag is cleared in this object.
     */
    var ezvizPending = false
    var pyronixPending = false
    val serviceEnabled = ARouter.getInstance()
        .navigation(ApplicationService::class.java).isTestBuild()
    val defaultEnabled = true

    /**
     * Receives download outcomes from WebModuleUpdater; events other than DownloadEvent.Result are
     * only logged.
     */
    val downloadListener = object : DownloadListener {
        override fun onDownloadResult(
            downloadType: DownloadType,
            resourceType: String,
            downloadState: DownloadEvent,
            onComplete: () -> Unit
        ) {
            Log.d("VoicePushManager", "handleDownloadResult result: $downloadState")
            if (downloadState is DownloadEvent.Result) {

                if (downloadState.success) {
                    // Only language key downloads are processed, so a successful download of any
                    // other type triggers no channel refresh.
                    when (downloadType) {
                        is DownloadType.LanguageKeyType -> {
                            val activity = activityRef?.get()
                            if (activity != null) {
                                val dir = getVoiceDownloadDir(activity)
                                if (dir != null) {
                                    // Unzipping and moving files is disk work, so it runs on
                                    // AppSchedulers.background. The Unit it returns goes to
                                    // onDownloadOk, which rebuilds channels, and any exception,
                                    // including one thrown by onComplete, goes to onDownloadError.
                                    Observable.fromCallable {
                                        refreshPushChannelFiles(
                                            downloadState,
                                            dir,
                                            onComplete,
                                            activity
                                        )
                                    }.subscribeOn(AppSchedulers.background).subscribe({
                                        onDownloadOk(it)
                                    }, {
                                        onDownloadError(it)
                                    })
                                }
                            }
                        }
                        else -> {}
                    }
                } else {
                    Log.d("VoicePushManager", "startDownloadVoiceAudio CHECK_NO_UPDATE")
                    // A failed or no-update result still rebuilds channels from the files already
                    // on disk, through the same background scheduler.
                    Observable.just(true)
                        .subscribeOn(AppSchedulers.background).subscribe({
                            onCheckOk(it)
                        }, {
                            onCheckError(it)
                        })
                }
            }
        }
    }

    init {
        // Registers the listener once, when the object is first initialized; it is never removed
        // here.
        WebModuleUpdater.instance.listeners.add(downloadListener)
    }

    @JvmStatic
    fun isVoiceAudioDownloaded(context: Context): Boolean {
        // Returns false before any voice language is stored. Otherwise it checks for an entry
        // named after that language in the same AxiomSounds folder that getVoiceDownloadDir
        // returns, e.g. AxiomSounds/de when voiceLanguage is "de".
        if (GuideSettings.voiceLanguage.get().isNullOrEmpty()) {
            return false
        } else {
            var dir: File? = null
            // Null when shared external storage is unavailable, which also makes the method return
            // false.
            val external = context.getExternalFilesDir(null)
            if (external != null) {
                dir = File(
                    external,
                    "${Environment.DIRECTORY_RINGTONES}${File.separator}AxiomSounds"
                )
            }
            if (dir == null) {
                return false
            } else {
                return File(
                    dir,
                    GuideSettings.voiceLanguage.get()!!
                ).exists()
            }
        }
    }

    /**
     * Runs on the background scheduler with the downloaded archive. Each of the two phases catches
     * its own exceptions, so a failed move does not stop the ringtone sorting that follows.
     */
    private fun refreshPushChannelFiles(
        downloadState: DownloadEvent,
        dir: File,
        onComplete: () -> Unit,
        it: Activity
    ) {
        // refresh push channels
        FileUtils.unzip(
            (downloadState as DownloadEvent.Result).filePath,
            dir.absolutePath
        )
        // The caller's onComplete runs right after unzipping, before any file is moved or ringtone
        // saved.
        onComplete()
        try {
            // Flattens the archive: files inside each subfolder except custom are moved up into
            // dir, so the later loop sees them as top-level files. A failed rename leaves that
            // file where it was.
            val dirs = dir.listFiles()
            if (dirs != null) {
                dirs.forEach {
                    if (it.isDirectory && it.name != "custom") {
                        val files = it.listFiles()
                        if (files != null) {
                            files.forEach {
                                if (it.isFile && it.exists()) {
                                    it.renameTo(
                                        File(
                                            dir.path,
                                            it.name
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            val files = dir.listFiles()
            // The TypeToken keeps the generic element type, so Gson builds
            // VoiceNotificationConfigInfo objects rather than untyped maps.
            val fileType: Type =
                object : TypeToken<ArrayList<VoiceNotificationConfigInfo>>() {}.type
            // When this is null or empty, every eligible file takes the unconditional replace
            // branch below.
            val list: List<VoiceNotificationConfigInfo>? =
                JsonUtils.fromJson<List<VoiceNotificationConfigInfo>>(
                    GuideSettings.notificationConfigJson.get() ?: "",
                    fileType
                )
            if (files != null) {
                for (file in files) {
                    // Directories, including custom and the emptied subfolders, are skipped, and
                    // so is ringtone.mp3; none of them is copied into channels.
                    if (!file.isFile || file.name == "ringtone.mp3") {
                        continue
                    }
                    if (list == null || list.isEmpty()) {
                        // Deleting before saving replaces any earlier copy with the same name in
                        // push or channels with the newly downloaded file.
                        MediaFileUtils.deleteRingtone(
                            file.name,
                            it,
                            "AxiomSounds${File.separator}push",
                            "AxiomSounds${File.separator}channels"
                        )
                        MediaFileUtils.saveRingtone(
                            file,
                            it,
                            "AxiomSounds${File.separator}channels",
                            null
                        )
                    } else {
                        // A file is left untouched only when its name equals a
                        // NotificationTypeEnum voiceName and the stored config has an entry of
                        // that type whose voiceType is not 1. A file whose type entry has
                        // voiceType 1, or whose name matches no enum, is still replaced.
                        val fileName = file.nameWithoutExtension
                        var match = false
                        val first = NotificationTypeEnum.values().firstOrNull {
                            it.voiceName == fileName
                        }

                        if (first != null) {
                            val info = list.firstOrNull {
                                it.type == first.type
                            }
                            match = info != null && info.voiceType != 1
                        }
                        if (!match) {
                            // file type not match
                            MediaFileUtils.deleteRingtone(
                                file.name,
                                it,
                                "AxiomSounds${File.separator}push",
                                "AxiomSounds${File.separator}channels"
                            )
                            MediaFileUtils.saveRingtone(
                                file,
                                it,
                                "AxiomSounds${File.separator}channels",
                                null
                            )
                        }
                    }
                }
            }
            Log.d("VoicePushManager", "refreshPushChannelFile result:done")
        } catch (e: Exception) {
            Log.d("VoicePushManager", "refreshPushChannelFile result:error")
        }
    }

    private fun onDownloadOk(unit: Unit) {
        Log.d("VoicePushManager", "startDownloadVoiceAudio OK")
        refreshChannels()
    }

    private fun onDownloadError(throwable: Throwable) {
        Log.d("VoicePushManager", "startDownloadVoiceAudio ERROR")
    }

    private fun onCheckOk(boolean: Boolean) {
        Log.d("VoicePushManager", "startDownloadVoiceAudio OK")
        refreshChannels()
    }

    private fun onCheckError(throwable: Throwable) {
        Log.d("VoicePushManager", "startDownloadVoiceAudio ERROR")
    }

    /**
     * Derives the voice languages from the default Locale, stores them in GuideSettings, and
     * returns the language field for the request body.
     */
    fun buildLanguageJson(): String {
        val currentLanguage =
            if (Locale.getDefault().toLanguageTag() == "pt-BR") {
                VoicePushLanguageModel.PTRBR.language
            } else {
                Locale.getDefault().language
            }
        Log.d("VoicePushManager", "currentLanguage $currentLanguage")
        // pyronixLanguage falls back to en when the pyronix suffix is null or blank, while
        // voiceLanguage falls back only when its suffix is null.
        GuideSettings.pyronixLanguage.set(
            if (PyronixVoicePushLanguageModel.getChannelSuffix(currentLanguage).isNullOrBlank()) {
                "en"
            } else {
                currentLanguage
            }
        )
        GuideSettings.voiceLanguage.set(
            if (VoicePushLanguageModel.getChannelSuffix(
                    currentLanguage
                ) == null
            ) {
                "en"
            } else {
                currentLanguage
            }
        )

        // A stored OPEN gives {"language":"default"} and CLOSE gives {"language":"zh"}. With
        // neither stored, the country decides once and the choice is saved, so later calls keep it
        // even if the locale changes.
        val languageSwitch = GuideSettings.languageSwitch.get()
        var jsonObject = JsonObject()
        if (languageSwitch == "OPEN") {
            jsonObject.addProperty("language", "default")
        } else if (languageSwitch == "CLOSE") {
            jsonObject.addProperty("language", "zh")
        } else {
            val country = Locale.getDefault().country
            if (euCountryCodes.contains(country)) {
                jsonObject.addProperty("language", "zh")
                GuideSettings.languageSwitch.set("CLOSE")
            } else {
                GuideSettings.languageSwitch.set("OPEN")
                jsonObject.addProperty("language", "default")
            }
        }
        return jsonObject.toString()
    }

    /**
     * Builds one high-importance channel per id; NotificationChannel needs API 26, which both
     * callers check first.
     */
    fun createChannels(
        channelIds: ArrayList<String>,
        context: Context,
        manager: NotificationManager,
        isBuiltInSound: Boolean
    ) {
        if (channelIds.size > 0) {
            channelIds.forEachIndexed { i, channelId ->
                // create new
                var channelName = ""
                // For lists from buildChannelNames the index always lies below soundPrefixes.size,
                // e.g. index 0 is named from alert. The title is localized when a
                // NotificationChannelNameEnum has that sound; otherwise the bare prefix is used.
                if (i < soundPrefixes.size) {
                    channelName = soundPrefixes[i]
                    NotificationChannelNameEnum.values().firstOrNull {
                        it.sound == channelName
                    }?.let {
                        channelName =
                            context.getString(it.nameResId)
                    }
                } else {
                    channelName = channelId
                }
                val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    lightColor = Color.GREEN
                    enableVibration(true)
                    setShowBadge(true)
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                }
                // Downloaded sounds are looked up as channelId plus .mp3 in the public
                // Ringtones/AxiomSounds/channels folder. When that file is missing, no sound is
                // set on the channel here.
                if (!isBuiltInSound) {
                    val threeLevelFolder = "${Environment.getExternalStorageDirectory().path}${File.separator}${Environment.DIRECTORY_RINGTONES}${File.separator}AxiomSounds${File.separator}channels"
                    val targetFile = "$channelId.mp3"
                    val soundFile = File(threeLevelFolder, targetFile)
                    if (soundFile.isFile && soundFile.exists()) {
                        notificationChannel.setSound(Uri.fromFile(soundFile), Notification.AUDIO_ATTRIBUTES_DEFAULT)
                    }
                } else {
                    // Built-in sounds point at the raw resource whose name equals the channel id,
                    // i.e. a sound prefix plus the language suffix.
                    notificationChannel.setSound(
                        Uri.parse("android.resource://${context.packageName}/raw/${channelId}"),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT
                    )
                }
                // If a channel with this id already exists, the platform keeps its existing sound
                // and importance, so the ezviz path deletes the old ids before calling this.
                manager.createNotificationChannel(notificationChannel)
            }
        }
    }

    // 创建EZVIZ语音通道
    fun createEzvizChannel(context: Context) {
        AppLogger.logDebug("VoicePushManager", "createEzvizChannel start")
        // Nothing runs below API 26 or when languageSwitch is not OPEN, so a CLOSE setting leaves
        // existing channels untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (GuideSettings.languageSwitch.get() == "OPEN") {
                val ezvizTodo = GuideSettings.voiceLanguage.get()
                val ezvizDone = GuideSettings.ezvizDoneChannel.get()
                val ezvizPT = GuideSettings.ezvizPreviousLanguage.get()
                // Both lists use bare prefixes, so for any language with a known suffix they hold
                // the same ten ids. Each is null only when its language has no suffix.
                val uList = buildChannelNames(ezvizTodo, false, false)
                val uDList = buildChannelNames(ezvizDone, false, false)

                AppLogger.logDebug(
                    "VoicePushManager",
                    "createEzvizChannel todo: $ezvizTodo done: $ezvizDone"
                )
                // channels already created for this language
                if (!ezvizTodo.isNullOrBlank() && ezvizTodo == ezvizDone) {
                    AppLogger.logDebug("VoicePushManager", "createEzvizChannel todo == done")
                    return
                }

                // there is pre channel language
                if (!ezvizPT.isNullOrEmpty() && ezvizDone != GuideSettings.pyronixLanguage.get()) {
                    val ePTList = buildChannelNames(ezvizPT, true, false)
                    if (ePTList != null) {
                        AppLogger.logDebug("VoicePushManager", "createEzvizChannel deleteChannel")
                        manager.notificationChannels.let {
                            if (it != null && it.size > 0) {
                                it.forEach {
                                    if (ePTList.contains(it.id)) {
                                        manager.deleteNotificationChannel(it.id)
                                    }
                                }
                            }
                        }
                    }
                }
                // Removes the earlier bare-prefix channels so that createChannels below can give
                // the same ids new sounds.
                if (!ezvizDone.isNullOrEmpty() && uDList != null) {
                    AppLogger.logDebug("VoicePushManager", "createEzvizChannel deleteChannel")
                    manager.notificationChannels.let {
                        if (it != null && it.size > 0) {
                            it.forEach {
                                if (uDList.contains(it.id)) {
                                    manager.deleteNotificationChannel(it.id)
                                }
                            }
                        }
                    }
                }
                // create new channel
                if (uList != null) {
                    // If the new language has no suffix, nothing is created and ezvizDoneChannel
                    // keeps its old value, so the next call tries again.
                    createChannels(uList, context, manager, false)
                    GuideSettings.ezvizDoneChannel.set(ezvizTodo)
                }
            }
        }

    }

    /**
     * Only on API 26+. Returns early when the target language already has channels, either
     * recorded by this method or because ezvizDoneChannel already equals it; in the second case it
     * only records the language as done.
     */
    fun createPyronixChannel(context: Context) {
        AppLogger.logDebug("VoicePushManager", "createPyronixChannel start")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val pyronixTodo = GuideSettings.pyronixLanguage.get()
            val pyronixDone = GuideSettings.pyronixDoneChannel.get()
            AppLogger.logDebug(
                "VoicePushManager",
                "createPyronixChannel todo: $pyronixTodo done: $pyronixDone"
            )

            // channels already created for this language
            if (!pyronixTodo.isNullOrBlank() && pyronixTodo == pyronixDone) {
                AppLogger.logDebug("VoicePushManager", "createPyronixChannel pyronixTodo == pyronixDone")
                return
            } else if (!pyronixTodo.isNullOrBlank() && pyronixTodo == GuideSettings.ezvizDoneChannel.get()) {
                GuideSettings.pyronixDoneChannel.set(pyronixTodo)
                AppLogger.logDebug("VoicePushManager", "createPyronixChannel todo == EZVIZ_VOICE_DONE_CAHNNEL")
                return
            }

            var pUList = buildChannelNames(pyronixTodo, true, true)
            if (pUList != null) {
                // rebuild channels
                createChannels(pUList, context, manager, true)
                GuideSettings.pyronixDoneChannel.set(pyronixTodo)
            } else {
                // rebuild en builtin channels
                pUList = buildChannelNames("en", true, true)
                if (pUList != null) {
                    createChannels(pUList, context, manager, true)
                    GuideSettings.pyronixDoneChannel.set(pyronixTodo)
                }
            }
        }
    }

    /**
     * Returns null when the chosen model has no suffix for the language; isPyronix selects the
     * model. Otherwise it returns ten ids in soundPrefixes order, suffixed only when builtInSound
     * is true: suffix S gives alertS, armedS, and so on, while false gives alert, armed, and so
     * on.
     */
    fun buildChannelNames(
        language: String?,
        builtInSound: Boolean,
        isPyronix: Boolean
    ): ArrayList<String>? {
        val channelNameSuffix: String? = if (isPyronix) {
            PyronixVoicePushLanguageModel.getChannelSuffix(language)
        } else {
            VoicePushLanguageModel.getChannelSuffix(language)
        }
        if (channelNameSuffix == null) {
            // no voice
            return null
        }
        // build channel names
        val list = ArrayList<String>()
        soundPrefixes.forEach {
            if (builtInSound) {
                list.add("$it$channelNameSuffix")
            } else {
                list.add(it)
            }
        }
        return list
    }

    /**
     * App-specific external folder Ringtones/AxiomSounds, or null when external storage is
     * unavailable; the directory is not created here.
     */
    fun getVoiceDownloadDir(context: Context): File? {
        val dir: File?
        val external = context.getExternalFilesDir(null)
        if (external == null) {
            return null
        } else {
            dir = File(external, "${Environment.DIRECTORY_RINGTONES}${File.separator}AxiomSounds")
        }
        return dir
    }

    /**
     * Path in public external storage under Ringtones/AxiomSounds/push; whether the file exists is
     * not checked.
     */
    fun getPushSoundFile(fileName: String): File {
        val threeLevelFolder = "${Environment.getExternalStorageDirectory().path}${File.separator}${Environment.DIRECTORY_RINGTONES}${File.separator}AxiomSounds${File.separator}push"
        return File(threeLevelFolder, fileName)
    }

    /**
     * Called from background scheduler callbacks. It synchronizes on the object so two refreshes
     * cannot create or delete channels at the same time, and it does nothing once the activity
     * reference is cleared.
     */
    fun refreshChannels() {
        val weakReference = activityRef
        if (weakReference != null) {
            val activity = weakReference.get()
            if (activity != null) {
                synchronized(this) {
                    if (ezvizPending) {
                        createEzvizChannel(activity)
                    }
                    if (pyronixPending) {
                        createPyronixChannel(activity)
                    }
                }
            }
        }
    }
}
