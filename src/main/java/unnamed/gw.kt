package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder

/**
 * A list's image preloading, as the lists name it (Glide's ListPreloader providers): [a] gives the items
 * at an adapter position and the request that loads each, [b] the size each is loaded at.
 */
object gw {

    interface a<T> {
        /** The items shown at adapter [position]. */
        fun c(position: Int): List<T>

        /** The request that loads [item]'s image. */
        fun e(item: T): RequestBuilder<Bitmap>
    }

    interface b<T> {
        /** The width and height [item] is loaded at. */
        fun b(item: T, adapterPosition: Int, itemPosition: Int): IntArray
    }
}
