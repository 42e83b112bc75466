package unnamed

import hik.common.os.flutterwebviewupdate.LoadRes
import java.util.concurrent.ConcurrentHashMap

/**
 * Where each web module is loaded from (bundled assets or the downloaded copy on external storage),
 * and whether downloaded copies may be used at all.
 */
object LoadResRegistry {
    @JvmStatic
    var enabled: Boolean = true

    /** downloaded (sd card) copies are used only while the switch is on */
    @JvmStatic
    val sdcardEnabled: Boolean
        get() = enabled

    @JvmField
    val loadResMap = ConcurrentHashMap<String, LoadRes>()
}
