/*
 * Builds a read-only screen that explains what a service provider and a user may do on a site, and
 * lists the usage permissions granted for each device. onCreate reads three intent extras: an int
 * model type, a site-detail JSON and a device-list JSON. The model type picks which description
 * strings and sections are shown. It then walks the site's devices, followed by the parsed device
 * list, adding a header per device and then the permission groups built by addPermissionItems
 * (ordinary devices) or addAxProPermissions (category 3). Both helpers append to the shared
 * entries list, which is handed to PermissionListAdapter2 only after every device is processed, so
 * the rows appear in call order.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.routertemp.api.model.saas.AxProSubPermission
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.routertemp.api.model.saas.ExtPermissionTypeEnum
import com.hikvision.hikconnect.routertemp.api.model.saas.OtherDevicePermission
import com.hikvision.hikconnect.routertemp.api.model.saas.SaasCameraInfo
import com.hikvision.hikconnect.sdk.device.DeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager

import unnamed.AppHelpers
import unnamed.CommonHelpers
import unnamed.ExpandableChannelItem
import unnamed.ListEntry
import unnamed.PermissionDescAdapter
import unnamed.PermissionGroupItem
import unnamed.PermissionListAdapter2
import unnamed.DispatchMessage
import unnamed.R

/**
 * State is filled from the intent in onCreate. The helper methods read deviceListJson and append
 * to entries, so they must run after the extras are parsed.
 */
class DeviceUsagePermissionActivity : BaseActivity() {
    /**
     * Parsed from the site_detail_key extra. It stays null when the extra is missing or empty, and
     * then no site devices are listed.
     */
    private var siteDetail: SiteDetail? = null
    /**
     * Parsed from the saas_device_list_key extra as a typed list. It stays null when that extra is
     * missing or empty.
     */
    private var devices: List<DevicesEntity>? = null
    /**
     * Besides being the raw JSON, this acts as a switch in addPermissionItems. When it is
     * non-empty, channel labels come from the channelName in the supplied data instead of the
     * local camera lookup.
     */
    private var deviceListJson:String? = null
    /**
     * Flat, ordered list mixing device headers (ExpandableChannelItem) and permission groups
     * (PermissionGroupItem). Each header is followed by the groups of that device. It is read
     * once, when PermissionListAdapter2 is created at the end of onCreate.
     */
    val entries = mutableListOf<ListEntry>()
    /**
     * Turns each OtherDevicePermission into one PermissionGroupItem chosen by its numeric
     * permission code, fills it with channel labels and appends it to entries. Two policies with
     * the same code produce two groups. An empty list adds nothing.
     */
    fun addPermissionItems(
        deviceSerial: String?,
        hcPolicys: List<OtherDevicePermission>
    ) {
        hcPolicys.forEach {
            // The when has no else branch, so a code outside 0..6 is skipped and produces no group
            // at all.
            when (it.permission.toInt()) {
                // DeviceUsagePolicyEnum.POLICY_PREVIEW
                0 -> {
                    // The second constructor argument is the tip text. It is empty for these
                    // groups, while the AX PRO groups pass a tips string.
                    val permissionGroupItem = PermissionGroupItem(getString(R.string.preview_channel), "")

                    // A null channel list still leaves an empty group, which is added below. Each
                    // channel gets its label from one of three branches.
                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                // Without a serial there is nothing to look up, so the supplied
                                // name is used. It falls back to the channel number as text, e.g.
                                // a null name with channelNo 5 gives "5".
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                // The camera is fetched for this serial and channel number, and
                                // the result of .local() is used.
                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                // When a camera record is present, its cameraName is preferred,
                                // with the channel number as the fallback when that name is null.
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    // No camera record: the sub-item is just the channel number,
                                    // added directly with addSubItem instead of through
                                    // CommonHelpers.upRed.
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            // With a device list supplied, the supplied names win even when a
                            // serial is available, so no camera lookup happens on this path.
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    // The group is appended after its channels are gathered, so it lands right
                    // after the header the caller added for this device.
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_PLAYBACK
                1 -> {
                    // Same three-way channel labeling as the preview branch; only the title
                    // resource differs.
                    val permissionGroupItem = PermissionGroupItem(getString(R.string.live_playback), "")

                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_TALK
                2 -> {
                    // Same channel labeling as the preview branch, with the talk title.
                    val permissionGroupItem =
                        PermissionGroupItem(getString(R.string.permission_talk), "")
                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_ALARM
                3 -> {
                    // Same channel labeling as the preview branch, with the alarm title.
                    val permissionGroupItem =
                        PermissionGroupItem(getString(R.string.host_alarm), "")
                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_CALL
                4 -> {
                    // Same channel labeling as the preview branch, with the call title.
                    val permissionGroupItem =
                        PermissionGroupItem(getString(R.string.device_share_policy_call), "")
                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_PTZ
                5 -> {
                    // Same channel labeling as the preview branch, with the PTZ title.
                    val permissionGroupItem =
                        PermissionGroupItem(getString(R.string.permission_ptz), "")
                    it.channel?.forEach { saasCameraInfo: SaasCameraInfo ->
                        if (deviceListJson.isNullOrEmpty()){
                            if (deviceSerial.isNullOrEmpty()) {
                                CommonHelpers.upRed(
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    "subItem",
                                    saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                    permissionGroupItem
                                )
                            } else {

                                val cameraInfoExt = DeviceManager.getCamera(
                                    deviceSerial,
                                    saasCameraInfo.channelNo
                                ).local()
                                if (AppHelpers.isNotNull(cameraInfoExt)) {
                                    CommonHelpers.upRed(
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        "subItem",
                                        cameraInfoExt.cameraInfo.cameraName
                                            ?: saasCameraInfo.channelNo.toString(),
                                        permissionGroupItem
                                    )
                                } else {
                                    permissionGroupItem.addSubItem(DispatchMessage(saasCameraInfo.channelNo.toString()))
                                }


                            }
                        }else{
                            CommonHelpers.upRed(
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                "subItem",
                                saasCameraInfo.channelName ?: saasCameraInfo.channelNo.toString(),
                                permissionGroupItem
                            )

                        }

                    }
                    entries.add(permissionGroupItem)
                }
                // DeviceUsagePolicyEnum.POLICY_SHARE
                6 -> {
                    // Unlike codes 0 to 5, this group never reads the channel list, so it always
                    // shows as a title without sub-items.
                    val permissionGroupItem =
                        PermissionGroupItem(getString(R.string.service_device_share), "")
                    entries.add(permissionGroupItem)
                }
            }
        }
    }

    /**
     * Order matters here: the extras are parsed before the device loops because addPermissionItems
     * reads deviceListJson.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_usage_permission_activity)
        findViewById<TitleBar>(R.id.titleBar).setTitle(R.string.saas_Permission_illustrate)
        findViewById<TitleBar>(R.id.titleBar).addBackButton()
        // Defaults to 0 when the extra is absent. 0, or any value other than 1 to 3, matches no
        // branch below, so both description lists stay empty and the note and user sections keep
        // their layout visibility.
        val siteModelType = intent.getIntExtra("site_model_key", 0)
         val siteDetailJson = intent.getStringExtra("site_detail_key")
         // Stored in the field rather than a local variable so addPermissionItems can see it
         // later.
         deviceListJson = intent.getStringExtra("saas_device_list_key")
         if (!siteDetailJson.isNullOrEmpty()) {
             // Parsed only for a non-empty string, so an empty extra leaves siteDetail null
             // instead of reaching the parser.
             siteDetail = JsonUtils.fromJson(siteDetailJson, SiteDetail::class.java)

         }
         if (!deviceListJson.isNullOrEmpty()){
             // The anonymous TypeToken subclass keeps the generic List<DevicesEntity> type at
             // runtime, so the parser can build typed elements instead of generic maps.
             devices = JsonUtils.fromJsonWithType(deviceListJson,object : TypeToken<List<DevicesEntity>>(){}.type)

         }
        // mData feeds the provider description list. userPermissionData feeds the user list and is
        // filled only for model type 2.
        val mData = arrayListOf<String>()
        val userPermissionData = arrayListOf<String>()
        // Each model type sets the provider lines, the note text and its visibility, and whether
        // the user section is shown.
        when (siteModelType) {
            // Type 1: four provider lines, the note shown with note3, and the user label and
            // layout hidden.
            1 -> {
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content2))
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content3))
                mData.add(getString(R.string.saas_service_provider_permission_des_content))
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content4))
                findViewById<TextView>(R.id.saas_service_provider_permission_note).visibility = View.VISIBLE
                findViewById<TextView>(R.id.saas_service_provider_permission_note).text =
                    getString(R.string.saas_service_provider_permission_des_note3)
                findViewById<LinearLayout>(R.id.saas_user_permission_layout).visibility = View.GONE
                findViewById<TextView>(R.id.saas_user_permission_label).visibility = View.GONE
            }
            // Type 2: four provider lines ending with b2c_content, the note shown with note2, and
            // the user section shown with two lines.
            2 -> {
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content2))
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content3))
                mData.add(getString(R.string.saas_service_provider_permission_des_content))
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content))
                findViewById<TextView>(R.id.saas_service_provider_permission_note).visibility = View.VISIBLE
                findViewById<TextView>(R.id.saas_service_provider_permission_note).text =
                    getString(R.string.saas_service_provider_permission_des_note2)
                findViewById<LinearLayout>(R.id.saas_user_permission_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.saas_user_permission_label).visibility = View.VISIBLE
                userPermissionData.add(getString(R.string.saas_user_permission_b2c_content2))
                userPermissionData.add(getString(R.string.saas_user_permission_b2c_content))
            }
            // Type 3: three provider lines, and both the note and the user section hidden.
            3 -> {
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content5))
                mData.add(getString(R.string.saas_service_provider_permission_des_content))
                mData.add(getString(R.string.saas_service_provider_permission_b2c_content6))
                findViewById<TextView>(R.id.saas_service_provider_permission_note).visibility = View.GONE
                findViewById<LinearLayout>(R.id.saas_user_permission_layout).visibility = View.GONE
                findViewById<TextView>(R.id.saas_user_permission_label).visibility = View.GONE
            }

        }
        // The adapter gets the finished list, so a single notifyDataSetChanged after attaching it
        // is enough.
        val dealerAdapter = PermissionDescAdapter(this, mData)
        findViewById<RecyclerView>(R.id.service_provider_permission_des_list).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.service_provider_permission_des_list).adapter = dealerAdapter
        dealerAdapter.notifyDataSetChanged()
        // Built even when userPermissionData is empty. For types 1 and 3 its layout is hidden
        // anyway.
        val userAdapter = PermissionDescAdapter(this, userPermissionData)
        findViewById<RecyclerView>(R.id.user_permission_des_list).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.user_permission_des_list).adapter = userAdapter
        userAdapter.notifyDataSetChanged()
        // Site devices are listed first. Each one always gets a header, even with no policies,
        // unlike the device-list loop below. When a device list was supplied, deviceListJson is
        // non-empty, so these devices also use the supplied channel names.
        siteDetail?.deviceInfoList?.forEach {
            // Asks the IGatewayBoxCommonApi service, found through ARouter, whether the serial is
            // supported. A null service result fails the == true check and counts as false. A null
            // serial is passed as "".
            val bea = ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)?.isDeviceSupported(it.serial?:"") == true
            val device: DeviceInfo? = if (bea){
                // Supported devices take their DeviceInfo from the gateway service instead of the
                // local device store.
                ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java).getDeviceInfoEx(it.serial?:"")
            }else{
                // Otherwise the device comes from DeviceManager's local lookup. A null result
                // leaves device null, and the label falls back to the serial.
                val deviceInfoExt: DeviceInfoExt? = DeviceManager.getDevice(it.serial).local()
                deviceInfoExt?.deviceInfoEx
            }
            // Header label order: device name, then serial, then "". A null category becomes 0.
            entries.add(ExpandableChannelItem(it.deviceCategory?:0,device?.deviceName?: it.serial ?: ""))
          // category 3 is an AX PRO device
          if (it.deviceCategory == 3){
              // Category 3 devices carry their permissions in ax2HcPolicys, and a null list adds
              // only the header.
              val axProPermission = it.ax2HcPolicys
              if (axProPermission != null){
                  addAxProPermissions(axProPermission)
              }
          }else{

              // The serial goes along with the policies so addPermissionItems can look up local
              // camera names.
              val hcPolicys = it.hcPolicys as MutableList<OtherDevicePermission>?
              if (hcPolicys != null) {
                  addPermissionItems(it.serial, hcPolicys)
              }
          }

        }
       // Devices from the supplied list follow all site devices. A device gets a header only when
       // its policy list for its category is non-null, so a device without one does not appear.
       if (devices != null)  for (device in devices!!){
           if (device.deviceCategory == 3){
               // The field here is axproHcPolicy, not the ax2HcPolicys used for site devices.
               val axProPermission = device.axproHcPolicy
               if (axProPermission != null){
                   entries.add(ExpandableChannelItem(device.deviceCategory,device.deviceName?: device.deviceSerial ?: ""))
                   addAxProPermissions(axProPermission)
               }
           }else{
               val hcPolicys = device.hcPolicys as MutableList<OtherDevicePermission>?
               if (hcPolicys != null) {
                   entries.add(ExpandableChannelItem(device.deviceCategory,device.deviceName?: device.deviceSerial ?: ""))
                   addPermissionItems(device.deviceSerial, hcPolicys)
               }
           }
         }
        // The adapter is built once, after every entry is collected. Anything appended to entries
        // later would need its own change notification.
        val adapter2 = PermissionListAdapter2(entries)
        findViewById<RecyclerView>(R.id.device_usage_permission_parent_layout).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.device_usage_permission_parent_layout).adapter = adapter2
        adapter2.notifyDataSetChanged()



    }
    /**
     * Buckets the enabled sub-permissions by parentType, then appends up to four groups in a fixed
     * order: operation, notice, area and user. An empty list, or one with no enabled items, adds
     * nothing.
     */
    fun addAxProPermissions(axproHcPolicy: List<AxProSubPermission>) {
        val operationPolicy = arrayListOf<ExtPermissionTypeEnum>()
        val noticePolicy = arrayListOf<ExtPermissionTypeEnum>()
        val userPolicy = arrayListOf<ExtPermissionTypeEnum>()
        // Only one area array is kept. If several enabled items have parentType 3, the last one
        // wins.
        var areaIds : IntArray? = null
        axproHcPolicy.forEach {
            // Only items with status 1 count. Any other status is dropped before bucketing.
            if (it.status == 1){
                when(it.parentType){
                    0 ->{
                        // getPermissionType turns the raw type into an enum value, whose type is
                        // later used to look up the display string.
                        operationPolicy.add(ExtPermissionTypeEnum.getPermissionType(it.type))
                    }
                    1 ->{
                        noticePolicy.add(ExtPermissionTypeEnum.getPermissionType(it.type))
                    }
                    2 ->{
                        userPolicy.add(ExtPermissionTypeEnum.getPermissionType(it.type))
                    }
                    3 ->{
                        areaIds = it.axproChannelNos
                    }
                    else ->{
                        // A parentType outside 0..3 lands in the operation bucket, so unknown
                        // categories still show up as operation permissions.
                        operationPolicy.add(ExtPermissionTypeEnum.getPermissionType(it.type))
                    }
                }
            }
        }
        if (operationPolicy.isNotEmpty()){

            // The operation group carries a tips string as its second argument. Each sub-item is
            // the string resource returned by getPermissionTestRes for that type.
            val permissionGroupItem = PermissionGroupItem(getString(R.string.saas_b2c_operation_policy), getString(R.string.saas_axpro_operation_policy_tips))
            operationPolicy.forEach { opt ->
                permissionGroupItem.addSubItem(DispatchMessage(getString(ExtPermissionTypeEnum.getPermissionTestRes(opt.type))))
            }
            entries.add(permissionGroupItem)
        }
        if (noticePolicy.isNotEmpty()){
            // Same construction as the operation group, with the notice title and tips.
            val permissionGroupItem = PermissionGroupItem(getString(R.string.saas_b2c_notice_policy), getString(R.string.saas_axpro_notice_policy_tips))
            noticePolicy.forEach { opt ->
                permissionGroupItem.addSubItem(DispatchMessage(getString(ExtPermissionTypeEnum.getPermissionTestRes(opt.type))))
            }
            entries.add(permissionGroupItem)
        }
        // The area group appears only for a non-null, non-empty array. Each sub-item joins the
        // host_defend_area string and the area number with no separator, e.g. area 4 gives that
        // string followed by "4".
        if (areaIds != null && areaIds!!.isNotEmpty()){
            val permissionGroupItem = PermissionGroupItem(getString(R.string.subsystem_plocy_permission), "")
            areaIds?.forEach { areaNo ->
                permissionGroupItem.addSubItem(DispatchMessage(getString(R.string.host_defend_area)+
                areaNo))
            }
            entries.add(permissionGroupItem)
        }
        // Only the first enabled user-type entry is used, and it becomes a group title with no
        // sub-items and no tip text.
        if (userPolicy.isNotEmpty()){
            entries.add(
                PermissionGroupItem(getString(ExtPermissionTypeEnum.getPermissionTestRes(userPolicy[0].type)), "")
            )
        }
    }

}
