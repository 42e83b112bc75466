/*
 * Renders a cloud storage box device as a camera card with a fixed icon and layout and a
 * CloudHostViewHolder. Taps on the card go to the first-generation listener callback for
 * first-generation boxes and to onCloudBoxClick for the others.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

internal class CloudHostItemDelegate(
  iCameraListItemClickListener: CameraListItemClickListener,
  context: Context
) : BaseCameraCard(iCameraListItemClickListener, context) {

  override fun getIconRes(data: DeviceInfoInterface): Int {
    return R.drawable.icon_home_logo_cloud_storage_box
  }

  override fun getLayoutId(): Int {
    return R.layout.card2_adapter_cloudhost_item
  }

  public override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
    return CloudHostViewHolder(inflateView(parent))
  }

  public override fun bindData(data: Any, viewHolder: BaseViewHolder) {
    val cloudHostItem = data as CameraCardData
    val holder = viewHolder as CloudHostViewHolder
    bindDeviceInfo(cloudHostItem, cloudHostItem.device, holder)
    // DeviceModel.isFirstGenerationCloudBox decides which listener callback receives the tap.
    holder.contentLayout.setOnClickListener {
      if (DeviceModel.isFirstGenerationCloudBox(cloudHostItem.device)) {
        listener.onFirstGenerationCloudBoxClick(cloudHostItem.device)
      } else {
        listener.onCloudBoxClick(cloudHostItem.device)
      }
    }
    // Visibility is set in both branches because holders are reused; the overlay click listener is
    // attached only when the device is disabled.
    if (cloudHostItem.device.isEnable) {
      holder.disableLayout.visibility = View.GONE
    } else {
      holder.disableLayout.visibility = View.VISIBLE
      holder.disableLayout.setOnClickListener {
        listener.onDisabledDeviceClick()
      }
    }
  }

}
