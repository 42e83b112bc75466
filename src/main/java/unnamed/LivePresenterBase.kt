package unnamed

/** A window's live controller that works for its page's component ([component]: the component that made it). */
abstract class LivePresenterBase(controller: LivePlayController) : LivePlayComponent(controller) {

    val component: LivePlayComponentManager?
        get() = presenter
}
