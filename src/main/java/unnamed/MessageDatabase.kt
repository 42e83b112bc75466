/*
 * Stores message records in a one-table SQLite database and reads them back as PyroMsgInfo
 * objects. One instance per process is made lazily from the application context. Each method that
 * touches the database takes the instance lock, opens a database from the helper, uses it and
 * closes it before releasing the lock, so the shared sqliteDatabase field is only usable inside
 * one such call.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import io.reactivex.ObservableEmitter

/**
 * The Pyronix messages kept on the phone (table pyromsg). Users open [sqliteDatabase] from
 * [openHelper] while holding this object's lock and close it when done.
 */
class MessageDatabase private constructor(context: Context) {

    /**
     * At version 1, onCreate runs only when the database file is first created, and onUpgrade does
     * nothing, so raising the version alone keeps the old table as it is.
     */
    val openHelper: SQLiteOpenHelper = object : SQLiteOpenHelper(context, "pyromsg.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "create table if not exists pyromsg (msg_id integer primary key, msg_type integer, alert text, " +
                    "source text, time text, device_serial text, isRead integer default 0, user_name text)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Every locked call reassigns this field; outside those calls it holds a closed database, or
     * throws if no call has run yet.
     */
    lateinit var sqliteDatabase: SQLiteDatabase

    /** Stores the messages; one already stored under the same id is replaced. */
    fun saveMessages(list: List<PyroMsgInfo>) {
        synchronized(this) {
            sqliteDatabase = openHelper.writableDatabase
            // One transaction around all inserts makes the batch all-or-nothing.
            sqliteDatabase.beginTransaction()
            try {
                list.forEach { msg ->
                    val values = ContentValues().apply {
                        put("msg_id", msg.msgId)
                        put("msg_type", msg.msgType)
                        put("alert", msg.alert)
                        put("source", msg.source)
                        put("time", msg.time)
                        put("device_serial", msg.deviceSerial)
                        // SQLite has no boolean column, so the read flag is stored as 1 or 0.
                        put("isRead", if (msg.read) 1 else 0)
                        put("user_name", msg.userName)
                    }
                    // CONFLICT_REPLACE removes a row with the same msg_id and inserts the new one,
                    // so saving a message again also overwrites its isRead with the incoming
                    // value.
                    sqliteDatabase.insertWithOnConflict("pyromsg", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
                sqliteDatabase.setTransactionSuccessful()
            } finally {
                // If an insert threw, setTransactionSuccessful was never reached and
                // endTransaction rolls back the whole batch; the exception still leaves the method
                // after the database is closed.
                sqliteDatabase.endTransaction()
                sqliteDatabase.close()
            }
        }
    }

    /** Every stored message, newest (highest id) first. */
    fun getAllMessages(): List<PyroMsgInfo> {
        val list = ArrayList<PyroMsgInfo>()
        synchronized(this) {
            sqliteDatabase = openHelper.readableDatabase
            // The order of this column array fixes the cursor indexes 0 to 7 read below.
            sqliteDatabase.query(
                "pyromsg",
                arrayOf("msg_id", "msg_type", "alert", "source", "time", "device_serial", "isRead", "user_name"),
                null, null, null, null, "msg_id desc"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(PyroMsgInfo().apply {
                        msgId = cursor.getLong(0)
                        msgType = cursor.getInt(1)
                        alert = cursor.getString(2)
                        source = cursor.getString(3)
                        time = cursor.getString(4)
                        deviceSerial = cursor.getString(5)
                        setIsRead(cursor.getInt(6))
                        // A NULL user_name becomes an empty string, while the other text columns
                        // may stay null.
                        userName = cursor.getString(7) ?: ""
                    })
                }
            }
            sqliteDatabase.close()
        }
        return list
    }

    /**
     * Emits the full list once and then completes, running the query on the thread that
     * subscribes.
     */
    fun loadMessages(emitter: ObservableEmitter<List<PyroMsgInfo>>) {
        emitter.onNext(getAllMessages())
        emitter.onComplete()
    }

    /**
     * Runs one update per message without a transaction, and also sets read on the passed objects
     * so callers see the change without reloading; an id with no row updates nothing but still
     * marks its object.
     */
    fun markMessagesRead(list: List<PyroMsgInfo>) {
        synchronized(this) {
            sqliteDatabase = openHelper.writableDatabase
            list.forEach { msg ->
                sqliteDatabase.execSQL("update pyromsg set isRead = 1 where msg_id = ?", arrayOf<Any>(msg.msgId))
                msg.read = true
            }
            sqliteDatabase.close()
        }
    }

    companion object {
        @Volatile
        private var instance: MessageDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MessageDatabase =
            instance ?: synchronized(this) {
                instance ?: MessageDatabase(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun toUnit(list: List<PyroMsgInfo>): Unit = Unit
    }
}
