/*
 * Keeps device-config web settings in a single lazily created helper. Its initialize method sets
 * the shared debug flag and stores the cache directory and enabled switch. It then starts the web
 * module updater and builds a Room database file inside that cache directory, whose registry it
 * hands to DeviceConfigRegistry.
 */
package hik.common.os.deviceconfigwebview

import android.content.Context
import androidx.room.Room
import hik.common.os.deviceconfigwebview.db.DCDatabase
import java.io.File
import unnamed.DebugFlags
import unnamed.DeviceConfigRegistry
import unnamed.DownloadEvent
import unnamed.WebModuleUpdater

class DeviceConfigHelper {
    var cacheDir = ""
    var webViewConfigs = HashMap<String, DownloadEvent>()
    var enabled = true

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * create only one helper.
         */
        private val instance: Lazy<DeviceConfigHelper> = lazy { DeviceConfigHelper() }
        fun getInstance() = instance.value
    }

    fun initialize(context: Context, cacheDir: String, debug: Boolean, enabled: Boolean) {
        DebugFlags.debug = debug
        this.cacheDir = cacheDir
        this.enabled = enabled
        WebModuleUpdater.getInstance().init(context, debug)
        // Open the database in the cache directory and publish its DAO
        DeviceConfigRegistry.instance = Room.databaseBuilder(
            context.applicationContext,
            DCDatabase::class.java,
            File(cacheDir, "dc_database").absolutePath)
            .build()
            .deviceConfigRegistry()
    }
}
