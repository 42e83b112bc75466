package unnamed

import androidx.room.Dao

/** The cached device web page responses (see [CachedResponse]); the one in use is [instance]. */
@Dao
abstract class DeviceConfigDao {
    companion object {
        /** The DAO of the open database, set when the device-config web view is initialised. */
        @JvmField
        var instance: DeviceConfigDao? = null
    }
}

/** The DAO under the name the initialisation gives it. */
typealias DeviceConfigRegistry = DeviceConfigDao
