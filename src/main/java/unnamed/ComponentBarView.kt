package unnamed

/** A bar (top or bottom) that a play component lays on its play page. */
interface ComponentBarView
