/*
 * Groups the click actions of the service provider intro into static functions that keep no state
 * between calls. Each needs a Context or an adapter from the caller. Two of them record a button
 * event through YsLog before navigating, one writes to the system clipboard, and one closes a
 * selection panel.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.main.provider.ServiceProviderInfo
import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailActivity
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.msg.api.IMsgApi
import com.hikvision.hikconnect.utils.JsonUtils
import com.hikvision.hikconnect.utils.Utils
import com.ys.yslog.YsLog

/**
 * 服务商简介状态下点击 打开详情/打开聊天/复制内容 统一入口
 */
object ServiceProviderClicks {

    @JvmStatic
    fun openProviderDetail(context: Context, data: ServiceProviderInfo, view: View) {
        YsLog.log(AppBtnEvent(160066))
        val serviceProviderDetail = Intent(context, ServiceProviderDetailActivity::class.java)
        // The provider goes to the detail screen as a JSON string under
        // EXTRA_PROVIDER_COMPANY_INFO.
        serviceProviderDetail.putExtra("EXTRA_PROVIDER_COMPANY_INFO", JsonUtils.toJson(data))
        context.startActivity(serviceProviderDetail)
    }

    @JvmStatic
    fun openProviderChat(context: Context, data: ServiceProviderInfo, view: View) {
        YsLog.log(AppBtnEvent(160067))
        // The message module is reached through the IMsgApi service from ARouter, with the
        // provider id and name as the openDeviceMessages arguments.
        ARouter.getInstance().navigation(IMsgApi::class.java)
            .openDeviceMessages(context, data.providerId, data.providerName)
    }

    @JvmStatic
    fun copyTextToClipboard(context: Context, textView: TextView, view: View) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label and holds the TextView's current text as plain text.
        cmb.setPrimaryClip(ClipData.newPlainText(null, textView.text))
        Utils.showToast(context, R.string.copy_success)
    }

    @JvmStatic
    fun dismissAndSubmit(
        adapter: ProviderListAdapter,
        mSelectedItems: List<ServiceProviderInfo>,
        selectPannel: View
    ) {
        // The panel is hidden first, then the adapter's list is replaced with the chosen items.
        selectPannel.visibility = View.GONE
        adapter.updateList(mSelectedItems)
    }
}
