/*
 * A clickable text span that opens the cloud service terms page and draws its text in color c14
 * with no underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.CloudPlanHolder
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService

class CloudTermsSpan(val holder: CloudPlanHolder) : ClickableSpan() {
    override fun onClick(p0: View) {
        // Does nothing when the holder has no setting view or activity.
        val activity: BaseActivity = this.holder.settingView?.activity ?: return
        // The {H5Server} placeholder in the URL string is replaced, case-sensitively, with the
        // configured H5 server address.
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).openWebPage(activity, GlobalConfig.instance.context.getString(R.string.cloud_service_trems_url).replace("{H5Server}", GlobalConfig.instance.h5ServerIpStr, false), true, R.string.cloud_statement)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = holder.itemLayout.getContext().getResources().getColor(R.color.c14)
        ds.isUnderlineText = false
    }
}
