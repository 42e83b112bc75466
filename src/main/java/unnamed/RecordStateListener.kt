package unnamed

/** Follows the recording of a live window. */
interface RecordStateListener : LivePlayComponent2 {
    fun onRecordStarted()

    fun onRecordStopped()

    fun onRecordFailed()

    /** The recording was kept in [filePath]; [fromRecorderStop]: it ended by a stop of the recording (not of the play). */
    fun onRecordSaved(filePath: String, fromRecorderStop: Boolean)
}
