package unnamed

/** The VIS operate component's controller of a window: the window's plain component controller. */
class VisPlayControllerAdapter(playController: PlayController2) : PlayController(playController)
