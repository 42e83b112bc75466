package unnamed

/** The play of one window, under the name the component groups give it. */
typealias IPlayController = PlayController2
