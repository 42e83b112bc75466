package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A device web page's response kept for offline use, found by its url and the device (serial and
 * firmware version) that served it: table "response".
 */
@Entity(tableName = "response")
class CachedResponse(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "rowid") @JvmField var id: Long,
    @JvmField var url: String?,
    @JvmField var deviceSerial: String?,
    @JvmField var deviceVersion: String?,
    @JvmField var encoding: String,
    @JvmField var mimeType: String,
    @JvmField var rawData: String?
)
