package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The base of a camera card list: makes and binds the card rows; a tap on a card part whose tag is a
 * [CameraCardItem] plays that channel through [listener].
 */
abstract class BaseCameraCardAdapter(
    protected val context: Context,
    protected val listener: CameraListItemClickListener
) : View.OnClickListener {

    abstract fun createViewHolder(group: ViewGroup): BaseViewHolder

    abstract fun bindViewHolder(o: Any, dc: BaseViewHolder)

    /** The picture a card shows before its own cover is loaded. */
    abstract fun getDefaultImageResId(): Int

    /** Shows the item's channel name and the default cover. */
    open fun bindItem(pb: CameraCardItem, mn: BaseViewHolder) {
        val holder = mn as CameraCardViewHolder
        holder.cameraNameText.text = pb.channel.cameraName
        holder.ivCover.setImageResource(getDefaultImageResId())
    }

    fun inflateItemView(group: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.camera_card_item, group, false)

    override fun onClick(v: View) {
        val item = v.tag as? CameraCardItem ?: return
        listener.onCameraClick(item.deviceInfo, item.channel)
    }
}
