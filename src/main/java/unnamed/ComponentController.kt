package unnamed

/** What a play component hands out to control it: a window's controller or a button of its bar. */
interface ComponentController
