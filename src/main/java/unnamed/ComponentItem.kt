package unnamed

/**
 * A page that registered itself with its parent component page (ComponentFragment.registerComponent):
 * the parent tells it when it is shown.
 */
interface ComponentItem {
    fun onComponentVisible() {}
}
