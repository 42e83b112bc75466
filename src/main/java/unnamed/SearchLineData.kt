package unnamed

/** One row of the search line list: a named entry shown with the favourite icon. */
open class SearchLineData(val name: String?)
