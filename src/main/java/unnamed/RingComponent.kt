package unnamed

/** Marks a live component of the ring (doorbell call) page. */
interface RingComponent
