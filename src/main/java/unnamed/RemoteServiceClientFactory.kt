package unnamed

import com.ys.ezdatasource.BaseRepository

/** The repository a remote (device) data source is made for. */
object RemoteServiceClientFactory {
    @JvmStatic
    fun create(): BaseRepository = BaseRepository()
}
