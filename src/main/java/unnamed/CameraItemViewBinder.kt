/*
 * Binds a camera row by running the base binding, then hiding the extra, status and description
 * views, turning the name black and sending a tap on the row to the camera click listener.
 */
package unnamed

import android.content.Context
import android.view.View

class CameraItemViewBinder(
    iHomeLineItemListener: HomeLineItemListener,
    iCameraListItemClickListener: CameraListItemClickListener
) : CameraListItemBinder(iHomeLineItemListener, iCameraListItemClickListener) {

    override fun bindData(
        cameraItemViewHolder: CameraItemViewHolder,
        deviceInfo: DeviceInfo3,
        context: Context,
        enable: Boolean,
        position: Int
    ) {
        // The base binding runs first, so the hiding and recolouring below override anything it
        // set.
        super.bindData(cameraItemViewHolder, deviceInfo, context, enable, position)
        cameraItemViewHolder.extraView.setVisibility(View.GONE)
        cameraItemViewHolder.statusView.setVisibility(View.GONE)
        cameraItemViewHolder.nameText.setTextColor(context.resources.getColor(R.color.text_black))
        cameraItemViewHolder.descView.setVisibility(View.GONE)
        cameraItemViewHolder.itemLayout.setOnClickListener { itemClickListener.onCameraItemClick(deviceInfo) }
    }
}
