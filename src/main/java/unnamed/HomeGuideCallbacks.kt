package unnamed

import android.view.View

/** After the more-menu guide: nothing more to do. */
class MoreGuideCallback private constructor() : () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField val INSTANCE = MoreGuideCallback()
    }
}

/** After the picture-switch guide: nothing more to do. */
class PicSwitchGuideCallback private constructor() : () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField val INSTANCE = PicSwitchGuideCallback()
    }
}

/** After the arm guide: its highlight on the card is hidden again. */
class ArmGuideCallback(private val highlight: View?) : () -> Unit {
    override fun invoke() {
        highlight?.visibility = View.GONE
    }
}

/** After the area guide: its highlight on the card is hidden again. */
class SubsystemGuideCallback(private val highlight: View?) : () -> Unit {
    override fun invoke() {
        highlight?.visibility = View.GONE
    }
}

/** A device can be shared when it is the user's own (not shared with the user) and online. */
fun IDeviceInfo.supportShare(): Boolean = !isShared && isOnline
