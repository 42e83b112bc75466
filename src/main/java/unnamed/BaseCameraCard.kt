package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.ys.devicemgr.model.filter.DeviceWifiInfo

/**
 * The base of the home list's device cards: one card of the subclass's layout per item. The common part
 * of a card, the device's icon ([R.id.card_device_icon_iv], the icon the subclass picks) and its name
 * ([R.id.card_device_name_tv]), is bound here when the layout has it; the rest is bound by the subclass.
 * Taps go to [listener], the list page.
 */
abstract class BaseCameraCard(
    val listener: CameraListItemClickListener,
    val context: Context
) : CameraCardHolderBinder() {

    /** The list page the card reports taps to (the same as [listener]). */
    val clickListener: CameraListItemClickListener
        get() = listener

    override fun getLayoutId(): Int = getLayoutResId()

    /** The card's layout, for subclasses that name it here instead of [getLayoutId]. */
    open fun getLayoutResId(): Int = throw IllegalStateException("${javaClass.simpleName} names no layout")

    override fun onCreateViewHolder(parent: ViewGroup?): BaseViewHolder = createViewHolder(parent!!)

    override fun onBindViewHolder(data: Any?, viewHolder: BaseViewHolder?) {
        bindData(data!!, viewHolder!!)
    }

    /** Binds [data] to the card; by default [bindViewHolder] does it. */
    protected open fun bindData(data: Any, viewHolder: BaseViewHolder) {
        bindViewHolder(data, viewHolder)
    }

    /** The card's view for [parent], not attached. */
    protected fun inflateView(parent: ViewGroup): View = inflateItemView(parent)

    protected fun createItemView(parent: ViewGroup): View = inflateItemView(parent)

    /** The icon of [data]'s card: by default the home icon of its device model. */
    protected open fun getIconRes(data: DeviceInfoInterface): Int = getIconResource(data)

    protected open fun getIconResource(data: DeviceInfo3): Int = getIconResId(data)

    protected open fun getIconResId(data: DeviceInfo3): Int = data.enumModel.drawable2ResId

    /**
     * Binds the common part of the card of [device] ([item] is the list item it came from) and empties
     * its info row, which the subclass then fills with [addInfoIcon] and [addInfoText].
     */
    protected fun bindDeviceInfo(item: Any, device: DeviceInfo3, holder: BaseViewHolder) {
        holder.itemView.findViewById<ViewGroup>(R.id.card_device_info_layout)?.removeAllViews()
        holder.itemView.findViewById<ImageView>(R.id.card_device_icon_iv)?.setImageResource(getIconRes(device))
        holder.itemView.findViewById<TextView>(R.id.card_device_name_tv)?.text = device.deviceName
    }

    /** [bindDeviceInfo] with the holder first, as the camera card calls it. */
    protected fun bindDeviceInfo(holder: BaseViewHolder, item: Any, device: DeviceInfo3) {
        bindDeviceInfo(item, device, holder)
    }

    /** The view type of [data]'s card; by default [getDeviceItemType]. */
    open fun getItemType(data: DeviceInfoInterface): Int = getDeviceItemType(data)

    /** The view type of a device card: the card picture of the device's model. */
    protected fun getDeviceItemType(data: DeviceInfoInterface): Int = data.enumModel.drawable2ResId

    protected fun bindCommon(item: Any, device: DeviceInfo3, holder: BaseViewHolder) {
        bindDeviceInfo(item, device, holder)
    }

    /** Binds the common part of [device]'s card with its title picture ([getTitleImageRes]). */
    protected fun bindCommonInfo(item: Any, device: DeviceInfo3, holder: BaseViewHolder) {
        bindDeviceInfo(item, device, holder)
        holder.itemView.findViewById<ImageView>(R.id.card_device_icon_iv)?.setImageResource(getTitleImageRes(device))
    }

    /** The picture at the head of [data]'s card: by default its icon. */
    open fun getTitleImageRes(data: DeviceInfoInterface): Int = getIconRes(data)

    /** Whether [data]'s card may be expanded to its channels. */
    open fun canShowChannelList(data: DeviceInfoInterface): Boolean = data.isOnline

    /** Whether [iDeviceInfo] is the user's to operate: not hosted by an installer. */
    open fun isHostedAndIdle(iDeviceInfo: DeviceInfoInterface): Boolean = true

    /** Whether the card shows the Wi-Fi state [info] of [ex]. */
    open fun supportsWifiInfo(ex: DeviceInfoEx, info: DeviceWifiInfo): Boolean = true

    /** Appends the status icon [resId] to the card's info row. */
    protected fun addStatusIcon(holder: BaseViewHolder, resId: Int) = addInfoIcon(holder, resId)

    /** Appends the icon [resId] to the card's info row. */
    protected fun addInfoIcon(holder: BaseViewHolder, resId: Int) {
        val row = holder.itemView.findViewById<ViewGroup>(R.id.card_device_info_layout) ?: return
        val icon = ImageView(row.context)
        icon.setImageResource(resId)
        row.addView(icon)
    }

    /** Appends [text] to the card's info row. */
    protected fun addInfoText(holder: BaseViewHolder, text: String) {
        val row = holder.itemView.findViewById<ViewGroup>(R.id.card_device_info_layout) ?: return
        val view = TextView(row.context)
        view.text = text
        row.addView(view)
    }
}
