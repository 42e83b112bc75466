package unnamed

/** The support library's context helpers (colours, drawables, permissions) under the name the code uses. */
typealias j7 = androidx.core.content.ContextCompat
