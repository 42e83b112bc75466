package unnamed

/**
 * The player-side part of the ring count component (ComponentKey.RING_COUNT, made by
 * RingLivePlayComponentProvider). No file calls a member of its own, so it keeps the common
 * behaviour of a live component: bound to one window's controller, it takes part in the
 * component lifecycle and message handling of LivePlayComponent.
 */
class RingCountPlayComponent(livePlayController: LivePlayController) : LivePlayComponent(livePlayController)
