package unnamed

/**
 * One channel of a favourite group. [addType] tells how its device was added: 0 local (found by
 * [deviceDbId]), 1 cloud (found by [deviceSerial]), 2 through a gateway box.
 */
class FavoriteItem(
    var favoriteId: Long,
    val deviceSerial: String,
    val channelNo: Int,
    val channelType: Int,
    val addType: Int,
    val deviceDbId: Long
)
