package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

/** A picture the user chose for one area (subsystem) of a panel, kept per app user and device. */
class AreaPicture {
    var userName: String? = null
    var deviceId: String? = null
    var subsystemId: Int = 0
    var picturePath: String? = null

    /** The picture file (the same as picturePath). */
    var path: String?
        get() = picturePath
        set(value) {
            picturePath = value
        }
}

/**
 * The app's local database of area pictures. b() opens it for writing, c() starts a transaction,
 * p() marks it successful and f() ends it (committing it only when marked).
 */
class AreaPictureDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "area_picture.db", null, 1) {

    private val dao by lazy { AreaPictureDaoImpl(this) }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS area_picture (user_name TEXT NOT NULL, device_id TEXT NOT NULL, " +
                "subsystem_id INTEGER NOT NULL, picture_path TEXT, PRIMARY KEY (user_name, device_id, subsystem_id))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun areaPictureDao(): AreaPictureDaoImpl = dao

    fun b(): SQLiteDatabase = writableDatabase

    fun c() {
        writableDatabase.beginTransaction()
    }

    fun p() {
        writableDatabase.setTransactionSuccessful()
    }

    fun f() {
        writableDatabase.endTransaction()
    }

    companion object {
        @Volatile
        private var instance: AreaPictureDatabase? = null

        @JvmStatic
        fun get(context: Context): AreaPictureDatabase =
            instance ?: synchronized(this) { instance ?: AreaPictureDatabase(context).also { instance = it } }
    }
}

/**
 * A compiled statement shared by its users: a() hands out the kept statement while no one else holds
 * it (the flag [a] tells it is held; [c] is the kept one), else a new one; d() gives it back.
 */
class SharedStatement(private val database: AreaPictureDatabase, private val sql: String) {
    @JvmField
    val a = AtomicBoolean(false)

    @JvmField
    var c: SQLiteStatement? = null

    fun a(): SQLiteStatement {
        if (a.compareAndSet(false, true)) {
            val kept = c ?: database.b().compileStatement(sql).also { c = it }
            kept.clearBindings()
            return kept
        }
        return database.b().compileStatement(sql)
    }

    fun d(statement: SQLiteStatement) {
        if (statement === c) {
            a.set(false)
        }
    }
}

/** Reads and removes the area pictures of the area picture database. */
class AreaPictureDaoImpl(@JvmField val database: AreaPictureDatabase) {

    /** Removes every picture of one user on one device (binds: 1 user name, 2 device ID). */
    @JvmField
    val deleteStatement = SharedStatement(database, "DELETE FROM area_picture WHERE user_name = ? AND device_id = ?")

    fun getAreaPictures(userName: String?, deviceId: String): List<AreaPicture> {
        val pictures = ArrayList<AreaPicture>()
        database.readableDatabase.rawQuery(
            "SELECT user_name, device_id, subsystem_id, picture_path FROM area_picture WHERE user_name = ? AND device_id = ?",
            arrayOf(userName.orEmpty(), deviceId)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                pictures.add(AreaPicture().apply {
                    this.userName = cursor.getString(0)
                    this.deviceId = cursor.getString(1)
                    subsystemId = cursor.getInt(2)
                    picturePath = cursor.getString(3)
                })
            }
        }
        return pictures
    }

    /** The picture of one area of one user's device, or null. */
    fun find(userName: String?, deviceId: String, subsystemId: Int): AreaPicture? {
        database.readableDatabase.rawQuery(
            "SELECT user_name, device_id, subsystem_id, picture_path FROM area_picture WHERE user_name = ? AND device_id = ? AND subsystem_id = ?",
            arrayOf(userName.orEmpty(), deviceId, subsystemId.toString())
        ).use { cursor ->
            if (!cursor.moveToNext()) return null
            return AreaPicture().apply {
                this.userName = cursor.getString(0)
                this.deviceId = cursor.getString(1)
                this.subsystemId = cursor.getInt(2)
                picturePath = cursor.getString(3)
            }
        }
    }

    /** Writes the picture of [picture]'s area (adding the row when there is none). */
    fun update(picture: AreaPicture) {
        val values = ContentValues().apply {
            put("user_name", picture.userName.orEmpty())
            put("device_id", picture.deviceId.orEmpty())
            put("subsystem_id", picture.subsystemId)
            put("picture_path", picture.picturePath)
        }
        database.b().insertWithOnConflict("area_picture", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
