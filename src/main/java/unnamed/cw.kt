package unnamed

import android.app.Activity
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

    class ImageRequest(private val manager: RequestManager) {
        private var source: String? = null
        private var placeholder = 0
        private var error = 0

        fun s(url: String?): ImageRequest = apply { source = url }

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
