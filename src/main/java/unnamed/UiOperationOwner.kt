package unnamed

/** The button a live component puts in the page's operation bar. */
typealias UiOperationOwner = TabPresenter
