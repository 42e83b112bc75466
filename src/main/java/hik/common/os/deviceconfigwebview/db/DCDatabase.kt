package hik.common.os.deviceconfigwebview.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CachedResponse
import unnamed.DeviceConfigDao

/** The device-config web view's database: the cached device web page responses. */
@Database(entities = [CachedResponse::class], version = 1, exportSchema = false)
abstract class DCDatabase : RoomDatabase() {
    abstract fun deviceConfigRegistry(): DeviceConfigDao
}
