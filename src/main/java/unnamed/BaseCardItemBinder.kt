package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi

/**
 * The base of a home list device card drawn as one card per device ([DeviceCardItemBinder]): the
 * common part of [BaseCameraCard] plus the card actions under the names these cards give them.
 */
abstract class BaseCardItemBinder(listener: CameraListItemClickListener, context: Context) :
    BaseCameraCard(listener, context) {

    /** Binds the device's icon and name at the head of its card. */
    protected fun bindCommonInfo(device: DeviceInfo3, holder: BaseViewHolder) {
        bindCommonInfo(device, device, holder)
    }

    /** Shows the recorder's alarm no-disturb switch on [iconView]; a card of any other device hides it. */
    protected fun setUnDisturbIcon(listener: CameraListItemClickListener, iconView: ImageView?, device: DeviceInfo3) {
        if (iconView == null) return
        if (isShowNvrDisturb(device)) bindNvrDisturb(listener, iconView, device) else iconView.visibility = View.GONE
    }

    /** The mask of a disabled device was tapped. */
    protected fun CameraListItemClickListener.enable() = onDisabledDeviceClick()

    /** The card was tapped: the device's own page opens. */
    protected fun CameraListItemClickListener.openDetail(device: DeviceInfo3) = onDeviceClick(device)

    /** The card's share button was tapped: the list page shares the device when it offers sharing. */
    protected fun CameraListItemClickListener.share(device: DeviceInfo3) {
        (this as? DeviceItemActionListener)?.onShareDeviceClick(device)
    }

    /** Opens the native Flutter page [route] with [params]. */
    protected fun IFlutterBridgeApi.openFlutterPage(context: Context, params: Map<String, Any>?, route: String) =
        AppHelpers.openFlutterPage(this, context, params, route)
}
