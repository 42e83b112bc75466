/*
 * Cached subsystem entry: fixed id, with a mutable enabled flag, name and linkage zone ids.
 */
package unnamed

data class SubSysCacheInfo(
    val id: Int,
    var enabled: Boolean,
    var name: String?,
    var linkageZones: MutableList<Int>?
)
