package unnamed

/** The app's styles under the name the device service pages use. */
typealias ResourceStyles = R.style
