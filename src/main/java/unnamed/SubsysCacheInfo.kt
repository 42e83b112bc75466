package unnamed

/**
 * What is kept of a subsystem between visits of the main screen: its last state and name, and the
 * picture the user gave it (picUrl, picType) with the serial of the camera it shows.
 */
class SubsysCacheInfo(
    var subsysId: Int,
    var name: String? = null,
    var status: String? = null,
    var alarm: Boolean? = null,
    var picUrl: String? = null,
    var picType: Int? = null,
    var serial: String? = null
)
