package unnamed

/** The app's styleables under the name the list widgets use. */
typealias Styleables = R.styleable
