package hik.common.os.solarcamerawakeup


/**
 * One step of the wake-up check as the dialog's list shows it: [titleRes] when idle or done,
 * [alternateTitleRes] while it runs.
 */
class CheckListItem(
    val titleRes: Int,
    val alternateTitleRes: Int,
    var status: Status = Status.IDLE
) {
    enum class Status { IDLE, LOADING, FINISH, ERROR }
}
