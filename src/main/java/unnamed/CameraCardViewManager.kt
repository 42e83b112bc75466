/*
 * Binds one camera channel card in a list. The framework calls createViewHolder and then
 * bindViewHolder, and bindItem fills the card from a CameraCardItem's device and channel. It first
 * loads a preview or shows the offline picture. It then sets the share, cloud storage, unread,
 * device time and light labels from GlobalCache, CloudDeviceCache and the cloud playback service.
 * Last, it shows the bottom and time rows only when at least one of their labels is visible. Each
 * label's visibility is set on every path, so a recycled holder never keeps the state of an
 * earlier card.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card2.widget.ChannelArmStatusLabelView
import com.hikvision.hikconnect.sdk.arouter.CloudPlaybackService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.utils.times.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 卡片视图的管理类。
 */
open class CameraCardViewManager(
    val clickListener: CameraListItemClickListener,
    val context: Context,
) : BaseViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card2_common_channel_layout
    }

    /**
     * Items must be CameraCardItem and holders must come from createViewHolder; any other type
     * throws ClassCastException at these casts.
     */
    override fun bindViewHolder(i: Any, dc: BaseViewHolder) {
        bindItem(i as CameraCardItem, dc as CameraCardViewHolder)

    }

    /**
     * Wraps the inflated item view in a CameraCardViewHolder, which bindViewHolder later casts
     * back.
     */
    override fun createViewHolder(group: ViewGroup): BaseViewHolder {
        return CameraCardViewHolder(inflateItemView(group))

    }

    /**
     * 展示离线图片。
     */
    fun showOfflinePicture(viewHolder: CameraCardViewHolder) {
        viewHolder.pictureView.visibility = View.VISIBLE
        viewHolder.pictureView.setImageResource(R.drawable.image_default_picture_offline)
        // The mask stays visible until the online branch of bindItem hides it again.
        viewHolder.offlineMask.visibility = View.VISIBLE
    }

    open fun bindItem(data: CameraCardItem, viewHolder: CameraCardViewHolder) {
        // 1、设置预览图，离线时展示离线图片
        if (!(data.deviceInfo.isOnline && data.channel.isOnline)) {
            showOfflinePicture(viewHolder)
        } else {
            // Hides the mask that a recycled holder may still show from an offline card.
            viewHolder.offlineMask.visibility = View.GONE
            viewHolder.pictureView.visibility = View.VISIBLE
            // FIT_XY stretches the picture to fill the view, ignoring its aspect ratio.
            viewHolder.pictureView.scaleType = ImageView.ScaleType.FIT_XY
            // Cloud host devices load a picture of type "playback"; every other model uses the
            // default picture loader.
            if (data.deviceInfo.enumModel == DeviceModel.CLOUD_HOST) {
                val request = CameraPictureLoader(context).loadPictureOfType(data.channel, "playback")
                // The placeholder comes from getDefaultPictureRes, so a subclass can swap it.
                request.placeholder = getDefaultPictureRes()
                request.into(viewHolder.pictureView)

            } else {
                val request = CameraPictureLoader(context).loadPicture(data.channel)
                request.placeholder = getDefaultPictureRes()
                request.into(viewHolder.pictureView)
            }
        }

        // 2、标签：共享、云存储、未读、时间、灯光
        // 2.1 共享标签
        if (!data.deviceInfo.isSharing || !data.deviceInfo.isOnline || !data.channel.isSharing ) {
            // The icon is shown only when the device is sharing, the device is online and the
            // channel is sharing; any one of these false hides it.
            viewHolder.shareIcon.visibility = View.GONE
        } else {
            viewHolder.shareIcon.visibility = View.VISIBLE
        }

        // 通道名称，单通道设备不显示
        viewHolder.cameraNameText.text = data.channel.cameraName
        // A device with exactly one camera hides the name, though the text is still set.
        if (data.deviceInfo.cameraListSize == 1) {
            viewHolder.cameraNameText.visibility = View.GONE
        } else {
            viewHolder.cameraNameText.visibility = View.VISIBLE
        }

        // 2.2 云存储标签
        val deviceSerial = if (data.deviceInfo.isLocal) {
            // Local devices are looked up by fullSerial and all others by deviceSerial.
            data.deviceInfo.fullSerial
        } else {
            data.deviceInfo.deviceSerial
        }
        // If the route yields nothing or a different type, service and pair are both null, so the
        // fallback search below runs.
        val service = CommonHelper.navigation("/playback/cloud/service") as? CloudPlaybackService
        val pair = service?.getCloudDeviceChannel(deviceSerial, data.channel.channelNo, data.deviceInfo.deviceAddType)
        // 优先按关联的云设备序列号和通道号查找
        val cloudInfo = if (pair != null && pair.first.isNotEmpty() && pair.second > 0) {
            // The pair is used only when its serial is non-empty and its channel is above 0; for
            // example, a pair with channel 0 falls back to the device's own serial and channel.
            CloudDeviceCache.cloudDevices.firstOrNull { it.serial == pair.first && it.channelNo == pair.second }
        } else {
            // The fallback compares deviceInfo.deviceSerial, not the fullSerial picked for local
            // devices above.
            CloudDeviceCache.cloudDevices.firstOrNull {
                it.serial == data.deviceInfo.deviceSerial && it.channelNo == data.channel.channelNo
            }
        }

        // No cached cloud entry hides the icon, and so does an offline device or channel.
        if (cloudInfo == null) {
            viewHolder.cloudIcon.visibility = View.GONE
        } else if (data.deviceInfo.isOnline && data.channel.isOnline) {
            // Status 0, 1 and 2 each pick their own drawable; any other status hides the icon.
            when (cloudInfo.status) {
                0 -> {
                    viewHolder.cloudIcon.visibility = View.VISIBLE
                    viewHolder.cloudIcon.setImageResource(R.drawable.ic_info_cloud_storage_st)
                }
                1 -> {
                    viewHolder.cloudIcon.visibility = View.VISIBLE
                    viewHolder.cloudIcon.setImageResource(R.drawable.ic_info_cloud_storage_video)
                }
                2 -> {
                    viewHolder.cloudIcon.visibility = View.VISIBLE
                    viewHolder.cloudIcon.setImageResource(R.drawable.ic_info_cloud_expire_st)
                }
                else -> {
                    viewHolder.cloudIcon.visibility = View.GONE
                }
            }
        } else {
            viewHolder.cloudIcon.visibility = View.GONE
        }

        // 2.3 获取未读消息
        if (data.deviceInfo.isLocal || !data.deviceInfo.isOnline || !data.channel.isOnline) {
            // 本地设备没有消息，设备不在线无法获取消息
            viewHolder.unreadText1.visibility = View.GONE
            viewHolder.unreadText2.visibility = View.GONE

        } else {
            // 告警未读消息
            val msg1 = CloudDeviceCache.unreadLiveMessage.firstOrNull {
                // The key is rebuilt for each cached entry: appendSerial's output with '_' as
                // separator, followed by the channel number.
                val builder = StringBuilder()
                CommonHelper.appendSerial(data.deviceInfo, builder, '_')
                it.deviceSerial == builder.append(data.channel.channelNo).toString()
            }
            // 视频未读消息
            val msg2 = CloudDeviceCache.unreadPlayBackMessage.firstOrNull {
                val builder = StringBuilder()
                CommonHelper.appendSerial(data.deviceInfo, builder, '_')
                it.deviceSerial == builder.append(data.channel.channelNo).toString()
            }

            // A null unread count counts as 0, so the label appears only for counts above 0 and
            // shows the count itself.
            if (msg1 == null) {
                viewHolder.unreadText1.visibility = View.GONE
            } else if ((msg1.unread ?: 0) > 0) {
                viewHolder.unreadText1.visibility = View.VISIBLE
                viewHolder.unreadText1.text = (msg1.unread ?: 0).toString()
            } else {
                viewHolder.unreadText1.visibility = View.GONE
            }

            // The playback count follows the same rule as the alarm count above.
            if (msg2 == null) {
                viewHolder.unreadText2.visibility = View.GONE
            } else if ((msg2.unread ?: 0) > 0){
                viewHolder.unreadText2.visibility = View.VISIBLE
                viewHolder.unreadText2.text = (msg2.unread ?: 0).toString()
            } else {
                viewHolder.unreadText2.visibility = View.GONE
            }
        }

        // 2.4 读取缓存中的设备时间
        if (data.deviceInfo.isOnline && data.channel.isOnline && isTimeVisible() ) {
            // This key uses '-' as separator, unlike the '_' used for unread messages, so the two
            // caches are keyed differently.
            val cacheInfo = GlobalCache.deviceTimeCache
            val serialBuilder = StringBuilder()
            CommonHelper.appendSerial(data.deviceInfo, serialBuilder, '-')
            val serial = serialBuilder.append(data.channel.channelNo).toString()
            // A missing entry and a cached 0 both hide the time.
            val deviceTime = cacheInfo.get(serial) ?: 0L
            if (deviceTime == 0L) {
                viewHolder.timeText.visibility = View.GONE
            } else {
                val dateStr = DateTimeUtil.formatDate(deviceTime)
                // The pattern uses the default locale and time zone, as does the Calendar below.
                val timeStr = SimpleDateFormat("HH:mm:ss")
                    .format(Date(deviceTime))
                val calendar = Calendar.getInstance()
                calendar.timeInMillis=deviceTime
                // A time from today shows only the clock, such as 14:05:09; a time on any other
                // day shows DateTimeUtil.formatDate's text instead.
                if(DateTimeUtil.isSameDay(calendar, Calendar.getInstance())){
                    viewHolder.timeText.text = timeStr
                }
                else{
                    viewHolder.timeText.text = dateStr
                }

                viewHolder.timeText.visibility = View.VISIBLE
            }
        } else {
            viewHolder.timeText.visibility = View.GONE
        }

        // Only IPC, DVR and NVR models can show a light label.
        val deviceTypes = listOf(
            DeviceModel.IPC, DeviceModel.DVR, DeviceModel.NVR
        )

        val channelIsSupport = when (data.deviceInfo.enumModel) {
            in deviceTypes -> {
                true
            }
            else -> false
        }

        // 2.5 灯光标签
        if (data.deviceInfo.isLocal || !data.deviceInfo.isOnline || !data.channel.isOnline || !channelIsSupport) {
            viewHolder.lightIcon.visibility = View.GONE

        } else {
            val lightKeyBuilder = StringBuilder()
            CommonHelper.appendSerial(data.deviceInfo, lightKeyBuilder, '-')
            // Each branch of the when yields Unit, so the elvis branch runs only when lightMap has
            // no entry for the key.
            CloudDeviceCache.lightMap[lightKeyBuilder.append(data.channel.channelNo).toString()]?.run {

                // Each known light type picks its drawable; any other string hides the icon.
                when (this) {
                    // 智能灯
                    "eventIntelligence" ->{
                        viewHolder.lightIcon.visibility = View.VISIBLE
                        viewHolder.lightIcon.setImageResource(R.drawable.smart_supplement_light)
                    }

                    // 白光灯
                    "whiteLight","colorVuWhiteLight" ->{
                        viewHolder.lightIcon.visibility = View.VISIBLE
                        viewHolder.lightIcon.setImageResource(R.drawable.white_supplement_light)
                    }

                    // 红外灯
                    "irLight" -> {
                        viewHolder.lightIcon.visibility = View.VISIBLE
                        viewHolder.lightIcon.setImageResource(R.drawable.ir_supplement_light)
                    }

                    else -> {
                        viewHolder.lightIcon.visibility = View.GONE
                    }
                }
            } ?: run {
                viewHolder.lightIcon.visibility = View.GONE
            }

        }

        // This must run after all label steps because it reads their final visibility. The time
        // text is not part of this check.
        if (viewHolder.shareIcon.visibility != View.VISIBLE && viewHolder.cloudIcon.visibility
                != View.VISIBLE && viewHolder.unreadText1.visibility != View.VISIBLE
                 && viewHolder.unreadText2.visibility != View.VISIBLE &&
                 viewHolder.lightIcon.visibility != View.VISIBLE) {


                    viewHolder.bottomLayout.visibility = View.GONE
                } else {
                    viewHolder.bottomLayout.visibility = View.VISIBLE
                }

        // The time row stays visible when either the bottom labels or the time text is showing.
        if (viewHolder.bottomLayout.visibility == View.VISIBLE
                ||  viewHolder.timeText.visibility == View.VISIBLE)
        {
            viewHolder.timeLayout.visibility = View.VISIBLE
        }
        else{
            viewHolder.timeLayout.visibility = View.GONE
        }

        val deviceInfo = data.deviceInfo
        val channel= data.channel
        var iconView: ChannelArmStatusLabelView = viewHolder.armStatusView;

        // Devices that are not DeviceInfoEx have no support info, so supportDisturb is false and
        // the label is hidden.
        val deviceSupport = ((deviceInfo as? DeviceInfoEx)?.deviceSupport)
        val supportDisturb = deviceSupport?.supportDisturbChannelMode == 1


        // This also requires an online device whose isShared is false; the channel's online state
        // is not checked here.
        if (supportDisturb  && deviceInfo.isOnline && !deviceInfo.isShared) {
            val channelList = deviceInfo.cameraListObj
            iconView.visibility = View.VISIBLE;
            // The last argument is true only when cameraListObj holds exactly one channel.
            iconView.updateArmState(
                deviceInfo.deviceSerial,
                channel.channelNo, channelList.size == 1)
        } else {
            iconView.visibility = View.GONE;
        }

    }




    /**
     * Placeholder shown while a preview loads; subclasses may override it.
     */
    open fun getDefaultPictureRes(): Int = R.drawable.image_default_no_picture

    /**
     * A subclass returns false here to hide the device time on every card.
     */
    open fun isTimeVisible() :Boolean = true


}
