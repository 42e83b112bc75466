package unnamed

/** A subsystem filter of the device list: id -1 all, -2 devices of no subsystem, else one subsystem. */
class SubsysSelectInfo(var id: Int, var name: String? = null)
