package unnamed

/** The play of one window under the name the component groups use. */
typealias IPlayController = PlayController2
