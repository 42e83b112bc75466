package unnamed

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The screens' chained image request, loaded with Glide: h(activity) starts it, s(url) names the image,
 * t(res) the placeholder, i(res) the image shown on failure, M(view) loads it into the view.
 */
object cw {

    @JvmStatic
    fun h(activity: Activity): ImageRequest = ImageRequest(Glide.with(activity))

    /** The same as [h] for any context. */
    @JvmStatic
    fun f(context: Context): ImageRequest = ImageRequest(Glide.with(context))

    class ImageRequest(private val manager: RequestManager) {
        private var source: Any? = null
        private var placeholder = 0
        private var error = 0

        fun s(url: String?): ImageRequest = apply { source = url }

        /** Names the image by a local file path (the same as [s]). */
        fun y(path: String?): ImageRequest = s(path)

        /** Names the image by its drawable [res]. */
        fun r(res: Int): ImageRequest = apply { source = res }

        /** The request as a bitmap request to load into a view. */
        fun c(): iw<Any> = this

        fun t(placeholderRes: Int): ImageRequest = apply { placeholder = placeholderRes }

        fun i(errorRes: Int): ImageRequest = apply { error = errorRes }

        /** The request as it is (an image to draw). */
        fun i(): ImageRequest = this

        /** The same as [s]. */
        fun T(url: String?): ImageRequest = s(url)

        fun M(view: ImageView) {
            var request = manager.load(source)
            if (placeholder != 0) request = request.placeholder(placeholder)
            if (error != 0) request = request.error(error)
            request.into(view)
        }
    }
}

/** A chained image request of [cw] as the screens that load a bitmap name it. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias iw<T> = cw.ImageRequest
