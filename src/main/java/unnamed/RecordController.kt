package unnamed

import java.util.Calendar

/** A play page that searches the records of its windows. */
interface RecordController {
    /** Searches the selected window's records of [date] again ([force]: even when a search runs). */
    fun refreshRecords(force: Boolean, date: Calendar)
}
