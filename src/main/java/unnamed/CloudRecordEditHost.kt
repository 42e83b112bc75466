package unnamed

/** A play page that opens the edit page of a camera's cloud records at a time. */
interface CloudRecordEditHost {
    fun openCloudRecordEdit(deviceSerial: String, channelNo: Int, timeMillis: Long)
}
