/*
 * Sizes and binds camera card rows. createViewHolder routes clicks on the cover, the title and the
 * more button to this adapter. Both bind entry points cast their arguments and pass them to
 * bindCameraCard, which resizes the cover and then hands off to the superclass binding. The bound
 * item is stored as the cover's tag, so click handling can read the item back from the clicked
 * view.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.utils.Utils

class CameraCardAdapter(context: Context, iCameraListItemClickListener: CameraListItemClickListener) : BaseCameraCardAdapter(context, iCameraListItemClickListener) {
    /**
     * The multi and single sizes are both 156 by 88 dp, so bindCameraCard gives the same size on
     * either branch. Each value is converted to pixels once for each adapter.
     */
    val multiCardWidth = Utils.dp2px(context, 156f)
    val multiCardHeight = Utils.dp2px(context, 88f)
    val singleCardWidth = Utils.dp2px(context, 156f)
    val singleCardHeight = Utils.dp2px(context, 88f)

    override fun createViewHolder(group: ViewGroup): BaseViewHolder {
        val pn = CameraCardViewHolder(inflateItemView(group))
        pn.ivCover.setOnClickListener(this)
        pn.layoutTitle.setOnClickListener(this)
        pn.ivMore.setOnClickListener(this)
        return pn
    }


    override fun bindViewHolder(o: Any, dc: BaseViewHolder) {
        bindCameraCard(o as CameraCardItem, dc as CameraCardViewHolder)
    }

    override fun getDefaultImageResId(): Int {
        return R.drawable.image_default_no_picture_middle;
    }

    override fun bindItem(pb: CameraCardItem, mn: BaseViewHolder) {
        bindCameraCard(pb, mn as CameraCardViewHolder)
    }

    fun bindCameraCard(data: CameraCardItem, viewHolder: CameraCardViewHolder) {
        val lp = viewHolder.ivCover.layoutParams
        // The Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1. A null
        // device info or camera list counts as zero cameras. For example, 2 cameras pick the multi
        // size, while 1 or 0 pick the single size.
        if (data.deviceInfo?.cameraListObj?.size ?: 0 > 1) {
            lp.width = multiCardWidth
            lp.height = multiCardHeight
        } else {
            lp.width = singleCardWidth
            lp.height = singleCardHeight
        }
        viewHolder.ivCover.layoutParams = lp
        viewHolder.ivCover.tag = data
        // Requests a new layout pass so the changed cover size is measured.
        viewHolder.rootView.requestLayout()
        super.bindItem(data, viewHolder)
    }
}
