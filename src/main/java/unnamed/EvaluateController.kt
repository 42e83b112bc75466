package unnamed

/** The evaluation component's controller of one live window. */
class EvaluateController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController), ComponentController
