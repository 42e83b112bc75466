package unnamed

/** The fisheye controller of a live window (under ComponentKey.FISHEYE): its listeners hear of mode changes. */
abstract class FishEyeComponent(livePlayController: LivePlayController) : LivePlayComponent(livePlayController)
