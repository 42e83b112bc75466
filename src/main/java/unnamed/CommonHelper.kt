package unnamed

import com.alibaba.android.arouter.launcher.ARouter

/** Helpers of the home channel cards. */
object CommonHelper {

    /** The ARouter target (a service or page) of [path]; null when nothing is registered there. */
    @JvmStatic
    fun navigation(path: String): Any? = ARouter.getInstance().build(path).navigation()

    /** Appends the serial that keys [device]'s cached card data, then [separator]. */
    @JvmStatic
    fun appendSerial(device: DeviceInfo3, builder: StringBuilder, separator: Char) {
        builder.append(if (device.isLocal) device.fullSerial else device.deviceSerial).append(separator)
    }
}
