package unnamed

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** A picture the user chose for one area (subsystem) of a panel, kept per app user and device. */
@Entity(tableName = "area_picture", primaryKeys = ["user_name", "device_id", "subsystem_id"])
class AreaPicture {
    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "device_id")
    var deviceId: String = ""

    @ColumnInfo(name = "subsystem_id")
    var subsystemId: Int = 0

    @ColumnInfo(name = "picture_path")
    var picturePath: String? = null

    /** The picture file (the same as picturePath). */
    var path: String?
        get() = picturePath
        set(value) {
            picturePath = value
        }
}

/** The app's local database of area pictures. */
@Database(entities = [AreaPicture::class], version = 1, exportSchema = false)
abstract class AreaPictureDatabase : RoomDatabase() {

    abstract fun areaPictureDao(): AreaPictureDaoImpl

    companion object {
        @Volatile
        private var instance: AreaPictureDatabase? = null

        @JvmStatic
        fun get(context: Context): AreaPictureDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AreaPictureDatabase::class.java, "area_picture.db")
                    .build().also { instance = it }
            }
    }
}

/**
 * Reads and removes the area pictures of the area picture database. A null user name stands for
 * the empty one.
 */
@Dao
abstract class AreaPictureDaoImpl(@JvmField val database: RoomDatabase) {

    /** Removes every picture of one user on one device (binds: 1 user name, 2 device ID). */
    @JvmField
    val deleteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM area_picture WHERE user_name = ? AND device_id = ?"
    }

    @Query("SELECT * FROM area_picture WHERE user_name = ifnull(:userName, '') AND device_id = :deviceId")
    abstract fun getAreaPictures(userName: String?, deviceId: String): List<AreaPicture>

    /** The picture of one area of one user's device, or null. */
    @Query(
        "SELECT * FROM area_picture WHERE user_name = ifnull(:userName, '') AND device_id = :deviceId " +
            "AND subsystem_id = :subsystemId"
    )
    abstract fun find(userName: String?, deviceId: String, subsystemId: Int): AreaPicture?

    /** Writes the picture of [picture]'s area (adding the row when there is none). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(picture: AreaPicture)
}
