package unnamed

import androidx.room.Dao
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The cached device web page responses (see [CachedResponse]) of [database]; the one in use is
 * [instance]. The web view client reads them with its own query and writes them through
 * [insertionAdapter].
 */
@Dao
abstract class DeviceConfigDao(val database: RoomDatabase) {
    val insertionAdapter = CachedResponseInsertion(database)

    companion object {
        /** The DAO of the open database, set when the device-config web view is initialised. */
        @JvmField
        var instance: DeviceConfigDao? = null
    }
}

/** The DAO under the name the initialisation gives it. */
typealias DeviceConfigRegistry = DeviceConfigDao

/** The DAO as the web view client reads its database and insertion statement. */
typealias DeviceConfigDaoImpl = DeviceConfigDao

/**
 * The insert (or replace) of one [CachedResponse] row: one compiled statement shared while
 * [lock] is held, a new one for a caller that finds it taken.
 */
class CachedResponseInsertion(private val database: RoomDatabase) {
    val lock = AtomicBoolean(false)
    val cachedStatement: SupportSQLiteStatement by lazy { database.compileStatement(INSERT) }

    fun acquire(): SupportSQLiteStatement {
        database.assertNotMainThread()
        return if (lock.compareAndSet(false, true)) cachedStatement else database.compileStatement(INSERT)
    }

    fun release(statement: SupportSQLiteStatement) {
        if (statement === cachedStatement) lock.set(false)
    }

    fun bind(statement: SupportSQLiteStatement, entity: CachedResponse) {
        statement.bindLong(1, entity.id)
        listOf(entity.url, entity.deviceSerial, entity.deviceVersion, entity.encoding, entity.mimeType, entity.rawData)
            .forEachIndexed { i, value ->
                if (value == null) statement.bindNull(i + 2) else statement.bindString(i + 2, value)
            }
    }

    private companion object {
        const val INSERT = "INSERT OR REPLACE INTO `response` (`rowid`,`url`,`deviceSerial`,`deviceVersion`," +
            "`encoding`,`mimeType`,`rawData`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }
}
