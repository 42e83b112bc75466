package unnamed

/**
 * A view-side callback of a live component's controller (a component page or play view that the
 * controller tells about its window).
 */
interface LivePlayComponent2
