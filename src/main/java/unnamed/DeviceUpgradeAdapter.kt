/*
 * Binds one upgradeable device per row: image, name, divider, status, signal badge, latest version
 * and the upgrade and cancel buttons. In convert, the item's status code is mapped to a
 * DeviceUpgradeStatusEnum, which decides the status text, its colour from colorMap and which
 * buttons show. Signal thresholds come from the AlarmHostCap in IsapiDataCache, and taps on
 * cancel, upgrade and status reach the adapter's child click listener.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.constant.DeviceUpgradeStatusEnum
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.constant.UpgradeDeviceTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType

class DeviceUpgradeAdapter(list: List<OnlineUpgradeDeviceResp.OnlineDeviceUpgradeInfo>):BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_device_upgrade_axiom2_component,list) {
    /**
     * Kept so convert can find each item's position and hide the divider on the last row.
     */
    val infoList = list
    val colorMap   = hashMapOf<DeviceUpgradeStatusEnum,Int>()
    /**
     * convert passes true to setGone for ly_mt_tip only when an item's moduleModel is in this list
     * and its curVersion is in curVersion.
     */
    val moduleModel = arrayListOf<String>("0x70001","0x70501")
    val curVersion = arrayListOf<String>("V1.0.0","V1.0.1","V1.3.0",)
    init {
        //状失败
        colorMap.put(DeviceUpgradeStatusEnum.failed,Color.parseColor("#FA3239"))
        //未升
        colorMap.put(DeviceUpgradeStatusEnum.allowance,Color.parseColor("#CCCCCC"))
        //升级准
        colorMap.put(DeviceUpgradeStatusEnum.ready, Color.parseColor("#333333"))
        //升级中
        colorMap.put(DeviceUpgradeStatusEnum.upgrading, Color.parseColor("#0A84FF"))
        //升级成
        colorMap.put(DeviceUpgradeStatusEnum.success, Color.parseColor("#02BF0F"))

    }
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The cast allows a null item, so every later field read goes through ?.; it throws if the
        // item is of another type.
        val upgrageInfo = item as OnlineUpgradeDeviceResp.OnlineDeviceUpgradeInfo?
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val ivDevice = helper.getView<ImageView>(R.id.iv_device)
        val tvName   = helper.getView<TextView>(R.id.tv_name)
        val tvUpgrade= helper.getView<TextView>(R.id.tv_upgrade)
        val tvCancel = helper.getView<TextView>(R.id.tv_cancel)
        val line     = helper.getView<View>(R.id.line)
        val tvVersion= helper.getView<TextView>(R.id.tv_version)
        val tvVersiontype= helper.getView<TextView>(R.id.signal_type_tv)
        // Image order: a known model enum first, else the module-type enum when detectorType is
        // null or empty, else the DetectorType lookup; a miss in the last two sets no image.
        val model = ExtDeviceModelEnum.findByModuleModel(upgrageInfo?.moduleModel)
        if(model!=null){
           // With a camera attached, the two DS_PDQP15AM_LM models get their own camera image and
           // other models get the outdoor camera image; otherwise the model's small image is used.
           if(upgrageInfo?.cameraConnected == true){
               if (model == ExtDeviceModelEnum.DS_PDQP15AM_LM_WE||model == ExtDeviceModelEnum.DS_PDQP15AM_LM_WB){
                   ivDevice.setImageResource(R.drawable.ax2_180_pircam_list_img)
               }else{
                   ivDevice.setImageResource(R.drawable.axiom2_device_list_outdoor_camera)
               }

           }else {
               ivDevice.setImageResource(model.smallImg)
           }
        }else if(upgrageInfo?.detectorType?.isNullOrEmpty() != false){
            val moduleType = upgrageInfo?.moduleType
            var uType: UpgradeDeviceTypeEnum? = null

            for (value in UpgradeDeviceTypeEnum.values()) {
                if(value.type == moduleType){
                    uType = value
                    break
                }
            }
            if (uType != null) {
                ivDevice.setImageResource(uType.devType.wiredSmallResId)
            }

        }else{
            DetectorType.getDetectorType(upgrageInfo?.detectorType)?.let {
                ivDevice.setImageResource(it.wiredSmallResId)
            }
        }

        tvName.text = upgrageInfo?.moduleName

        // indexOf uses equals and returns the first match; e.g. with three items, the item at
        // index 2 gives 2 == 3 - 1, so its divider is hidden.
        if(infoList.indexOf(upgrageInfo) == infoList.size -1){
            line.visibility = View.GONE
        }else{
            line.visibility = View.VISIBLE
        }
        helper.addOnClickListener(R.id.tv_cancel,R.id.tv_upgrade,R.id.tv_status)
        var cur:DeviceUpgradeStatusEnum?=null
        // An unmatched status leaves cur null, which hides the status text and both buttons.
        for (value in DeviceUpgradeStatusEnum.values()) {
            if(value.status ==   upgrageInfo?.status){
                cur = value
                break
            }
        }

        if(cur == null){
            setViewVisible(tvUpgrade,false )
            setViewVisible(tvCancel,false )
            setViewVisible(tvStatus,false )
        }else{
            // For allowance with a signal, the status shows the formatted signal string instead of
            // a label, with the text before the number in one colour and the number in another.
            if(cur == DeviceUpgradeStatusEnum.allowance&& upgrageInfo?.realSignal!= null){
                val  realSignal= upgrageInfo.realSignal as Int
                var signalString = mContext.getString( R.string.ax2_signal_size , "$realSignal")
                // start is the first place the number appears; e.g. if the text read 'Signal 85',
                // start is 7 and the second span covers 7 to 9.
                var start = signalString.indexOf( "$realSignal")
                var spannableString = SpannableString(signalString)
                spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.color_CCCCCC)),0 ,start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE )
                spannableString.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.color_3E58E9)),start , start+(realSignal.toString().length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE )

                tvStatus.text = spannableString
                // When the cached capability or its fields are missing, the minimums default to 80
                // for R3 and 100 for RX.
                val capability  = IsapiDataCache.cache[AlarmHostCap::class.java.name] as AlarmHostCap?
                upgrageInfo?.realSignal?.let {realSignal->
                    if(upgrageInfo?.signalType == "R3"){
                        val minR3 = capability?.securityCPCap?.minR3Signal ?: 80
                        // e.g. R3 at 70 with the default 80 keeps the low-signal icon, and
                        // return@let skips the branch below, whose else would clear it.
                        if(realSignal.toInt() < minR3) {
                            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( R.drawable.ax2_signal_low_tip , 0 ,0 ,0 )
                            setViewVisible(tvStatus,true )
                            return@let
                        }
                    }

                    // RX below its minimum gets the icon; every other type, and R3 at or above its
                    // minimum, gets none.
                    if(upgrageInfo?.signalType == "RX"){
                        val minRX = capability?.securityCPCap?.minRXSignal ?: 100
                        if(realSignal.toInt() < minRX){
                            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( R.drawable.ax2_signal_low_tip , 0 ,0 ,0 )
                            setViewVisible(tvStatus,true )
                        }else{
                            tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( 0 , 0 ,0 ,0 )
                            setViewVisible(tvStatus,true )
                        }
                    }else{
                        tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( 0 , 0 ,0 ,0 )
                        setViewVisible(tvStatus,true )
                    }

                }
            }else if(cur == DeviceUpgradeStatusEnum.failed&& upgrageInfo?.failedReason.isNullOrEmpty() == false) {
                tvStatus.setText(cur.resId)
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( 0 , 0 , R.drawable.upgrade_device_error_info ,0 )
                setViewVisible(tvStatus,true )
                tvStatus.setTextColor(colorMap[cur] ?: colorMap[DeviceUpgradeStatusEnum.failed]!!)
            }else{
                tvStatus.setText(cur.resId)
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds( 0 , 0 ,0 ,0 )
                setViewVisible(tvStatus,true )
                // Statuses with no colorMap entry are drawn in the allowance colour.
                tvStatus.setTextColor(colorMap[cur] ?: colorMap[DeviceUpgradeStatusEnum.allowance]!!)
            }

            //取消，不准升级

            setViewVisible(tvUpgrade,false )
            // Both buttons are hidden first because rows are reused; upgrade then shows for failed
            // or allowance, and cancel only for ready.
            setViewVisible(tvCancel,false )
            //升级失败，或未升级展示：
            if(cur ==  DeviceUpgradeStatusEnum.failed || cur == DeviceUpgradeStatusEnum.allowance){
                setViewVisible(tvUpgrade,true )
            }
            if(cur == DeviceUpgradeStatusEnum.ready){
                setViewVisible(tvCancel,true )
            }
            //升级器最版本号
            val builder = StringBuilder()
            // The version view is hidden when latestVersion is null or empty, since append would
            // otherwise write the text null after the label.
            StringAppender.appendResString(mContext, R.string.device_newest_version, builder, ": ")
            tvVersion.text = builder.append(upgrageInfo?.latestVersion).toString()
            tvVersion.visibility = if(upgrageInfo?.latestVersion.isNullOrEmpty()) View.GONE else View.VISIBLE

            if(moduleModel.contains(upgrageInfo?.moduleModel)&& curVersion.contains(upgrageInfo?.curVersion)){
                    helper.setGone(R.id.ly_mt_tip , true)
            }else{
                    helper.setGone(R.id.ly_mt_tip , false)
            }

            // R3 gets the ax2_tri_x badge and any other type the ax2_Cam_X badge; a null type
            // leaves the badge as the reused view had it.
            upgrageInfo?.signalType?.let {
                if (it == "R3"){
                    tvVersiontype.setBackgroundResource(R.drawable.ax2_signal_type_r3)
                    tvVersiontype.text = mContext.getString(R.string.ax2_tri_x)
                }else{
                    tvVersiontype.setBackgroundResource(R.drawable.ax2_match_device_cam_x)
                    tvVersiontype.text = mContext.getString(R.string.ax2_Cam_X)
                }
            }

        }

    }
    fun setViewVisible(view: TextView, visible: Boolean):TextView{
        view.visibility = if(visible) View.VISIBLE else View.GONE
        return view
    }


}
