package unnamed

import android.app.Activity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption

/** One kind of scanned content: whether it handles the scan's flags, and what it does with the content. */
interface ScanDispatcher {

    fun matchesFlags(flags: Int): Boolean

    fun dispatch(activity: Activity, qrCodeOption: QRCodeOption)
}
