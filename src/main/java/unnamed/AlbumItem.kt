package unnamed

/** One cell of the album grid: a day header (viewType 1, data the day as "yyyyMMdd") or a picture (data an Image). */
class AlbumItem(val viewType: Int, val data: Any)
