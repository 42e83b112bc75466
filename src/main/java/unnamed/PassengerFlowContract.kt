package unnamed

/**
 * A presenter a screen registers with itself. The passenger-flow report's presenter loads the
 * alarm list through it; presenters of other screens have no such list.
 */
interface PassengerFlowContract {
    /** Loads the passenger-flow alarms: the first page when [isRefresh], else the next one. */
    fun getPassengerFlowAlarmList(isRefresh: Boolean) {}
}
