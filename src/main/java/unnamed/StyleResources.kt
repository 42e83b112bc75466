package unnamed

/** The styles, under the name the provider detail page uses. */
typealias StyleResources = R.style
