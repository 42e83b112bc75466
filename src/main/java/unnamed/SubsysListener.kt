package unnamed

/** What a subsystem (area) card tells its screen; position is the card's place in the adapter's list. */
interface SubsysListener {
    /** The stay-arm button: stay arm, or disarm when the area is stay-armed. */
    fun onStayArmClick(position: Int)

    /** The away-arm button: away arm, or disarm when the area is away-armed. */
    fun onAwayArmClick(position: Int)

    /** The alarm button of an alarming area: clears its alarm. */
    fun onClearAlarmClick(position: Int)

    /** The card itself, outside select mode: opens the area's settings. */
    fun onSubsysClick(position: Int)

    /** A card was picked or unpicked in select mode. */
    fun onSelectChanged()
}
