package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

/** The title card of an alarm panel: its arm state header, loading spinner, one-key alarm button and disabled overlay. */
class AlarmHostCardViewHolder(view: View) : BaseViewHolder(view) {
    val _headView: View = view.findViewById(R.id.card_axpro_head_layout)
    val _headText: TextView = view.findViewById(R.id.card_axpro_head_tv)
    val mCameraLoading: View = view.findViewById(R.id.camera_loading_layout)
    val mCameraLoadingIcon: ImageView = view.findViewById(R.id.camera_loading_iv)
    val mItemParent: View = view.findViewById(R.id.layout_parent)
    val mCameraOperateIv: ImageView = view.findViewById(R.id.device_operate_iv)
    val mDeviceDisableLayout: View = view.findViewById(R.id.disable_mask_layout)
}
