package unnamed

import androidx.fragment.app.Fragment

/**
 * The record entrance of a live page: the record component of its windows, with the page that
 * hosts it and the selected window's recording (windowCallback).
 */
open class EntranceRecordComponent(val host: Fragment) : RecordComponentFactory(host) {

    /** The selected window's record component, or null. */
    val windowCallback: LivePlayComponent?
        get() = selectedController
}
