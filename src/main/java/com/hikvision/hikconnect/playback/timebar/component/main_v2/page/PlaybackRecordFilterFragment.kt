/*
 * Shows the playback record filter toggles (all, alarm, car, people) and keeps the current choice
 * as bit flags in selectedFilters. Each change is written to the PlaybackSource as a list of type
 * codes, and the record controller is then asked to reload the day's records. refreshFilterUi
 * rebuilds the toggles from the device's supported filters and from the list last stored on the
 * source, so a selection carries over when the source changes or the view is re-created. Each
 * click goes through updateFilterState, then applySelectedFilters, then an analytics event chosen
 * by the playback mode. A one-time filter guide is checked one second after checkGuide or a source
 * change, and is enqueued only when the device, the fragment's visibility and the cached shown
 * flag all allow it.
 */
package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.guide.GuideProcessor
import com.hikvision.hikconnect.playui.base.guide.PlayGuide
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService

import java.util.Calendar

import unnamed.CommonHelpers
import unnamed.DayPlaybackSource
import unnamed.PlayComponent
import unnamed.R
import unnamed.SdkServiceLauncher
import unnamed.AppLogger

class PlaybackRecordFilterFragment : PlaybackTimeComponentFragment(), PlayComponent.ComponentCallback {

    /**
     * The guide check is posted one second later on the main handler; when there is no handler
     * nothing is scheduled.
     */
    override fun checkGuide() {
        getMainHandler()?.postDelayed({
            showRecordFilterGuide()
        }, 1000)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.playback_record_filter_component, container, false)
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        // When the activity is finishing, the callback is not registered and the toggles are not
        // built, so none of the view getters below run.
        if (shouldFinishActivity()) {
            activity?.finish()
            return
        }
        // Paired with removeCallback in onDestroyView; onPlaySourceChanged calls refreshFilterUi,
        // which reads the filter layouts with !! and so needs the view.
        getPlayComponent()?.addCallback(this)

        refreshFilterUi()
    }

    override fun findParentComponentFragment(): ComponentFragment? {
        return parentFragment as? ComponentFragment
    }

    /**
     * Bit flags for selectedFilters. They differ from the codes stored in recordFilterTypes
     * (all=1, alarm=2, car=3, people=4), so car is flag 8 but code 3.
     */
    val filterAll = 1
    val filterAlarm = 2
    val filterCar = 8
    val filterPeople = 4
    // 选中的筛选模式（位标志）
    var selectedFilters = 0

    @SuppressLint("SourceLockedOrientationActivity")
    fun refreshFilterUi() {
        // 获取设备支持的所有筛选模式
        val deviceInfo = getPlaySource()?.getCameraInfo()?.deviceInfo
        // Local devices get no supported filters, so both the car and people toggles are hidden;
        // the codes checked below use the same numbers as recordFilterTypes, 3 for car and 4 for
        // people.
        val deviceSupportedFilters: List<Int> = if (deviceInfo?.isLocal() == true) {
            listOf()
        } else {
            deviceInfo?.deviceSupport?.supportRecordSearchFilter ?: listOf()
        }
        // 控制视图的可见性
        // 车
        getCarFilterLayout().visibility = if (deviceSupportedFilters.contains(3)) View.VISIBLE else View.GONE
        // 人
        getPeopleFilterLayout().visibility = if (deviceSupportedFilters.contains(4)) View.VISIBLE else View.GONE

        // 点击事件
        val onClick: (View) -> Unit = {
            when (it) {
                // A single toggle flips its own flag, and turning one on also clears All. Example:
                // from All only (flags 1), tapping alarm gives flags 2 and the stored list [2].
                getAlarmFilter() -> {
                    updateFilterState(this.filterAlarm, getAlarmFilter())
                    // 刷新筛选
                    applySelectedFilters()
                    // Modes other than 0 and 1 report no event. getPlaybackMode returns 0 when there
                    // is no component.
                    if (getPlaybackMode() == 0) {
                        CommonHelpers.reportEvent(120025)
                    }else if(getPlaybackMode() == 1) {
                        CommonHelpers.reportEvent(120029)
                    }
                }
                getCarFilterLayout() -> {
                    updateFilterState(this.filterCar, getCarFilterLayout())
                    // 刷新筛选
                    applySelectedFilters()
                    if (getPlaybackMode() == 0) {
                        CommonHelpers.reportEvent(120027)
                    }else if(getPlaybackMode() == 1) {
                        CommonHelpers.reportEvent(120031)
                    }
                }
                getPeopleFilterLayout() -> {
                    updateFilterState(this.filterPeople, getPeopleFilterLayout())
                    // 刷新筛选
                    applySelectedFilters()
                    if (getPlaybackMode() == 0) {
                        CommonHelpers.reportEvent(120026)
                    } else if (getPlaybackMode() == 1) {
                        CommonHelpers.reportEvent(120030)
                    }
                }
                getAllFilterLayout() -> {
                    // Tapping All when it is already on changes nothing but still reports the
                    // event; otherwise it sets flag 1, clears the three single flags and their
                    // views, and stores [1, 2, 3, 4].
                    if ((this.selectedFilters and this.filterAll) == 0) {
                        getAllFilterLayout().isSelected = true
                        this.setFilterFlag(this.filterAll, true)
                        updateFilterState(this.filterAlarm, getAlarmFilter(), false)
                        updateFilterState(this.filterCar, getCarFilterLayout(), false)
                        updateFilterState(this.filterPeople, getPeopleFilterLayout(), false)
                        // 刷新筛选
                        applySelectedFilters()
                    }
                    if (getPlaybackMode() == 0) {
                        CommonHelpers.reportEvent(120024)
                    }else if(getPlaybackMode() == 1) {
                        CommonHelpers.reportEvent(120028)
                    }
                }
                else -> {
                }
            }
        }
        getAlarmFilter().setOnClickListener(onClick)
        getCarFilterLayout().setOnClickListener(onClick)
        getAllFilterLayout().setOnClickListener(onClick)
        getPeopleFilterLayout().setOnClickListener(onClick)

        // 获取上次选中记录 进行初始化 选中状态
        val lastSelection = (getPlaySource() as? PlaybackSource)?.recordFilterTypes
        // Restoring only sets the views and flags; applySelectedFilters is not called, so the
        // source list and records stay as they were.
        if (!lastSelection.isNullOrEmpty()) {
            val isAlarmRecord = lastSelection.contains(2)
            val isAllRecord = lastSelection.contains(1)

            val isPeopleCarShow = lastSelection.contains(4)
            val isCarShow = lastSelection.contains(3)

            // All is restored only when all four codes are present, which is what
            // applySelectedFilters writes for All. Any other non-empty list, even one containing
            // 1, restores just the single toggles it names: [2, 3] selects alarm and car, giving
            // flags 10.
            if (isCarShow && isAlarmRecord && isPeopleCarShow && isAllRecord) {
                getAllFilterLayout().isSelected = true
                this.setFilterFlag(this.filterAll, true)
                updateFilterState(this.filterAlarm, getAlarmFilter(), false)
                updateFilterState(this.filterCar, getCarFilterLayout(), false)
                updateFilterState(this.filterPeople, getPeopleFilterLayout(), false)
            } else {
                this.setFilterFlag(this.filterAll, false)
                getAllFilterLayout().isSelected = false
                updateFilterState(this.filterCar, getCarFilterLayout(), isCarShow)
                updateFilterState(this.filterAlarm, getAlarmFilter(), isAlarmRecord)
                updateFilterState(this.filterPeople, getPeopleFilterLayout(), isPeopleCarShow)
            }

        } else {
            // 没有记录时选中全部，记录为空时全部不选
            val isSelectAll = lastSelection == null
            // A null list, meaning nothing stored yet, selects All. An empty list, stored when the
            // user turned off the last single toggle, leaves every toggle off.
            getAllFilterLayout().isSelected = isSelectAll
            this.setFilterFlag(this.filterAll, isSelectAll)
            updateFilterState(this.filterAlarm, getAlarmFilter(), false)
            updateFilterState(this.filterCar, getCarFilterLayout(), false)
            updateFilterState(this.filterPeople, getPeopleFilterLayout(), false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPlayComponent()?.removeCallback(this)
    }

    /**
     * When this is null, the guide checks still run but nothing is removed or enqueued.
     */
    var guideProcessor: GuideProcessor? = null

    private fun showRecordFilterGuide() {

        val guideKey = PlayGuide.GUIDE_RECORD_FILTER.key

        // Devices without seek playback never get the filter guide, and any queued one is removed.
        val isSupport = getCurrentCameraInfo()?.deviceInfo?.isSupportSeekPlayback ?: false
        if (!isSupport) {
            guideProcessor?.removeGuide(PlayGuide.GUIDE_RECORD_FILTER)
            return
        }
        // Any fragment listed by getShowingFragments blocks the guide, as does a detached, hidden
        // or not-shown container.
        val isShowingDownloadFragment = getPlayFragment()?.getShowingFragments()?.isNotEmpty() ?: false

        if (activity == null || !isAdded || !isVisible || !isSelfContainerShow || isShowingDownloadFragment) {
            AppLogger.logDebug("GUIDE", "showGuide guide $guideKey ,currentAttachContext=$activity" +
                " ,isAdded=$isAdded, isVisible=$isVisible, isSelfContainerShow=$isSelfContainerShow , fragment is not visible")
            guideProcessor?.removeGuide(PlayGuide.GUIDE_RECORD_FILTER)
            return
        }

        // 是否显示引导
        if (view?.findViewById<View>(R.id.guide_space) == null || view!!.findViewById<View>(R.id.guide_space).visibility == View.GONE) {
            // Reached when the guide_space anchor is missing or GONE; the guide request is
            // anchored to that view.
            guideProcessor?.removeGuide(PlayGuide.GUIDE_RECORD_FILTER)
            AppLogger.logDebug("GUIDE", "showGuide guide $guideKey target view [iv_edit] is gone, fragment is not visible")
            return
        }

        val isShownGuide =  ARouter.getInstance().navigation(HikConnectSDKService::class.java).loadObjectCache(
            guideKey, Boolean::class.java, false)
        // The cache defaults to false, so only an explicit false lets the guide through; true or a
        // null result counts as already shown.
        if (isShownGuide != false) {
            AppLogger.logError("GUIDE", "showGuide show guide [$guideKey], guide is already shown.")
            return
        }

        // The !! relies on the checks above, which return when the view or the guide_space anchor
        // is missing.
        val builder = GuideProcessor.GuideRequest(view!!.findViewById<View>(R.id.guide_space), PlayGuide.GUIDE_RECORD_FILTER)

        builder.callback = SdkServiceLauncher(guideKey)

        AppLogger.logDebug("GUIDE", "showGuide show guide [$guideKey], enqueue.")
        guideProcessor?.enqueue(builder)
    }


    /**
     * These four getters throw when the view is null, so refreshFilterUi and the click handler
     * must run only between view creation and onDestroyView.
     */
    fun getAlarmFilter() = view?.findViewById<ConstraintLayout>(R.id.cl_filter_alarm)!!

    fun getAllFilterLayout() = view?.findViewById<ConstraintLayout>(R.id.cl_filter_all)!!

    fun getPeopleFilterLayout() = view?.findViewById<ConstraintLayout>(R.id.cl_filter_people)!!

    fun getCarFilterLayout() = view?.findViewById<ConstraintLayout>(R.id.cl_filter_car)!!

    // 是否选择记录\更新选择状态：1.更新 view.isSelected，勾选状态 2.更新 selectedFilters，所选记录
    private fun updateFilterState(filterTo: Int, view: ConstraintLayout, isLock:Boolean? = null): Boolean {
        // With isLock null the flag is toggled: a set flag turns off and a clear one turns on. A
        // non-null isLock forces the state. Turning a flag off never touches All, so clearing
        // every single toggle leaves flags at 0.
        val shouldSelect = isLock ?: ((selectedFilters and filterTo) == 0)
        view.isSelected = shouldSelect
        this.setFilterFlag(filterTo, shouldSelect)

        // 取消所有录像选中状态
        if (shouldSelect && this.isFilterSelected(this.filterAll)) {
            this.setFilterFlag(this.filterAll, false)
            getAllFilterLayout().isSelected = false
        }

        return true
    }

    fun isFilterSelected(filterTo: Int): Boolean {
        // A nonzero AND means the flag is set: flags 10 with alarm 2 gives 2 (true), and with
        // people 4 gives 0 (false).
        return (filterTo and selectedFilters) != 0
    }

    fun setFilterFlag(filterTo: Int, isSelect: Boolean) {
        // Example: clearing car 8 from flags 10 (alarm and car) gives 10 and not 8 = 2; setting
        // people 4 on 10 gives 14.
        selectedFilters = if (isSelect) (filterTo or selectedFilters) else (selectedFilters and filterTo.inv())
        return
    }

    // 选中记录存到 PlaybackSource 的 recordFilterTypes 里，并刷新录像
    private fun applySelectedFilters() {
        val lastSelection = mutableListOf<Int>()

        (getPlaySource() as? PlaybackSource)?.recordFilterTypes?.clear()
        // All overrides the single flags and is stored as all four codes, which is the only list
        // refreshFilterUi reads back as All.
        if (isFilterSelected(this.filterAll)) {
            lastSelection.add(1) // 全部
            lastSelection.add(2) // 报警
            lastSelection.add(3) // 车
            lastSelection.add(4) // 人
        } else {
            if (isFilterSelected(this.filterAlarm)) lastSelection.add(2)
            if (isFilterSelected(this.filterCar)) lastSelection.add(3)
            if (isFilterSelected(this.filterPeople)) lastSelection.add(4)
        }
        /*
             更新录像时间轴数据
         */
        (getPlaySource() as? PlaybackSource)?.recordFilterTypes?.clear()
        (getPlaySource() as? PlaybackSource)?.recordFilterTypes?.addAll(lastSelection)
        (getPlaySource() as? PlaybackSource)?.filterChangedData?.value = 0

        // The cast is unchecked, so the play source must be a DayPlaybackSource here; records are
        // reloaded for its current playback date.
        getPlayComponent()?.recordController?.refreshRecords(true, (getPlaySource() as DayPlaybackSource).getPlaybackDate())

    }


    //获取回放状态
    private fun getPlaybackMode(): Int{
        val playbackManager = getPlayComponent()
        return playbackManager?.getMode() ?:0
    }

    override fun onPlaySourceUpdated(source: PlaySource?) {

    }

    override fun onTimeChanged(time: Calendar, trigger: Any) {

    }

    override fun onPlaySourceChanged(source: PlaySource?, newSource: PlaySource?) {
        // The toggles are rebuilt from the new source's supported filters and stored list, and the
        // guide is checked again one second later.
        refreshFilterUi()
        getMainHandler()?.postDelayed({
            showRecordFilterGuide()
        }, 1000)
    }
}
