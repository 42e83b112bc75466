package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/**
 * The screens' chained image request, loaded with Glide: h(activity) starts it, s(url) names the image,
 * t(res) the placeholder, i(res) the image shown on failure, G_2(options) adds Glide options, M(view) loads
 * it into the view, X() loads it into the cache only; l(view) clears what a view shows.
 */
object cw {

    @JvmStatic
    fun h(activity: Activity): ImageRequest = ImageRequest(Glide.with(activity))

    /** The same as [h] for any context. */
    @JvmStatic
    fun f(context: Context): ImageRequest = ImageRequest(Glide.with(context))

    /** The same as [f]. */
    @JvmStatic
    fun e(context: Context): ImageRequest = f(context)

    class ImageRequest(private val manager: RequestManager) {
        private var source: Any? = null
        private var placeholder = 0
        private var error = 0
        private var options: RequestOptions? = null

        fun s(url: String?): ImageRequest = apply { source = url }

        /** Names the image by a local file path (the same as [s]). */
        fun y(path: String?): ImageRequest = s(path)

        /** Names the image by its drawable [res]. */
        fun r(res: Int): ImageRequest = apply { source = res }

        /** Names the image by any model Glide loads (a URL, a GlideUrl, a file). */
        fun S(model: Any?): ImageRequest = apply { source = model }

        /** The request as a bitmap request to load into a view. */
        fun c(): iw<Any> = this

        fun t(placeholderRes: Int): ImageRequest = apply { placeholder = placeholderRes }

        fun i(errorRes: Int): ImageRequest = apply { error = errorRes }

        /** The request as it is (an image to draw). */
        fun i(): ImageRequest = this

        /** The same as [s]. */
        fun T(url: String?): ImageRequest = s(url)

        /** Adds Glide [options] (a placeholder, a scale) to each load. */
        fun G_2(options: RequestOptions): ImageRequest = apply { this.options = options }

        fun M(view: ImageView) {
            build().into(view)
        }

        /** Loads the image into Glide's cache, for a view that shows it later. */
        fun X() {
            build().preload()
        }

        /** Stops a load into [view] and clears it. */
        fun l(view: View) {
            manager.clear(view)
        }

        private fun build(): RequestBuilder<Drawable> {
            var request = manager.load(source)
            if (placeholder != 0) request = request.placeholder(placeholder)
            if (error != 0) request = request.error(error)
            options?.let { request = request.apply(it) }
            return request
        }
    }
}

/** A chained image request of [cw] as the screens that load a bitmap name it. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias iw<T> = cw.ImageRequest

/** The placeholder [res] of Glide's options, as the screens name it. */
fun RequestOptions.t(res: Int): RequestOptions = placeholder(res)
