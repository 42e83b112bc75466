/*
 * Binds cloud storage list items to two row layouts: a device header row and a channel row with
 * service package details. getItemType returns the ordinal of each item's viewType.
 * registerItemProviders installs one provider per ViewType, and each provider's viewType() returns
 * that same ordinal, which is how an item is matched to its provider. The header provider picks a
 * device icon from the device model. The channel provider picks a plan badge from the retention
 * days and the plan type.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.cloud

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import unnamed.BaseMultiItemAdapter2
import unnamed.CloudChannelItem
import unnamed.R

internal class CloudStorageChannelAdapter(
    private val context: Context,
    private val channelList: ArrayList<CloudChannelItem>
) : BaseMultiItemAdapter2<CloudChannelItem>(channelList) {
    /**
     * The ordinal of each constant is the item type id, so getItemType and the providers stay
     * consistent as long as both read ordinals from this enum.
     */
    enum class ViewType{
        Top,
        Bottom
    }

    override fun getItemType(item: CloudChannelItem): Int {
        // Top yields 0 and Bottom yields 1, matching the values returned by
        // TopItemProvider.viewType() and BottomItemProvider.viewType().
        return item.viewType.ordinal
    }

    override fun registerItemProviders() {
        // Registers exactly one provider for each ViewType constant, so every item type produced
        // by getItemType has a layout and binder.
        providerDelegate.registerProvider(TopItemProvider())
        providerDelegate.registerProvider(BottomItemProvider())
    }

    private inner class TopItemProvider : BaseItemProvider<CloudChannelItem>() {
        // view type handled by this provider
        override fun viewType(): Int {
            return ViewType.Top.ordinal
        }

        // layout of the item
        override fun layout(): Int {
            return R.layout.cloud_device_top_item
        }

        // binds the item to its views
        override fun convert(helper: BaseViewHolder, item: CloudChannelItem, position: Int) {
            helper.setText(R.id.item_device_name_textview, item.deviceName)
            // The provider name is formatted into the saas_service_provider_name string resource,
            // not shown raw.
            helper.setText(R.id.item_company_des_textview,
                context.getString(R.string.saas_service_provider_name, item.providerName))

            val deviceTypeImg = helper.getView<ImageView>(R.id.item_device_type_imageview)
            // Several models share one icon, for example NVR and CLOUD_HOST both show the NVR
            // image; any model not listed falls through to the universal device icon.
            when (item.deviceModel) {
                DeviceModel.IPC -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_ipc)
                }
                DeviceModel.NVR, DeviceModel.CLOUD_HOST -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_nvr)
                }
                DeviceModel.ALARM_HOST, DeviceModel.AXIOM, DeviceModel.AXIOM2, DeviceModel.AXIOM_HYBRID, DeviceModel.AX_HYBRID_PRO -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_alarm_host)
                }
                DeviceModel.ENTRANCE_DOOR, DeviceModel.DISTRIBUTION_ENTRANCE_DOOR, DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_accesscontrol)
                }
                DeviceModel.EXTERNAL_UNIT, DeviceModel.INDOOR_STATION -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_visual_intercom)
                }
                DeviceModel.DOORBELL, DeviceModel.GEN2_DOORBELL, DeviceModel.DB1 , DeviceModel.WIRELESS_DOORBELL -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_doorbell)
                }
                DeviceModel.W2S -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_w2s)
                }
                DeviceModel.DVR -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_dvr)
                }
                DeviceModel.ALARM_BOX -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_alarm_box)
                }
                DeviceModel.ANTI_FALL_RADAR -> {
                    deviceTypeImg?.setImageResource(R.drawable.rn_device_line_radar)
                }
                else -> {
                    deviceTypeImg?.setImageResource(R.drawable.icon_device_universal)
                }
            }
        }
    }

    private inner class BottomItemProvider : BaseItemProvider<CloudChannelItem>() {
        // view type handled by this provider
        override fun viewType(): Int {
            return ViewType.Bottom.ordinal
        }

        // layout of the item
        override fun layout(): Int {
            return R.layout.cloud_channel_bottom_item
        }

        // binds the item to its views
        override fun convert(helper: BaseViewHolder, item: CloudChannelItem, position: Int) {
            // Rows are recycled, so every field is set on each bind, including the status label's
            // visibility and the badge.
            helper.setText(R.id.item_camera_name_textview, item.channelName)
            helper.setText(
                R.id.tv_service_pack_type,
                item.packageName
            )
            helper.setText(R.id.detail_period_tv, item.period)

            helper.setVisible(R.id.service_pack_status_tv,item.statusVisible)

            // Only 7, 30, 90, 180 and 365 days get a badge; planType 1 selects the continuous
            // variant and any other value selects the event variant. For example, days 30 with
            // planType 2 gives icon_cloud_plan_event30, and days 60 gives 0.
            var startImg =  when(item.days){
                7-> {
                    if(item.planType == 1){
                        R.drawable.icon_cloud_plan_continue7
                    }else{
                        R.drawable.icon_cloud_plan_event7
                    }
                }

                30-> {
                    if(item.planType == 1){
                        R.drawable.icon_cloud_plan_continue30
                    }else{
                        R.drawable.icon_cloud_plan_event30
                    }
                }

                90-> {
                    if(item.planType == 1){
                        R.drawable.icon_cloud_plan_continue90
                    }else{
                        R.drawable.icon_cloud_plan_event90
                    }
                }

                180-> {
                    if(item.planType == 1){
                        R.drawable.icon_cloud_plan_continue180
                    }else{
                        R.drawable.icon_cloud_plan_event180
                    }
                }

                365-> {
                    if(item.planType == 1){
                        R.drawable.icon_cloud_plan_continue365
                    }else{
                        R.drawable.icon_cloud_plan_event365
                    }
                }

                else -> 0

            }

            // A resource id of 0 leaves the view without a drawable; the visibility check below
            // then hides it.
            helper.setImageResource(R.id.icon_package_type,startImg)
            // Both branches are needed because views are reused: a badge hidden for one row must
            // be shown again when the view is rebound to a row that has one.
            if(startImg==0) {
                helper.setVisible(R.id.icon_package_type, false)
            }else{
                helper.setVisible(R.id.icon_package_type, true)
            }
        }
    }
}
