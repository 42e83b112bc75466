package unnamed

/** Told when a row of the search line list is tapped. */
interface ISearchLineItemListener {
    fun onLineItemClick(data: SearchLineData)
}
