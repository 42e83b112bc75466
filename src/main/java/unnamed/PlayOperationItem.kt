package unnamed

/**
 * A switch of the page's operation bar (mirror): its state, icon and name, the feature it reports
 * and the command ids it reports for on, off and a toggle.
 */
interface PlayOperationItem : PlayPresenter {
    var mirrorOn: Boolean
    val featureKey: String
    val commandIdOn: Int
    val commandIdOff: Int
    val commandIdToggle: Int
    val iconResId: Int
    val nameResId: Int
}
