package unnamed

/** The per-window part of the traffic component (TrafficPlayComponentBase); it keeps nothing of its own. */
class TrafficComponentImpl(controller: LivePlayController) : LivePlayComponent(controller)
