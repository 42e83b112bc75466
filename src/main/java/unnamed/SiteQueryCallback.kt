package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.routertemp.api.constant.Config
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.widget.BottomLineTextView

/**
 * The answer to "is this already-added device in an installer's site?" on the search page: the
 * already-added hint shows; only an explicit false offers unbind and share instead of quit.
 */
open class SiteQueryCallback(protected val activity: SerialNumSearchActivity) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        activity.findViewById<LinearLayout>(R.id.device_has_added_hint_layout).visibility = View.VISIBLE
        val linkTips = activity.findViewById<BottomLineTextView>(R.id.has_add_link_tips)
        linkTips.visibility = View.GONE
        if (!result) {
            activity.findViewById<Button>(R.id.quit_add_btn).visibility = View.GONE
            activity.findViewById<Button>(R.id.unbind_device_btn).visibility = View.VISIBLE
            activity.findViewById<Button>(R.id.request_share_device_btn).visibility = View.VISIBLE
            if (showsHelpLink()) linkTips.visibility = View.VISIBLE
        }
    }

    /** The unbind help link: recorders (their model from the page's serial and model name) in the regions that have it. */
    protected open fun showsHelpLink(): Boolean {
        val model = DeviceModel.getDeviceModel(activity.serialNo ?: "", activity.deviceType ?: "")
        return DeviceModelGroup.NVR.isBelong(model) && Config.isRegion349Or55
    }
}

/** As [SiteQueryCallback], for second-generation AX panels: they never show the help link. */
class Axiom2SiteQueryCallback(activity: SerialNumSearchActivity) : SiteQueryCallback(activity) {
    override fun showsHelpLink(): Boolean = false
}
