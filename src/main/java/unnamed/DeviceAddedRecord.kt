package unnamed

/** A panel the user has marked as added (CloudUserDisplayHelper keeps a list per user): a is its serial, b the mark. */
data class DeviceAddedRecord(val a: String?, val b: Boolean)
