package unnamed

/** The quality controller of a window whose device decodes in hardware; it switches as the others do. */
open class PlayControllerImplB(livePlayController: LivePlayController) : LivePlayComponentContainer(livePlayController)
