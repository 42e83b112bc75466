/*
 * Builds and shows a sequence of first-use guide overlays for device cards in a home list.
 * buildGuideQueue runs through refreshRunnable. It scans only the completely visible rows of the
 * RecyclerView for cards that qualify for the picture-switch, more-menu, arm and subsystem guides,
 * and fills guideQueue with their positions. showNextGuide pops the head into currentGuide and
 * anchors a GuideViewController overlay to a view inside that row, and the overlay's button
 * listener set by bindNextButton dismisses it and advances. currentGuide works as a lock, because
 * a new step starts only after dismissGuide has cleared it, and each GuideSettings flag is set
 * once its overlay actually appears.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.hikvision.hikconnect.guideview.GuideViewController
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

/**
 * Holds the activity for resources and inflation, the list whose adapter and layout manager are
 * read, and the pull-to-refresh wrapper whose state decides whether a scan happens.
 */
class HomeGuideHelper(
    val activity: Activity,
    val recyclerView: RecyclerView,
    val pullToRefreshBase: PullToRefreshBase<*>,
) {

    /**
     * One queued step: position is the adapter index of the card the overlay anchors to, and type
     * selects the branch taken in showNextGuide.
     */
    class GuideInfo(var position: Int, var type: String, order: Int)

    /**
     * Pending steps in display order, rebuilt from scratch on each scan and consumed from index 0
     * by showNextGuide.
     */
    val guideQueue = arrayListOf<GuideInfo>()
    /**
     * The step whose overlay is on screen, or that was popped but could not be shown; while
     * non-null, showNextGuide starts nothing.
     */
    var currentGuide: GuideInfo? = null
    /**
     * When true, showNextGuide pops a step but shows nothing, and currentGuide stays set until a
     * later dismissGuide.
     */
    var fragmentHidden = false

    var guideController: GuideViewController? = null

    /**
     * Main-thread handler; the final OK button removes any pending post of refreshRunnable from
     * it.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Rebuilds the queue and, if anything qualifies, restarts the guide sequence from its first
     * step.
     */
    val refreshRunnable = Runnable {
        buildGuideQueue()
    }

    /**
     * Acts only when a step is current; clearing both fields is what lets showNextGuide start
     * another step.
     */
    fun dismissGuide() {
        currentGuide?.let {
            guideController?.dismiss()
            currentGuide = null
            guideController = null
        }
    }

    /**
     *  下一句提示带定义成下一步或完成
     */
    fun bindNextButton(nextTv: TextView?, callBack: () -> Unit) {
        // guideQueue is read after showNextGuide has already popped the current step, so non-empty
        // means more steps follow: with [PIC_SWITCH, MORE] queued, popping PIC_SWITCH leaves MORE
        // and the button reads next, while popping MORE leaves nothing and it reads OK.
        if (guideQueue.isNotEmpty()) {
            nextTv?.text = activity.resources.getString(R.string.hc_public_next_button_txt)
            nextTv?.setOnClickListener {
                // Dismiss must come first, otherwise showNextGuide still sees currentGuide set and
                // only logs a warning.
                dismissGuide()
                showNextGuide()
                callBack.invoke()
            }
        } else {
            nextTv?.text = activity.resources.getString(R.string.hc_public_ok)
            nextTv?.setOnClickListener {
                dismissGuide()
                callBack.invoke()
                // Drops any rebuild still posted on handler once the last step is closed.
                handler.removeCallbacks(refreshRunnable)
            }
        }

    }

    /**
     * Scans the completely visible rows in three passes, one per guide family, and each pass stops
     * at its first matching card.
     */
    private fun buildGuideQueue() {
        val dataAdapter = this.recyclerView.adapter
        if (dataAdapter is BaseMultiItemAdapter<*>) {
            val filterData = dataAdapter.getItems()
            AppLogger.debug(TAG, "filter data")
            // Skips the whole scan once every guide has been shown; only true passes this check,
            // so a null flag counts as not shown.
            if (GuideSettings.picSwitchGuideShown.get() == true &&
                GuideSettings.moreGuideShown.get() == true &&
                GuideSettings.armGuideShown.get() == true &&
                GuideSettings.subsystemGuideShown.get() == true
            ) {
                return
            }
            if (filterData.isEmpty()) {
                return
            }
            // Each scan starts from an empty queue, so steps queued earlier and not yet shown are
            // replaced.
            if (guideQueue.isNotEmpty()) {
                guideQueue.clear()
            }

            // Rows are scanned only when the refresh state is RESET; in any other state the
            // cleared queue stays empty and nothing is shown.
            if (this.pullToRefreshBase.state == IPullToRefresh.State.RESET) {
                AppLogger.debug(TAG, "pull state:${this.pullToRefreshBase.state}")
                val layoutManager = this.recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // When no row is fully visible both bounds are -1, and the index range check
                    // below rejects that value.
                    val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val last = layoutManager.findLastCompletelyVisibleItemPosition()
                    AppLogger.debug(TAG, "first:${first}::last::${last}")
                    // A picture-switch step is not queued again while one is the current step.
                    if (GuideSettings.picSwitchGuideShown.get() == false &&
                        currentGuide?.type != "PIC_SWITCH"
                    ) {
                        if (first <= last) {
                            // The labelled run lets return@breaking leave the whole loop at the
                            // first matching card, so at most one picture-switch step is queued.
                            run breaking@ {
                                (first..last).forEach { index ->
                                    if (index >= 0 && index < filterData.size) {
                                        val data = filterData[index]
                                        if (data is DeviceInfoBaseTask) {
                                            val deviceInfoTask = data
                                            // AXIOM2 panels qualify by the subsystem count cached
                                            // in AlarmHostCache, which is read only while its
                                            // loaded flag is false; more than one subsystem queues
                                            // the card.
                                            if (DeviceModelGroup.AXIOM2.isBelong(deviceInfoTask.deviceInfo.enumModel)) {
                                                if (!AlarmHostCache.loaded) {
                                                    val axProDeviceInfo = AlarmHostCache.axProDeviceInfos[deviceInfoTask.deviceInfo.deviceID]
                                                    if ((axProDeviceInfo?.subsystems?.size ?: 0) > 1) {
                                                        // indexOf returns the first equal item, and that
                                                        // index is stored as the overlay anchor position.
                                                        val indexOfData = filterData.indexOf(data)
                                                        if (indexOfData > -1) {
                                                            guideQueue.add(GuideInfo(indexOfData, "PIC_SWITCH", 2))
                                                            return@breaking
                                                        }
                                                        // Reached only when indexOf finds no match; it moves
                                                        // on to the next visible row and skips the
                                                        // camera-count checks.
                                                        return@forEach
                                                    }
                                                }

                                            }
                                            // AXIOM2 cards that did not qualify above fall through
                                            // to these camera-count rules: the listed models need
                                            // more than 2 channels and ALARM_HOST needs more than
                                            // 1, so an NVR with 2 cameras is skipped and one with
                                            // 3 is queued.
                                            val enumModel = deviceInfoTask.deviceInfo.enumModel
                                            if (enumModel == DeviceModel.IPC || enumModel == DeviceModel.DVR || enumModel == DeviceModel.NVR || enumModel == DeviceModel.INDOOR_STATION || enumModel == DeviceModel.ALARM_BOX) {
                                                if ((deviceInfoTask.deviceInfo.cameraListObj?.size
                                                        ?: 0) > 2
                                                ) {
                                                    val indexOfData = filterData.indexOf(data)
                                                    if (indexOfData > -1) {
                                                        guideQueue.add(GuideInfo(indexOfData, "PIC_SWITCH", 2))
                                                        return@breaking
                                                    }
                                                }
                                            } else if (enumModel == DeviceModel.ALARM_HOST) {
                                                if ((deviceInfoTask.deviceInfo.cameraListObj?.size
                                                        ?: 0) > 1
                                                ) {
                                                    val indexOfData = filterData.indexOf(data)
                                                    if (indexOfData > -1) {
                                                        guideQueue.add(GuideInfo(indexOfData, "PIC_SWITCH", 2))
                                                        return@breaking
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // A card qualifies if it can be shared, or if its model is outside
                    // NOT_SUPPORT_COLLECTION and it has at least one camera.
                    if (GuideSettings.moreGuideShown.get() == false &&
                        currentGuide?.type != "MORE"
                    ) {
                        if (first <= last) {
                            run breaking@ {
                                (first..last).forEach { index ->
                                    if (index >= 0 && index < filterData.size) {
                                        val data = filterData[index]
                                        if (data is DeviceInfoBaseTask) {
                                            val deviceInfoBaseTask = data
                                            if (deviceInfoBaseTask.deviceInfo.supportShare() || (!DeviceModelGroup.NOT_SUPPORT_COLLECTION.isBelong(deviceInfoBaseTask.deviceInfo.enumModel) && !deviceInfoBaseTask.deviceInfo.cameraListObj.isNullOrEmpty())) {
                                                val indexOfData = filterData.indexOf(data)
                                                if (indexOfData > -1) {
                                                    // Keeps the two steps in list order: with a
                                                    // picture-switch step at position 3, a more step at
                                                    // position 1 goes to the front and one at position 5
                                                    // goes after it.
                                                    if (guideQueue.isNotEmpty()) {
                                                        if (indexOfData >= guideQueue[0].position) {
                                                            guideQueue.add(GuideInfo(indexOfData, "MORE", 2))
                                                        } else {
                                                            guideQueue.add(0, GuideInfo(indexOfData, "MORE", 1))
                                                        }
                                                    } else {
                                                        guideQueue.add(GuideInfo(indexOfData, "MORE", 2))
                                                    }
                                                    return@breaking
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both flags are read once; the pass runs if either guide is still unshown,
                    // and a null value counts as unshown.
                    val armShown = GuideSettings.armGuideShown.get()
                    val subsystemShown = GuideSettings.subsystemGuideShown.get()
                    if (armShown != true || subsystemShown != true) {
                        if (first <= last) {
                            run breaking@ {
                                (first..last).forEach { index ->
                                    if (index >= 0 && index < filterData.size) {
                                        val it = filterData[index]
                                        val isSummary = it is DeviceSummaryItem || it is DeviceCardData
                                        val deviceInfo = if (it is DeviceSummaryItem) {
                                            it.deviceInfo
                                        } else if (it is DeviceCardData) {
                                            it.deviceInfo
                                        } else {
                                            null
                                        }
                                        // 设备要在线、supportDisturbChannelMode 为 1，并且不是分享设备
                                        val contains = if ((isSummary) && deviceInfo?.isOnline == true) {
                                            val deviceSupport = (deviceInfo as? DeviceInfoEx)?.deviceSupport
                                            deviceSupport != null && deviceSupport.supportDisturbChannelMode == 1
                                                    && !(deviceInfo as DeviceInfoEx).isShared
                                        } else {
                                            false
                                        }
                                        if (contains) {
                                            val indexOfData = filterData.indexOf(it)
                                            if (indexOfData > -1) {
                                                // Arm and subsystem steps share one card and are
                                                // appended after any earlier steps without sorting
                                                // by position, arm first.
                                                if (armShown != true) {
                                                    guideQueue.add(GuideInfo(indexOfData, "TYPE_BOTTOM_OPERATE_ARM", 1))
                                                }
                                                if (subsystemShown != true) {
                                                    guideQueue.add(GuideInfo(indexOfData, "TYPE_BOTTOM_OPERATE_SUBSYSTEM", 2))
                                                }
                                                return@breaking
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    return
                }
            }

            // dismissGuide clears any step still current, otherwise showNextGuide would refuse to
            // start the rebuilt sequence.
            if (guideQueue.isNotEmpty()) {
                AppLogger.debug(TAG, "guideInfo:${guideQueue}")
                dismissGuide()
                showNextGuide()
            }
        }

    }


    /**
     * Pops the head of guideQueue into currentGuide and shows its overlay; a call while a step is
     * current only logs a warning.
     */
    fun showNextGuide() {
        if (currentGuide == null) {
            currentGuide = if (guideQueue.isNotEmpty()) {
                guideQueue.removeAt(0)
            } else {
                null
            }
            currentGuide?.run {
                // The popped step is not put back and its flag is not set, so it can return only
                // through a later rebuild; currentGuide stays set until dismissGuide runs.
                if (fragmentHidden) {
                    AppLogger.logWarn(TAG, "current fragment is hidden")
                    return
                }
                // Landscape is handled like a hidden fragment: nothing is shown and currentGuide
                // stays set.
                if (this@HomeGuideHelper.activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return
                }
                val layoutManager: RecyclerView.LayoutManager? = this@HomeGuideHelper.recyclerView.layoutManager
                // Null when the row at position is not laid out; every branch below then calls
                // dismissGuide instead of showing.
                val findFirstVisibleItemPosition = layoutManager?.findViewByPosition(this.position)
                // A fresh controller for each step; dismissGuide dismisses and releases it.
                guideController = GuideViewController()
                guideController?.setMaskColor(R.color.black_a30)
                guideController?.configuration?.highlightStyle = 4
                when (this.type) {
                    "MORE" -> {
                        //更多
                        val deviceMoreIv: ImageView? = findFirstVisibleItemPosition?.findViewById<ImageView>(R.id.device_more_iv)
                        val view = LayoutInflater.from(this@HomeGuideHelper.activity).inflate(R.layout.home_card_more_guide, null)
                        // The button is bound before the anchor check, so its label reflects the
                        // steps left after this pop.
                        bindNextButton(view.findViewById<TextView>(R.id.tv_msg_guide_next), MoreGuideCallback.INSTANCE)
                        if (deviceMoreIv != null) {
                            AppLogger.debug(TAG, "show more guide")
                            // The flag is persisted only when the overlay is actually anchored; a
                            // missing anchor leaves it false, so a later scan can queue this guide
                            // again.
                            GuideSettings.moreGuideShown.set(true)
                            guideController?.show(this@HomeGuideHelper.activity, deviceMoreIv, view)
                        } else {
                            // Clears the step without advancing; the remaining queued steps wait
                            // for another showNextGuide call or are replaced by the next rebuild.
                            dismissGuide()
                        }
                    }
                    "PIC_SWITCH" -> {
                        //多画面
                        val picFlipParent: ImageView? = findFirstVisibleItemPosition?.findViewById(R.id.multi_channel_fold_iv)
                        AppLogger.debug(TAG, "show pic switch guide:$picFlipParent")
                        val view = LayoutInflater.from(this@HomeGuideHelper.activity).inflate(R.layout.home_card_pic_switch_guide, null)
                        bindNextButton(view.findViewById<TextView>(R.id.tv_pic_switch_guide_next), PicSwitchGuideCallback.INSTANCE)
                        if (picFlipParent != null) {
                            AppLogger.debug(TAG, "show pic switch guide")
                            GuideSettings.picSwitchGuideShown.set(true)
                            guideController?.show(this@HomeGuideHelper.activity, picFlipParent, view)
                        } else {
                            dismissGuide()
                        }
                    }
                    "TYPE_BOTTOM_OPERATE_ARM" -> {
                        //布撤防
                        val linearLayoutArm: View? = findFirstVisibleItemPosition?.findViewById<View>(R.id.ll_operate_button_container)
                        val view = LayoutInflater.from(this@HomeGuideHelper.activity).inflate(R.layout.home_card_device_arm_guide1, null)
                        val nextTxt: TextView? = view.findViewById(R.id.tv_pic_switch_guide_next)
                        val armGuideHighlightView: View? = findFirstVisibleItemPosition?.findViewById(R.id.arm_action_guide_highlight)
                        // The card's own highlight view is made visible before the overlay appears
                        // and is handed to the callback, which the button runs after dismissing
                        // the guide.
                        armGuideHighlightView?.visibility = View.VISIBLE
                        bindNextButton(nextTxt, ArmGuideCallback(armGuideHighlightView))

                        if (linearLayoutArm != null) {
                            AppLogger.debug(TAG, "show pic switch guide")
                            GuideSettings.armGuideShown.set(true)
                            guideController?.show(this@HomeGuideHelper.activity, linearLayoutArm, view)

                        } else {
                            dismissGuide()
                        }
                    }
                    "TYPE_BOTTOM_OPERATE_SUBSYSTEM" -> {
                        //子系统
                        val linearLayoutArm: View? = findFirstVisibleItemPosition?.findViewById<View>(R.id.ll_operate_button_container)
                        val layout = LayoutInflater.from(this@HomeGuideHelper.activity).inflate(R.layout.home_card_device_arm_guide2, null)
                        val txtNext: TextView? = layout.findViewById(R.id.tv_pic_switch_guide_next)
                        val subSystemGuideHighlight: View? = findFirstVisibleItemPosition?.findViewById(R.id.subsystem_guide_highlight)
                        subSystemGuideHighlight?.visibility = View.VISIBLE
                        bindNextButton(txtNext, SubsystemGuideCallback(subSystemGuideHighlight))

                        if (linearLayoutArm != null) {
                            AppLogger.debug(TAG, "show pic switch guide")
                            GuideSettings.subsystemGuideShown.set(true)
                            guideController?.show(this@HomeGuideHelper.activity, linearLayoutArm, layout)
                        } else {
                            dismissGuide()
                        }
                    }
                }

            }
        } else {
            // Also reached when the current step was popped while hidden or in landscape and has
            // not been dismissed.
            AppLogger.logWarn(TAG, "showNextGuide current guide[${currentGuide}] is showing. in handler")
        }
    }


    companion object {
        private const val TAG = "HomeGuideHelper"
    }

}
