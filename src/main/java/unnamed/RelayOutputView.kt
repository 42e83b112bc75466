package unnamed

/** The relay output screen as its presenter and callbacks see it. */
interface RelayOutputView : AxiomToastTarget {
    fun showDetailFailed()

    fun showRelayList(data: List<RelayItem>)

    fun showName(name: String)

    fun showDuration(duration: Int)
}
