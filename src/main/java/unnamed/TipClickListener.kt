package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * The "compatibility list" link of the remote config chooser: opens the list's page in a browser.
 */
class TipClickListener(private val activity: Activity) : View.OnClickListener {
    /** the page that lists the devices remote configuration works with; set by the host */
    var url: String = ""

    override fun onClick(v: View?) {
        if (url.isEmpty()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
