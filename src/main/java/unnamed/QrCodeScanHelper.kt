/*
 * Holds process-wide click-time and scanning values as Java-visible static fields. It closes the
 * scanner only when the given activity is a BaseQrCodeActivity and ignores any other activity.
 */
package unnamed

import android.app.Activity
import com.hikvision.hikconnect.scancode.activity.BaseQrCodeActivity

object QrCodeScanHelper {
    //记录最后一次点击事件
    @JvmField
    var lastClickTime: Long = 0

    // 是否本地扫描中
    @JvmField
    var isScanning: Boolean = false

    /**
     * 扫码界面关闭扫码框
     */
    @JvmStatic
    fun dismissScanner(activity: Activity) {
        if (activity is BaseQrCodeActivity) {
            activity.dismissScanner()
        }
    }
}
