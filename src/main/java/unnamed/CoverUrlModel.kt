package unnamed

import com.bumptech.glide.load.model.GlideUrl

/** A cover picture address as the image loader loads it. */
class CoverUrlModel(url: String?) : GlideUrl(url)

/** The name the cloud segment list gives [CoverUrlModel]. */
typealias CoverUrl = CoverUrlModel
