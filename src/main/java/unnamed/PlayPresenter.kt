package unnamed

/** What a play component offers its page: its button (or buttons) for the page's operation bar. */
interface PlayPresenter
