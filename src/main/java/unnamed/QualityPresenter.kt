package unnamed

/**
 * What the quality page asks of its component: switch the selected window to a level and close
 * the page.
 */
class QualityPresenter(private val component: ComponentPage) {

    /** Switches the selected window to [level]; the page closes unless [keepOpen]. */
    fun setQuality(level: Int, keepOpen: Boolean) {
        (component.selectedController as LivePlayComponentContainer?)?.setQuality(level)
        if (!keepOpen) component.dismiss()
    }

    /** A level row of the page was tapped: the same as [setQuality]. */
    fun onActionClick(level: Int, keepOpen: Boolean) = setQuality(level, keepOpen)
}

typealias QualityPresenter2 = QualityPresenter
