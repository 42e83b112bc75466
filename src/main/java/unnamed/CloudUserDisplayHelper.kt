/*
 * Picks a display name for a user from a cloud user list, and keeps per-user records in
 * SharedPreferences of which device ids were marked as added. Both storage methods read the
 * current user and device from AppSession. They use a preferences file named after the user and a
 * JSON list under the key devices, so saveDeviceAdded writes what isDeviceAdded later reads.
 */
package unnamed

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageResp
import com.hikvision.hikconnect.axiom2.util.JsonUtils

/**
 * cloud用户显示辅助类
 *
 */
object CloudUserDisplayHelper {

    /**
     * 根据用户名解析显示名称
     * 优先显示昵称，其次手机号，再次邮箱，最后原始用户名
     *
     * @param username 原始用户名
     * @param cloudUser 云端用户管理信息列表
     * @return 要显示的名称
     */
    fun resolveDisplayName(username: String, cloudUser: CloudUserManageListResp): String {
        // Set from inside the find lambda; find's own return value is ignored, so this variable
        // carries the match out.
        var cloudUserManageResp: CloudUserManageResp? = null

        // 在云端用户列表中查找对应用户
        cloudUser.list?.find {
            // With duplicate user names the first match wins. A null list leaves the match null,
            // so every check below falls through and the method returns username.
            if (it.cloudUserManage?.userName == username) {
                cloudUserManageResp = it
                return@find true
            }
            false
        }

        // 优先显示昵称
        val userNickName = cloudUserManageResp?.cloudUserManage?.userNickName
        // isNullOrEmpty treats null and empty alike, so an empty nickname falls through to the
        // phone number.
        if (!userNickName.isNullOrEmpty()) {
            return userNickName
        }

        // 其次显示手机号
        val phoneNum = cloudUserManageResp?.cloudUserManage?.phoneNum
        if (!phoneNum.isNullOrEmpty()) {
            return phoneNum
        }

        // 再次显示邮箱
        val emailAddress = cloudUserManageResp?.cloudUserManage?.emailAddress
        if (!emailAddress.isNullOrEmpty()) {
            return emailAddress
        }

        // 最后返回原始用户名
        return username
    }

    /**
     * 检查设备是否已添加
     * 通过本地存储判断
     *
     * @param context 上下文
     * @return 设备是否已添加
     */
    fun isDeviceAdded(context: Context): Boolean {
        val userName = AppSession.getInstance().currentUserName()
        val deviceId = AppSession.getInstance().currentDeviceId()
        val sharedPrefName = "username_$userName"
        val sharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)

        val devicesJson = sharedPref.getString("devices", "")
        // A missing key or an empty string means nothing was saved for this user, so no parse is
        // attempted.
        if (devicesJson.isNullOrEmpty()) {
            return false
        }

        val devices = JsonUtils.fromJson(
            devicesJson,
            object : TypeToken<List<DeviceAddedRecord>>() {}.type
        ) as List<DeviceAddedRecord>

        // Only the first record whose a equals the current device id is checked, and its b decides
        // the result; no match gives false.
        return devices.firstOrNull { it.a == deviceId }?.b ?: false
    }

    /**
     * 保存设备已添加的状态
     *
     * @param context 上下文
     */
    fun saveDeviceAdded(context: Context) {
        val userName = AppSession.getInstance().currentUserName()
        val deviceId = AppSession.getInstance().currentDeviceId()
        val sharedPrefName = "username_$userName"
        val sharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)

        // 获取现有设备列表
        val devicesJson = sharedPref.getString("devices", "")
        // Starts a new list when nothing is stored; otherwise it parses the stored list so
        // existing records are kept when the list is written back.
        val devices: MutableList<DeviceAddedRecord> = if (devicesJson.isNullOrEmpty()) {
            mutableListOf()
        } else {
            JsonUtils.fromJson(
                devicesJson,
                object : TypeToken<MutableList<DeviceAddedRecord>>() {}.type
            ) as MutableList<DeviceAddedRecord>
        }

        // 添加新设备到列表
        devices.add(DeviceAddedRecord(deviceId, true))

        // 保存回SharedPreferences
        sharedPref.edit().putString("devices", JsonUtils.toJson(devices)).apply()
    }
}
