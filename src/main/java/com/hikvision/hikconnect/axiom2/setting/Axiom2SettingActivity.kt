/*
 * Drives the settings screen for the device whose id is held in AppSession: a header with the
 * device's image, name, model, serial and version, a list of setting rows supplied by the
 * presenter, and a footer showing line status once the presenter reports it. The presenter is
 * picked once, lazily, from AppSession's V2 support flag and calls back into the View methods here
 * to fill the header, rows and footer. Row clicks are sent by numeric type code to other screens,
 * dialogs or Axiom2Service routes. Child rows use the item-click listener, and parent rows use the
 * child-click listener on setting_parent_rl. EventBus registration in onCreate is paired with
 * unregistration in onDestroy, and results for request codes 101, 102 and 111 come back through
 * onActivityResult to refresh the footer, the installer permission or the remote log row.
 */
package com.hikvision.hikconnect.axiom2.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.arouter.Axiom2Service
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.eventbus.DeleteDeviceEvent
import com.hikvision.hikconnect.axiom2.eventbus.RefreshAX2DeviceSetting
import com.hikvision.hikconnect.axiom2.eventbus.RefreshUserPermissionTemplateEvent
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import com.hikvision.hikconnect.axiom2.setting.communication.arc.ArcConfigActivity
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushActivity
import com.hikvision.hikconnect.axiom2.setting.communication.ezviznetwork.EzvizNetworkActivity
import com.hikvision.hikconnect.axiom2.setting.communication.ftp.FTPActivity
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.SimListActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.PushActivity
import com.hikvision.hikconnect.axiom2.setting.communication.wifichange.WifiChangeActivity
import com.hikvision.hikconnect.axiom2.setting.communication.wirednetwork.WiredNetworkActivity
import com.hikvision.hikconnect.axiom2.setting.deviceupgrade.DeviceUpgradeActivity
import com.hikvision.hikconnect.axiom2.setting.eventvideo.EventVideoSettingActivity
import com.hikvision.hikconnect.axiom2.setting.projectmaintain.DeviceMaintainActivity
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCacheInfo
import com.hikvision.hikconnect.axiom2.setting.remotelog.RemoteLogCollectionActivity
import com.hikvision.hikconnect.axiom2.setting.subsystem.SubsystemMaintainActivity
import com.hikvision.hikconnect.axiom2.setting.system.SystemConfigActivity
import com.hikvision.hikconnect.axiom2.setting.system.SystemOptionActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.card.CardListActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserDetailActivity
import com.hikvision.hikconnect.axiom2.setting.usermanage.user.UserListActivity
import com.hikvision.hikconnect.axiom2.setting.ussd.USSDActivity
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import com.hikvision.hikconnect.axiom2.webconfig.hybrid.web.WebConfigActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSession
import unnamed.Axiom2SettingAdapter
import unnamed.DeviceInfo2
import unnamed.DeviceNameObserver
import unnamed.InstallerPermissionObserver
import unnamed.IsapiDataCache
import unnamed.ListEntry
import unnamed.PasswordDialog
import unnamed.R
import unnamed.RebootObserver
import unnamed.RemoteLogCacheHelper
import unnamed.RemoteLogCacheListType
import unnamed.RequestHelper
import unnamed.SettingChildItem
import unnamed.SettingIsapiObserver
import unnamed.SettingItem
import unnamed.SubsysStatusObserver

/**
 * Acts as the Axiom2SettingContract.View for its presenter, so most state changes arrive through
 * the overridden show/update/set methods rather than being computed here.
 */
class Axiom2SettingActivity : BaseActivity(), Axiom2SettingContract.View {
    /**
     * Read from the "from_net_key" extra in onCreate, and true when the extra is absent.
     */
    private var fromNetKey = true
    //用户数量是否达到上限
    private var userCountLimit = false
    //是否有新版本升级
    private var upgradeAvailable = false
    //是否需要check升级
    private var checkUpgrade = false
    //设备id
    private val deviceId = AppSession.getInstance().deviceId
    //设备信息
    private var deviceInfo: DeviceInfo2? = null

    //设备图片
    private var deviceImage: ImageView? = null
    //设备名称
    private var deviceNameText: TextView? = null
    //设备编辑imageView
    private var editNameImage: ImageView? = null
    //设备型号content
    private var deviceModelText: TextView? = null
    //设备序列号Content
    private var deviceSerialText: TextView? = null
    //设备版本Content
    private var deviceVersionText: TextView? = null

    /**
     * Copied from deviceInfo in onCreate and mirrored into AppSession. For row type 15 it chooses
     * between the web config page and ArcConfigActivity.
     */
    private var ezvizNetworkEnabled = false

    /**
     * Stays -1 until setLineStatus first runs. Afterwards it holds the last status given, which
     * the footer click passes to the line switch screen.
     */
    private var lineSwitchStatus = -1

    private var retryText: TextView? = null
    private var lineStatusText: TextView? = null
    private var footerProgressBar: ProgressBar? = null
    /**
     * The footer and the three views below it stay null until the first setLineStatus call
     * inflates them, so the null-safe calls on them do nothing before that.
     */
    private var footerView: View? = null
    /**
     * The same list object is handed to the adapter, and both click listeners index into it by
     * position. setOptionList therefore refills it in place instead of replacing it.
     */
    private var settingItems = mutableListOf<ListEntry>()
    private var settingAdapter: Axiom2SettingAdapter? = null

    /**
     * Evaluated on the first read of presenter. Both presenter classes receive this activity
     * twice, once as the context and once as the view.
     */
    private val presenterLazy = lazy { if (AppSession.getInstance().isSupportV2()) Axiom2SettingPresenterV2(this, this) else Axiom2SettingPresenter(this, this) }

    val presenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_axiom2_component)
        // Registration must come before any event can be delivered to the @Subscribe methods
        // below. onDestroy unregisters the same instance.
        EventBus.getDefault().register(this)
        // Each extra has a default, so a bare Intent still opens the screen: from_net_key true, no
        // user count limit and no upgrade check.
        fromNetKey = intent.getBooleanExtra("from_net_key", true)
        userCountLimit = intent.getBooleanExtra("user_count_limit_key", false)
        checkUpgrade = intent.getBooleanExtra("check_upgrade_key", false)

        // Attaches this activity to the cache before IsapiDataCache.load() is subscribed at the
        // end of onCreate.
        IsapiDataCache.attach(this)

        // May be null when the service has no record for deviceId. The version then becomes null
        // in AppSession and the cloud network flag falls back to false.
        deviceInfo = ARouter.getInstance().navigation(Axiom2Service::class.java).getHCDeviceInfo(deviceId)
        AppSession.getInstance().deviceVersion = deviceInfo?.version
        ezvizNetworkEnabled = deviceInfo?.isEzvizNetworkEnabled ?: false
        AppSession.getInstance().ezvizNetworkEnabled = ezvizNetworkEnabled

        findViewById<TitleBar>(R.id.title_bar).addBackButton { onBackPressed() }
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.hc_settings)
        // For app type 1, a device that is missing, offline, needs to be online, or is a tenant
        // device skips the arm check and goes straight to checkAndDeleteDevice(false). Otherwise
        // the subsystem status is fetched first and SubsysStatusObserver decides what follows.
        // Every other app type hands deletion to the service.
        findViewById<TextView>(R.id.deleteDeviceTv).setOnClickListener {
            val service = ARouter.getInstance().navigation(Axiom2Service::class.java)
            // Re-read at click time rather than taken from the field, so the online and tenant
            // checks use the service's current record.
            val deviceInfo = service.getHCDeviceInfo(deviceId)
            val appType = service.getAppType()
            if (appType == 1) {
                if (deviceInfo == null || !deviceInfo.isOnline || deviceInfo.isOnlineRequired() || deviceInfo.isTenantDevice) {
                    checkAndDeleteDevice(false)
                } else {
                    // 删除前先查询子系统布防状态
                    presenter.view.showWaitingDialog()
                    // Uses presenter.deviceId while the non-subscribe branches use AppSession's
                    // id. The request is subscribed through the presenter so its observer can
                    // reach both the presenter and the view.
                    val subsysStatus = Axiom2HttpUtil.getSubsysStatus(presenter.deviceId)
                    presenter.subscribe(subsysStatus, SubsysStatusObserver(presenter, presenter.view))
                }
                return@setOnClickListener
            }
            service.deleteDevice(this, AppSession.getInstance().deviceId)
        }
        findViewById<RecyclerView>(R.id.settingRv).layoutManager = LinearLayoutManager(this)

        // Inflated without a parent. The header view references below are looked up on it once and
        // stay valid for the activity's lifetime.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_setting_axiom2_component, null)
        deviceImage = headerView.findViewById(R.id.device_image)
        deviceNameText = headerView.findViewById(R.id.device_name)
        editNameImage = headerView.findViewById(R.id.edit_name_iv)
        deviceModelText = headerView.findViewById(R.id.deviceModelTv)
        deviceSerialText = headerView.findViewById(R.id.deviceSnTv)
        deviceVersionText = headerView.findViewById(R.id.deviceVersionTv)
        // Only editable names get a click handler. Otherwise all four compound drawables on the
        // name text are cleared, which removes any icon set on it in the layout.
        if (deviceInfo?.isNameEditable == true) {
            deviceNameText?.setOnClickListener {
                //点击设备昵称
                editNameDialog(deviceNameText?.text.toString())
            }
        } else {
            deviceNameText?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        settingAdapter = Axiom2SettingAdapter(settingItems)
        // The header is added once, so adapter positions include it while settingItems does not.
        settingAdapter?.addHeaderView(headerView, -1, 1)
        findViewById<RecyclerView>(R.id.settingRv).adapter = settingAdapter
        // Only rows whose item type is 1 are handled here, and they are cast to SettingChildItem
        // to read their type code. Codes that are not listed fall into the empty else and do
        // nothing.
        settingAdapter?.onItemClickListener = { adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, pos: Int ->
            //子项的点击监听
            if (settingItems[pos].getItemType() == 1) {
                when ((settingItems[pos] as SettingChildItem).type) {
                    // Any app type other than 2 opens the local maintenance screen. App type 2
                    // routes through the service with the serial and the log-or-state-check
                    // permission, which is false when the permission object is missing. Nothing
                    // happens when deviceInfo is null.
                    24 -> { // SettingTypeEnum.DeviceMaintain
                        if (ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() != 2) {
                            startActivity(Intent(this, DeviceMaintainActivity::class.java))
                        } else {
                            deviceInfo?.let {
                                ARouter.getInstance().navigation(Axiom2Service::class.java).goToDeviceMaintain(this@Axiom2SettingActivity, it.deviceSerial, presenter.userPermission?.remotePermission?.logOrStateCheck ?: false)
                            }
                        }
                    }
                    // Outside app type 2, the presenter's copy of the device info decides the
                    // outcome. hasNewVersion true opens the upgrade flow, while false or null only
                    // shows the "newest version" toast.
                    25 -> { // SettingTypeEnum.DeviceUpdate
                        if (ARouter.getInstance().navigation(Axiom2Service::class.java).getAppType() != 2) {
                            if (presenter.deviceInfo?.hasNewVersion == true) {
                                ARouter.getInstance().navigation(Axiom2Service::class.java)
                                        .gotoUpgradeOneDevice(presenter.context, presenter.deviceId)
                            } else {
                                presenter.view.showToast(R.string.version_newest)
                            }
                        } else {
                            deviceInfo?.let {
                                ARouter.getInstance().navigation(Axiom2Service::class.java).goToDeviceUpdate(this, it.deviceSerial)
                            }
                        }
                    }
                    // An operator account sees only its own user detail, sent as the Operator
                    // level. An installer account gets the full user list.
                    3 -> { // SettingTypeEnum.User
                        if (AppSession.getInstance().isOperator) {
                            //运营帐号，直接进入用户详情
                            val intent = Intent(this, UserDetailActivity::class.java)
                            intent.putExtra("user_name_key", AppSession.getInstance().username)
                            intent.putExtra("user_type_key", UserLevelEnum.Operator.name)
                            startActivity(intent)
                        } else {
                            //安装帐号，查看用户列表
                            startActivity(Intent(this, UserListActivity::class.java))
                        }
                    }
                    // The same row leads to different screens depending on the cloud network flag
                    // read in onCreate. Example: with isEzvizNetworkEnabled false the
                    // ArcConfigActivity opens.
                    15 -> { // SettingTypeEnum.ReceiveAlarmCenter
                        if (ezvizNetworkEnabled) {
                            WebConfigActivity.start(this, 2)
                        } else {
                            startActivity(Intent(this, ArcConfigActivity::class.java))
                        }
                    }
                    7 -> { // SettingTypeEnum.SystemConfig
                        startActivity(Intent(this, SystemConfigActivity::class.java))
                    }
                    // Passes the presenter's systemOptionEnabled flag under the
                    // "intent_only_support_sys_volume" key for the next screen to read.
                    8 -> { // SettingTypeEnum.SystemOption
                        Intent(this, SystemOptionActivity::class.java).apply {
                            putExtra("intent_only_support_sys_volume", presenter.systemOptionEnabled)
                            startActivity(this)
                        }
                    }
                    30 -> { // SettingTypeEnum.IpcManagement
                        WebConfigActivity.start(this, 4)
                    }
                    31 -> { // SettingTypeEnum.VideoParameter
                        startActivity(Intent(this, EventVideoSettingActivity::class.java))
                    }
                    12 -> { // SettingTypeEnum.MobileNetwork
                        startActivity(Intent(this, SimListActivity::class.java))
                    }
                    14 -> { // SettingTypeEnum.MsgPush
                        startActivity(Intent(this, PushActivity::class.java))
                    }
                    4 -> { // SettingTypeEnum.Card
                        startActivity(Intent(this, CardListActivity::class.java))
                    }
                    // The reboot request is only sent after the user confirms. It runs on the io
                    // scheduler and RebootObserver receives the result on the main thread. Cancel
                    // just closes the dialog.
                    26 -> { // SettingTypeEnum.DeviceRestart
                        AlertDialog.Builder(this)
                            .setMessage(R.string.axiom_reboot_alert)
                            .setPositiveButton(R.string.hc_public_ok) { dialog, which ->
                                showWaitingDialog()
                                Axiom2HttpUtil.reboot(AppSession.getInstance().deviceId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(RebootObserver(this))
                            }.setNegativeButton(R.string.hc_public_cancel, null)
                            .create()?.show()
                    }
                    // This row and rows 13 and 17 need a serial, so they do nothing while
                    // deviceInfo is null. Row 13 uses a different extra key from the other two.
                    16 -> { // SettingTypeEnum.WiredNetwork
                        deviceInfo?.let {
                            val intent = Intent(this, WiredNetworkActivity::class.java)
                            intent.putExtra("device_serial", it.deviceSerial)
                            startActivity(intent)
                        }
                    }
                    13 -> { // SettingTypeEnum.WifiChange
                        deviceInfo?.let {
                            val intent = Intent(this, WifiChangeActivity::class.java)
                            intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", it.deviceSerial)
                            startActivity(intent)
                        }
                    }
                    17 -> { // SettingTypeEnum.CloudService
                        deviceInfo?.let {
                            val intent = Intent(this, EzvizNetworkActivity::class.java)
                            intent.putExtra("device_serial", it.deviceSerial)
                            startActivity(intent)
                        }
                    }
                    18 -> { // SettingTypeEnum.EventEmailPush
                        startActivity(Intent(this, EmailPushActivity::class.java))
                    }
                    19 -> { // SettingTypeEnum.SimBalance
                        startActivity(Intent(this, USSDActivity::class.java))
                    }
                    20 -> { // SettingTypeEnum.FTP
                        startActivity(Intent(this, FTPActivity::class.java))
                    }
                    21 -> { // SettingTypeEnum.UPNP
                        WebConfigActivity.start(this, 3)
                    }
                    22 -> { // SettingTypeEnum.IntercomService
                        WebConfigActivity.start(this, 5)
                    }
                    // The presenter's current user id is forwarded so the upgrade screen knows
                    // which user is acting.
                    27 -> { // SettingTypeEnum.OnlineUpgrade
                        val userId = presenter.currentUserId
                        val intent = Intent(this, DeviceUpgradeActivity::class.java)
                        intent.putExtra("user_id_key", userId)
                        startActivity(intent)
                    }
                    28 -> { // SettingTypeEnum.RemoteLog
                        val userName = AppSession.getInstance().username
                        var isOpen = false
                        // The stored JSON is a list of per-user entries, and remote log counts as
                        // open when any entry's username equals the current user. A missing or
                        // empty value means closed.
                        val remoteLogObject = getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("remote_log", null)
                        if (!TextUtils.isEmpty(remoteLogObject)) {
                            // Entries may come back null, so the match uses a safe call. Example:
                            // stored entries for users "a" and "b" with current user "b" set
                            // isOpen true on the second entry and stop the loop.
                            val infoList: ArrayList<RemoteLogCacheInfo?> = JsonUtils.fromJson(remoteLogObject, RemoteLogCacheListType().type)
                            for (info in infoList) {
                                if (info?.username == userName) {
                                    isOpen = true
                                    break
                                }
                            }
                        }
                        //查询是否已经打开日志配置，否则先打开远程日志设置
                        if (!isOpen && presenter.authorizationDetail?.status != 1) {
                            AlertDialog.Builder(this)
                                .setMessage(R.string.remote_log_config_open_alert)
                                .setNegativeButton(R.string.hc_public_cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                                .setPositiveButton(R.string.go_to_turnon_key) { dialog: DialogInterface?, which: Int ->
                                    deviceInfo?.let {
                                        val userName1 = AppSession.getInstance().username
                                        // Marks remote log as open for this user in the local
                                        // cache before the collection screen opens. Later taps
                                        // then find a matching entry and skip this prompt.
                                        RemoteLogCacheHelper.setRemoteLogOpen(userName1, true, this)
                                        // Request code 111 makes onActivityResult update the
                                        // remote log row's status text when this screen returns
                                        // OK.
                                        startActivityForResult(Intent().apply {
                                            putExtra("device_serial", it.deviceSerial)
                                            setClass(this@Axiom2SettingActivity, RemoteLogCollectionActivity::class.java)
                                        }, 111)
                                    }
                                }
                                .create().show()
                        } else {
                            deviceInfo?.let {
                                startActivityForResult(Intent().apply {
                                    putExtra("device_serial", it.deviceSerial)
                                    setClass(this@Axiom2SettingActivity, RemoteLogCollectionActivity::class.java)
                                }, 111)
                            }
                        }
                    }
                    else -> { }
                }
            }
        }
        // Parent rows are handled only when the tapped child view is setting_parent_rl, and that
        // row is cast to SettingItem to read its type code.
        settingAdapter?.onItemChildClickListener = { adapter: BaseQuickAdapter<*, BaseViewHolder>?, view: View?, pos: Int ->
            //父项的点击监听
            if (view?.id == R.id.setting_parent_rl) {
                val optionId = (settingItems[pos] as SettingItem).type
                when (optionId) {
                    9 -> // SettingTypeEnum.Subsystem
                        startActivity(Intent(this, SubsystemMaintainActivity::class.java))
                    10 -> { // SettingTypeEnum.Wifi
                        // The reconfig flag is set in AppSession before the AP mode screen opens.
                        // The device type falls back to an empty string when the presenter has no
                        // device info.
                        AppSession.getInstance().isWifiReconfig = true
                        ARouter.getInstance().navigation(Axiom2Service::class.java).openApModeScreenByReconfig(presenter.context as Activity, presenter.deviceId, presenter.deviceInfo?.deviceType ?: "", AppSession.getInstance().ezvizNetworkEnabled)
                    }
                    32 -> { // SettingTypeEnum.TrustService
                        // Trust service pages depend on two signals, the device's hosted flag and
                        // the presenter's hostingStatus. Example: isHosted null and hostingStatus
                        // 0 lead to the waiting-for-trust page or the hosting page. A hosted
                        // device, or hostingStatus 1, opens service detail for result 102 instead.
                        if (presenter.deviceInfo?.isHosted != true && presenter.hostingStatus != 1) {
                            if (presenter.deviceInfo?.isWaitingForTrust == true) {
                                ARouter.getInstance().navigation(Axiom2Service::class.java)
                                        .toDeviceSettingWaitForTrust(presenter.context as Activity, presenter.deviceId, presenter.deviceInfo?.deviceName ?: presenter.deviceId)
                            } else {
                                ARouter.getInstance().navigation(Axiom2Service::class.java)
                                        .toHostingDevicePage(presenter.context as Activity, presenter.deviceId)
                            }
                        } else {
                            ARouter.getInstance().navigation(Axiom2Service::class.java)
                                    .gotoServiceDetailActivityForResult(presenter.context as Activity, presenter.deviceId, 102)
                        }
                    }
                    2 -> { // SettingTypeEnum.UserManagerOperate
                        //不管是否是运营帐号登陆，都可以进自己的用户里面查看信息
                        val intent = Intent(this, UserDetailActivity::class.java)
                        intent.putExtra("user_name_key", AppSession.getInstance().username)
                        intent.putExtra("user_type_key", UserLevelEnum.Operator.name)
                        startActivity(intent)
                    }
                    1 -> // SettingTypeEnum.UserManagerList
                        startActivity(Intent(this, UserListActivity::class.java))
                    else -> { }
                }
            }
        }
        // The cache load runs on the io scheduler and is delivered on the main thread to
        // SettingIsapiObserver. Its disposable is handed to addDisposable as soon as it is
        // subscribed.
        IsapiDataCache.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                }
                .subscribe(SettingIsapiObserver(this))
        // Loads only when the shared cache is empty, so reopening the screen does not refetch.
        // onDestroy releases the helper for this activity.
        if (RequestHelper.cache.isEmpty()) {
            RequestHelper.load(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate. Leaving it out would keep this activity
        // referenced and receiving events after it is destroyed.
        EventBus.getDefault().unregister(this)
        RequestHelper.release(this)
    }

    /**
     * Fired from outside this screen. Deletion is delegated to the presenter without any of the
     * checks in checkAndDeleteDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeleteDeviceEvent) {
        presenter.deleteDevice()
    }

    /**
     * Re-reads the device record and stores it on the presenter even when it is null. The view is
     * refreshed only for a non-null record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshConvergeStatus(event: RefreshAX2DeviceSetting) {
        val hcDeviceInfo = ARouter.getInstance().navigation(Axiom2Service::class.java).getHCDeviceInfo(presenter.deviceId)
        presenter.deviceInfo = hcDeviceInfo
        if (hcDeviceInfo != null) {
            presenter.view.updateDeviceInfo(hcDeviceInfo)
        }
    }

    override fun showDeviceInfo(info: DeviceInfo2) {
        // Remembers whether an upgrade was pending when the header was filled. onResume compares
        // this flag with the current device info to clear red dots.
        upgradeAvailable = info.hasNewVersion ?: false
        val model = info.getAx2Model()
        deviceImage?.setImageResource(model.settingImgResId)
        deviceNameText?.text = info.deviceName
        deviceModelText?.let {
            // The display model is preferred, and the raw device type is used when no display
            // model is set.
            val displayModel = info.displayModel ?: info.deviceType
            it.text = String.format("%s: %s", getString(R.string.pyronix_text_device_model), displayModel)
        }
        deviceSerialText?.text = getString(R.string.scan_device_serial_no) + " " + info.deviceSerial
        deviceVersionText?.let {
            it.text = String.format("%s: %s", getString(R.string.detail_version), info.version)
        }

        // The delete button is shown only for devices whose canDelete flag is true.
        findViewById<TextView>(R.id.deleteDeviceTv).visibility = if (!info.canDelete) View.GONE else View.VISIBLE
    }

    /**
     * Replaces the activity's copy of the device info, which onResume and the click handlers read.
     * Then the trust service row, type 32, shows the authorize label when the device is hosted and
     * an empty status when it is not. Without that row only the redraw happens.
     */
    override fun updateDeviceInfo(deviceInfo: DeviceInfo2) {
        this.deviceInfo = deviceInfo
        val settingItem = settingItems.find { it is SettingItem && it.type == 32 } as? SettingItem
        if (this.deviceInfo?.isHosted == true) settingItem?.statusText = getString(R.string.device_setting_status_authorize)
        else settingItem?.statusText = ""
        settingAdapter?.notifyDataSetChanged()
    }

    /**
     * Refilled in place because the adapter and both click listeners hold this same list.
     */
    override fun setOptionList(optionList: MutableList<ListEntry>) {
        settingItems.clear()
        settingItems.addAll(optionList)
        settingAdapter?.notifyDataSetChanged()
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: armed, offline while
     * online is required, then tenant-not-shared or installer-managed or installer-shared. Hosted
     * devices that are not shared get the hosted warning. Others get the quit-share or delete
     * text, depending on whether they are shared. On confirm, online devices need verification
     * first and offline ones are deleted directly.
     */
    override fun checkAndDeleteDevice(isArmed: Boolean) {
        if (isArmed) {
            showToast(R.string.ax2_armed_tip)
            return
        }
        // Fetched again here, so a null record passes every check and lands in the plain delete
        // branch. There, confirming deletes directly because isOnline == true is false.
        val deviceInfo = ARouter.getInstance().navigation(Axiom2Service::class.java).getHCDeviceInfo(deviceId)
        if (deviceInfo?.isOnlineRequired() == true && !deviceInfo.isOnline) {
            showToast(R.string.the_device_not_online)
            return
        }
        if ((deviceInfo?.isTenantDevice == true && !(deviceInfo?.isShared == true))
            || deviceInfo?.isManagedByInstaller() == true
            || deviceInfo?.isSharedByInstaller() == true) {
            showToast(R.string.tenant_device_cannot_delete)
            return
        }
        if (deviceInfo?.isHosted == true && !(deviceInfo?.isShared == true)) {
            val message = getString(R.string.delete_hosted_device_alert)
            AlertDialog.Builder(this)
                    .setTitle(R.string.hc_btn_ensure)
                    .setMessage(message)
                    .setNegativeButton(R.string.hc_public_cancel) { _: DialogInterface, _: Int -> }
                    .setPositiveButton(R.string.hc_btn_ensure) { dialog: DialogInterface?, which: Int ->
                        if (deviceInfo.isOnline) {
                            showVerifyDialog()
                        } else {
                            presenter.deleteDevice()
                        }
                    }
                    .create().show()
        } else {
            // Example: an online tenant device that is shared passes the tenant check, skips the
            // hosted branch because it is shared, shows the quit-share tip, and on confirm opens
            // the verify dialog.
            val message = getString(if (deviceInfo?.isShared == true) R.string.quite_share_tips else R.string.detail_del_device_btn_tip)
            AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.hc_public_cancel) { _: DialogInterface, _: Int -> }
                    .setPositiveButton(R.string.hc_btn_ensure) { dialog: DialogInterface?, which: Int ->
                        if (deviceInfo?.isOnline == true) {
                            showVerifyDialog()
                        } else {
                            presenter.deleteDevice()
                        }
                    }
                    .create().show()
        }
    }

    /**
     * Builds the arguments for the verify dialog fragment reached through the "/alarmHost/verify"
     * route. The device id and action type 4 are always set, and light-weight support defaults to
     * 0. The shared flag and share type are added only when deviceInfo provides them.
     */
    fun showVerifyDialog() {
        val boundle = Bundle().apply {
            putString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", AppSession.getInstance().deviceId)
            putInt("com.hikvision.hikconnect.EXTRA_ACTION_TYPE", 4)
            putInt("com.hikvision.hikconnectEXTRA_SUPPORT_LIGHT_WEIGHT", deviceInfo?.supportLightWeight ?: 0)
            deviceInfo?.isShared?.let {
                putBoolean("com.hikvision.hikconnectEXTRA_IS_SHARED", it)
            }
            deviceInfo?.shareDeviceType?.let {
                putInt("com.hikvision.hikconnectEXTRA_SHARE_DEVICE_TYPE", it)
            }
        }
        // The route result is cast directly to DialogFragment and shown on the support fragment
        // manager with the tag "dialogFragment".
        val dialogFragment = ARouter.getInstance().build("/alarmHost/verify").navigation() as DialogFragment
        dialogFragment.arguments = boundle
        dialogFragment.show(supportFragmentManager, "dialogFragment")
    }

    override fun showOfflinePrompt() {
        // This prompt is only made visible in this activity and is never hidden again here.
        findViewById<TextView>(R.id.offline_prompt).visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the caller asked for an upgrade check through the intent extra. A forced
     * upgrade gets an installer or operator wording. Otherwise, no count limit and an arm status
     * other than 1 offer to upgrade now, and any other combination gets the installer tip.
     */
    override fun showUpgradeTips(isCountLimit: Boolean, isForceUpgrade: Boolean, deviceArmStatus: Int) {
        if (!checkUpgrade) {
            return
        }
        if (isForceUpgrade) {
            val installer = deviceInfo?.isManagedByInstaller() == true || deviceInfo?.isSharedByInstaller() == true
            AlertDialog.Builder(this).setTitle(R.string.ax2_important_prompt)
                    .setMessage(if (installer) R.string.ax2_installer_forceupgrade_tips else R.string.ax2_operator_forceupgrade_tips)
                    .setPositiveButton(R.string.hc_public_ok, null)
                    .create().show()
        } else if (!isCountLimit && deviceArmStatus != 1) {
            // 没有升级权限时不提示
            if (AppSession.getInstance().remotePermission?.upgrade ?: true) {
                AlertDialog.Builder(this)
                        .setTitle(R.string.ax2_important_prompt)
                        .setMessage(R.string.ax2_add_forceupgrade_tips)
                        .setPositiveButton(R.string.ax2_forceupgrade_next) { dialog: DialogInterface?, which: Int ->
                            ARouter.getInstance().navigation(Axiom2Service::class.java).gotoUpgradeOneDevice(this, deviceId)
                        }
                        .setNegativeButton(R.string.hc_public_cancel, null)
                        .create().show()
            }
        } else {
            AlertDialog.Builder(this).setTitle(R.string.ax2_important_prompt)
                    .setMessage(R.string.ax2_installer_forceupgrade_tips)
                    .setPositiveButton(R.string.hc_public_ok, null)
                    .create().show()
        }
    }

    /**
     * Stores the status first so the footer click always forwards the latest value. The footer is
     * inflated, wired and added to the adapter only on the first call. Status 0 shows disabled, 1
     * shows enabled, 3 shows retry and 4 shows progress. Any other value leaves the footer views
     * as they were.
     */
    override fun setLineStatus(status: Int) {
        lineSwitchStatus = status
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.footer_setting_axiom2_component, null)
            footerProgressBar = footerView?.findViewById(R.id.progressbar)
            lineStatusText = footerView?.findViewById(R.id.tv_line_status)
            retryText = footerView?.findViewById(R.id.retry)
            // Opens the line switch screen for result 101, and onActivityResult feeds the returned
            // status back into this method.
            footerView?.findViewById<LinearLayout>(R.id.ly_line)?.setOnClickListener {
                ARouter.getInstance().navigation(Axiom2Service::class.java)
                        .gotoLineSwitchForResult(this, lineSwitchStatus, AppSession.getInstance().deviceId, 101)
            }
            footerView?.findViewById<TextView>(R.id.retry)?.setOnClickListener {
                // Retry asks the presenter to query again. The presenter reports back through
                // setLineStatus, typically with 4 while loading.
                presenter.queryLineStatus()
            }
            settingAdapter?.addFooterView(footerView)
        }

        when (status) {
            0 -> {
                footerProgressBar?.visibility = View.GONE
                lineStatusText?.visibility = View.VISIBLE
                lineStatusText?.setText(R.string.ax2_hostdef_disable)
                retryText?.visibility = View.GONE
            }
            1 -> {
                footerProgressBar?.visibility = View.GONE
                lineStatusText?.visibility = View.VISIBLE
                lineStatusText?.setText(R.string.enabled)
                retryText?.visibility = View.GONE
            }
            3 -> {
                footerProgressBar?.visibility = View.GONE
                lineStatusText?.visibility = View.GONE
                retryText?.visibility = View.VISIBLE
            }
            4 -> {
                footerProgressBar?.visibility = View.VISIBLE
                lineStatusText?.visibility = View.GONE
                retryText?.visibility = View.GONE
            }
        }
    }

    override fun setDeviceName(deviceName: String) {
        deviceNameText?.text = deviceName
    }

    /**
     * Handles an upgrade finishing on another screen. If the header saw a new version, but the
     * device info now held here no longer reports one, true or absent, the version text is
     * refreshed and the red dots are cleared. upgradeAvailable is not reset here, so this runs
     * again on later resumes.
     */
    override fun onResume() {
        super.onResume()
        // 重新检查是否需要升级
        val deviceInfo = deviceInfo
        if (deviceInfo != null && deviceInfo.hasNewVersion != true && upgradeAvailable) {
            deviceVersionText?.let {
                it.text = String.format("%s: %s", getString(R.string.detail_version), deviceInfo.version)
            }
            var changed = false
            // An empty list gives the range 0..-1, so the loop body never runs and nothing is
            // redrawn.
            val count = settingItems.size - 1
            for (i in 0..count) {
                val itemEntity = settingItems[i]
                when {
                    // SettingTypeEnum.ProjectMaintain
                    itemEntity is SettingItem && itemEntity.type == 23 -> {
                        itemEntity.showRedDot = false
                        changed = true
                    }
                    // SettingTypeEnum.DeviceUpdate
                    itemEntity is SettingChildItem && itemEntity.type == 25 -> {
                        itemEntity.showRedDot = false
                        changed = true
                    }
                    else -> { }
                }
            }
            // Clearing the dot on a type 23 or type 25 row sets changed and triggers a redraw.
            if (changed) settingAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Results are acted on only when RESULT_OK. Request 101 updates the footer, with 0 used when
     * the extra is missing. Request 111 updates the remote log row. Request 102 posts a permission
     * template refresh and re-queries the installer permission through the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == 101) {
            setLineStatus(data?.getIntExtra("line_switch_status", 0) ?: 0)
        } else if (Activity.RESULT_OK == resultCode && requestCode == 111) {
            //远程日志页返回，刷新页面
            val open = data?.getBooleanExtra("key_remote_log_open", false)
            // Searches the adapter's data for the child row of type 28. A missing or false
            // "key_remote_log_open" extra shows the disabled label, and if no such row exists only
            // the redraw happens.
            val remoteLogChildItem = settingAdapter?.data?.find {
                (it as ListEntry).getItemType() == 1 && (it as SettingChildItem).type == 28
            }
            (remoteLogChildItem as? SettingChildItem)?.statusText = if (open == true) getString(R.string.enabled) else getString(R.string.disabled)
            settingAdapter?.notifyDataSetChanged()
        } else if (Activity.RESULT_OK == resultCode && requestCode == 102) {
            EventBus.getDefault().post(RefreshUserPermissionTemplateEvent())
            val installerPermission = Axiom2HttpUtil.getInstallerPermission(presenter.deviceId)
            presenter.subscribe(installerPermission, InstallerPermissionObserver(presenter, presenter.view))
        }
    }

    fun editNameDialog(oldName: String) {
        // Reuses PasswordDialog as a plain text input for the device name. The listener below
        // decides between sending the name and reopening the dialog.
        val inputNameDialog = PasswordDialog(this, object : PasswordDialog.OnInputListener {
            override fun onConfirm(psw: String?) {
                // A blank name shows a toast and opens a fresh dialog that keeps the old name. A
                // non-blank name is sent to the device on Schedulers.newThread().
                if (!psw.isNullOrBlank()) {
                    presenter.view.showWaitingDialog()
                    // The rename runs inside fromCallable, so the presenter call happens on the
                    // new thread, not the main thread. DeviceNameObserver receives the entered
                    // name along with the presenter.
                    Observable.fromCallable { Axiom2SettingPresenter.modifyDeviceName(presenter, psw) }
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DeviceNameObserver(presenter, psw))
                } else {
                    showToast(R.string.kErrorDeviceNameNull)
                    // Reopening with oldName rather than the blank input means the user starts
                    // again from the previous name, and this repeats until a non-blank name is
                    // entered or the dialog is cancelled.
                    editNameDialog(oldName)
                }
            }

            override fun cancel() {}
        })
        with(inputNameDialog) {
            dialog.setTitle(R.string.ax2_device_name)
            setNegativeButtonText(R.string.hc_public_cancel)
            setPositiveButtonText(R.string.hc_public_ok)
            // The limit in the tip text and the maximum input length use the same value, 32
            // characters.
            val message = getString(R.string.detail_modify_device_name_limit_tip, 32)
            setTip(message)
            setMaxLength(32)
            autoDismiss = true
            show()
            // The current name is filled in after show(), so the dialog opens already holding it.
            setInputText(oldName)
        }
    }
}
