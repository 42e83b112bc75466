package unnamed

/** The presenter of a full-screen live page, as its FullScreenControlHelper knows it. */
interface FullScreenControlCallback
