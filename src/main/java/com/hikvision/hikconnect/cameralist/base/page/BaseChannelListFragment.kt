/*
 * Drives a camera-and-device list page: it reacts to device loader callbacks, EventBus events and
 * taps on device and camera cards, and sends the user to other modules through ARouter services.
 * Most device actions first pass through checkRiskThen, and many also pass through
 * checkDeviceEnabled. The fragment keeps the checked cameras and the checked device serials, and
 * it swaps between four layouts: the list, the not-logged-in layout, the no-device layout and the
 * load-failure layout. When needLoadDevices is true, onViewCreated registers the fragment with the
 * loader, the agency and router APIs and EventBus, and onDestroy undoes this under the same test.
 * The lateinit selection lists exist only after onViewCreated, so every method that checks or
 * unchecks cameras or devices depends on that call having run.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.base.Optional
import com.hikvision.hikconnect.cameralist.home.view.HomeCoBrandingView
import com.hikvision.hikconnect.checkrisk.aroute.api.ICheckRiskCommonApi
import com.hikvision.hikconnect.checkrisk.event.CheckRiskFinishEvent
import com.hikvision.hikconnect.convergence.api.arouter.ConvergenceService
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAllChannelModel
import com.hikvision.hikconnect.entrance.api.arouter.IEntranceStatusService
import com.hikvision.hikconnect.favorite.FavoriteSettingActivity
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyDeviceLoadApi
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.http.CardUnreadMsgBean
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.log.dclog.event.timeconsuming.TimeConsumingEzLogTools
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.pyronix.arouter.PyronixReactService
import com.hikvision.hikconnect.routertemp.api.constant.Config
import com.hikvision.hikconnect.routertemp.api.constant.Constant
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.AcuSenceService
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.arouter.IHcCommonService
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.PlaybackService
import com.hikvision.hikconnect.sdk.arouter.SwitchService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.camera.CameraInfo
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.eventbus.DeviceSettingInfoRefreshEvent
import com.hikvision.hikconnect.sdk.eventbus.ListRefreshIntervalEvent
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.hikconnect.sdk.eventbus.SetRefreshingChannelListViewEvent
import com.hikvision.hikconnect.sdk.eventbus.ShowSaasServiceEvent
import com.hikvision.hikconnect.sdk.eventbus.UpdateCameraAdapterEvent
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp
import com.hikvision.hikconnect.sdk.util.UtilTemp
import com.hikvision.hikconnect.sdk.widget.UserTransferringDialog
import com.hikvision.hikconnect.utils.Utils
import com.hikvision.hikconnect.utils.times.DateTimeUtil
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.LocalDeviceCameraPair
import com.elvoro.iVMS.entity.MemoryChannel
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.loader.DeviceListListener
import com.ys.devicemgr.loader.DeviceListLoader
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.yslog.YsLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdInfoRequest
import unnamed.AlarmDefenceRequest
import unnamed.AlarmHostHelper
import unnamed.AlarmRemindModeListener
import unnamed.AlarmStatusCallback
import unnamed.AppGlobals
import unnamed.AppPrefs
import unnamed.BannerAdListener
import unnamed.BannerCache
import unnamed.BannerItemListener
import unnamed.BannerPrefs
import unnamed.CardMsgApi
import unnamed.ChannelListCache
import unnamed.ChannelListPageHost
import unnamed.ChannelLoadingLayoutCreator
import unnamed.ChannelRefreshListener
import unnamed.ConvergenceRefreshEvent
import unnamed.DeviceCacheState
import unnamed.DeviceConfigApi
import unnamed.DeviceItemActionListener
import unnamed.DeviceListRefreshedEvent
import unnamed.DeviceOperationEvent
import unnamed.DeviceSiteInfoQuery
import unnamed.DeviceSiteListQuery
import unnamed.DeviceSiteListSave
import unnamed.DisturbModeListener
import unnamed.DisturbModeRequest
import unnamed.DoorUnlockRequest
import unnamed.Favorite
import unnamed.FavoriteItem
import unnamed.HomeRefreshHelper
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.IpcDisturbBizManager
import unnamed.cameraListObj
import unnamed.cameraListSize
import unnamed.IsapiDoorUnlockRequest
import unnamed.LocalDeviceManager
import unnamed.LogUtil
import unnamed.MemoryChannelManager
import unnamed.PassengerFlowDisableEvent
import unnamed.RefreshEventCameraCallback
import unnamed.RegisterModeHolder
import unnamed.ResumeCameraCallback
import unnamed.RouterFlutterCallback
import unnamed.SaasOperationQuery
import unnamed.SafeModeHelper
import unnamed.SiteTrustCancelEvent
import unnamed.SwitchStatusCallback
import unnamed.TenantDeviceDisableEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.R

/**
 * Subclasses supply the presenter, the hide and show behaviour for views, and initListeners, and
 * answer needLoadDevices and shouldSkipSelection; the refresh layout, page view group and
 * notifyAdapter that the methods below use throughout also come from outside this class.
 */
abstract class BaseChannelListFragment : BaseFragment(), BaseChannelListContract.View,
    View.OnClickListener, DeviceListListener, BannerItemListener, DeviceItemActionListener {
    /**
     * Incremented once for each onLoadCamera callback; this class never reads it.
     */
    var cameraLoadCount: Int = 0
    /**
     * Built in onViewCreated from share_guide_layout; showShareGuide shows it and its buttons or
     * mask dismiss it.
     */
    var shareGuidePopup: PopupWindow? = null
    var toUserButton: Button? = null
    var toInstallerButton: Button? = null
    /**
     * Set by showShareGuide before the popup opens, and read by both popup button handlers, which
     * return early while it is null.
     */
    var shareDeviceInfo: IDeviceInfo? = null
    var pageView: ChannelListPageHost? = null
    /**
     * Always assigned together with pageView.setListShowing and always to the same boolean, so the
     * two stay in step in every layout method.
     */
    var isNoLoginState = false
    var loginBtnView: View? = null
    var coBrandingView: HomeCoBrandingView? = null
    var emptyView: TextView? = null
    /**
     * Checked cameras; two entries count as the same camera when their device id, channel number,
     * channel type and device add type all match. It is created in onViewCreated, and any access
     * before that throws.
     */
    lateinit var mCheckCameraList: MutableList<ICameraInfo>
    /**
     * Checked device serials; addCheckedDevice keeps each serial at most once, and onViewCreated
     * seeds the list from the fragment arguments.
     */
    lateinit var mCheckDeviceList: MutableList<String>
    /**
     * Preselected cameras resolved from the fragment arguments in onViewCreated; unless
     * shouldSkipSelection is true, they are copied into the checked list.
     */
    lateinit var mDefaultCheckCameraList: MutableList<ICameraInfo>
    var callback: ChannelListCallback? = null
    var livePlayService: LivePlayService? = null
    var cameraLoadStartCount: Int = 0
    var deviceLoadCount: Int = 0
    /**
     * Window in milliseconds during which tryAcquirePlayGate refuses a second play request.
     */
    val throttleDelay: Long = 150L
    /**
     * Cleared by tryAcquirePlayGate and set again by a delayed handler post throttleDelay
     * milliseconds later.
     */
    var isPlayReady: Boolean = true
    val checkedStateMap: HashMap<IDeviceInfo, Boolean> = HashMap()
    /**
     * Shared device and camera loader; this fragment is registered as its listener only while
     * needLoadDevices holds, from onViewCreated until onDestroy.
     */
    val deviceListLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> =
        DeviceManager.getListLoader<DeviceInfoExt, CameraInfoExt>()
    /**
     * The Retrofit service is created on first use by setChimeMusic and then reused for later
     * calls.
     */
    val chimeApiLazy: Lazy<DeviceConfigApi> = lazy {
        RetrofitFactory.getRetrofit().create(DeviceConfigApi::class.java)
    }

    /**
     * The installer button is enabled only for online devices, so an offline device can be shared
     * only to a user. When the guide is off, the share page opens directly instead of the popup.
     */
    private fun showShareGuide(iDeviceInfo: IDeviceInfo) {
        YsLog.log(AppBtnEvent(160045))
        if (!iDeviceInfo.isOnline) {
            toInstallerButton?.isEnabled = false
            toInstallerButton?.setBackgroundResource(R.drawable.card_round_disable)
        } else {
            toInstallerButton?.isEnabled = true
            toInstallerButton?.setBackgroundResource(R.drawable.card_round_to_share_installer)
        }
        shareDeviceInfo = iDeviceInfo
        if (Config.SHOW_SHARE_GUIDE) {
            // Dims the activity window behind the popup; the popup's dismiss listener set in
            // onViewCreated restores alpha 1.0.
            setWindowAlpha(0.8f)
            // 80 is Gravity.BOTTOM
            shareGuidePopup?.showAtLocation(getPageViewGroup(), 80, 0, 0)
        } else {
            ARouter.getInstance().navigation(ShareReactService::class.java)
                .gotoShareDevice(activity!!, shareDeviceInfo!!)
        }
    }

    /**
     * Does nothing when checkDeviceEnabled rejects a disabled tenant device. A device that needs a
     * forced upgrade gets one of three prompts, picked by whether it is shared, hosted or neither.
     * Only the last prompt offers a path to device settings, opened with its flag set to true. The
     * alarm fragment opens only when no upgrade is forced and the device is a DeviceInfoEx.
     */
    protected fun navigateAfterUpgradeCheck(iDeviceInfo: IDeviceInfo, index: Int) {
        if (checkDeviceEnabled(iDeviceInfo)) {
            val forceUpgrade: Boolean
            if (!iDeviceInfo.isNeedForceUpgradeDevice) {
                forceUpgrade = false
            } else {
                if (iDeviceInfo.isShared) {
                    AlertDialog.Builder(getContext()).setTitle(R.string.ax2_important_prompt)
                        .setMessage(R.string.ax2_operator_forceupgrade_tips)
                        .setPositiveButton(R.string.hc_public_ok, null).show()
                } else if (iDeviceInfo.isHosted) {
                    AlertDialog.Builder(getContext()).setTitle(R.string.ax2_important_prompt)
                        .setMessage(R.string.ax2_installer_forceupgrade_tips)
                        .setPositiveButton(R.string.hc_public_ok, null).show()
                } else {
                    AlertDialog.Builder(getContext()).setTitle(R.string.ax2_important_prompt)
                        .setMessage(R.string.ax2_add_forceupgrade_tips)
                        .setPositiveButton(R.string.ax2_forceupgrade_next) { _, _ ->
                            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                                .gotoDeviceSetting(getContext()!!, iDeviceInfo.deviceID, true)
                        }
                        .setNegativeButton(R.string.hc_public_cancel, null).show()
                }
                // All three prompt branches end here, so a forced upgrade always blocks the alarm
                // fragment, even after the user taps the next button.
                forceUpgrade = true
            }
            // index is the menu option number passed on by onMenuOption6, 7 and 11 (1: the panel's page).
            if (!forceUpgrade && iDeviceInfo is DeviceInfoEx) {
                ARouter.getInstance().navigation(AlarmHostService::class.java)
                    .showDeviceAlarmFragment(getChildFragmentManager(), iDeviceInfo, index)
            }
        }
    }

    override fun isSelectable(iDeviceInfo: IDeviceInfo): Boolean = getPresenter().isSelectable(iDeviceInfo)

    /**
     * After the risk check and a confirmation dialog, the unlock goes out as one of two requests,
     * and the waiting dialog stays up until that request reports back.
     */
    override fun showOpenDoorDialog(channelIndex: Int, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx) {
        checkRiskThen(deviceInfo) { ->
            AlertDialog.Builder(getContext()).setMessage(R.string.execute_open_door)
                .setNegativeButton(R.string.hc_public_cancel) { dialog, _ ->
                    dialog?.dismiss()
                }.setPositiveButton(R.string.hc_public_ok) { dialog, _ ->
                    dialog?.dismiss()
                    showWaitingDialog()
                    // A device reporting supportIsapi 1 takes the ISAPI request, which gets
                    // channelIndex plus one: index 0 is sent as door 1. The other request receives
                    // channelIndex unchanged.
                    if (deviceInfo.deviceSupport.supportIsapi == 1) {
                        val request = IsapiDoorUnlockRequest(
                            deviceInfo.deviceID, channelIndex + 1, cameraInfo.channelNo, "open", 1
                        )
                        // Both listeners dismiss the waiting dialog on success and on error, so it
                        // never stays open once the request has answered.
                        val listener = object : AsyncListener<NormalIsapiRes, YSNetSDKException>() {
                            override fun onError(error: YSNetSDKException) {
                                super.onError(error)
                                dismissWaitingDialog()
                                showToast(R.string.video_intercom_failed_in_unlock)
                            }

                            override fun onResult(result: NormalIsapiRes?, from: From) {
                                dismissWaitingDialog()
                                showToast(R.string.video_intercom_unlocked)
                            }
                        }
                        // Runs on the request's own executor; the listener gets the result or the
                        // error.
                        request.mExecutor.execute(IsapiDoorUnlockRequest.RemoteTask(request, listener))
                    } else {
                        val request = DoorUnlockRequest(1, deviceInfo.deviceSerial, cameraInfo.channelNo, channelIndex)
                        val listener = object : AsyncListener<Void, BaseException>() {
                            override fun onError(error: BaseException) {
                                super.onError(error)
                                dismissWaitingDialog()
                                showToast(R.string.video_intercom_failed_in_unlock)
                            }

                            override fun onResult(result: Void?, from: From) {
                                dismissWaitingDialog()
                                showToast(R.string.video_intercom_unlocked)
                            }
                        }
                        request.mExecutor.execute(DoorUnlockRequest.RemoteTask(request, listener))
                    }
                }.show()
        }
    }

    /**
     * Sends an alarm defence request for channel 0. Type 0 uses the open messages and writes
     * status 2 locally; any other type uses the close messages and writes status 1. After success,
     * refreshAlarmStatus asks the device for its state again.
     */
    override fun toggleAlarm(iDeviceInfo: IDeviceInfo, type: Int) {
        showWaitingDialog()
        val request = AlarmDefenceRequest(iDeviceInfo.deviceSerial, 0, type)
        val listener = object : AsyncListener<Void, BaseException>() {
            override fun onError(error: BaseException) {
                dismissWaitingDialog()
                if (type == 0) {
                    showToast(R.string.encrypt_password_open_fail)
                } else {
                    showToast(R.string.detail_close_alarm_fail)
                }
            }

            override fun onResult(result: Void?, from: From) {
                dismissWaitingDialog()
                if (type == 0) {
                    showToast(R.string.open_alarm_success)
                    if (iDeviceInfo is DeviceInfoEx) {
                        // The local status update applies only to DeviceInfoEx instances; other
                        // IDeviceInfo types rely on the refreshAlarmStatus call below.
                        AlarmHostHelper.updateAlarmStatus(2, iDeviceInfo)
                    }
                } else {
                    showToast(R.string.close_alarm_success)
                    if (iDeviceInfo is DeviceInfoEx) {
                        AlarmHostHelper.updateAlarmStatus(1, iDeviceInfo)
                    }
                }
                AlarmHostHelper.refreshAlarmStatus(
                    iDeviceInfo.deviceSerial, type,
                    AlarmStatusCallback(this@BaseChannelListFragment, iDeviceInfo)
                )
            }
        }
        request.mExecutor.execute(AlarmDefenceRequest.RemoteTask(request, listener))
    }

    /**
     * For each online HIK_ROUTER device, requests basic info and description separately; each
     * result redraws the list. The returned disposables are tracked so they can be disposed with
     * the fragment's others. Called at the end of onFinish with the full device cache.
     */
    fun addAll(deviceList: List<DeviceInfoExt>) {
        val deviceInfoExts = ArrayList<DeviceInfoExt>()
        for (it in deviceList) {
            if (it.deviceModel == DeviceModel.HIK_ROUTER && it.isOnline) {
                deviceInfoExts.add(it)
            }
        }
        deviceInfoExts.forEach {
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.getDeviceBasicInfo(
                it.deviceSerial,
                { notifyAdapter() })?.let { addDisposable(it) }
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.getDeviceDescription(
                it.deviceSerial,
                { notifyAdapter() })?.let { addDisposable(it) }
        }
    }

    /**
     * Returns null until the device cache is initialized. Add type 1 looks up the local
     * DeviceManager camera, add type 2 asks the gateway box API, and every other add type yields
     * null, so such channels never get a name in the disabled-channel message.
     */
    private fun findDisabledCameraInfo(deviceSerial: String, channelNo: Int, addType: Int): CameraInfo? {
        return if (DeviceCacheState.isInitialized()) {
            when (addType) {
                1 -> (DeviceManager.getCamera(deviceSerial, channelNo).local() as CameraInfoExt?)?.cameraInfoEx
                2 -> ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                    ?.getChannelInfo(deviceSerial, channelNo) as? CameraInfoEx
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Splits the favorite's filtered items into playable and disabled ones. Items of add type 1 or
     * 2 whose device cannot be found are skipped without a trace, enabled devices are playable,
     * and disabled devices are recorded and set the flag. Items of any other add type are always
     * playable. For example, an enabled cloud item, a disabled gateway item and one local item
     * give a play list of 2 and a dialog that names the gateway camera.
     */
    override fun onFavoriteSelected(favorite: Favorite) {
        val items = favorite.favoriteItemList
        val favoriteItems = CameraListUtils.filterFavoriteItems(items)

        // playable channels
        val playList = ArrayList<FavoriteItem>()
        // channels that cannot play because the channel or device is disabled
        val disabledItemList = ArrayList<FavoriteItem>()
        // Set only at the bottom of the loop, which only disabled items reach; every other path
        // ends in continue.
        var hasDisabledChannel = false
        if (favoriteItems.isNotEmpty()) {
            for (it in favoriteItems) {
                if (it.addType == 1) {
                    var deviceInfo: DeviceInfoEx? = null
                    if (DeviceCacheState.isInitialized()) {
                        val deviceInfoExt = DeviceManager.getDevice(it.deviceSerial).local() as DeviceInfoExt?
                        deviceInfo = deviceInfoExt?.deviceInfoEx
                    }
                    if (deviceInfo == null) {
                        continue
                    }
                    if (deviceInfo.isEnable) {
                        playList.add(it)
                        continue
                    }
                    disabledItemList.add(it)
                } else if (it.addType == 2) {
                    var terminalInfo: IDeviceInfo? = null
                    val iGatewayBoxCommonApi = ARouter.getInstance()
                        .navigation(IGatewayBoxCommonApi::class.java)
                    if (iGatewayBoxCommonApi != null) {
                        terminalInfo = iGatewayBoxCommonApi.findDevice(it.deviceSerial)
                    }
                    if (terminalInfo == null) {
                        continue
                    }
                    if (terminalInfo.isEnable) {
                        playList.add(it)
                        continue
                    }
                    disabledItemList.add(it)
                } else {
                    playList.add(it)
                    continue
                }
                hasDisabledChannel = true
            }
            // With disabled items and nothing left to play, only an information dialog appears and
            // nothing starts.
            if (hasDisabledChannel) {
                if (playList.size == 0) {
                    AlertDialog.Builder(getContext())
                        .setMessage(R.string.all_channels_disabled_tips)
                        .setPositiveButton(R.string.i_know) { _, _ -> }
                        .show()
                    return
                }
                // Only disabled items whose camera resolves to a non-empty name appear in the
                // message, so the joined text can be shorter than the disabled list, or even
                // empty.
                val disabledChannelList = ArrayList<String>()
                disabledItemList.forEach {
                    val disabledCameraInfo = findDisabledCameraInfo(it.deviceSerial, it.channelNo, it.addType)
                    if (disabledCameraInfo != null) {
                        val cameraName = disabledCameraInfo.cameraName
                        if (!cameraName.isNullOrEmpty()) {
                            disabledChannelList.add(cameraName)
                        }
                    }
                }
                AlertDialog.Builder(getContext())
                    .setMessage(
                        getString(
                            R.string.partial_channels_disabled_tips,
                            disabledChannelList.joinToString(",")
                        )
                    )
                    .setNegativeButton(R.string.hc_public_cancel) { _, _ -> }
                    .setPositiveButton(R.string.flow_c_ignore) { _, _ -> onFavoriteItemsSelected(playList) }
                    .show()
                return
            }
            onFavoriteItemsSelected(playList)
            return
        }
        // Reached only when filtering leaves no items, so an empty favorite opens its settings
        // page instead of playback.
        onFavoriteSettingClick(favorite)
    }

    override fun hideLoadingView() {
        pageView?.hideLoading()
    }

    /**
     * Returns when the fragment has no activity. Choosing transfer in the dialog starts a visitor
     * login through the presenter; an error only shows a toast.
     */
    override fun showUserTransferringDialog() {
        val activity = getActivity() ?: return
        val dialog = UserTransferringDialog()

        dialog.callBack = object : UserTransferringDialog.CallBack {
            override fun onError(code: Int) {
                showToast(R.string.user_transferring_error)
            }

            override fun onTransfer() {
                getPresenter().visitorLogin()
            }
        }
        dialog.show(activity.supportFragmentManager, "show user transferring")
    }

    /**
     * A null camera removes nothing, because the match requires a non-null argument. Only the
     * first matching entry is removed, and the break leaves the loop before the iterator advances
     * over the modified list.
     */
    open fun removeCheckedCamera(cameraInfo: ICameraInfo?) {
        for (checkedCamera in mCheckCameraList) {
            if (cameraInfo?.getDeviceId() == checkedCamera.getDeviceId()
                && cameraInfo != null
                && cameraInfo.getChannelNo() == checkedCamera.getChannelNo()
                && cameraInfo.getChannelType() == checkedCamera.getChannelType()
                && cameraInfo.getDeviceAddType() == checkedCamera.getDeviceAddType()
            ) {
                mCheckCameraList.remove(checkedCamera)
                break
            }
        }
    }

    override fun onRefreshRequested() {
        refreshPage(false)
    }

    /**
     * Clears the list returned by getCheckCameraList, then tells the callback and the adapter.
     */
    open fun clearCheckedCameras() {
        getCheckCameraList().clear()
        notifyCheckedChanged()
    }

    /**
     * Offline devices are ignored; otherwise the AcuSense scene opens after the risk check.
     */
    override fun onAcuSenseClick(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            ARouter.getInstance().navigation(AcuSenceService::class.java).openAcuSenceScene(
                getActivity()!!,
                iDeviceInfo.deviceID, iDeviceInfo.isShared
            )
        }
    }

    /**
     * Does nothing without a refresh layout. stopRefreshing runs first, so the mode is reset to
     * BOTH before the spinner starts. All three state layouts are hidden and the page group is
     * shown.
     */
    open fun showRefreshing() {
        if (getRefreshLayout() == null) {
            return
        }
        stopRefreshing()
        hideView(loginBtnView)
        if (coBrandingView != null) {
            showView(coBrandingView!!)
        }
        getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout).setVisibility(View.GONE)
        pageView?.setListShowing(true)
        isNoLoginState = true
        getPageViewGroup()!!.visibility = View.VISIBLE
        getRefreshLayout()!!.setRefreshing(true)
    }

    /**
     * Changes only the alpha of the hosting activity's window; it does nothing when the fragment
     * is detached.
     */
    fun setWindowAlpha(alpha: Float) {
        val activity = getActivity()
        if (activity != null) {
            val lp = activity.getWindow().getAttributes()
            lp.alpha = alpha
            activity.getWindow().setAttributes(lp)
        }
    }

    /**
     * Offline devices are ignored; others go through the risk check and the upgrade check with
     * option 7.
     */
    override fun onMenuOption7(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            navigateAfterUpgradeCheck(iDeviceInfo, 7)
        }
    }

    open fun addCheckedDevice(iDeviceInfo: IDeviceInfo) {
        if (!mCheckDeviceList.contains(iDeviceInfo.deviceSerial)) {
            mCheckDeviceList.add(iDeviceInfo.deviceSerial)
        }
    }

    /**
     * The code is 0 for anything that is not a YSNetSDKException, which gives the generic
     * channel-list toast. Code 99997 opens the settings page and 106002 restarts the main screen.
     * Code 400012 shows the network toast. Any other code is appended to the fail text, so code
     * 12345 shows "<fail text> (12345)".
     */
    fun handleLoadError(error: Throwable?) {
        val errorCode = if (error is YSNetSDKException) error.errorCode else 0
        when (errorCode) {
            0 -> {
                Utils.showToast(getContext(), R.string.get_channellist_fail)
            }
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettingsPage(
                    getActivity()!!
                )
            }
            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).startMainWithBundle(
                    getContext()!!,
                    null
                )
            }
            400012 -> {
                Utils.showToast(getContext(), R.string.getlist_fail_becauseof_network)
            }
            else -> {
                val context = getContext()
                if (context != null) {
                    var message = context.getString(R.string.cameralist_getcamera_fail)
                    message = if (errorCode != 0) "$message ($errorCode)" else message
                    UtilTemp.showToast(context, message)
                }
            }
        }
    }

    /**
     * Turns favorite items into camera pairs by add type: 0 by local database id and channel type,
     * 1 by serial and channel, and 2 through the gateway box API. Items of other types, or items
     * the API cannot resolve, are dropped. Playback starts only if the play gate is free;
     * livePlayService must already have been set by onViewCreated.
     */
    fun onFavoriteItemsSelected(favoriteItems: List<FavoriteItem>) {
        val favoriteItemList = ArrayList<SimpleDeviceCameraPair>()
        for (item in favoriteItems) {
            var pair: SimpleDeviceCameraPair? = null
            if (item.addType == 0) {
                pair = LocalDeviceCameraPair(item.deviceDbId, item.channelNo, item.channelType)
            } else if (item.addType == 1) {
                pair = SimpleDeviceCameraPair(item.deviceSerial, item.channelNo)
            } else if (item.addType == 2) {
                val api: IGatewayBoxCommonApi? =
                    ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                if (api != null) {
                    pair = api.getCameraPair(item.deviceSerial, item.channelNo)
                }
            }
            if (pair != null) {
                favoriteItemList.add(pair)
            }
        }
        if (tryAcquirePlayGate()) {
            livePlayService!!.startLivePlay(getActivity()!!, favoriteItemList, false, 0)
        }
    }

    /**
     * Devices that do not support convergence, B2C devices, and IPCs reporting thermal support
     * open the share page directly. All others pass the risk check and then get the share guide.
     * Nothing happens when there is no activity.
     */
    override fun onShareDeviceClick(iDeviceInfo: IDeviceInfo) {
        YsLog.log(AppBtnEvent(100019))
        val context = getActivity() ?: return
        if (DeviceModelGroup.NOT_SUPPORT_CONVERGENCE.isBelong(iDeviceInfo.enumModel) || iDeviceInfo.isB2C || iDeviceInfo.isEqualB2C) {
            ARouter.getInstance().navigation(ShareReactService::class.java)?.let { shareReact ->
                shareReact.gotoShareDevice(context, iDeviceInfo)
            }
        } else if (iDeviceInfo is DeviceInfoEx && DeviceModel.IPC == iDeviceInfo.enumModel && iDeviceInfo.deviceSupport.supportThermalAp >= 1) {
            val shareReact = ARouter.getInstance().navigation(ShareReactService::class.java)
                ?: return
            shareReact.gotoShareDevice(context, iDeviceInfo)
        } else {
            checkRiskThen(iDeviceInfo) { ->
                showShareGuide(iDeviceInfo)
            }
        }
    }

    /**
     * Same mapping as onFavoriteItemsSelected, applied to memory channels through their
     * deviceSerialNo, with unresolved entries dropped and the play gate applied.
     */
    fun onMemoryChannelsSelected(channels: List<MemoryChannel>) {
        val memoryChannels = ArrayList<SimpleDeviceCameraPair>()
        for (memoryChannel in channels) {
            var pair: SimpleDeviceCameraPair? = null
            if (memoryChannel.addType == 0) {
                pair = LocalDeviceCameraPair(memoryChannel.deviceDbId, memoryChannel.channelNo, memoryChannel.channelType)
            } else if (memoryChannel.addType == 1) {
                pair = SimpleDeviceCameraPair(memoryChannel.deviceSerialNo, memoryChannel.channelNo)
            } else if (memoryChannel.addType == 2) {
                val api: IGatewayBoxCommonApi? =
                    ARouter.getInstance().navigation(IGatewayBoxCommonApi::class.java)
                if (api != null) {
                    pair = api.getCameraPair(
                        memoryChannel.deviceSerialNo,
                        memoryChannel.channelNo
                    )
                }
            }
            if (pair != null) {
                memoryChannels.add(pair)
            }
        }
        if (tryAcquirePlayGate()) {
            livePlayService!!.startLivePlay(getActivity()!!, memoryChannels, false, 0)
        }
    }

    /**
     * When no risk API is registered, process runs at once. Otherwise process runs only from
     * inside the callback given to checkRisk, so that API decides whether and when the action
     * happens.
     */
    fun checkRiskThen(device: IDeviceInfo, process: () -> Unit) {
        val api = ARouter.getInstance().navigation(ICheckRiskCommonApi::class.java)
        if (api != null) {
            api.checkRisk(device) { process() }
        } else {
            process.invoke()
        }
    }

    /**
     * Used when the account has no cameras but is logged in. If the presenter reports content, the
     * page group stays visible; if not, the no-device layout replaces it. In both cases the login
     * button and the co-branding view are hidden.
     */
    open fun refreshLoginState() {
        if (getRefreshLayout() == null) {
            return
        }
        val hasContent: Boolean = getPresenter().hasListContent()
        if (hasContent) {
            getPageViewGroup()!!.visibility = View.VISIBLE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout)
                .setVisibility(View.GONE)
            pageView?.setListShowing(false)
            isNoLoginState = false
        } else {
            getPageViewGroup()!!.visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout)
                .setVisibility(View.VISIBLE)
            pageView?.setListShowing(true)
            isNoLoginState = true
        }
        getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout)
            .setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(View.GONE)

        hideView(loginBtnView)
        coBrandingView?.let {
            hideView(it)
        }
    }

    /**
     * Shows the page group and the co-branding view and hides every state layout and the login
     * button; onLoadDeviceError uses it when cameras are still cached.
     */
    fun showDeviceListLayout() {
        if (getRefreshLayout() == null) {
            return
        }
        getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout)
            .setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout).setVisibility(View.GONE)
        getPageViewGroup()!!.setVisibility(View.VISIBLE)
        hideView(loginBtnView)
        coBrandingView?.let {
            showView(it)
        }
        pageView?.setListShowing(true)
        isNoLoginState = true
    }

    /**
     * Wires the login and visitor buttons again, hides the list and shows the not-logged-in
     * layout. If the old convergence service is present, the separate not-logged-in co-branding
     * view gets its flag, logo and name.
     */
    open fun showNotLoginLayout() {
        if (getRefreshLayout() == null) {
            return
        }
        getView()!!.findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        getView()?.findViewById<TextView>(R.id.visitor_login_tv)?.setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.login_tv).text =
            getString(R.string.login_button_txt) + "/" + getString(R.string.guide_register)
        getPageViewGroup()!!.visibility = View.GONE
        getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout)
            .setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout)
            .setVisibility(View.VISIBLE)
        pageView?.setListShowing(false)
        isNoLoginState = false
        hideView(loginBtnView)
        coBrandingView?.let {
            hideView(it)
        }
        val coBrandingViewNotLogin: HomeCoBrandingView? =
            getView()?.findViewById<HomeCoBrandingView>(R.id.co_branding_view_no_login)
        val convergencePageService = ARouter.getInstance().navigation(
            OldConvergencePageService::class.java
        )
        if (convergencePageService != null) {
            LogUtil.d(
                "--logo--",
                convergencePageService.isCoBranding().toString()
            )
            coBrandingViewNotLogin?.setNotLoginData(
                convergencePageService.isCoBranding(),
                convergencePageService.getCoBrandingLogo(),
                convergencePageService.getCoBrandingName()
            )
        }
    }

    override fun getCheckCameraList(): MutableList<ICameraInfo> = mCheckCameraList

    /**
     * Called after each loader callback and after onFinish so the common service drops its cached
     * data.
     */
    fun refreshCommonService() {
        ARouter.getInstance().navigation(IHcCommonService::class.java).clearCommonCache()
    }

    override fun onReloadRequested() {
        refreshPage(false)
    }

    /**
     * 99991 and 99999 have their own toasts; any other code is appended right after the generic
     * login-fail text.
     */
    override fun showLoginError(errorCode: Int) {
        when (errorCode) {
            99991 -> showToast(R.string.login_fail_network_exception)
            99999 -> showToast(R.string.server_exception)
            else -> showToast(getString(R.string.login_fail) + errorCode)
        }
    }

    /**
     * Returns true at most once per throttleDelay. For example, two taps 100 ms apart: the first
     * returns true and closes the gate, the second returns false, and 150 ms after the first tap
     * the posted runnable opens it again. The Handler uses the calling thread's looper, so callers
     * run on the main thread.
     */
    fun tryAcquirePlayGate(): Boolean {
        val ok = isPlayReady
        if (ok) {
            isPlayReady = false
            Handler().postDelayed({ isPlayReady = true }, throttleDelay)
        }
        return ok
    }

    /**
     * Matches on serial only, against the list that addCheckedDevice fills and the arguments seed.
     */
    override fun isDeviceChecked(iDeviceInfo: IDeviceInfo): Boolean =
        mCheckDeviceList.contains(iDeviceInfo.deviceSerial)

    /**
     * Opens the favorite settings screen with the favorite's id under the extra key favorite_id;
     * it requires an attached activity.
     */
    override fun onFavoriteSettingClick(favorite: Favorite) {
        YsLog.log(AppBtnEvent(100017))
        val activity = getActivity()!!
        val intent = Intent(activity, FavoriteSettingActivity::class.java)
        intent.putExtra("favorite_id", favorite.id)
        startActivity(intent)
    }

    /**
     * Offline devices are ignored; others go through the risk check and the upgrade check with
     * option 11.
     */
    override fun onMenuOption11(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            navigateAfterUpgradeCheck(iDeviceInfo, 11)
        }
    }

    open fun getCheckDeviceList(): MutableList<String> = mCheckDeviceList

    override fun showTmtDisabledDialog() {
        AlertDialog.Builder(getContext())
            .setMessage(R.string.tmt_device_disable)
            .setPositiveButton(R.string.i_know) { _, _ -> }
            .show()
    }

    /**
     * The gate is taken first, so even a tap that ends in the tenant-disabled dialog blocks a
     * second tap for throttleDelay. Cloud hosts open the playback list from the start of the
     * current day. Devices locked by safe mode play only after SafeModeHelper unlocks them, and
     * all others play live at once.
     */
    override fun onCameraPlay(iDeviceInfo: IDeviceInfo, iCameraInfo: ICameraInfo) {
        if (!tryAcquirePlayGate()) {
            return
        }
        if (iDeviceInfo.isTenant && !iDeviceInfo.isEnable) {
            AlertDialog.Builder(getContext())
                .setMessage(R.string.tmt_device_disable)
                .setPositiveButton(R.string.i_know) { _, _ -> }
                .show()
            return
        }

        if (iDeviceInfo.enumModel == DeviceModel.CLOUD_HOST) {
            val activity = getActivity()
            if (activity != null) {
                ARouter.getInstance().navigation(PlaybackService::class.java).openPlaybackList(
                    activity,
                    DateTimeUtil.getDayStart(Calendar.getInstance().time).timeInMillis,
                    arrayListOf(iCameraInfo), 0
                )
            }
        } else if (SafeModeHelper.isLocked(iDeviceInfo)) {
            SafeModeHelper.unlock(getContext(), iDeviceInfo.deviceSerial) {
                livePlayService?.playLiveDevice(getActivity()!!, iCameraInfo, false)
            }
        } else {
            livePlayService?.playLiveDevice(getActivity()!!, iCameraInfo, false)
        }
    }

    override fun getDefaultCheckCameraList(): MutableList<ICameraInfo> = getDefaultCameraList()

    /**
     * The index from the card is zero-based; the live view receives it plus one.
     */
    override fun startLivePreview(iDeviceInfo: IDeviceInfo, index: Int) {
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(
            getContext()!!,
            iDeviceInfo.deviceSerial, index + 1
        )
    }

    /**
     * Writes the ChimeMusic config for the device. The request runs on the IO scheduler and the
     * result is observed on the main thread, where the waiting dialog closes and callBack gets
     * true on success or false on any error.
     */
    override fun setChimeMusic(
        iDeviceInfo: IDeviceInfo,
        targetChimeMusicJson: String,
        callBack: (Boolean) -> Unit
    ) {
        showWaitingDialog()
        val disposable = chimeApiLazy.value
            .setDeviceConfig(iDeviceInfo.deviceSerial, 1, "ChimeMusic", targetChimeMusicJson)
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissWaitingDialog()
                callBack.invoke(true)
            }, {
                dismissWaitingDialog()
                callBack.invoke(false)
            })
        addDisposable(disposable)
    }

    /**
     * Replaces a stored camera with the same key, or appends a new one. A replaced camera moves to
     * the end of the list, and a null argument neither removes nor adds anything. Starting from
     * cameras A and B, updating A leaves B and then A.
     */
    override fun updateCheckedCamera(cameraInfo: ICameraInfo?) {
        for (checkedCamera in mCheckCameraList) {
            if (cameraInfo?.getDeviceId() == checkedCamera.getDeviceId()
                && cameraInfo != null
                && cameraInfo.getChannelNo() == checkedCamera.getChannelNo()
                && cameraInfo.getChannelType() == checkedCamera.getChannelType()
                && cameraInfo.getDeviceAddType() == checkedCamera.getDeviceAddType()
            ) {
                mCheckCameraList.remove(checkedCamera)
                break
            }
        }
        if (cameraInfo != null) {
            mCheckCameraList.add(cameraInfo)
        }
    }

    /**
     * Puts the activity into full screen through the utility service; nothing happens when the
     * fragment is detached.
     */
    override fun openActivityUtils() {
        if (getActivity() == null)
            return
        val activityUtilsService = ARouter.getInstance().navigation(
            ActivityUtilsService::class.java
        )
        activityUtilsService.setFullScreen(getActivity()!!, true)
    }

    fun getDefaultCameraList(): MutableList<ICameraInfo> = mDefaultCheckCameraList

    /**
     * Offline devices are ignored; others go through the risk check and the upgrade check with
     * option 6.
     */
    override fun onMenuOption6(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            navigateAfterUpgradeCheck(iDeviceInfo, 6)
        }
    }

    /**
     * Shows the list with the login button. Footer refresh is turned off only when the refresh
     * layout is in its RESET state, so a pull that is already running is left alone.
     */
    override fun showDeviceListState() {
        if (getRefreshLayout() == null) {
            return
        }
        getPageViewGroup()!!.visibility = View.VISIBLE
        getView()!!.findViewById<LinearLayout>(R.id.no_device_login_layout)
            .setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(View.GONE)
        getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout)
            .setVisibility(View.GONE)
        loginBtnView!!.visibility = View.VISIBLE
        if (getRefreshLayout()!!.getState() == IPullToRefresh.State.RESET) {
            getRefreshLayout()!!.setFooterRefreshEnabled(false)
        }
        showView(loginBtnView)
        coBrandingView?.let {
            showView(it)
        }

        pageView?.setListShowing(true)
        isNoLoginState = true
    }

    /**
     * Works like onFavoriteSelected, except that channels of any other add type are played only if
     * their local device still exists. There is also no shortcut for an empty list: when nothing
     * is disabled, even an empty play list goes to onMemoryChannelsSelected. Here the ignore
     * action sits on the negative button and cancel on the positive one.
     */
    override fun onSelectMemoryChannels() {
        YsLog.log(AppBtnEvent(100069))
        val memoryChannels: ArrayList<MemoryChannel> =
            (MemoryChannelManager.getInstance() as MemoryChannelManager).getAllChannelWithClone()

        // playable channels
        val playList = ArrayList<MemoryChannel>()
        // channels that cannot play because the channel or device is disabled
        val disabledItemList = ArrayList<MemoryChannel>()
        var hasDisabledChannel = false

        for (it in CameraListUtils.filterMemoryChannels(memoryChannels)) {
            if (it.addType == 1) {
                var deviceInfo: DeviceInfoEx? = null
                if (DeviceCacheState.isInitialized()) {
                    val deviceInfoExt = DeviceManager.getDevice(it.deviceSerialNo).local() as DeviceInfoExt?
                    deviceInfo = deviceInfoExt?.deviceInfoEx
                }
                if (deviceInfo == null) {
                    continue
                }
                if (deviceInfo.isEnable) {
                    playList.add(it)
                    continue
                }
                disabledItemList.add(it)
            } else if (it.addType == 2) {
                var terminalInfo: IDeviceInfo? = null
                val iGatewayBoxCommonApi = ARouter.getInstance()
                    .navigation(IGatewayBoxCommonApi::class.java)
                if (iGatewayBoxCommonApi != null) {
                    terminalInfo = iGatewayBoxCommonApi.findDevice(it.deviceSerialNo)
                }
                if (terminalInfo == null) {
                    continue
                }
                if (terminalInfo.isEnable) {
                    playList.add(it)
                    continue
                }
                disabledItemList.add(it)
            } else {
                val localDevice =
                    (LocalDeviceManager.getInstance() as LocalDeviceManager).getDeviceById(it.deviceDbId)
                if (localDevice != null) {
                    playList.add(it)
                }
                continue
            }
            hasDisabledChannel = true
        }

        if (hasDisabledChannel) {
            if (playList.size == 0) {
                AlertDialog.Builder(getContext())
                    .setMessage(R.string.all_channels_disabled_tips)
                    .setPositiveButton(R.string.i_know) { _, _ -> }
                    .show()
            } else {
                val disabledChannelList = ArrayList<String>()
                disabledItemList.forEach {
                    val disabledCameraInfo = findDisabledCameraInfo(it.deviceSerialNo, it.channelNo, it.addType)
                    if (disabledCameraInfo != null) {
                        val cameraName = disabledCameraInfo.cameraName
                        if (!cameraName.isNullOrEmpty()) {
                            disabledChannelList.add(cameraName)
                        }
                    }
                }
                AlertDialog.Builder(getContext())
                    .setMessage(
                        getString(
                            R.string.partial_channels_disabled_tips,
                            disabledChannelList.joinToString(",")
                        )
                    )
                    .setNegativeButton(R.string.flow_c_ignore) { _, _ -> onMemoryChannelsSelected(playList) }
                    .setPositiveButton(R.string.hc_public_cancel) { _, _ -> }
                    .show()
            }
        } else {
            onMemoryChannelsSelected(playList)
        }
    }

    /**
     * Uses the same four-field key as removeCheckedCamera and updateCheckedCamera.
     */
    override fun isCameraChecked(iCameraInfo: ICameraInfo): Boolean {
        for (checkedCamera in mCheckCameraList) {
            if (iCameraInfo.getDeviceId() == checkedCamera.getDeviceId()
                && iCameraInfo.getChannelNo() == checkedCamera.getChannelNo()
                && iCameraInfo.getChannelType() == checkedCamera.getChannelType()
                && iCameraInfo.getDeviceAddType() == checkedCamera.getDeviceAddType()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Looks up the selectable camera serials on the IO scheduler; back on the main thread, an
     * empty result turns off scrolling while refreshing and a non-empty one turns it on.
     */
    override fun observeCameraList() {
        if (getRefreshLayout() == null) {
            return
        }
        val callback: (List<*>) -> Unit = { list ->
            getRefreshLayout()?.setScrollingWhileRefreshingEnabled(!list.isEmpty())
        }
        Observable.fromCallable { CameraListUtils.getSelectableCameraSerials() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list -> CameraListUtils.onSelectableCameraSerials(callback, list) },
                { err -> CameraListUtils.onSelectableCameraSerialsError(callback, err) }
            )
    }

    /**
     * Offline devices are ignored; the switch page opens only when the switch service is
     * registered.
     */
    override fun onSwitchClick(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            val service = ARouter.getInstance().navigation(SwitchService::class.java)
            if (service != null) {
                service.openSwitchPage(getActivity()!!, iDeviceInfo.deviceID)
            }
        }
    }

    /**
     * Dispatches by view id. The login text only shows the bottom tabs again. The add-device icon
     * clears the add-module cache before opening the QR scan route. Retry and the refresh area
     * both call showRefreshing, and the guest help button opens the web page built from the web
     * host.
     */
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id != null && id == R.id.login_tv) {
            val activityUtilsService =
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
            activityUtilsService.setBottomTabVisible(
                getActivity()!!, true
            )
        } else if (id != null && id == R.id.visitor_login_tv) {
            getPresenter().visitorLogin()
        } else if (id != null && id == R.id.add_device_iv) {
            ARouter.getInstance().navigation(AddModuleNavigateService::class.java).let {
                it?.clearAddCache()
            }
            ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").apply {
                withString("scan_device_qrcode_type", "scan_device_info")
            }.navigation()
        } else if (id != null && (id == R.id.retry_btn || id == R.id.refresh_layout)) {
            showRefreshing()
        } else if (id != null && id == R.id.guest_login_help) {
            val url: String =
                AppGlobals.instance.getWebHost() + "/views/terms/devicehelp/touristLogin.html"
            ARouter.getInstance().build("/main/common/web")
                .withString("com.hikvision.hikconnect.EXTRA_URL", url)
                .withBoolean("com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK", true)
                .navigation()
        } else if (id != null && id == R.id.guest_login_btn) {
            getPresenter().visitorLogin()
        } else if (id != null && id == R.id.add_local_device_tv) {
            if (getActivity() != null)
                getPresenter().addLocalDevice(getActivity()!!)
        }
    }

    /**
     * Undoes the registrations from onViewCreated under the same needLoadDevices test, so that
     * method must give the same answer at both points for the registrations to pair up.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (needLoadDevices()) {
            deviceListLoader.unregisterListener(this)
            ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)
                ?.removeListener(this)
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
                ?.unregisterDeviceListener(this)
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PassengerFlowDisableEvent) {
        LogUtil.i(
            "BaseChannelListFragment",
            "BaseChannelListFragment 禁用客流：" + event.data
        )
    }

    /**
     * Runs once the loader has finished a pass. It clears and then refetches the banner after a
     * 300 ms delay, refreshes the page, and resets the official-user flag. It then starts
     * follow-up requests against the device cache: agency devices, ads, two unread-message
     * summaries, switch states, supplement light modes for IPCs and smart night vision DVRs, and
     * router details. Every result that arrives later redraws the list.
     */
    override fun onFinish() {
        LogUtil.d("BaseChannelListFragment", "onDeviceFinish")
        pageView?.hideLoading()
        LogUtil.i(
            "BaseChannelListFragment",
            "getBannerInfo request size:" + 50
        )
        // Clearing first hides any previous banner until the new response arrives; an error leaves
        // it cleared.
        BannerCache.bannerData = null
        val bannerDisposable =
            SaasOperationQuery(50).rxRemote().delay(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { optional: Optional<*> ->
                        val data = (optional.get() as SaasOperationResp).data
                        LogUtil.i("BaseChannelListFragment", "getBannerInfo response size:" + data.size)
                        if (data.isNotEmpty()) {
                            for (item in data) {
                                // Every item of type 6 overwrites the cache and redraws, so the
                                // last one in the response wins.
                                if (item.type == "6") {
                                    BannerCache.bannerData = item
                                    YsLog.log(AppBtnEvent(100038))
                                    notifyAdapter()
                                }
                            }
                        }
                    }, {
                        LogUtil.i("BaseChannelListFragment", "getOperations error")
                    }
                )
        addDisposable(bannerDisposable)
        refreshPage(false)
        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(false)
        refreshCommonService()
        val context = getContext()
        if (context != null) {
            HomeRefreshHelper.setRefreshing(context, false)
        }
        ARouter.getInstance().navigation(LivePlayService::class.java)?.closeLive()
        val deviceList = DeviceManager.getDevice()

        // Any cloud host in the cache triggers a refresh of the agency list; with none, the agency
        // API clears its devices.
        if (deviceList.any { it.deviceModel == DeviceModel.CLOUD_HOST }) {
            ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)?.refreshDeviceList()
        } else {
            ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)?.clearDevice()
        }

        val adRequest = AdInfoRequest("1")
        adRequest.mExecutor.execute(AdInfoRequest.RemoteTask(adRequest, BannerAdListener(this)))

        addDisposable(
            RetrofitFactory.getRetrofit().create(
                CardMsgApi::class.java
            ).getUnreadSummary("24").asObservable()
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    { bean: CardUnreadMsgBean? ->
                        val summaries = bean?.summaries
                        // A null or empty response keeps the previous summaries; only a non-empty
                        // one replaces them.
                        if (!summaries.isNullOrEmpty()) {
                            if (ChannelListCache.primaryUnreadSummaries.isNotEmpty()) {
                                ChannelListCache.primaryUnreadSummaries.clear()
                            }
                            ChannelListCache.primaryUnreadSummaries.addAll(summaries)
                            notifyAdapter()
                        }
                    },
                    { }
                ))
        addDisposable(
            RetrofitFactory.getRetrofit().create(
                CardMsgApi::class.java
            ).getUnreadSummary("27").asObservable()
                .subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(
                    { bean: CardUnreadMsgBean? ->
                        val summaries = bean?.summaries
                        if (!summaries.isNullOrEmpty()) {
                            if (ChannelListCache.secondaryUnreadSummaries.isNotEmpty()) {
                                ChannelListCache.secondaryUnreadSummaries.clear()
                            }
                            ChannelListCache.secondaryUnreadSummaries.addAll(summaries)
                            notifyAdapter()
                        }
                    },
                    { }
                ))

        // The switch service is asked for the state of each online cloud network switch, with a
        // callback per device.
        val switches = ArrayList<DeviceInfoExt>()
        for (device in deviceList) {
            if (device.deviceModel == DeviceModel.CLOUD_NET_SWITCH && device.isOnline) {
                switches.add(device)
            }
        }
        switches.forEach {
            ARouter.getInstance().navigation(SwitchService::class.java)
                ?.setSwitchState(it.deviceSerial, SwitchStatusCallback(it, this))
        }

        val cameras = ArrayList<DeviceInfoExt>()
        for (element in deviceList) {
            // Only online IPCs that are not local devices are queried, and only for channel 1.
            if (element.deviceModel == DeviceModel.IPC && element.isOnline && !element.deviceInfoEx.isLocal) {
                cameras.add(element)
            }
        }
        cameras.forEach {
            val deviceSerial = it.deviceSerial
            ARouter.getInstance().navigation(ConvergenceService::class.java)
                ?.getSupplementLightAbility(deviceSerial, 1)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { model: SupplementLightAbilityModel? ->
                        val opt = model?.supplementLightMode?.opt
                        // The device counts as supporting supplement light when its option string
                        // contains any of the four mode names. Otherwise null is stored under the
                        // same key.
                        val supported = opt != null && (opt.contains("colorVuWhiteLight")
                            || opt.contains("irLight")
                            || opt.contains("eventIntelligence")
                            || opt.contains("whiteLight"))
                        if (supported) {
                            // Keys take the form serial-channel, so device serial S is stored
                            // under "S-1".
                            ChannelListCache.supplementLightModes["$deviceSerial-1"] =
                                model!!.supplementLightMode?.value
                        } else {
                            ChannelListCache.supplementLightModes["$deviceSerial-1"] = null
                        }
                        notifyAdapter()
                    }, { })?.let { addDisposable(it) }
        }
        val nightDevices = ArrayList<DeviceInfoExt>()
        for (element in deviceList) {
            // Only online, non-local devices that report smart night vision and whose backend
            // model is DVR are queried for all channels.
            if (element.deviceSupport.supportSmartNightVision > 0
                && DeviceModel.getBackendDeviceModel(element.deviceInfoEx) == DeviceModel.DVR
                && element.isOnline && !element.deviceInfoEx.isLocal
            ) {
                nightDevices.add(element)
            }
        }
        nightDevices.forEach {
            val deviceSerial = it.deviceSerial
            ARouter.getInstance().navigation(ConvergenceService::class.java)
                ?.getSupplementLightAllChannel(deviceSerial)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { model: SupplementLightAllChannelModel? ->
                        // clear the cached modes of every channel of this device first
                        for (entry in ChannelListCache.supplementLightModes.entries) {
                            val key = entry.key
                            if (key != null && key.startsWith(deviceSerial)) {
                                entry.setValue(null)
                            }
                        }
                        model?.supplementLightList?.forEach { light ->
                            ChannelListCache.supplementLightModes["$deviceSerial-${light.channelID}"] =
                                light.supplementLightMode
                        }
                        notifyAdapter()
                    }, { })?.let { addDisposable(it) }
        }
        // The convergence check runs only when the config flag is set and the fragment is
        // attached.
        if (Config.CONVERGENCE_CHECK_ENABLED) {
            val activity = getActivity()
            if (activity != null) {
                ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                    .checkConvergence(activity)
            }
        }
        addAll(deviceList)
        // The router web module download check runs only if the cache holds at least one
        // HIK_ROUTER device.
        if (deviceList.any { it.deviceModel == DeviceModel.HIK_ROUTER }) {
            getContext()?.let {
                ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.checkNeedDownload(
                    it, "b_os_webhikrouter",
                    RouterFlutterCallback(it)
                )
            }
        }
    }

    /**
     * Hiding calls this fragment's onPause and onStop; showing calls onResume, which schedules the
     * idle refresh and the checkable-camera reload, and then redraws the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
            onStop()
        } else {
            onResume()
            notifyAdapter()
        }
        LogUtil.d("BaseChannelListFragment", "onHiddenChanged hidden : $hidden")
    }

    override fun onLoadCamera(deviceSerial: String, cameraInfoExts: List<CameraInfoExt>) {
        cameraLoadCount++
        refreshCommonService()
    }

    /**
     * A failure for one device's cameras redraws the list and goes through handleLoadError like a
     * device load error.
     */
    override fun onLoadCameraError(deviceSerial: String, exception: Exception) {
        LogUtil.d("BaseChannelListFragment", "onLoadCameraError")
        LogUtil.d("bugfind", "onLoadCameraError")
        notifyAdapter()
        refreshCommonService()
        handleLoadError(exception)
    }

    override fun onLoadCameraStart(deviceSerial: String) {
        cameraLoadStartCount++
        refreshCommonService()
    }

    /**
     * Marks the load as successful before anything else, even when the method then returns because
     * both the new list and the cached camera list are empty. Entrance doors load their status and
     * online IPCs that support disturb mode load that status. A refresh in BOTH mode is completed,
     * and the mode is then set to PULL_FROM_END.
     */
    @SuppressLint("CheckResult")
    override fun onLoadDevice(deviceInfoExts: List<DeviceInfoExt>, finish: Boolean) {
        deviceLoadCount++
        LogUtil.i(
            "BaseChannelListFragment",
            "onLoadDevice $deviceLoadCount . {${deviceListLoader.hashCode()}}"
        )
        LogUtil.i("bugfind", "onLoadDevice $deviceLoadCount")
        getPresenter().setDeviceLoadSuccess(true)
        // Both the batch and the whole cached camera list must be empty to skip the work, so an
        // empty batch still redraws when cameras are already cached.
        if (deviceInfoExts.isEmpty() && CameraListUtils.getAllCameraList().isEmpty()) {
            return
        }
        deviceInfoExts.forEach {
            if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(it.deviceModel)) {
                ARouter.getInstance().navigation(IEntranceStatusService::class.java)
                    .loadStatus(it.deviceInfoEx)
            }
            if (it.isOnline && IpcDisturbBizManager.isSupportIpcDisturb(it.deviceInfoEx)) {
                IpcDisturbBizManager.loadDisturbStatus(it.deviceInfoEx) { notifyAdapter() }
            }
        }
        if (getRefreshLayout() != null) {
            if (getRefreshLayout()!!.isRefreshing() && getRefreshLayout()!!.getMode() == IPullToRefresh.Mode.BOTH) {
                getRefreshLayout()!!.onRefreshComplete()
                getRefreshLayout()!!.setScrollingWhileRefreshingEnabled(true)
            }
        }
        notifyAdapter()
        getRefreshLayout()?.setMode(IPullToRefresh.Mode.PULL_FROM_END)
        refreshCommonService()
    }

    /**
     * With no cached cameras, the failure layout replaces the list. Otherwise the list stays
     * visible with footer refresh enabled so the user can try again. In both cases the home
     * refresh indicator stops.
     */
    override fun onLoadDeviceError(exception: Exception) {
        LogUtil.d("BaseChannelListFragment", "onLoadDeviceError")
        getPresenter().setDeviceLoadSuccess(false)
        handleLoadError(exception)
        stopRefreshing()
        if (CameraListUtils.getAllCameraList().isEmpty()) {
            getView()?.findViewById<LinearLayout>(R.id.no_device_login_layout)
                ?.setVisibility(View.GONE)
            getView()!!.findViewById<LinearLayout>(R.id.get_device_fail_layout).setVisibility(
                View.VISIBLE
            )
            getView()!!.findViewById<LinearLayout>(R.id.no_device_notlogin_layout)
                .setVisibility(View.GONE)
            pageView?.setListShowing(false)
            isNoLoginState = false
            getPageViewGroup()!!.visibility = View.GONE
        } else {
            if (getRefreshLayout() != null) {
                notifyAdapter()
                showDeviceListLayout()
                hideView(loginBtnView)
                getRefreshLayout()?.setFooterRefreshEnabled(true)
            }
        }
        refreshCommonService()
        val context = getContext()
        if (context != null) {
            HomeRefreshHelper.setRefreshing(context, false)
        }
    }

    override fun onLoadDeviceStart() {
        LogUtil.d("BaseChannelListFragment", "onLoadDeviceStart")
        LogUtil.d("bugfind", "onLoadDeviceStart")
    }

    /**
     * The idle handler returns false, so the presenter's idle refresh runs once per resume, when
     * the main queue is next idle. The co-branding view is created on first need and hidden when
     * co-branding is off. Checkable cameras reload only while the fragment is not hidden.
     */
    override fun onResume() {
        super.onResume()
        if (needLoadDevices()) {
            Looper.myQueue().addIdleHandler {
                getPresenter().refreshOnIdle()
                false
            }
            if (!Constant.HIDE_CO_BRANDING) {
                val oldConvergencePageService =
                    ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                if (oldConvergencePageService != null) {
                    if (oldConvergencePageService.isCoBranding()) {
                        if (coBrandingView == null) {
                            coBrandingView = getActivity()?.let { HomeCoBrandingView(it, null) }
                        }
                        coBrandingView?.visibility = View.VISIBLE
                        coBrandingView?.setData(
                            oldConvergencePageService.isCoBranding(),
                            oldConvergencePageService.getCoBrandingLogo(),
                            oldConvergencePageService.getCoBrandingName()
                        )
                    } else {
                        coBrandingView?.visibility = View.GONE
                    }
                }
            }
            if (!isHidden) {
                val callback = ResumeCameraCallback(this)
                Observable.fromCallable { CameraListUtils.getCheckableCameras() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { list -> CameraListUtils.onCheckableCameras(callback, list) },
                        { err -> CameraListUtils.onCheckableCamerasError(callback, err) }
                    )
            }
        }
        getView()?.findViewById<TextView>(R.id.visitor_login_tv)
            ?.setVisibility(if (getPresenter().isVisitorLoginEnabled()) View.VISIBLE else View.GONE)
    }

    /**
     * Registers listeners when needLoadDevices holds and creates the three selection lists before
     * anything reads them. It resolves preselected cameras and devices from the arguments, builds
     * the spacer view, the refresh layout settings, the login button and the share popup, and
     * attaches the click listeners. initListeners runs last, after all of this is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needLoadDevices()) {
            TimeConsumingEzLogTools.startTime(TimeConsumingEzLogTools.Category.MAIN.value)
            EventBus.getDefault().register(this)
            deviceListLoader.registerListener(this)
            val iAgencyDeviceLoadApi =
                ARouter.getInstance().navigation(IAgencyDeviceLoadApi::class.java)
            iAgencyDeviceLoadApi?.addListener(this)
            val iRouterDeviceBizApi =
                ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
            iRouterDeviceBizApi?.registerDeviceListener(this)
        }
        livePlayService = ARouter.getInstance().navigation(LivePlayService::class.java)
        mCheckCameraList = ArrayList()
        mCheckDeviceList = ArrayList()
        mDefaultCheckCameraList = ArrayList()
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            val pairList = getArguments()?.getParcelableArrayList<SimpleDeviceCameraPair>(
                "com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST"
            )
            if (pairList != null) {
                val selects = ArrayList<ICameraInfo>()
                // Local pairs are resolved through LocalDeviceManager by database id, then by
                // channel type and number. Other pairs give their camera (by serial and channel). Pairs that resolve to
                // null are dropped from the default selection.
                for (pair in pairList) {
                    // A local pair whose database id or channel cannot be found resolves to null,
                    // and the default list is replaced as a whole by the resolved cameras.
                    val camera: ICameraInfo? = if (pair.isLocal)
                        (LocalDeviceManager.getInstance() as LocalDeviceManager).getDeviceById(pair.getDeviceDbId())
                            ?.getCameraInfo(pair.getChannelType(), pair.getChannelNo())
                    else
                        pair.iCameraInfo
                    if (camera != null) {
                        selects.add(camera)
                    }
                }
                getDefaultCameraList().clear()
                getDefaultCameraList().addAll(selects)
            }
            val devices = getArguments()?.getStringArrayList("EXTRA_CHANNEL_SELECT_DEVICE_LIST")
            if (devices != null && !devices.isEmpty()) {
                mCheckDeviceList.addAll(devices)
            }
        }
        // Going through updateCheckedCamera means duplicate preselected cameras end up once in the
        // checked list.
        if (!shouldSkipSelection()) {
            for (camera in getDefaultCameraList()) {
                updateCheckedCamera(camera)
            }
        }
        ARouter.getInstance().navigation(
            OldConvergencePageService::class.java
        ).init(getContext())
        // A spacer TextView with a transparent background; only its height is set, and this method
        // does not attach it to any list.
        emptyView = TextView(getContext())
        // The height is then fixed at 10 dp, giving a transparent spacer.
        val lp = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        lp.height = Utils.dip2px(
            getActivity()!!, 10.0f
        )
        emptyView!!.setBackgroundColor(0)
        emptyView!!.setLayoutParams(lp)
        if (needLoadDevices()) {
            getRefreshLayout()?.setLoadingLayoutCreator(ChannelLoadingLayoutCreator())
            getRefreshLayout()?.setMode(IPullToRefresh.Mode.BOTH)
            getRefreshLayout()?.setFooterRefreshEnabled(false)
            getRefreshLayout()?.setOnRefreshListener(ChannelRefreshListener(this))
            val inflater = getActivity()!!.getLayoutInflater()
            // The login button is inflated without a parent and given 80 px of vertical padding;
            // showDeviceListState and the hide calls control its visibility.
            loginBtnView = inflater.inflate(R.layout.camera_list_login_btn, null)
            val v: TextView? = loginBtnView?.findViewById<TextView>(R.id.login_tv)
            v?.text = getString(R.string.login_button_txt) + "/" + getString(R.string.guide_register)
            v?.setOnClickListener(this)
            loginBtnView?.visibility = View.VISIBLE
            loginBtnView?.setPadding(0, 80, 0, 80)
        }
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.share_guide_layout, null)
        toUserButton = contentView.findViewById<View>(R.id.to_user_btn) as Button?
        toInstallerButton = contentView.findViewById<View>(R.id.to_installer_btn) as Button?
        val maskWindow = contentView.findViewById<View>(R.id.empty_layout)
        // The popup spans the screen width; -2 is WRAP_CONTENT for the height, and true makes it
        // focusable.
        shareGuidePopup = PopupWindow(
            contentView,
            resources.displayMetrics.widthPixels, -2, true
        )
        shareGuidePopup!!.setAnimationStyle(R.style.PopupAnimation)
        shareGuidePopup?.isFocusable = true
        shareGuidePopup?.isOutsideTouchable = true
        shareGuidePopup?.setOnDismissListener { setWindowAlpha(1.0f) }
        toUserButton?.setOnClickListener {
            if (shareDeviceInfo == null) {
                return@setOnClickListener
            }
            YsLog.log(AppBtnEvent(160046))
            shareGuidePopup?.dismiss()
            ARouter.getInstance().navigation(ShareReactService::class.java)
                .gotoShareDevice(getActivity()!!, shareDeviceInfo!!)
        }
        // A device is already trusted when its site info has trust status 1 or group push status
        // 1, or when it is B2C or equal-B2C; each of these only shows a toast. Group push status 3
        // opens the wait-for-trust page for the device's site, and anything else opens the
        // installer share page.
        toInstallerButton?.setOnClickListener {
            if (shareDeviceInfo == null) {
                return@setOnClickListener
            }
            YsLog.log(AppBtnEvent(160047))
            shareGuidePopup?.dismiss()
            val deviceSiteInfo =
                DeviceSiteInfoQuery(shareDeviceInfo!!.deviceSerial).local() as DeviceSiteInfo?
            if (deviceSiteInfo != null && (deviceSiteInfo.trustStatus == 1 || deviceSiteInfo.groupPushStatus == 1)) {
                showToast(R.string.device_already_trusted)
            } else {
                if (shareDeviceInfo != null) {
                    if (shareDeviceInfo?.isB2C == true) {
                        showToast(R.string.device_already_trusted)
                        return@setOnClickListener
                    }
                    if (shareDeviceInfo?.isEqualB2C == true) {
                        showToast(R.string.device_already_trusted)
                        return@setOnClickListener
                    }
                }
                if (deviceSiteInfo != null && deviceSiteInfo.groupPushStatus == 3) {
                    ARouter.getInstance().navigation(SaasReactService::class.java)
                        .toDeviceSettingWaitForTrust(
                            getActivity()!!,
                            shareDeviceInfo!!.deviceSerial,
                            deviceSiteInfo.siteId,
                            shareDeviceInfo!!.deviceName,
                            shareDeviceInfo!!.enumModel
                        )
                } else {
                    ARouter.getInstance().navigation(ShareReactService::class.java)
                        .gotoInstaller(
                            getActivity()!!,
                            shareDeviceInfo!!.deviceSerial,
                            shareDeviceInfo!!.enumModel
                        )
                }
            }
        }
        // Tapping the mask area dismisses the popup, which also restores the window alpha through
        // the dismiss listener.
        maskWindow.setOnClickListener {
            shareGuidePopup?.dismiss()
        }
        getView()?.findViewById<TextView>(R.id.visitor_login_tv)
            ?.setVisibility(if (!getPresenter().isVisitorLoginEnabled()) View.GONE else View.VISIBLE)
        getView()!!.findViewById<ImageView>(R.id.add_device_iv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        getView()?.findViewById<TextView>(R.id.visitor_login_tv)?.setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.retry_btn).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.refresh_layout).setOnClickListener(this)
        getView()!!.findViewById<ImageButton>(R.id.guest_login_help).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.guest_login_btn).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.add_local_device_tv).setOnClickListener(this)
        initListeners()
    }

    /**
     * The settings button leads to onDeviceSettingClick, with the same routing and checks as
     * tapping the settings entry directly.
     */
    override fun onDeviceNoDisturbTip(iDeviceInfo: IDeviceInfo) {
        val context = getActivity()
        val message: Int = R.string.device_nodistrub_notificaiton_disabled_tip
        val negativeText: Int = R.string.hc_public_cancel
        val positiveText: Int = R.string.setting
        AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(negativeText) { _, _ -> }
            .setPositiveButton(positiveText) { _, _ ->
                onDeviceSettingClick(iDeviceInfo)
            }.create().show()
    }

    /**
     * Returns false only for a tenant device that is disabled, after showing the dialog; every
     * non-tenant device passes.
     */
    fun checkDeviceEnabled(iDeviceInfo: IDeviceInfo): Boolean {
        if (iDeviceInfo.isTenant && !iDeviceInfo.isEnable) {
            AlertDialog.Builder(getContext())
                .setMessage(R.string.tmt_device_disable)
                .setPositiveButton(R.string.i_know) { _, _ -> }
                .show()
            return false
        }
        return true
    }

    /**
     * After the risk check, opens the Pyronix verify-user page when that service is registered.
     */
    override fun onVerifyUserClick(iDeviceInfo: IDeviceInfo) {
        checkRiskThen(iDeviceInfo) { ->
            val pyronixService = ARouter.getInstance().navigation(PyronixReactService::class.java)
            if (pyronixService != null) {
                pyronixService.gotoVerifyUserPage(
                    getActivity() as Context,
                    iDeviceInfo.deviceID,
                    iDeviceInfo.deviceName
                )
            }
        }
    }

    /**
     * Asks the loader for the device's cameras; the results come back through onLoadCameraStart,
     * onLoadCamera or onLoadCameraError.
     */
    override fun loadCameraForDevice(deviceInfoEx: IDeviceInfo) {
        deviceListLoader.loadCamera(deviceInfoEx.deviceSerial)
    }

    /**
     * A blank URL is only logged; any other URL is handed to the system with ACTION_VIEW.
     */
    override fun onBannerClick(url: String) {
        LogUtil.d("BaseChannelListFragment", "onItemClick:$url")
        YsLog.log(AppBtnEvent(100039))
        if (url.isBlank()) {
            LogUtil.w("BaseChannelListFragment", "Banner onItemClick: " + "url is empty")
            return
        }

        val uri: Uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * A device without linked channels shows a toast; otherwise all of its cameras open in the
     * multi-view, subject to the play gate.
     */
    override fun onPlayAllCameras(iDeviceInfo: IDeviceInfo) {
        if (iDeviceInfo.cameraListSize == 0) {
            Utils.showToast(getContext(), R.string.channel_not_link)
            return
        }
        if (tryAcquirePlayGate()) {
            livePlayService?.openLiveMulti(getActivity()!!, iDeviceInfo.cameraListObj, false, 0)
        }
    }

    /**
     * The channel flag is 0 for devices with more than one channel and 1 otherwise. Devices with
     * supportDisturbMode 1 send the opposite of the global status: status 1 sends 0, while a
     * missing status or any other value sends 1. Other devices toggle the alarm remind switch,
     * where an unset value counts as off and is switched on.
     */
    override fun toggleDisturbMode(deviceInfoEx: DeviceInfoEx) {
        checkRiskThen(deviceInfoEx) { ->
            showWaitingDialog()
            val singleChannel = if (deviceInfoEx.supportChannelNum > 1) 0 else 1
            if (deviceInfoEx.deviceSupport.supportDisturbMode == 1) {
                val statusInfo = deviceInfoEx.statusInfo
                val targetStatus = if (statusInfo == null || statusInfo.globalStatus != 1) 1 else 0
                val request = DisturbModeRequest(deviceInfoEx.deviceID, singleChannel, targetStatus)
                request.mExecutor.execute(
                    DisturbModeRequest.RemoteTask(request, DisturbModeListener(this, deviceInfoEx, targetStatus))
                )
            } else {
                val enable = deviceInfoEx.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != true
                SwitchStatusInfoRepository.setSwitchStatus(
                    deviceInfoEx.deviceSerial, DeviceSwitchType.ALARM_REMIND_MODE, enable
                ).asyncGet(AlarmRemindModeListener(deviceInfoEx, enable, this))
            }
        }
    }

    /**
     * Whatever type is chosen, the app's current version code is stored as the closed version and
     * the list is redrawn; a package lookup failure is only printed, and the redraw still happens.
     */
    override fun onBannerCloseClick() {
        LogUtil.d("BaseChannelListFragment", "onBannerCloseClick")
        val bannerTypeChooseFragmentDialog = BannerTypeChooseFragmentDialog()
        bannerTypeChooseFragmentDialog.listener =
            object : BannerTypeChooseFragmentDialog.OnChooseListener {
                override fun onChoose(type: Int) {
                    try {
                        val info: PackageInfo = AppGlobals.instance.application.getPackageManager()
                            .getPackageInfo(
                                AppGlobals.instance.getAppPackageName(), 0
                            )
                        BannerPrefs.CLOSED_VERSION.set(info.versionCode)
                        LogUtil.d("BaseChannelListFragment", "Banner 当前版本:" + info.versionCode)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    notifyAdapter()
                }
            }
        bannerTypeChooseFragmentDialog.show(
            getChildFragmentManager(),
            "BannerTypeChooseFragmentDialog"
        )
    }

    /**
     * Reports whether a refresh is in progress and returns false when there is no refresh layout.
     */
    open fun isRefreshable(): Boolean = if (getRefreshLayout() != null) {
        getRefreshLayout()!!.isRefreshing()
    } else {
        false
    }

    /**
     * Only DeviceInfoEx devices open door control; others are ignored.
     */
    override fun openEntranceGuard(iDeviceInfo: IDeviceInfo) {
        if (iDeviceInfo is DeviceInfoEx) {
            checkRiskThen(iDeviceInfo) { ->
                (ARouter.getInstance().navigation(EntranceGuardService::class.java)).openDoorControl(
                    getActivity()!!, iDeviceInfo
                )
            }
        }
    }

    /**
     * Checks run in order: no activity, then a disabled tenant. Pyronix, router, LocalDevice and
     * router-class devices then open their own pages without the risk check. All remaining devices
     * open the generic settings page after the risk check.
     */
    override fun onDeviceSettingClick(iDeviceInfo: IDeviceInfo) {
        val activity = getActivity() ?: return
        if (!checkDeviceEnabled(iDeviceInfo)) {
            return
        }
        YsLog.log(AppBtnEvent(100020))
        if (iDeviceInfo.enumModel == DeviceModel.PYRONIX) {
            ARouter.getInstance().navigation(PyronixReactService::class.java)
                ?.gotoPyronixSettingPage(activity, iDeviceInfo.deviceID)
            return
        }
        if (iDeviceInfo.enumModel == DeviceModel.ROUTER) {
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
                ?.startDeviceServicePage(activity, iDeviceInfo)
            return
        }
        if (iDeviceInfo is LocalDevice) {
            // Local devices set the IP-domain registration mode before the local management page
            // opens.
            RegisterModeHolder.getInstance()
                .setMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue())
            (ARouter.getInstance().navigation(LocalMgtService::class.java))
                .openLocalMgt(activity)
            return
        }
        if (ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
                ?.isRouterDevice(iDeviceInfo) == true
        ) {
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
                ?.startDeviceServicePage(activity, iDeviceInfo)
            return
        }
        checkRiskThen(iDeviceInfo) {
            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                .gotoDeviceSetting(activity, iDeviceInfo.deviceID, false)
        }
    }

    override fun openEntranceGuardDetail(iDeviceInfo: IDeviceInfo) {
        if (!checkDeviceEnabled(iDeviceInfo)) {
            return
        }
        if (iDeviceInfo is DeviceInfoEx) {
            checkRiskThen(iDeviceInfo) { ->
                (ARouter.getInstance().navigation(EntranceGuardService::class.java))
                    .openDoorDetail(getContext()!!, iDeviceInfo)
            }
        }
    }

    /**
     * Offline and disabled tenant devices stop here; others open the device settings after the
     * risk check.
     */
    override fun onDeviceOperationClick(iDeviceInfo: IDeviceInfo) {
        if (!iDeviceInfo.isOnline) {
            return
        }
        if (!checkDeviceEnabled(iDeviceInfo)) {
            return
        }
        checkRiskThen(iDeviceInfo) { ->
            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                .gotoDeviceSetting(getContext()!!, iDeviceInfo.deviceID, false)
        }
    }

    /**
     * Redraws and ends any refresh. With no cached cameras, it shows either the login-state layout
     * or the not-logged-in layout. With cameras, a logged-in user of type 3 whose device cache is
     * not empty has the official-user flag honoured: local management opens and the flag is
     * cleared so it happens only once.
     */
    override fun refreshPage(post: Boolean) {
        notifyAdapter()
        stopRefreshing()
        getRefreshLayout()?.setFooterRefreshEnabled(false)
        if (CameraListUtils.getAllCameraList().isEmpty()) {
            if (AppGlobals.instance.isLogin()) {
                refreshLoginState()
            } else {
                showNotLoginLayout()
            }
        } else {
            val showDialog = AppPrefs.SHOW_OFFICIAL_USER_DIALOG.get()!! as Boolean
            LogUtil.d("BaseChannelListFragment", "showOfficialUserDialog:$showDialog")
            if (showDialog && AppGlobals.instance.isLogin()) {
                val devices = ArrayList<DeviceInfoEx>()
                for (device in DeviceManager.getDevice()) {
                    devices.add(device.deviceInfoEx)
                }
                if (devices.isNotEmpty()) {
                    val userType = AppPrefs.USER_TYPE.get()
                    if (userType != null && userType == 3) {
                        (ARouter.getInstance().navigation(LocalMgtService::class.java))
                            .openLocalMgtWithRequest(getContext() as AppCompatActivity, -1)
                        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(false)
                        return
                    }
                }
            }
            val showDialogAgain = AppPrefs.SHOW_OFFICIAL_USER_DIALOG.get()!! as Boolean
            LogUtil.d("BaseChannelListFragment", "showOfficialUserDialog:$showDialogAgain")
            if (showDialogAgain && AppGlobals.instance.isLogin()) {
                val devices = ArrayList<DeviceInfoEx>()
                for (device in DeviceManager.getDevice()) {
                    devices.add(device.deviceInfoEx)
                }
                if (devices.isNotEmpty()) {
                    val userType = AppPrefs.USER_TYPE.get()
                    if (userType != null && userType == 3) {
                        ARouter.getInstance().navigation(LocalMgtService::class.java)
                            .openLocalMgtWithRequest(getContext() as AppCompatActivity, -1)
                        AppPrefs.SHOW_OFFICIAL_USER_DIALOG.set(false)
                    }
                }
            }
        }
    }

    /**
     * Besides completing the refresh, this resets the mode to BOTH, which onLoadDevice later
     * narrows to PULL_FROM_END.
     */
    override fun stopRefreshing() {
        getRefreshLayout()?.onRefreshComplete()
        getRefreshLayout()?.setMode(IPullToRefresh.Mode.BOTH)
    }

    /**
     * The callback gets the whole checked list each time, not just the change.
     */
    override fun notifyCheckedChanged() {
        callback?.onCameraListChanged(getCheckCameraList())
        notifyAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TenantDeviceDisableEvent) {
        LogUtil.i(
            "BaseChannelListFragment",
            "BaseChannelListFragment 禁用租赁设备：" + event.devices.size
        )
        getPresenter().refreshDeviceStatus()
        notifyAdapter()
    }

    /**
     * Status 1 or 2 sets the cached global status to 1, and every other status sets 0; status 2
     * gives 1, status 0 gives 0. The status is saved only when the device cache is initialized and
     * holds the serial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCameraAdapterEvent) {
        val deviceSerial = event.deviceSerial
        var deviceInfoExt: DeviceInfoExt? = null
        if (DeviceCacheState.isInitialized()) {
            deviceInfoExt = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        }
        val status = event.status
        if (status != 1 && status != 2) {
            deviceInfoExt?.getStatusInfo()?.setGlobalStatus(0)
        } else {
            deviceInfoExt?.getStatusInfo()?.setGlobalStatus(1)
        }
        deviceInfoExt?.getStatusInfo()?.save()
        notifyAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceListRefreshedEvent) {
        stopRefreshing()
        notifyAdapter()
        onDeviceListRefreshed(event.success)
    }

    /**
     * Type 2 unchecks every camera in the event and type 3 a single camera. Type 4 only starts a
     * refresh; every other type reloads the checkable cameras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshChannelListViewEvent) {
        if (event.type == 2) {
            for (camera in event.cameraList) {
                removeCheckedCamera(camera)
            }
        }
        if (event.type == 3) {
            val cameraInfo = event.cameraInfo
            if (cameraInfo != null) {
                removeCheckedCamera(cameraInfo)
            }
        }

        if (event.type == 4) {
            showRefreshing()
        } else {
            val callback = RefreshEventCameraCallback(this)
            Observable.fromCallable { CameraListUtils.getCheckableCameras() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list -> CameraListUtils.onCheckableCameras(callback, list) },
                    { err -> CameraListUtils.onCheckableCamerasError(callback, err) }
                )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SetRefreshingChannelListViewEvent) {
        showRefreshing()
    }

    /**
     * Only operation types 5, 23, 31 and 99 redraw the list; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceOperationEvent) {
        val operation = event.operation
        if (operation != null) {
            when (operation.type) {
                5, 23, 31, 99 -> {
                    notifyAdapter()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConvergenceRefreshEvent) {
        ARouter.getInstance().navigation(
            OldConvergencePageService::class.java
        ).reloadSaas()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ListRefreshIntervalEvent) {
        getPresenter().refreshDeviceStatus()
        notifyAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CheckRiskFinishEvent) {
        notifyAdapter()
    }

    /**
     * Sets trust status 0 on every site entry with the event's site id, and turns off health check
     * and temporary service on the matching cached devices. The flag is then recomputed over the
     * whole cache, so it stays true if any other device still has the service open. Only the
     * changed site entries are saved before the refresh events are posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SiteTrustCancelEvent) {
        val siteInfos = DeviceSiteListQuery().local() as List<DeviceSiteInfo>
        val openTempServiceDevices = ArrayList<DeviceSiteInfo>()

        for (it in siteInfos) {
            if (it.siteId == event.siteId) {
                it.trustStatus = 0
                openTempServiceDevices.add(it)
            }
        }
        val deviceCache = DeviceManager.getDevice()
        openTempServiceDevices.forEach {
            var deviceInfo: DeviceInfoExt? = null
            for (deviceInCache in deviceCache) {
                if (it.deviceSerial == deviceInCache.deviceSerial) {
                    deviceInfo = deviceInCache
                    break
                }
            }
            deviceInfo?.deviceInfoEx?.setHealthCheckEnable(false)
            deviceInfo?.deviceInfoEx?.isOpenTempService = false
        }

        var wasAnyOpened = false
        for (device in deviceCache) {
            if (device.deviceInfoEx.isOpenTempService) {
                wasAnyOpened = true
                break
            }
        }
        AppPrefs.OPEN_TEMP_SERVICE.set(wasAnyOpened)
        DeviceSiteListSave(openTempServiceDevices).local()

        EventBus.getDefault().post(RefreshChannelListViewEvent())
        EventBus.getDefault().post(DeviceSettingInfoRefreshEvent())
        ARouter.getInstance().navigation(Axiom2ReactService::class.java).clearAx2Cache()
        EventBus.getDefault().post(ShowSaasServiceEvent())
    }

    abstract fun reloadList()

    override fun onDeviceExtraClick(iDeviceInfo: IDeviceInfo) {
    }

    abstract fun hideView(view: View?)

    abstract fun showView(view: View?)

    open fun onDeviceListRefreshed(success: Boolean) {
    }

    /** The account's cloud storage channels came in (CloudDeviceListListener): the cards show their state. */
    open fun onCloudDevicesUpdated() {
        notifyAdapter()
    }

    abstract fun getPresenter(): BaseChannelListContract.Presenter

    abstract fun initListeners()

    override fun onDeviceStatusClick(iDeviceInfo: IDeviceInfo) {
    }

    /**
     * When true, onViewCreated leaves the checked list empty even if arguments preselect cameras.
     */
    abstract fun shouldSkipSelection(): Boolean

    /**
     * Decides both whether onViewCreated registers listeners and sets up the refresh layout, and
     * whether onDestroy and onResume do their matching work.
     */
    abstract fun needLoadDevices(): Boolean

    /**
     * Receives the full checked camera list each time notifyCheckedChanged runs.
     */
    interface ChannelListCallback {
        fun onCameraListChanged(checkCameraList: List<ICameraInfo>)
    }
}
