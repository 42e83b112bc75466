/*
 * Opens React Native screens for device sharing and installer selection, registered with ARouter
 * as a service at a fixed path. Each navigation method builds its Intent through
 * createReactIntent, which chooses the React bundle and entry page and attaches the area code and
 * account. The method then adds its own extras, such as JSON share descriptors, user contact
 * fields, the hour-only time zone from buildTimeZone, or the shareable device list from
 * formatDeviceList, and starts the activity on the given context. No state is kept between calls:
 * user info and device data are read at the moment each method runs.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import unnamed.R
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.reactnative.model.RNShareCameraInfo
import com.hikvision.hikconnect.reactnative.model.RNShareDeviceInfo
import com.hikvision.hikconnect.routertemp.api.constant.Config
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.utils.JsonUtils
import com.hikvision.hikconnect.utils.Utils
import com.ys.devicemgr.DeviceManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AreaCodeUtils
import unnamed.CameraChannel
import unnamed.DeviceInfo3
import unnamed.UserManager

/**
 * ARouter resolves this path to this class, so the path string must match what callers request.
 */
@Route(path = "/reactnative/share/service")
class ShareReactServiceImpl : ShareReactService {

    // Short zone name with the offset cut to hours, e.g. "GMT+08:00" becomes "GMT+08"
    private val buildTimeZone: String
        get() {
            val timeZone = TimeZone.getDefault()
            var displayName = timeZone.getDisplayName(false, TimeZone.SHORT)
            // df1 reads the "HH:mm" offset and df2 writes it back as hours only.
            var df1 = SimpleDateFormat("HH:mm", Locale.US)
            var df2 = SimpleDateFormat("HH", Locale.US)
            try {
                if(!displayName.isNullOrEmpty()){
                    // Both "GMT+" and "GMT-" prefixes are stripped, so "GMT-05:00" becomes "GMT-05".
                    // Names without an offset, such as "CST",
                    // fall through to the plain display name.
                    var times = displayName.replace("GMT+", "").replace("GMT-", "")
                    // A half-hour offset such as "05:30" parses and formats to "05", so the
                    // minutes are dropped.
                    var dateFormat = df1.parse(times)
                    var formatTime = df2.format(dateFormat)
                    // Only the offset text is swapped, so "GMT-03:30" becomes "GMT-03" and the
                    // prefix and sign stay.
                    return displayName.replace(times, formatTime)
                }
            } catch (e: Exception) {
            }
            // Reached for an empty name or when parsing throws, and returns the name unchanged.
            return displayName
        }

    /**
     * No setup is needed; each method reads what it needs at call time.
     */
    override fun init(context: Context) {}

    override fun deviceShareByQrCode(context: Context?, qrCodeId: String?) {
        // The context is forced non-null, so a null context throws before any intent is built.
        val intent = createReactIntent(context!!, "HCShareDevice", "addShare")
        intent.putExtra("qrcodeId", qrCodeId)
        context.startActivity(intent)
    }

    override fun gotoInstaller(context: Context?, deviceSerials: String?, deviceModel: DeviceModel?) {
        val intent = createReactIntent(context!!, "HCOverseaSAAS", "selectInstallerNew")
        // deviceInfo is a JSON string of serial and category; for DeviceModel.NVR it is
        // {"serialNo":serial,"deviceType":"NVR"}.
        val jsonObject = JSONObject()
        jsonObject.put("serialNo", deviceSerials)
        jsonObject.put("deviceType", parseDeviceModel(deviceModel))
        intent.putExtra("deviceInfo", jsonObject.toString())

        // Unlike gotoMyShare, these fields have no empty-string default, so null extras are put
        // when no user info exists.
        val email = UserManager.getUserInfo()?.email
        val phone = UserManager.getUserInfo()?.phone
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("timeZone", buildTimeZone)
        // The installer app name comes from the string resources, so it follows the device locale.
        intent.putExtra("hpcName", context.resources.getString(R.string.installer_app_name))
        context.startActivity(intent)
    }

    override fun gotoModifyExtPermission(
        context: Context?,
        deviceInfo: String?,
        extPermission: String?,
        shareAccount: String?
    ) {
        val intent = createReactIntent(context!!, "HCShareDevice", "axpropermissionsettingPage")
        intent.putExtra("deviceInfo", deviceInfo)
        intent.putExtra("extPermission", extPermission)
        intent.putExtra("shareAccount", shareAccount)
        context.startActivity(intent)
    }

    override fun gotoMyShare(context: Context?, deviceSerials: String?) {
        val intent = createReactIntent(context!!, "HCShareDevice", "myShare")
        intent.putExtra("forbiddenDevices", deviceSerials)
        // Whether the React page supports HCP is decided by a region flag in Config.
        intent.putExtra("isSupportHCP", Config.isRegion349Or55Or3158)

        val userInfo = UserManager.getUserInfo()
        val email = userInfo?.email ?: ""
        val phone = UserManager.getUserInfo()?.phone ?: ""
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("timeZone", buildTimeZone)
        // The list of B2C devices with share permission is serialised to JSON so the React page
        // can show which devices can be shared.
        intent.putExtra("b2CShareDevices", JsonUtils.toJson(formatDeviceList()))
        context.startActivity(intent)
    }

    override fun gotoShareCameraList(
        context: Context?,
        permission: String?,
        deviceSerial: String?,
        shareId: Int,
        cameraSize: Int
    ) {
        // With no channels there is nothing to share, so a toast is shown and no screen opens.
        if (cameraSize == 0) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }
        var intent: Intent
        // One channel goes straight to the single permission page; more than one opens the channel
        // detail page.
        if (cameraSize == 1) {
            intent = createReactIntent(context!!, "HCShareDevice", "singlePermissionSetting")
        } else {
            intent = createReactIntent(context!!, "HCShareDevice", "shareCameraDetail")
        }
        val shares = JSONArray()
        try {
            val `object` = JSONObject()
            `object`.put("subSerial", deviceSerial)
            val channels = JSONArray()
            // Channels are numbered from 1 to cameraSize; cameraSize 3 gives shares
            // [{"subSerial":serial,"channels":[1,2,3]}].
            for (i in 1..cameraSize) {
                channels.put(i)
            }
            `object`.put("channels", channels)
            shares.put(`object`)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("shares", shares.toString())
        // shareId is sent as a string, not an int extra.
        intent.putExtra("shareId", shareId.toString())
        intent.putExtra("permission", permission)
        context.startActivity(intent)
    }

    override fun gotoShareDevice(context: Context?, device: DeviceInfo3, cameras: List<CameraChannel?>?) {
        // cameras is forced non-null. An empty list blocks sharing except for the AXIOM group,
        // distribution entrance doors and anti-fall radars, which can be shared without camera
        // channels.
        if (cameras!!.isEmpty() && !DeviceModelGroup.AXIOM.isBelong(device.enumModel)
            && DeviceModel.DISTRIBUTION_ENTRANCE_DOOR != device.enumModel
            && DeviceModel.ANTI_FALL_RADAR != device.enumModel
        ) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }

        val intent = createReactIntent(context!!, "HCShareDevice", "shareUser")

        val shares = JSONArray()
        try {
            val `object` = JSONObject()
            `object`.put("subSerial", device.deviceSerial)
            val channels = JSONArray()
            // AXIOM-group devices and distribution entrance doors always send the single channel
            // 0, whatever the camera list holds.
            if (DeviceModelGroup.AXIOM.isBelong(device.enumModel)
                || DeviceModel.DISTRIBUTION_ENTRANCE_DOOR == device.enumModel
            ) {
                channels.put(0)
            } else {
                // An anti-fall radar with no cameras reaches this loop and sends an empty channels
                // array.
                for (cameraChannel in cameras) {
                    // A null entry in cameras throws here.
                    channels.put(cameraChannel!!.channelNo)
                }
            }

            `object`.put("channels", channels)
            shares.put(`object`)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Email and phone default to empty strings, while userName may still be null.
        val userInfo = UserManager.getUserInfo()
        val email = userInfo?.email ?: ""
        val phone = UserManager.getUserInfo()?.phone ?: ""
        val userName = UserManager.getUserInfo()?.username
        intent.putExtra("phone", phone)
        intent.putExtra("email", email)
        intent.putExtra("userName", userName)
        intent.putExtra("shares", shares.toString())
        intent.putExtra("b2CShareDevices", JsonUtils.toJson(formatDeviceList()))
        context.startActivity(intent)
    }

    override fun isReactActivity(actvity: Activity?): Boolean {
        return if (actvity == null) {
            // Exact class equality is used, so a subclass of HCBaseReactActivity returns false.
            false
        } else actvity.javaClass == HCBaseReactActivity::class.java
    }

    override fun gotoShareDevice(context: Context?, device: DeviceInfo3) {
        // cameraListNoZero supplies the channels passed to the overload that builds the shares
        // JSON.
        val cameras = device.cameraListNoZero
        gotoShareDevice(context, device, cameras)
    }

    /**
     * The shares JSON is taken ready-made from the caller and is passed through without checks
     * beyond null or empty.
     */
    fun gotoShareDevice(context: Context, shareString: String?) {
        if (shareString == null || shareString.isEmpty()) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }

        val intent = createReactIntent(context, "HCShareDevice", "shareUser")
        intent.putExtra("shares", shareString)
        context.startActivity(intent)
    }

    /**
     * The builder selects the React bundle (biz) and the start page (entry); every screen opened
     * here goes through this method.
     */
    private fun createReactIntent(context: Context, biz: String, entry: String): Intent {
        val builder = BaseReactIntent.Builder()
        val intent = builder.biz(biz).entry(entry).create(context)
        val areaCode = AreaCodeUtils.getAreaCode()
        val userInfo = UserManager.getUserInfo()
        // accountInfo prefers the email and falls back to the phone when the email is null or
        // empty; with no user info it is null.
        var account: String? = userInfo?.email
        if (TextUtils.isEmpty(account)) {
            account = UserManager.getUserInfo()?.phone
        }
        intent.putExtra("AreaPhoneCode", areaCode)
        intent.putExtra("accountInfo", account)
        return intent
    }

    private fun formatDeviceList(): ArrayList<RNShareDeviceInfo> {
        // Only devices that are B2C and carry share permission are listed, each with every camera
        // returned by getCameraInfoIgnoreSignal.
        val deviceInfoExts = DeviceManager.getDevice()
        var ds = ArrayList<RNShareDeviceInfo>()
        // A null device list yields an empty list, which is serialised as an empty JSON array.
        if (deviceInfoExts != null) {
            for(deviceInfoExt in deviceInfoExts) {
                try {
                    // A JSONException while building one device drops that device and its partly
                    // built camera list, and the loop goes on.
                    if (deviceInfoExt.isEqualB2C && deviceInfoExt.deviceInfoEx.isHasArcSharePermission) {
                        var cs = ArrayList<RNShareCameraInfo>()
                        val serial = deviceInfoExt.deviceSerial
                        for(cameraInfoExt in DeviceManager.getCameraInfoIgnoreSignal(serial)) {
                            val channelNo = cameraInfoExt.channelNo
                            val isShared = cameraInfoExt.cameraInfoEx.isShared
                            val cameraId =cameraInfoExt.cameraInfoEx.cameraID
                            val permission =cameraInfoExt.sharePermission.permission
                            // extPermission is null when the camera info or its share info is
                            // absent.
                            val extPermission =cameraInfoExt.cameraInfo?.cameraShareInfo?.extPermission
                            val inviterName =cameraInfoExt.inviterName
                            cs.add(RNShareCameraInfo(channelNo,isShared,cameraId,permission,extPermission,inviterName))
                        }
                        // The device entry holds the device-level share permission together with
                        // its camera list.
                        ds.add(RNShareDeviceInfo(deviceInfoExt.sharePermission.permission, cs,deviceInfoExt.deviceSerial))

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return ds
    }
    /**
     * Maps a device model to the category label the React pages expect; GEN2_DOORBELL gives
     * "DOORBELL", and null or any unlisted model gives "IPC".
     */
    fun parseDeviceModel(deviceModel: DeviceModel?): String =
        when (deviceModel) {
            DeviceModel.ALARM_HOST,
            DeviceModel.AXIOM,
            DeviceModel.AXIOM_HYBRID,
            DeviceModel.AXIOM2,
            DeviceModel.AX_HYBRID_PRO -> "AXIOM"
            DeviceModel.DOORBELL,
            DeviceModel.GEN2_DOORBELL,
            DeviceModel.DB1,
            DeviceModel.WIRELESS_DOORBELL -> "DOORBELL"
            // Three entrance door models share the "DOORDSK" label.
            DeviceModel.DISTRIBUTION_ENTRANCE_DOOR,
            DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR,
            DeviceModel.ENTRANCE_DOOR -> "DOORDSK"
            DeviceModel.EXTERNAL_UNIT,
            DeviceModel.INDOOR_STATION -> "VIS"
            DeviceModel.W2S -> "W2S"
            DeviceModel.DVR -> "DVR"
            DeviceModel.NVR -> "NVR"
            DeviceModel.ALARM_BOX -> "ALARMBOX"
            DeviceModel.CLOUD_NET_SWITCH -> "CLOUD_NET_SWITCH"
            DeviceModel.ANTI_FALL_RADAR -> "FALL_RADAR"
            else -> "IPC"
        }
}
