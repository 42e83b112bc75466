/*
 * Binds device-list items into intercom camera cards and picks each card's icon from the device
 * model. bindViewHolder applies the base class's shared binding, sends card taps to the listener's
 * camera callback and, for a disabled device, shows an offline mask whose taps go to
 * onOfflineClick. getIconResource checks the enum model first, then prefix and regex matches on
 * the model string, falling back to the indoor-machine icon.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import java.util.regex.Pattern

class CameraCardAdapter2(
    iCameraListItemClickListener: CameraListItemClickListener,
    context: Context
) : BaseCameraCard(iCameraListItemClickListener, context) {

    override fun getLayoutId(): Int = R.layout.card2_adapter_vis_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        CameraCardViewHolder(createItemView(parent))

    override fun bindViewHolder(data: Any, holder: BaseViewHolder) {
        // Both casts throw ClassCastException if an item other than DeviceInfoFlagHolder or a
        // holder other than CameraCardViewHolder is passed in.
        val deviceInfo = data as DeviceInfoFlagHolder
        val cameraHolder = holder as CameraCardViewHolder
        bindCommon(deviceInfo, deviceInfo.deviceInfo, cameraHolder)
        cameraHolder.cardView.setOnClickListener {
            listener.onCameraClick(deviceInfo.deviceInfo, 1)
        }
        if (deviceInfo.deviceInfo.isEnable) {
            cameraHolder.offlineMask.visibility = View.GONE
        } else {
            cameraHolder.offlineMask.visibility = View.VISIBLE
            cameraHolder.offlineMask.setOnClickListener {
                listener.onOfflineClick()
            }
        }
    }

    override fun getIconResource(data: DeviceInfo3): Int {
        val model = data.enumModel
        // The model string stays empty unless the data is a DeviceInfoEx, so otherwise only the
        // enum checks can match.
        var deviceModel: String? = ""
        if (data is DeviceInfoEx) {
            deviceModel = data.model
        }
        if (model == DeviceModel.INDOOR_STATION) {
            return R.drawable.icon_home_indoor_machine
        }

        if (deviceModel != null && deviceModel.startsWith("DS-KV6")) {
            return R.drawable.icon_home_logo_ds_kv6
        } else if (deviceModel != null && deviceModel.startsWith("DS-KB8")) {
            return R.drawable.icon_home_logo_ds_kb8
        } else if (deviceModel != null && deviceModel.startsWith("DS-KB6")) {
            return R.drawable.icon_home_logo_ds_kb6
        } else if (matchesPattern(deviceModel ?: "", "^(DS-KV8[\\w])13")) {
            return R.drawable.icon_home_logo_ds_kv8x13
        } else if (matchesPattern(deviceModel ?: "", "^(DS-KV8[\\w])03")) {
            return R.drawable.icon_home_logo_ds_kv8x03
        } else if (model == DeviceModel.EXTERNAL_UNIT) {
            return R.drawable.icon_home_logo_ds_kv8x13
        }
        return R.drawable.icon_home_indoor_machine
    }

    fun matchesPattern(input: String, regex: String): Boolean {
        return Pattern.compile(regex).matcher(input).lookingAt()
    }
}
