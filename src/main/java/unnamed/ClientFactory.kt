package unnamed

import com.ys.ezdatasource.BaseRepository

/** The repository an ISAPI data source is made for. */
object ClientFactory {
    @JvmStatic
    fun create(): BaseRepository = BaseRepository()
}
