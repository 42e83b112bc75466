package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType

/**
 * The favourite groups of channels of the account, kept on the phone by group id in the order they were
 * created. A group gets its id when it is added.
 */
class CollectionLineManager private constructor() {

    private val store: SharedPrefStore<Long, Favorite> = SharedPrefStore.create(
        "FAVORITE_GROUPS", PrefStorageType.USER, EncryptType.NO_ENCRYPT,
        object : TypeToken<HashMap<Long, Favorite>>() {}.type
    )

    /** The groups, oldest first. */
    val favorites: List<Favorite>
        get() = store.getAll().values.sortedBy { it.id }

    /** A channel of a group for [camera]; [favoriteId] is the group's id, -1 while the group is not stored. */
    fun createChannel(favoriteId: Long, camera: ICameraInfo): FavoriteItem {
        val local = camera.getDeviceAddType() == 0 && camera.getDeviceSerial().isNullOrEmpty()
        return FavoriteItem(
            favoriteId, camera.getDeviceSerial() ?: "", camera.getChannelNo(), camera.getChannelType(),
            if (local) 0 else camera.getDeviceAddType().takeIf { it > 0 } ?: 1, 0L
        )
    }

    /** Stores [favorite] under the next free id, which it and its channels take. */
    @Synchronized
    fun addFavorite(favorite: Favorite) {
        val id = (store.getAll().keys.maxOrNull() ?: 0L) + 1
        favorite.id = id
        favorite.favoriteItemList.forEach { it.favoriteId = id }
        store.put(id, favorite)
    }

    companion object {
        private val instance = CollectionLineManager()

        @JvmStatic
        fun getInstance(): CollectionLineManager = instance
    }
}
