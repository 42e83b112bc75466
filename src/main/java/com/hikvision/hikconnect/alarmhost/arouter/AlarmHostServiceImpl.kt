/*
 * Acts as an ARouter-registered service through which other modules open alarm host screens and
 * dialogs without referencing their classes. Most methods build an explicit Intent or an ARouter
 * route, attach extras under string keys, and start it from the given Context or Activity. Several
 * entry points first call cacheDeviceInfo, which writes the device's identity and flags into the
 * UserCache singleton and clears its session fields, so that state is in place before the screen
 * opens. Other methods read or reset shared state held in AppSession, CapabilityCache and
 * RequestHelper, or in a JSON list kept in SharedPreferences.
 */
package com.hikvision.hikconnect.alarmhost.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.AddCardKeyfobActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.AddWirelessDeviceActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.WirelessRecvListActivity
import com.hikvision.hikconnect.alarmhost.axiom2.home.AXProHomeFragment
import com.hikvision.hikconnect.alarmhost.axiom2.main.VerifyDialogFragment
import com.hikvision.hikconnect.alarmhost.axiom2.upgrade.DeviceUpgradeDialogFragment
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmAddDeviceActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmTimeSettingActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.DetectorBindCameraActivity
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.axiom2.setting.Axiom2SettingActivity
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCacheInfo
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCollectionActivity
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import unnamed.AppSession
import unnamed.CapabilityCache
import unnamed.DeviceInfoInterface
import unnamed.RemoteLogCacheHelper
import unnamed.RemoteLogCacheListToken
import unnamed.RequestHelper
import unnamed.UserCache
import unnamed.UserManager

/**
 * The route path lets callers obtain this class through ARouter by the AlarmHostService interface
 * instead of constructing it.
 */
@Route(path = "/alarmHost/service")
class AlarmHostServiceImpl : AlarmHostService {

    /**
     * Does nothing; the class holds no fields, so there is nothing to prepare.
     */
    override fun init(context: Context?) {
    }

    override fun getAlarmHostFragment(): Fragment {
        // A new fragment is created on every call, so a caller that needs one instance must keep
        // it.
        return AXProHomeFragment()
    }

    override fun openAlarmHostList(context: Context) {
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and finishes the
        // activities above it, instead of stacking a second copy.
        context.startActivity(Intent(context, AxiomSettingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP })
    }

    override fun showAlarmHostFragment(type: Int, fragmentManager: FragmentManager?) {
        // The dialog is always built, but it is shown only when a fragment manager is supplied;
        // with null the call has no visible effect.
        DeviceUpgradeDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("type_key", type)
            }
        }.let { frag ->
            fragmentManager?.let {
                frag.show(it, "device_upgrade")
            }
        }
    }

    override fun openAlarmSetting(context: Context?, deviceInfoEx: DeviceInfoInterface) {
        // The route receives only the serial as an extra, so UserCache is filled before
        // navigating.
        cacheDeviceInfo(deviceInfoEx)
        ARouter.getInstance().build("/alarmHost/axiom/axiomMainActivity").withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoEx.deviceSerial).navigation(context)
    }

    override fun openAlarmLog(context: Context) {
        context.startActivity(Intent(context, WirelessRecvListActivity::class.java).apply { putExtra("add_type", 1) })
    }

    override fun openAlarmHostSettings(context: Context?, defId: Int, isDetector: Boolean) {
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").withInt("com.hikvision.hikconnect.EXTRA_DEFEND_SUBSYSID", defId).withBoolean("com.hikvision.hikconnectEXTRA_IS_DETECTOR", isDetector).navigation(context)
    }

    override fun openAlarmHostDetail(context: Context?, deviceInfoEx: DeviceInfoInterface) {
        cacheDeviceInfo(deviceInfoEx)
        ARouter.getInstance().build("/alarmHost/axiom/axiomSettingActivity").withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoEx.deviceSerial).navigation(context)
    }

    override fun openAlarmHostShare(context: Context?, deviceInfoEx: DeviceInfoInterface) {
        // Share and delete use the same verification route and differ only in enterType: 1 here, 2
        // in openAlarmDelete.
        openUserVerify(context, deviceInfoEx, 1)
    }

    override fun setAlarmEnabled(context: Context, isCameraEvent: Boolean) {
        var intent: Intent? = null
        // openSettingDirectly is checked first, so when both AppSession flags are true the
        // settings activity opens.
        if (AppSession.getInstance().openSettingDirectly) {
            intent = Intent(context, Axiom2SettingActivity::class.java)
        } else if (AppSession.getInstance().redirectToHome) {
            // intent stays null in this branch, so only the badge call runs and no activity is
            // started.
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).showBadge(context, true)
        } else {
            intent = Intent(context, Axiom2MainActivity::class.java)
        }
        intent?.let { i ->
            if (isCameraEvent) {
                // Assigning flags replaces any existing flags rather than adding to them.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(i)
        }
    }

    override fun setAlarmSound(context: Context?, isCameraEvent: Boolean) {
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").withBoolean("com.hikvision.hikconnectEXTRA_FROM_AXIOM", isCameraEvent).navigation(context)
    }

    override fun openAlarmArm(activity: Activity, requestCode: Int, deviceId: String) {
        // The id travels as device_serial, and the result comes back to the caller's
        // onActivityResult under requestCode.
        var intent = Intent(activity, RemoteLogCollectionActivity::class.java)
        intent.putExtra("device_serial", deviceId)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun showDeviceAlarmFragment(fragmentManager: FragmentManager?, deviceInfoEx: DeviceInfoEx, type: Int) {
        // Without a fragment manager nothing is built or shown.
        fragmentManager?.let { fm ->
            val arguments = Bundle()
            arguments.putString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoEx.deviceID)
            arguments.putInt("com.hikvision.hikconnect.EXTRA_ACTION_TYPE", type)
            arguments.putBoolean("com.hikvision.hikconnectEXTRA_IS_SHARED", deviceInfoEx.isShared)
            arguments.putBoolean("com.hikvision.hikconnectEXTRA_IS_ONLINE", deviceInfoEx.isOnline)
            // Missing support info falls back to 0 instead of leaving the key out; for example, a
            // null deviceSupport stores 0.
            arguments.putInt("com.hikvision.hikconnectEXTRA_SUPPORT_LIGHT_WEIGHT", deviceInfoEx.deviceSupport?.supportLightWeightProtocol ?: 0)
            arguments.putString("com.hikvision.hikconnectEXTRA_VERSION", deviceInfoEx.version)
            // Any null link in the nested share chain also yields 0.
            arguments.putInt("com.hikvision.hikconnectEXTRA_SHARE_DEVICE_TYPE", deviceInfoEx.deviceInfoExt?.deviceInfo?.deviceShareInfo?.shareType ?: 0)
            // Arguments are attached before show so they are present when the dialog is created.
            VerifyDialogFragment().also { it.arguments = arguments }.show(fm, "dialogFragment")
        }
    }

    override fun openAlarmPreview(activity: Activity, bundle: Bundle, requestCode: Int) {
        // Every entry of the caller's bundle is copied onto the intent as an extra.
        activity.startActivityForResult(Intent(activity, DetectorBindCameraActivity::class.java).apply { putExtras(bundle) }, requestCode)
    }

    override fun openAlarmMessage(context: Context?, sysId: Int, card: String?) {
        // With a null context the intent is built but never started.
        Intent(context, AlarmAddDeviceActivity::class.java).apply {
            putExtra("key_sub_system_id", sysId)
            putExtra("key_serial_num", card)
        }.let { intent ->
            context?.startActivity(intent)
        }
    }


    override fun clearAlarmCache() {
        // Only the cache collection is emptied; other AppSession state is left as is.
        AppSession.getInstance().cache.clear()
    }


    /**
     * Caches the device, then opens the verify route with the enter type, CLEAR_TOP and the device
     * serial, so an existing verify screen is brought forward.
     */
    fun openUserVerify(context: Context?, deviceInfoEx: DeviceInfoInterface, enterType: Int) {
        cacheDeviceInfo(deviceInfoEx)
        ARouter.getInstance().build("/alarmHost/userVerifyActivity")
                .withInt("com.hikvision.hikconnectEXTRA_EN_LOGIN_TYPE", enterType)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoEx.deviceSerial)
                .navigation(context)
    }

    override fun setAlarmTimeout(context: Context?, desType: Int, originDesValue: Int) {
        // As in the other builders, a null context means nothing is started.
        Intent(context, AlarmTimeSettingActivity::class.java).apply {
            putExtra("key_des_type", desType)
            putExtra("key_origin_value", originDesValue)
            context?.startActivity(this)
        }
    }

    /**
     * Copies identity and status flags into the UserCache singleton and clears sessionData,
     * sessionExtra and sessionVerified, so session values from an earlier device do not carry over
     * to the next screen.
     */
    fun cacheDeviceInfo(deviceInfoEx: DeviceInfoInterface) {
        UserCache.getInstance().isEN = deviceInfoEx.isEN
        UserCache.getInstance().deviceId = deviceInfoEx.deviceID
        UserCache.getInstance().enumModel = deviceInfoEx.enumModel
        UserCache.getInstance().sessionData = null
        UserCache.getInstance().sessionExtra = null
        UserCache.getInstance() ?: throw NullPointerException()
        UserCache.getInstance().sessionVerified = false
        UserCache.getInstance().isShared = deviceInfoEx.isShared
        UserCache.getInstance().isOnline = deviceInfoEx.isOnline
    }

    /**
     * A null intent and a missing extra both give false.
     */
    override fun isAlarmIntent(intent: Intent?): Boolean = intent?.getBooleanExtra("key_remote_log_open", false) ?: false

    override fun openAlarmDelete(context: Context?, deviceInfoEx: DeviceInfoInterface) {
        openUserVerify(context, deviceInfoEx, 2)
    }

    override fun openAlarmPage(activity: Activity, deviceId: String, requestCode: Int) {
        // Passing requestCode starts the route for a result on the given activity.
        ARouter.getInstance().build("/devicesetting/modifyDeviceNameActivity")
                .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
                .navigation(activity, requestCode)
    }

    override fun setAlarmSwitch(context: Context?, fromNet: Boolean, userCountLimit: Boolean, checkUpgrade: Boolean) {
        // The three booleans go to the settings screen as extras under their own keys.
        Intent(context, Axiom2SettingActivity::class.java).apply {
            putExtra("from_net_key", fromNet)
            putExtra("user_count_limit_key", userCountLimit)
            putExtra("check_upgrade_key", checkUpgrade)
            context?.startActivity(this)
        }
    }

    /**
     * Only the device id is passed; unlike the other device entry points, UserCache is not filled
     * here.
     */
    override fun bindAlarmHost(context: Context?, deviceId: String) {
        ARouter.getInstance().build("/alarmHost/scp/alarmMainActivity")
                .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
                .navigation(context)
    }

    override fun isAlarmHostBound(context: Context): Boolean {
        // Returns true as soon as one stored remote-log entry's username equals the current user's
        // name; otherwise it returns false.
        var isBound = false
        val userName = UserManager.instance.userInfo?.username
        val sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE)
        val logCacheInfoStr = sp.getString("remote_log", null)
        // An absent or empty preference string returns false without parsing.
        if (!TextUtils.isEmpty(logCacheInfoStr)) {
            val logCacheInfo = JsonUtils.fromJson(logCacheInfoStr, RemoteLogCacheListToken().type) as ArrayList<RemoteLogCacheInfo?>
            for (info in logCacheInfo) {
                // If no user info is available, userName is null, so a null entry or an entry with
                // a null username counts as a match.
                if (info?.username == userName) {
                    isBound = true
                    break
                }
            }
        }
        return isBound
    }

    override fun showAlarmHostInfo(fragment: Fragment, deviceInfoEx: DeviceInfoEx) {
        // Fragments of any other type are ignored.
        if (fragment is AXProHomeFragment) {
            // The flag is set first and cleared at the end only when the fragment is active and
            // visible.
            fragment.needRefresh = true
            // Drop cached alarm host state when the device or the logged-in user changed
            if (fragment.deviceId != deviceInfoEx.deviceID
                    || AppSession.getInstance().userName != null && AppSession.getInstance().userName != UserManager.instance.userInfo?.username) {
                AppSession.getInstance().reset()
                RequestHelper.pendingRequests.clear()
                CapabilityCache.cachedAbility = null
                CapabilityCache.cachedStatus = null
                CapabilityCache.cachedConfig = null
                fragment.presenter?.isLoaded = false
                fragment.pagerAdapter?.let { adapter ->
                    for (i in 0..2) {
                        adapter.fragments[i]?.resetData()
                    }
                }
            }
            // Stored after the comparison so the next call compares against this device.
            fragment.deviceId = deviceInfoEx.deviceID
            deviceInfoEx.isOnline
            deviceInfoEx.deviceSupport?.supportLightWeightProtocol
            deviceInfoEx.isShared
            // needRefresh therefore stays true only when the fragment is not currently active and
            // visible.
            if (fragment.isActive && fragment.isVisible) {
                fragment.needRefresh = false
            }
        }
    }

    override fun refreshAlarmHost(context: Context) {
        // Passes the current username, or null when there is no user info, together with true.
        RemoteLogCacheHelper.updateRemoteLogState(UserManager.instance.userInfo?.username, true, context)
    }

    override fun renameAlarmHost(context: Context?, deviceSerial: String?) {
        Intent(context, AddWirelessDeviceActivity::class.java).apply {
            // The serial is passed as an extra; with a null context nothing is started.
            putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", deviceSerial)
        }.let { intent ->
            context?.startActivity(intent)
        }
    }

    override fun openAlarmHostWizard(context: Context) {
        context.startActivity(Intent(context, AddCardKeyfobActivity::class.java).apply {
            // The extra is sent as the Int 1, not as a boolean.
            putExtra("com.hikvision.hikconnectEXTRA_ADD_REMOTE_CARD", 1)
        })
    }

    override fun showAlarmHostDetail(fragment: Fragment, deviceInfoEx: DeviceInfoEx) {
        if (fragment is AXProHomeFragment) {
            // Posting to the fragment's handler makes updateDeviceInfo run later on that handler's
            // thread rather than inside this call.
            fragment.handler.post { AXProHomeFragment.updateDeviceInfo(deviceInfoEx, fragment) }
        }
    }
}
