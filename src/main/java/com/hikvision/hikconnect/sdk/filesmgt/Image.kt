package com.hikvision.hikconnect.sdk.filesmgt

/**
 * One album file: a picture or a recording, with its big image (or video) path and its thumbnail.
 * type: 1 picture, 2 recording being saved, 3 recording, 4 cloud/device file still to be downloaded.
 */
class Image(
    @JvmField var type: Int = 0,
    @JvmField var bigImagePath: String? = null,
    @JvmField var thumbnailPath: String? = null
) {
    @JvmField
    var isDownloaded: Boolean = false

    @JvmField
    var isSelected: Boolean = false

    fun hasThumbnail(): Boolean = !thumbnailPath.isNullOrEmpty() && java.io.File(thumbnailPath!!).exists()
}
