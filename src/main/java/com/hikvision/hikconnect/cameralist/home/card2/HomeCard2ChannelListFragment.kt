/*
 * Shows the home device list as cards in a RecyclerView and turns card taps into device actions.
 * initHeaderView maps each item model class to the view manager that draws it, and most managers
 * get this fragment as their listener. Tap callbacks either start playback, arm or disarm alarm
 * panels through AXProOperatePresenter, switch scenes through VisScenePresenter, or open menus and
 * pages. Load callbacks from the base class refill the presenter's device groups, or reload the
 * page when the changed device is on screen. The arm listener is registered in onCreateView and
 * removed in onDestroyView, and a 5-second poll runs from onResume until onStop.
 */
package com.hikvision.hikconnect.cameralist.home.card2

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmWay
import com.hikvision.hikconnect.axiom2.main.ArmProcessDialogFragment
import com.hikvision.hikconnect.axiom2.main.DelayArmDialogFragment
import com.hikvision.hikconnect.axiom2.main.onekeyalarm.OneKeyAlarmActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.base.adapter.model.HomeNoDeviceLoginInfo
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel
import com.hikvision.hikconnect.cameralist.home.card2.adapter.manager.CardDeviceDividerHolderManager
import com.hikvision.hikconnect.cameralist.home.card2.adapter.manager.CardPaddingDividerHolderManager
import com.hikvision.hikconnect.cameralist.home.card2.adapter.model.CardPaddingDividerModel
import com.hikvision.hikconnect.cameralist.home.card2.adapter.holder.CardLineViewManager
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.AXProOperateContract
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.AXProOperatePresenter
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.DeviceLoginPresenter
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.DeviceLoginPresenterV2
import com.hikvision.hikconnect.cameralist.home.card2.page.vis.VisScenePresenter
import com.hikvision.hikconnect.cameralist.home.card2.widget.CameraListLinearLayoutManager
import com.hikvision.hikconnect.cameralist.home.card2.widget.FloatRecyclerViewItemContainer
import com.hikvision.hikconnect.cameralist.home.view.HomeCoBrandingView
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.PlaybackService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.utils.Utils
import com.hikvision.hikconnect.utils.times.DateTimeUtil
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import unnamed.CameraCardAdapter2
import unnamed.CameraCardData
import unnamed.CameraChannel
import unnamed.CameraListAdapter
import unnamed.CameraListArmViewManager
import unnamed.AxproSingleDeviceViewManager
import unnamed.AlarmHostCache
import unnamed.AppSession
import unnamed.R
import unnamed.AlarmHostTitleCard
import unnamed.ArmActionListener
import unnamed.CommonUtils
import unnamed.CloudHostItemDelegate
import unnamed.DeviceCardData
import unnamed.DeviceInfoBaseTask
import unnamed.DeviceInfoFlagHolder
import unnamed.DeviceInfoHolder2
import unnamed.DeviceInfoInterface
import unnamed.DeviceInfoItem
import unnamed.DeviceInfoItem2
import unnamed.DeviceInfoRequest
import unnamed.DeviceInfoWrapper
import unnamed.DeviceSummaryItem
import unnamed.DeviceUpgradeHelper
import unnamed.HomeGuideHelper
import unnamed.Logger
import unnamed.NotificationPermissionChecker
import unnamed.ObjectUtils
import unnamed.OneChannelDeviceInfo
import unnamed.RouterCardAdapter
import unnamed.UserManager
import unnamed.VoiceSettings
import unnamed.ComplianceConfig
import unnamed.DeviceStateCache
import unnamed.ChannelStateCache
import unnamed.CardDeviceModel
import unnamed.CardDeviceViewManager
import unnamed.CardHeaderModel
import unnamed.CardHeaderViewManager
import unnamed.CardFooterModel
import unnamed.CardFooterViewManager
import unnamed.CardSectionModel
import unnamed.CardSectionViewManager
import unnamed.CardLineModel
import unnamed.CardNineModel
import unnamed.CardNineViewManager
import unnamed.CardTenModel
import unnamed.CardTenViewManager
import unnamed.CardElevenModel
import unnamed.CardElevenViewManager
import unnamed.CardTwelveModel
import unnamed.CardTwelveViewManager
import unnamed.CardSevenModel
import unnamed.CardSevenViewManager
import unnamed.CardEightModel
import unnamed.CardEightViewManager
import unnamed.CardSixModel
import unnamed.CardSixViewManager
import unnamed.CardFiveModel
import unnamed.CardFiveViewManager
import unnamed.CardFourModel
import unnamed.CardFourViewManager
import unnamed.CardThreeModel
import unnamed.CardThreeViewManager
import unnamed.CardTwoModel
import unnamed.CardTwoViewManager
import unnamed.CardTitleModel
import unnamed.CardTitleViewManager
import unnamed.CardVisModel
import unnamed.CardVisViewManager
import unnamed.CardFooter2Model
import unnamed.CardFooter2ViewManager
import unnamed.CardDeviceAltModel
import unnamed.CardDeviceAltViewManager
import unnamed.AxproSingleDeviceModel
import unnamed.AxProDeviceGroupManager
import unnamed.VisDeviceGroupManager
import unnamed.ActionSheetCallback
import unnamed.VisSceneCallback
import unnamed.VisSceneRequest
import unnamed.FloatScrollListener
import unnamed.HomeGuideScrollListener
import unnamed.CardScrollListener
import unnamed.NotificationPermissionCallback
import unnamed.CardMoreMarker
import unnamed.OneChannelViewManager
import unnamed.DeviceInfoItemViewManager
import unnamed.HomeNoDeviceLoginViewManager
import unnamed.CloudHostItemModel
import unnamed.DeviceInfoItem2ViewManager
import unnamed.DeviceInfoRequestViewManager
import unnamed.cameraListObj
import unnamed.cameraListSize
import io.reactivex.disposables.Disposable

/**
 * Implements both the list contract's view and the panel-operation contract's view, so card view
 * managers and both presenters call back into this one fragment.
 */
class HomeCard2ChannelListFragment
    :
    BaseChannelListRecyclerViewFragment(),
    HomeCard2ChannelListContract.View,
    AXProOperateContract.View {

    // Set by createLayoutManager and read by refreshIfVisible and updateLogoVisibility; while it
    // is null, both visible positions are null and refreshIfVisible never reloads.
    var linearLayoutManager: CameraListLinearLayoutManager? = null
    // Created only in initListeners when some guide step is still unshown, so onFinish and
    // onHiddenChanged do nothing with it once all steps have been seen.
    var guideHelper: HomeGuideHelper? = null
    var coBrandingView2: HomeCoBrandingView? = null
    // Copied from isSaasLogin in updateCoBranding; updateLogoVisibility shows the logo only while
    // this is true.
    var logoVisible = false
    // Non-null while the 5-second poll runs. onResume checks it so a second interval is never
    // stacked, and onStop disposes it and sets it back to null so the next resume starts a fresh
    // one.
    var refreshDisposable: Disposable? = null
    // Returned as is by isFragmentReady; it starts true.
    var pullEnabled = true
    // The list presenter is built on the first getPresenter call with this fragment as its view,
    // so the fragment and presenter share one instance for the fragment's life.
    val presenterLazy = lazy { HomeCard2ChannelListPresenter(this) }
    // Keeps 150 until onViewCreated replaces it with Utils.dip2px of 95 when a context is
    // attached.
    var floatHeightPx = 150

    // Each read goes through the lazy, so the first read fixes the value: if the fragment has no
    // context at that moment, this stays null for the fragment's whole life and every arm action
    // below is skipped silently.
    val axProPresenter: AXProOperatePresenter?
        get() = axProPresenterLazy.value

    val axProPresenterLazy: Lazy<AXProOperatePresenter?> = lazy {
        context?.let { AXProOperatePresenter(this, it) }
    }

    // Same fixed-on-first-read rule as the panel presenter; only onNoopDeviceIndex reads it.
    val visScenePresenterLazy: Lazy<VisScenePresenter?> = lazy {
        context?.let { VisScenePresenter(this, it) }
    }

    // Ignores the serial, state and type it receives: any arm change from any device redraws the
    // whole list and resets the floating header positions.
    val armStateListener: ArmActionListener = object : ArmActionListener {
        @SuppressLint("NotifyDataSetChanged")
        @Suppress("UNUSED_PARAMETER")
        override fun onArmStateChanged(
            deviceSerial: String,
            actionState: NVRArmState,
            type: Int
        ) {
            // The callback is not guaranteed to arrive on the main thread, so the adapter update
            // and the view lookup are posted to the main looper, where RecyclerView changes must
            // happen.
            Handler(Looper.getMainLooper()).post {
                adapter.notifyDataSetChanged()
                (view?.findViewById<View>(R.id.base_camera_list_layout_card2) as FloatRecyclerViewItemContainer)
                    .resetPositions()
            }
        }
    }

    // The adapter picks a view manager by the class of each item, so any model the presenter puts
    // in the list needs a registration here. The whole block is skipped when no context is
    // attached, leaving those item classes without a registration.
    override fun initHeaderView() {
        context?.let { ctx ->
            adapter.register(CardLineModel::class.java, CardLineViewManager())
            adapter.register(CardHeaderModel::class.java, CardHeaderViewManager(this, ctx))
            adapter.register(CardDeviceModel::class.java, CardDeviceViewManager(this, ctx))
            adapter.register(CardFooterModel::class.java, CardFooterViewManager(ctx, this))
            adapter.register(
                CardDeviceDividerModel::class.java,
                CardDeviceDividerHolderManager()
            )
            adapter.register(
                CardPaddingDividerModel::class.java,
                CardPaddingDividerHolderManager()
            )
            adapter.register(CardSectionModel::class.java, CardSectionViewManager(this, ctx))
            adapter.register(DeviceInfoItem2::class.java, DeviceInfoItem2ViewManager(this, ctx))
            adapter.register(CameraCardData::class.java, AlarmHostTitleCard(this, ctx))
            adapter.register(CardTitleModel::class.java, CardTitleViewManager(this, ctx))
            adapter.register(CardFooter2Model::class.java, CardFooter2ViewManager(this, ctx))
            adapter.register(CardDeviceAltModel::class.java, CardDeviceAltViewManager(this, ctx))
            adapter.register(
                AxproSingleDeviceModel::class.java,
                AxproSingleDeviceViewManager(this, ctx)
            )
            adapter.register(CardVisModel::class.java, CardVisViewManager(this, ctx))
            adapter.register(
                DeviceInfoFlagHolder::class.java,
                CameraCardAdapter2(this, ctx)
            )
            adapter.register(
                OneChannelDeviceInfo::class.java,
                OneChannelViewManager(this, ctx)
            )
            adapter.register(CardTwoModel::class.java, CardTwoViewManager(this, ctx))
            adapter.register(CardThreeModel::class.java, CardThreeViewManager(this, ctx))
            adapter.register(CardFourModel::class.java, CardFourViewManager(this, ctx))
            adapter.register(CardFiveModel::class.java, CardFiveViewManager(this, ctx))
            adapter.register(CardSixModel::class.java, CardSixViewManager(this, ctx))
            adapter.register(CardSevenModel::class.java, CardSevenViewManager(this, ctx))
            // Unlike the others, this manager gets the activity rather than the context, and that
            // activity can be null.
            adapter.register(
                DeviceSummaryItem::class.java,
                CameraListArmViewManager(this, this.activity)
            )
            adapter.register(CardEightModel::class.java, CardEightViewManager(this, ctx))
            adapter.register(CardNineModel::class.java, CardNineViewManager(this, ctx))
            adapter.register(DeviceInfoRequest::class.java, DeviceInfoRequestViewManager(this, ctx))
            adapter.register(CardTenModel::class.java, CardTenViewManager(this))
            adapter.register(CloudHostItemModel::class.java, CloudHostItemDelegate(this, ctx))
            adapter.register(DeviceInfoWrapper::class.java, RouterCardAdapter(this, ctx))
            adapter.register(CardElevenModel::class.java, CardElevenViewManager(this, ctx))
            adapter.register(DeviceInfoItem::class.java, DeviceInfoItemViewManager(this, ctx))
            // Registered only when an activity is attached; with a context but no activity,
            // DeviceCardData items have no manager.
            activity?.let {
                adapter.register(
                    DeviceCardData::class.java,
                    CameraListAdapter(this, it)
                )
            }
            adapter.register(HomeNoDeviceLoginInfo::class.java, HomeNoDeviceLoginViewManager(this))
            adapter.register(CardTwelveModel::class.java, CardTwelveViewManager(this, ctx))
        }
    }

    override fun needLoadDevices(): Boolean = true

    override fun reloadList() = refreshChannelList()

    override fun notifyAdapter() = adapter.notifyDataSetChanged()

    // The reference is kept so visibility checks can ask for the first and last visible positions.
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        linearLayoutManager = CameraListLinearLayoutManager(context)
        return linearLayoutManager!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the base view is built and removed in onDestroyView, so the listener
        // never outlives the view it redraws.
        ARouter.getInstance().navigation(DeviceArmService::class.java)
            ?.registerArmListener(armStateListener)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val layoutId: Int get() {
        return R.layout.card2_camera_list_recycler_view_fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the panel presenter after the base class has finished its own teardown.
        axProPresenter?.onDestroy()
    }

    override fun onDestroyView() {
        // Unregistered before the base view is torn down, so no posted redraw is queued for a view
        // about to disappear.
        ARouter.getInstance().navigation(DeviceArmService::class.java)
            ?.unregisterArmListener(armStateListener)
        super.onDestroyView()
    }

    // Order of checks: the play gate, then a disabled-tenant dialog, then the model decides
    // between playback and live view. A CLOUD_HOST device opens playback for just this camera
    // starting from now; any other device opens live view at this camera, after an upgrade prompt
    // if one is needed.
    override fun onCameraPlay(device: DeviceInfoInterface, camera: CameraChannel) {
        if (!tryAcquirePlayGate()) {
            return
        }
        if (ObjectUtils.isNotNull(device) && device.isTenant && !device.isEnable) {
            AlertDialog.Builder(context)
                    .setMessage(R.string.tmt_device_disable)
                    .setPositiveButton(R.string.i_know) { _, _ -> }
                    .show()
            return
        }
        if (device.enumModel == DeviceModel.CLOUD_HOST) {
            activity?.let {
                // The playback start time is the current moment passed through
                // DateTimeUtil.toCalendar and read back in milliseconds.
                ARouter.getInstance()
                    .navigation(PlaybackService::class.java)
                    .startPlayback(
                        it,
                        DateTimeUtil.toCalendar(Calendar.getInstance().time).timeInMillis,
                        arrayListOf(camera)
                    )
            }
        } else {
            // With a prompt, live play starts only from the prompt's callback; without one it
            // starts at once with the same arguments.
            if (DeviceUpgradeHelper.needPrompt(device)) {
                DeviceUpgradeHelper.prompt(context, device.deviceSerial) {
                    livePlayService?.playLiveAt(activity, camera, device.cameraListObj, true, 1)
                }
            } else {
                livePlayService?.playLiveAt(activity, camera, device.cameraListObj, true, 1)
            }
        }
    }

    // The zero-channel check comes before the play gate, so a device with no linked channels only
    // shows a toast. Unlike onCameraPlay there is no disabled-tenant check, and the playback
    // branch uses isFirstGenerationCloudBox and passes the whole camera list.
    override fun onPlayAllCameras(device: DeviceInfoInterface) {
        if (device.cameraListSize <= 0) {
            Utils.showShortToast(context, R.string.channel_not_link)
            return
        }
        if (!tryAcquirePlayGate()) return
        if (DeviceModel.isFirstGenerationCloudBox(device)) {
            activity?.also {
                ARouter.getInstance()
                    .navigation(PlaybackService::class.java)
                    .startPlayback(
                        it,
                        DateTimeUtil.toCalendar(Calendar.getInstance().time).timeInMillis,
                        device.cameraListObj
                    )
            }
        } else {
            if (DeviceUpgradeHelper.needPrompt(device)) {
                DeviceUpgradeHelper.prompt(context, device.deviceSerial) {
                    livePlayService?.run {
                        playLive(activity, device.cameraListObj)
                    }
                }
            } else {
                livePlayService?.run {
                    playLive(activity, device.cameraListObj)
                }
            }
        }
    }

    override fun startLivePreview(device: DeviceInfoInterface, cameraIndex: Int) {
        // A detached fragment returns without opening anything; the live page is opened by serial
        // and camera index, not by camera object.
        val homeBanner = context ?: return
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(
            homeBanner,
            device.deviceSerial,
            cameraIndex
        )
    }

    // Re-lays out the floating card header after the list content changes.
    override fun resetFloatView() {
        (view?.findViewById<View>(R.id.base_camera_list_layout_card2) as FloatRecyclerViewItemContainer)
            .resetPositions()
    }

    override fun notifyListChanged() {
        adapter.notifyDataSetChanged()
    }

    // Packs the arm way, password and subsystem list into the argument keys that
    // DelayArmDialogFragment reads. It is shown on the child fragment manager, so the dialog is
    // tied to this fragment.
    override fun showDelayArmDialog(
        armWay: Int,
        password: String?,
        subsystemList: ArrayList<Int>?
    ) {
        val dialog = DelayArmDialogFragment()
        val args = Bundle()
        args.putInt("sub_sys_id_key", armWay)
        args.putString("device_id_key", null)
        args.putString("PWD_KEY", password)
        args.putIntegerArrayList(
            "sub_sys_id_list_key",
            subsystemList
        )
        dialog.arguments = args
        dialog.show(childFragmentManager, "delay_arm")
    }

    /**
     * The card login of the panel (DeviceLoginPresenterV2 for a panel of the second user interface):
     * result 1 goes on, 3 (the user may not arm) and any failure are told.
     */
    override fun loginDevice(deviceSerial: String, onLoggedIn: () -> Unit) {
        // When the device is not in the local store, this returns without calling onLoggedIn or
        // showing any toast. The login class is chosen by AppSession's isSupportV2, and both get
        // the same callback, which reads only the first value.
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt? ?: return
        val callback: (Int, String, String, String) -> Unit = { code, _, _, _ ->
            when (code) {
                1 -> onLoggedIn()
                3 -> showToast(R.string.p03_err_arming_forbidden)
                else -> showToast(R.string.hc_public_operational_fail)
            }
        }
        val login = if (AppSession.getInstance().isSupportV2()) DeviceLoginPresenterV2(device, this, callback)
        else DeviceLoginPresenter(device, this, callback)
        login.checkDeviceLogin()
    }

    /** A panel's card opens the panel's page; another device's card its settings. */
    override fun onDeviceClick(device: DeviceInfoInterface) {
        if (DeviceModelGroup.AXIOM2.isBelong(device.enumModel)) onItemClick(device) else onDeviceSettingClick(device)
    }

    /** The title of a panel's card: the panel's main screen opens once the user is verified on the panel. */
    override fun onItemClick(device: DeviceInfoInterface) {
        // Offline panels ignore the tap without any message.
        if (!device.isOnline) {
            return
        }
        checkRiskThen(device) { navigateAfterUpgradeCheck(device, 1) }
    }

    // The message argument is handed to the dialog's password parameter, together with the status,
    // the arm way and the subsystem ids.
    override fun showArmProcess(
        status: Int, armWay: String, message: String?,
        subsystemIds: ArrayList<Int>
    ) {
        ArmProcessDialogFragment.newInstance(
                status, armWay,
                password = message, subSysIds = subsystemIds
        )
                .show(childFragmentManager, "arm_process")
    }

    override fun onLoadDevice(devices: List<DeviceInfoExt>, finish: Boolean) {
        // Only the final batch (finish true) rebuilds the presenter's device groups; earlier
        // batches only reach the base class.
        super.onLoadDevice(devices, finish)
        if (finish) {
            // The presenter's state object is cleared and refilled with this batch, and both group
            // flags are reset before the groups are rebuilt.
            val view = getPresenter().deviceStateLazy.value
            view.devices.clear()
            view.devices.addAll(devices)
            view.flags[1] = false
            view.flags[2] = false

            val axProDevices = ArrayList<DeviceInfoExt>()
            val visDevices = ArrayList<DeviceInfoExt>()
            // A device is checked against both groups, so one that matched both would land in both
            // lists. A VIS device counts only when its support info exists and supportSceneSwitch
            // is 1; a null deviceSupport leaves it out.
            for (device in view.devices) {
                if (DeviceModelGroup.AXIOM2.isBelong(device.deviceModel)) {
                    axProDevices.add(device)
                }
                if (DeviceModelGroup.VIS.isBelong(device.deviceModel) &&
                    device.deviceSupport?.run {
                        supportSceneSwitch == 1
                    } == true
                ) {
                    visDevices.add(device)
                }
            }

            // Slot 1 holds the panel group manager and slot 2 the VIS one. Each is created on
            // first need and reused on later loads. When a group is empty its manager is left
            // untouched and its flag stays false.
            if (axProDevices.isNotEmpty()) {
                var manager = view.adapters[1]
                if (manager == null) {
                    manager = AxProDeviceGroupManager(view.context)
                    view.adapters[1] = manager
                }
                // Because the flag was cleared above, this passes true on every call made from
                // here.
                manager.updateDevices(axProDevices, view.flags[1] != true)
                view.flags[1] = true
            }
            if (visDevices.isNotEmpty()) {
                var manager = view.adapters[2]
                if (manager == null) {
                    manager = VisDeviceGroupManager(view.context)
                    view.adapters[2] = manager
                }
                manager.updateDevices(visDevices, view.flags[2] != true)
                view.flags[2] = true
            }
        }
    }

    // Each camera-load event (start, result or error) reloads the page only when that device's
    // item is on screen.
    override fun onLoadCameraStart(deviceSerial: String) {
        super.onLoadCameraStart(deviceSerial)
        refreshIfVisible(deviceSerial)
    }

    override fun onLoadCamera(deviceSerial: String, camera: List<CameraInfoExt>) {
        super.onLoadCamera(deviceSerial, camera)
        refreshIfVisible(deviceSerial)
    }

    override fun onLoadCameraError(deviceSerial: String, error: Exception) {
        super.onLoadCameraError(deviceSerial, error)
        refreshIfVisible(deviceSerial)
    }

    // Sets up the floating header container. showFloat floats only when both positions hold
    // DeviceInfoHolder2 items of the same device ID. The bottom finder scans forward to the first
    // CardMoreMarker and returns itemCount if there is none. The top finder scans back to the
    // nearest DeviceInfoBaseTask and returns -1 if there is none. For example, with a task at 2
    // and a marker at 7, starting at 4 gives top 2 and bottom 7.
    override fun initListeners() {
        super.initListeners()
        (view?.findViewById<View>(R.id.base_camera_list_layout_card2) as FloatRecyclerViewItemContainer)
            .apply {
                setShowFloat { i1, i2 ->
                    val item1 = adapter.getItem(i1)
                    val item2 = adapter.getItem(i2)
                    item1 is DeviceInfoHolder2
                            && item2 is DeviceInfoHolder2
                            && item1.deviceInfo.deviceID == item2.deviceInfo.deviceID
                }
                setFindBottomPosition { it ->
                    var pos = it
                    while (pos < adapter.itemCount && adapter.getItem(pos) !is CardMoreMarker) {
                        pos++
                    }
                    pos
                }
                setFindTopPosition { it ->
                    var pos = it
                    while (pos >= 0) {
                        if (adapter.getItem(pos) is DeviceInfoBaseTask) {
                            CommonUtils.logStringPlusInt(pos, "find index==", "Home")
                            break
                        }
                        pos--
                    }
                    pos
                }
                // The container gets the same adapter the RecyclerView uses, and a scroll listener
                // that moves the float as the list scrolls.
                recyclerView?.let { setAdapter(it.adapter) }
                recyclerView?.addOnScrollListener(FloatScrollListener(this))
            }

        // The guide is only set up while any of its steps has not been shown yet
        if (!(VoiceSettings.GUIDE_STEP_FOUR_SHOWN.get() == true &&
                VoiceSettings.GUIDE_STEP_ONE_SHOWN.get() == true &&
                VoiceSettings.GUIDE_STEP_TWO_SHOWN.get() == true &&
                VoiceSettings.GUIDE_STEP_THREE_SHOWN.get() == true)
        ) {
            // The guide needs an activity and the inner RecyclerView of the pull-to-refresh view;
            // the helper adds its own scroll listener to that RecyclerView.
            activity?.also { act ->
                val recyclerView = (view?.findViewById<View>(
                    R.id.cameralist_rv_card2
                ) as PullToRefreshRecyclerView).refreshableView
                if (recyclerView != null) {
                    val helper = HomeGuideHelper(
                        act, recyclerView,
                        view?.findViewById<View>(R.id.cameralist_rv_card2) as PullToRefreshBase<*>
                    )
                    guideHelper = helper
                    helper.recyclerView.addOnScrollListener(HomeGuideScrollListener(helper))
                }
            }
        }
        // Logs a button event with a fixed id each time the listeners are set up.
        CommonUtils.logAppButton(100066)
    }

    override fun getPresenter(): HomeCard2ChannelListPresenter {
        return presenterLazy.value
    }

    // AlarmHostCache.loaded records whether the list was last seen as a single panel. Each change
    // of that state causes exactly one reload, not one per finish. For example, if the list
    // becomes one panel while loaded is false, loaded turns true and the page reloads once; later
    // finishes in the same state do nothing. Adding a second device flips loaded back to false and
    // reloads again.
    override fun onFinish() {
        super.onFinish()
        val devices = CameraListUtils.getDeviceList() as ArrayList<DeviceInfoInterface>
        if (devices.size == 1 && DeviceModelGroup.AXIOM2.isBelong(devices[0].enumModel)) {
            if (!AlarmHostCache.loaded) {
                AlarmHostCache.loaded = true
                requestNextPage()
            }
        } else {
            if (AlarmHostCache.loaded) {
                AlarmHostCache.loaded = false
                requestNextPage()
            }
        }

        // After refreshing the co-branding, any pending guide refresh is replaced by one 1500 ms
        // later. Removing the old callback first keeps a single pending run however often onFinish
        // fires.
        updateCoBranding()
        Logger.d("HomeGuideHelper", "after setupAdapterData show guide")
        guideHelper?.run {
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 1500)
        }
        // The notification permission is asked for only on Android 13 or later, for a logged-in
        // user with notifications off. The stored flag must be exactly false: a null stored value
        // also skips the request.
        if (UserManager.isLoggedIn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            var notificationEnabled = false
            context?.let { context1 ->
                notificationEnabled = NotificationPermissionChecker(
                    context1
                ).isEnabled
            }
            if (!notificationEnabled &&
                    VoiceSettings.NOTIFICATION_PERMISSION_REQUESTED.get() == false
            ) {
                requestPermission(
                    NotificationPermissionCallback(this),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
        }
    }

    // The helper is told the hidden state; on hide, the guide is dismissed and its delayed refresh
    // cancelled so it cannot reappear over another screen.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d("HomeGuideHelper", "onHiddenChanged::" + hidden)
        guideHelper?.fragmentHidden = hidden
        if (hidden) {
            guideHelper?.dismissGuide()
            guideHelper?.run { handler.removeCallbacks(refreshRunnable) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping ends the poll; the null lets the next onResume start a new interval.
        refreshDisposable?.dispose()
        refreshDisposable = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A dirty flag in ComplianceConfig forces a full redraw on resume; it is read here but not
        // cleared.
        if (ComplianceConfig.CAMERA_LIST_DIRTY.get() == true) {
            adapter.notifyDataSetChanged()
        }
        updateCoBranding()
        // Refreshes the device list every 5 seconds until the fragment stops
        if (refreshDisposable == null) {
            // Observable.interval waits 5 seconds before the first tick and by default ticks on
            // RxJava's computation scheduler, so refreshDevices runs off the main thread. It
            // receives every device from DeviceManager. addDisposable also hands the subscription
            // to the base class's own cleanup.
            addDisposable(
                Observable.interval(5, 5, TimeUnit.SECONDS)
                    .subscribe { refreshDevices(DeviceManager.getDevice()) }
                    .also {
                        refreshDisposable = it
                    })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coBrandingView2 = view.findViewById(R.id.card2_co_branding_view)
        // The title bar's add-device button opens the same action sheet as onNoopEvent.
        view.findViewById<TitleBar>(R.id.home_title_bar).addRightTextButton(getString(R.string.add_device)) { onNoopEvent() }
        context?.let {
            floatHeightPx = Utils.dip2px(it, 95f)
        }
        (this.view?.findViewById<View>(R.id.cameralist_rv_card2) as PullToRefreshRecyclerView)
            .refreshableView
            ?.addOnScrollListener(CardScrollListener(this))
    }

    // When the service is absent, only updateLogoVisibility runs. When it is present, a SaaS login
    // passes the token and site name to the co-branding view; otherwise the view is hidden.
    // updateLogoVisibility then has the final say on visibility.
    fun updateCoBranding() {
        val oldC = ARouter.getInstance().navigation(
            OldConvergencePageService::class.java
        )
        oldC?.also {
            Logger.d("--logo--", "" + oldC.isSaasLogin())
            logoVisible = oldC.isSaasLogin()
            if (oldC.isSaasLogin()) {
                coBrandingView2?.setLogoInfo(
                    oldC.isSaasLogin(), oldC.getSaasToken(),
                    oldC.getSaasSiteName()
                )
            } else {
                coBrandingView2?.visibility = View.GONE
            }
        }
        updateLogoVisibility()
    }

    override fun onNoopModelAction(model: Any, device: DeviceInfoInterface) {
        // A null expanded counts as collapsed, so the first tap sets it to true. The presenter
        // records the new state for the device, a collapse or expand event is logged by device
        // group, and the list is always refreshed afterwards.
        if (model is DeviceInfoBaseTask) {
            model.expanded = model.expanded != true
            getPresenter().updateExpanded(device, model.expanded)
            if (model.expanded != true) {
                CommonUtils.logAppButton(100072)
                if (DeviceModelGroup.NVR.isBelong(device.enumModel)) {
                    CommonUtils.logAppButton(100075)
                }
                if (DeviceModelGroup.AXIOM2.isBelong(device.enumModel)) {
                    CommonUtils.logAppButton(100055)
                }
                // After a collapse the list scrolls to the card's own position so it stays in
                // view; a model no longer in the list (index -1) causes no scroll.
                val index = adapter.items().indexOf(model)
                if (index >= 0) {
                    (view?.findViewById<View>(
                            R.id.cameralist_rv_card2
                        ) as PullToRefreshRecyclerView)
                        .refreshableView?.scrollToPosition(index)
                }
            } else {
                CommonUtils.logAppButton(100071)
                if (DeviceModelGroup.NVR.isBelong(device.enumModel)) {
                    CommonUtils.logAppButton(100074)
                }
                if (DeviceModelGroup.AXIOM2.isBelong(device.enumModel)) {
                    CommonUtils.logAppButton(100054)
                }
            }
            refreshChannelList()
        }
    }

    override fun onSpeedUp(deviceSerial: String) {
        // The router API is looked up by the serial under the "deviceSerial" tag; without one
        // nothing happens.
        val speedUp = CommonUtils.navigateWithTag(
            deviceSerial,
            "deviceSerial",
            IRouterDeviceBizApi::class.java
        ) as IRouterDeviceBizApi?
        if (speedUp != null) {
            // Result 1 shows the success toast and 2 the failure toast; any other result shows
            // nothing. The page reloads in every case, and a returned disposable is tracked for
            // cleanup.
            speedUp.requestSpeedUp(deviceSerial) { result ->
                if (result == 1) {
                    Utils.showToast(
                        context,
                        R.string.router_speed_up_success
                    )
                } else if (result == 2) {
                    Utils.showToast(
                        context,
                        R.string.router_speed_up_fail
                    )
                }
                requestNextPage()
            }?.let { addDisposable(it) }
        }
    }

    fun refreshIfVisible(s: String) {
        // Both positions are null until the layout manager exists, and then no reload happens.
        val first = linearLayoutManager?.findFirstVisibleItemPosition()
        val last = linearLayoutManager?.findLastVisibleItemPosition()
        val index = adapter.indexOfSerial(s)
        // The visible range includes both ends: the item at the last visible position also triggers
        // a reload. For example, with first 3 and last 8, indexes 3 to 8 reload. An unknown
        // serial never matches while the list shows items.
        if (first != null && last != null && first <= index && index <= last) {
            requestNextPage()
        }
    }

    override fun isFragmentReady(): Boolean {
        return pullEnabled
    }

    override fun getRefreshView(): PullToRefreshBase<*>? {
        return view?.findViewById(R.id.cameralist_rv_card2)
    }

    override fun onNoopDeviceSelect(device: DeviceInfoInterface) {
        // Clears the whole panel: bindDevice must come first because the serial used for the cache
        // lookup comes from the bound device. channelIndex is -1 and the subsystem ids are every
        // subsystem cached for that serial; with no cache entry, an empty list is submitted.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = -1
            it.armWay = ArmWay.CLEAR
            it.subsystemIds.clear()
            AlarmHostCache.axProDeviceInfos[it.deviceSerial]?.subsystems?.forEach { subsystem ->
                it.subsystemIds.add(subsystem.id)
            }
            it.submitArm()
        }
    }

    override fun onNoopDeviceIndex(device: DeviceInfoInterface, index: Int) {
        // Shows the waiting dialog before the request, keyed by deviceID, and the callback gets
        // the same serial and scene index to finish the flow.
        visScenePresenterLazy.value?.let { visScenePresenter ->
            val deviceSerial = device.deviceID
            visScenePresenter.view.showWaitingDialog()
            val request = VisSceneRequest(deviceSerial, index)
            visScenePresenter.subscribeObservable(
                request.rxGet(),
                VisSceneCallback(visScenePresenter, deviceSerial, index)
            )
        }
    }

    override fun onNoopDeviceIndexB(device: DeviceInfoInterface, index: Int) {
        // Disarms one subsystem: the index is stored as channelIndex and also used as the only
        // subsystem id, so index 2 submits the list [2].
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = index
            it.armWay = ArmWay.DISARM
            it.subsystemIds.clear()
            it.subsystemIds.add(it.channelIndex)
            it.submitArm()
        }
    }

    override fun onNoopDeviceSelectC(device: DeviceInfoInterface) {
        // A device with no stored state counts as checked, so the first toggle stores false and
        // the next one true; the view is then notified.
        checkRiskThen(device) {
            val presenter = getPresenter()
            val status = presenter.checkedStates[presenter.deviceKey(device)]
            presenter.checkedStates[presenter.deviceKey(device)] = !(status ?: true)
            presenter.view.onNoopAction()
        }
    }

    override fun onNoopDeviceIndexD(device: DeviceInfoInterface, index: Int) {
        // Same single-subsystem flow as above with CLEAR, for example index 3 submitting [3].
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = index
            it.armWay = ArmWay.CLEAR
            it.subsystemIds.clear()
            it.subsystemIds.add(it.channelIndex)
            it.submitArm()
        }
    }

    // The three menu items and the dialog are built once and kept on the presenter, so later taps
    // reuse them. A detached fragment returns before anything is built.
    override fun onNoopEvent() {
        val activity = this.activity ?: return
        val presenter = getPresenter()
        if (presenter.menuItems.isEmpty()) {
            presenter.menuItems.add(
                ActionSheetListDialog.ItemInfo(
                    activity.getString(R.string.kSweep),
                    activity.getString(R.string.kSweep)
                )
            )
            presenter.menuItems.add(
                ActionSheetListDialog.ItemInfo(
                    activity.getString(R.string.kManuallyAdd),
                    activity.getString(R.string.kManuallyAdd)
                )
            )
            presenter.menuItems.add(
                ActionSheetListDialog.ItemInfo(
                    activity.getString(R.string.kOnlineDevice),
                    activity.getString(R.string.kOnlineDevice)
                )
            )
        }
        if (presenter.actionSheetDialog == null) {
            presenter.actionSheetDialog = ActionSheetListDialog(
                activity, presenter.menuItems,
                ActionSheetCallback(activity, presenter)
            )
        }
        presenter.actionSheetDialog?.show()
    }

    override fun shouldSkipSelection(): Boolean {
        return false
    }

    override fun onNoopDeviceAction(device: DeviceInfoInterface, index: Int) {
        // Stay-arms one subsystem, using the index as both channelIndex and the only subsystem id.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = index
            it.armWay = ArmWay.STAY
            it.subsystemIds.clear()
            it.subsystemIds.add(it.channelIndex)
            it.submitArm()
        }
    }

    override fun onDeviceItemAction(device: DeviceInfoInterface, index: Int) {
        // Away-arms one subsystem, using the index as both channelIndex and the only subsystem id.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = index
            it.armWay = ArmWay.AWAY
            it.subsystemIds.clear()
            it.subsystemIds.add(it.channelIndex)
            it.submitArm()
        }
    }

    // Only enabling clears state: the expand states, all AlarmHostCache maps with loaded reset,
    // and both state caches. Disabling leaves everything as it is.
    override fun onCloudStateChanged(isCloudEnable: Boolean) {
        if (isCloudEnable) {
            getPresenter().expandState.clear()
            AlarmHostCache.apply {
                axProDeviceInfos.clear()
                hostControlCaps.clear()
                alarmHostCaps.clear()
                loaded = false
                channelNums.clear()
            }
            DeviceStateCache.cache.clear()
            ChannelStateCache.cache.clear()
        }
    }

    override fun onMenuOption11(device: DeviceInfoInterface) {
        // Stay-arms every cached subsystem of the panel, with channelIndex -1; an uncached panel
        // submits an empty list.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = -1
            it.armWay = ArmWay.STAY
            it.subsystemIds.clear()
            AlarmHostCache.axProDeviceInfos[it.deviceSerial]?.subsystems?.forEach { subsystem ->
                it.subsystemIds.add(subsystem.id)
            }
            it.submitArm()
        }
    }

    override fun onMenuOption6(device: DeviceInfoInterface) {
        // Away-arms every cached subsystem, with the same cache rule as above.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = -1
            it.armWay = ArmWay.AWAY
            it.subsystemIds.clear()
            AlarmHostCache.axProDeviceInfos[it.deviceSerial]?.subsystems?.forEach { subsystem ->
                it.subsystemIds.add(subsystem.id)
            }
            it.submitArm()
        }
    }

    override fun onMenuOption7(device: DeviceInfoInterface) {
        // Disarms every cached subsystem, with the same cache rule as above.
        axProPresenter?.let {
            it.bindDevice(device)
            it.channelIndex = -1
            it.armWay = ArmWay.DISARM
            it.subsystemIds.clear()
            AlarmHostCache.axProDeviceInfos[it.deviceSerial]?.subsystems?.forEach { subsystem ->
                it.subsystemIds.add(subsystem.id)
            }
            it.submitArm()
        }
    }

    override fun onNoopDeviceEvent(device: DeviceInfoInterface) {
        axProPresenter?.let {
            it.bindDevice(device)
            val context = it.context
            // Capabilities are keyed by serial, an underscore and the presenter's channelNo, for
            // example "ABC_1". A missing entry passes false as support_control to the alarm page,
            // which is started from the presenter's context.
            val capability = AlarmHostCache.alarmHostCaps[it.deviceSerial + "_" + it.channelNo]
            val invokeAlarm = capability?.securityCPCap?.isSptOneKeyAlarmSoundCtrl ?: false
            val intent = Intent(context, OneKeyAlarmActivity::class.java)
            intent.putExtra("support_control", invokeAlarm)
            context.startActivity(intent)
        }
    }

    fun updateLogoVisibility() {
        // The early returns leave the current visibility unchanged: when coBrandingView is null,
        // or when the list view or its adapter is missing.
        if (coBrandingView == null) {
            return
        }
        val pullToRefreshRecyclerView = view?.findViewById<View>(
            R.id.cameralist_rv_card2
        ) as PullToRefreshRecyclerView
        val recyclerView =
            pullToRefreshRecyclerView.refreshableView
                    ?: return
        val adapter = recyclerView.adapter ?: return
        val itemCount = adapter.itemCount
        // Visible only for a no-login state with the SaaS logo on and the last item showing. For
        // example, with 10 items a last visible position of 9 shows the logo, while 8 hides it.
        if (isNoLoginState && logoVisible) {
            // The logo is only shown once the last item is visible
            if (linearLayoutManager?.findLastVisibleItemPosition() == itemCount - 1) {
                coBrandingView2?.visibility = View.VISIBLE
                return
            }
        }
        coBrandingView2?.visibility = View.GONE
    }

    // Returns the container that also serves as the floating header view.
    override fun getCameraListLayout(): ViewGroup {
        return view?.findViewById<View>(R.id.base_camera_list_layout_card2) as ViewGroup
    }
}
