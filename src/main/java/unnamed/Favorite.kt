package unnamed

/**
 * A favourite group of channels. [id] is -1 until the group is stored.
 */
class Favorite(var name: String, var id: Long) {

    val favoriteItemList: MutableList<FavoriteItem> = ArrayList()

    fun addChannel(item: FavoriteItem) {
        favoriteItemList.add(item)
    }
}
