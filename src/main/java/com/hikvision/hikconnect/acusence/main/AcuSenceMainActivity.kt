/*
 * Runs the main screen for one alarm device, identified by the device id passed in the intent. The
 * screen is a two-page pager: page 0 is the subsystem page (SubsysFragment) and page 1 is the zone
 * page (ZoneFragment). Both pages sit under a pull-to-refresh scroll view. onCreate copies the
 * device id and the shared flag into AcuSenceGlobals, loads the cached device, and finishes at
 * once if there is none; otherwise it registers for EventBus events, which onDestroy unregisters.
 * The lazily created presenter calls back into updateZones, showSubsystems, setSubsysTitle and
 * onRefreshComplete. Each refresh is started by setting refreshMode and then calling
 * setRefreshing, and onRefreshComplete sets the mode back to 3.
 */
package com.hikvision.hikconnect.acusence.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.acusence.constant.ArmWay
import com.hikvision.hikconnect.acusence.eventbus.RefreshAllEvent
import com.hikvision.hikconnect.acusence.main.model.ZoneInfo
import com.hikvision.hikconnect.acusence.widget.ActionSheetListDialog
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh.Mode
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.eventbus.UpdateChannelListEvent
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import kotlinx.android.synthetic.main.activity_acusence_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AcuSenceGlobals
import unnamed.AcuSenceMainView
import unnamed.CommonHelpers
import unnamed.DeviceNameEvent
import unnamed.LayoutListener
import unnamed.LoadingLayoutCreator2
import unnamed.MainPagerAdapter2
import unnamed.PageChangeListener
import unnamed.R
import unnamed.RefreshListener2
import unnamed.ScrollListener
import unnamed.SubsysAdapter2
import unnamed.SubsysData
import unnamed.SubsysInfo
import unnamed.ZoneAdapter
import unnamed.ZoneNameChangeEvent

/**
 * 主界面，管理AcuSence设备并设置报警，包括分区管理和通道管理
 */
class AcuSenceMainActivity : BaseActivity(), AcuSenceMainView, View.OnClickListener,
    ActionSheetListDialog.OnItemSelectListener {

    /** 设备ID */
    var deviceId: String? = null

    /** 设备信息 */
    private var deviceInfo: DeviceInfoExt? = null

    /** 主界面pager的的adapter */
    private var pagerAdapter: MainPagerAdapter2? = null

    /** 当前显示的标签 */
    private var currentTab: Int = 0

    /** 分区列表的dialog */
    private var subsysDialog: ActionSheetListDialog<SubsysInfo>? = null

    /** 当前刷新的模式 */
    internal var refreshMode: Int = 3

    /** 初始标签 */
    private var initialTab = 1

    /** presenter */
    val presenter: AcuSenceMainPresenter by lazy { AcuSenceMainPresenter(this, this) }

    /** 分区列表 */
    private val subsysList = arrayListOf<SubsysInfo>()

    /**跳转到设置界面*/
    private fun onSettingClick(v: View) {
        // A shared user of a device whose isB2C() is not true (null counts as not true) gets the
        // device model screen instead of the default settings screen.
        if (AcuSenceGlobals.isShared) {
            if (true != deviceInfo?.isB2C()) {
                ARouter.getInstance().navigation(DeviceSettingService::class.java).openDeviceModel(
                    this, deviceId!!
                )
                return
            }
        }

        // This path relies on deviceId having been set from the intent in onCreate; the !! throws
        // if it is null.
        ARouter.getInstance().navigation(DeviceSettingService::class.java).setDeviceDefault(
            this,
            deviceId!!,
            false
        )
    }

    /** 分享单点【分享】按钮 */
    private fun onShareClick(view: View) {
        // The share screen needs the full deviceInfoEx; the !! throws if the device has none.
        ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(this,
            deviceInfo?.deviceInfoEx!!
        )
    }

    /** 更新防区列表 */
    override fun updateZones(zoneList: List<ZoneInfo>) {
        // Each zone gets hasCamera = true when a camera with the same channelNo exists. For
        // example, zone channel 5 with camera channel 5 gives true. If the camera list is null,
        // every zone gets false.
        val cameraList = deviceInfo?.deviceInfoEx?.cameraInfos
        zoneList.forEach { zone ->
            val ca = cameraList?.find { it.channelNo == zone.channelNo }
            zone.hasCamera = ca != null
        }
        // Page 1 is the zone page. Only the first call builds a ZoneAdapter from zoneList. Later
        // calls pass no list to the adapter and only call notifyDataSetChanged, so new data must
        // arrive through the list that was given first.
        val fr = pagerAdapter?.fragments?.get(1)
        if (fr is ZoneFragment) {
            val ad = fr.rvZonesOrCameras
            if (ad != null) {
                ad.notifyDataSetChanged()
            } else {
                val a = ZoneAdapter(zoneList, fr)
                fr.rvZonesOrCameras = a
                fr.rvChannels?.adapter = a
                fr.rvZonesOrCameras!!.onItemClickListener = { adapter, itemView, position ->
                    ZoneFragment.onZoneItemClick(fr, adapter, itemView, position)
                }
            }
        }
    }

    /**展示子系统列表*/
    override fun showSubsystems(subsysList: List<SubsysData>) {
        // This rebuilds the selection list used by onSubsysSelected. A blank name becomes the
        // formatted string with the id. An "all" entry with id -1 is put at index 0. For example,
        // {1, null} and {2, "Garage"} become (-1, all), (1, formatted 1), (2, Garage).
        this.subsysList.clear()
        this.subsysList.addAll(subsysList.map {
            val n = if (it.name.isNullOrEmpty()) {
                getString(R.string.subsystem_name_format, it.id)
            } else {
                it.name!!
            }
            SubsysInfo(it.id, n)
        })
        this.subsysList.add(0, SubsysInfo(-1, getString(R.string.axiom_AllPartition)))
        // Page 0 is the subsystem page. Below this point, subsysList means the parameter, not the
        // field, so the adapter gets the raw data without the "all" entry.
        val fr = pagerAdapter?.fragments?.get(0)
        if (fr is SubsysFragment) {
            val ad = fr.rvSubsystems
            if (ad == null) {
                val a = SubsysAdapter2(subsysList)
                fr.rvSubsystems = a
                fr.rvSubsys?.adapter = a
                fr.rvSubsystems?.onItemClickListener = { adapter, itemView, position ->
                    SubsysFragment.onSubsysItemClick(fr, adapter, itemView, position)
                }
                // Throws if the fragment has not set its onClick listener yet.
                fr.rvSubsystems?.setOnButtonClickListener(fr.onClick!!)
            } else {
                ad.notifyDataSetChanged()
            }
            // 子系统比订阅的要少且不是共享用户时显示
            if (subsysList.size < AcuSenceGlobals.subsystems.size && !AcuSenceGlobals.isShared) {
                // The count compared here is the parameter's size, which does not include the
                // "all" entry. For example, 2 received against 4 in AcuSenceGlobals.subsystems
                // makes the control visible for a non-shared user.
                fr.ctrlSubsys?.visibility = View.VISIBLE
            } else {
                fr.ctrlSubsys?.visibility = View.INVISIBLE
            }
        }
    }

    /**设置刷新模式*/
    override fun setRefreshMode(refreshMode: Int) {
        // The mode is stored before the refresh starts and stays in effect until onRefreshComplete
        // resets it.
        this.refreshMode = refreshMode
        scroll_view.setRefreshing(true)
    }

    /**切换标签*/
    fun switchTab(tab: Int) {
        // Only tabs 0 and 1 restyle the header. Any other value changes only currentTab. This
        // method never moves the pager; callers set view_pager.currentItem themselves.
        currentTab = tab
        when (tab) {
            0 -> {
                rly_subsys.isSelected = true
                rly_device.isSelected = false
                tv_subsys.isSelected = true
                tv_device.isSelected = false
                point_subsys.visibility = View.GONE
                point_device.visibility = View.GONE
                tv_subsys.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_device.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ly_subsys_operate.visibility = View.VISIBLE
            }

            1 -> {
                rly_subsys.isSelected = false
                rly_device.isSelected = true
                tv_subsys.isSelected = false
                tv_device.isSelected = true
                point_subsys.visibility = View.GONE
                point_device.visibility = View.GONE
                tv_subsys.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_device.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                ly_subsys_operate.visibility = View.GONE
            }
        }
    }

    /**刷新结束*/
    override fun onRefreshComplete() {
        // 3 is the starting value and the value that refreshAll also uses.
        refreshMode = 3
        scroll_view.onRefreshComplete()
    }

    /** 获取当前标签 */
    override fun getCurrentTab(): Int {
        return currentTab
    }

    /** The main screen has no wizard steps: a device added from it shows after a full reload. */
    override fun navigateToStep(step: Int) {
        setRefreshMode(AcuSenceMainPresenter.MODE_ALL)
    }

    /**
     * 处理按钮的点击操作
     */
    override fun onClick(v: View?) {
        // The arm, disarm and clear buttons set targetSubsysId to -1 before calling the presenter.
        // -1 is the same id that showSubsystems gives the "all" entry. The clear button is the
        // only one that logs nothing.
        when (v?.id) {
            R.id.iv_away_arm -> presenter.also {
                CommonHelpers.logAppButtonWithLabel(170089, "1")
                it.targetSubsysId = -1
                it.armSubsys(ArmWay.AWAY)
            }

            R.id.iv_stay_arm -> presenter.also {
                CommonHelpers.logAppButtonWithLabel(170089, "2")
                it.targetSubsysId = -1
                it.armSubsys(ArmWay.STAY)
            }

            R.id.iv_all_disarm -> presenter.also {
                CommonHelpers.logAppButtonWithLabel(170089, "0")
                it.targetSubsysId = -1
                it.disarmAll()
            }

            R.id.iv_clear -> presenter.also {
                it.targetSubsysId = -1
                it.clearAlarm()
            }

            // A header tab click restyles the header and moves the pager, so the two stay in step.
            R.id.rly_subsys_tab -> {
                switchTab(0)
                view_pager.currentItem = 0
            }

            R.id.rly_device_tab -> {
                switchTab(1)
                view_pager.currentItem = 1
            }

            else -> {

            }
        }
    }

    /**创建*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acusence_main)

        // 设置全局的数据
        deviceId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        // Other classes read the device id and the shared flag from AcuSenceGlobals, so both are
        // set before any of them is used.
        AcuSenceGlobals.deviceId = deviceId
        AcuSenceGlobals.isShared =
            intent.getBooleanExtra("com.hikvision.hikconnectEXTRA_IS_SHARED", false)
        // If there is no local record, or it is not a DeviceInfoExt, the screen closes before it
        // registers with EventBus.
        deviceInfo = DeviceManager.getDevice(deviceId).local() as? DeviceInfoExt
        if (deviceInfo == null) {
            finish()
            return
        }
        // Registration happens only after the device check passes; onDestroy removes it.
        EventBus.getDefault().register(this@AcuSenceMainActivity)

        title_bar.setTitle(deviceInfo?.deviceInfoEx?.deviceName)
        // 设置按钮
        title_bar.addRightButton(R.drawable.title_setting, this::onSettingClick)
        // 共享用户、b2c设备或者基础版本设备没有分享按钮
        if (!AcuSenceGlobals.isShared) {
            // The share button is added only for a non-shared user when isB2C() and isEqualB2C()
            // are both not true; null counts as not true.
            if (deviceInfo?.isB2C() != true) {
                if (deviceInfo?.isEqualB2C() != true) {
                    title_bar.addRightButton(R.drawable.title_share, this::onShareClick)
                }
            }
        }
        title_bar.addBackButton()

        // 显示主的fragment
        pagerAdapter = MainPagerAdapter2(supportFragmentManager)
        // onCreate and the view callbacks later look up fragments by index from this adapter, 0
        // for subsystems and 1 for zones.
        view_pager.setAdapter(pagerAdapter)
        // 设置2个缓存
        view_pager.setOffscreenPageLimit(2)

        scroll_view.refreshableView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(LayoutListener(this))
        }
        // 设置下拉刷新scrollview的滚动监听器
        scroll_view.setScrollViewListener(ScrollListener(this))
        scroll_view.setLoadingLayoutCreator(LoadingLayoutCreator2())
        // 设置下拉刷新模式，PULL_FROM_START表示顶部下拉刷新的模式
        scroll_view.setMode(Mode.PULL_FROM_START)
        // 下拉刷新的listener
        scroll_view.setOnRefreshListener(RefreshListener2(this))
        view_pager.addOnPageChangeListener(PageChangeListener(this))

        // 各个操作按钮的listener
        iv_away_arm.setOnClickListener(this)
        iv_stay_arm.setOnClickListener(this)
        iv_all_disarm.setOnClickListener(this)
        iv_clear.setOnClickListener(this)
        // 顶部各个标签的listener
        rly_subsys_tab.setOnClickListener(this)
        rly_device_tab.setOnClickListener(this)
        // 最开始显示分区界面
        switchTab(0)
        // The first load starts with the default refreshMode of 3.
        scroll_view.setRefreshing(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** 选择分区 */
    override fun onSubsysSelected(index: Int) {
        // 更新显示的列表为子系统下的通道
        presenter.also { pr ->
            val subsys = subsysList[index]
            // index comes from the field subsysList, so index 0 is the "all" entry with id -1,
            // which shows every zone.
            pr.filterSubsysId = (subsys.id)
            // filteredZones is cleared and refilled in place instead of being replaced, which
            // keeps it the same list that the zone adapter may already show.
            pr.filteredZones.clear()
            if (pr.filterSubsysId == -1) {
                pr.filteredZones.addAll(pr.allZones)
            } else {
                val list = pr.allZones.filter { it.subsysId == pr.filterSubsysId }
                pr.filteredZones.addAll(list)
            }
            pr.view.updateZones(pr.filteredZones)
            // Only when the chosen entry has a null name does the title fall back to the formatted
            // name with its id.
            pr.view.setSubsysTitle(subsys.name ?: pr.context.getString(
                    R.string.subsystem_name_format, pr.filterSubsysId
                ))
        }
    }

    /**刷新数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAll(event: RefreshAllEvent) {
        // An external full refresh uses mode 3.
        refreshMode = 3
        scroll_view.setRefreshing(true)
    }

    /** 刷新通道名称 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChannelName(event: UpdateChannelListEvent) {
        // A channel list update uses mode 2 before it starts the refresh.
        refreshMode = 2
        scroll_view.setRefreshing(true)
    }

    /** 刷新设备名称，无需刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDeviceName(event: DeviceNameEvent) {
        // 更新界面
        title_bar.setTitle(event.name)
    }

    /** 刷新防区名称，无需刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshZoneName(event: ZoneNameChangeEvent) {
        // 通道的信息
        val channelNo = event.value
        // event.value holds the channel number used to find the zone.
        val zoneName = event.name
        // 更新本地已有的防区
        val zone = presenter.allZones.find { it.channelNo == channelNo }
        // Kotlin's filter keeps the same ZoneInfo objects, so a zone renamed in allZones also
        // shows the new name in filteredZones. If no zone matches, the list is still redrawn
        // unchanged.
        if (zone != null) {
            zone.name = zoneName
        }
        // This redraws the current filtered view without a network refresh.
        presenter.view.updateZones(presenter.filteredZones)
    }

    /** 设置显示的分区名标题 */
    override fun setSubsysTitle(name: String) {
        // The subsystem title is shown on the zone page, above the zones it filters.
        val fgr = pagerAdapter?.fragments?.get(1)
        if (fgr is ZoneFragment) {
            fgr.subsysNameView?.text = name
        }
    }
}
