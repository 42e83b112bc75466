package unnamed

import com.bumptech.glide.Glide

/** The image loader the screens call (with(context).load(url).placeholder(..).into(view)): Glide. */
typealias ImageLoader = Glide
