/*
 * Shows and edits the cloud push settings of the device taken from AppSession, as PushItemInfo
 * rows in items whose switches, sub-item selections and delay time are changed in place and then
 * sent to the device on save. onItemChildClick handles row taps: the important row opens
 * ImportantPushActivity with the enabled sub-item names, and onActivityResult copies the returned
 * selection back onto those sub items. The delay row opens an AlarmTimePickerBuilder, storing its
 * bounds in maxTimeSeconds and minTimeSeconds, which timePickerListener reads back. onSaveClicked
 * converts items into a SendCloudResp and posts it through Axiom2HttpUtil, keeping the
 * subscription in saveDisposable so onDestroy can dispose it.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.cloud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.PushActivity
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum
import com.hikvision.hikconnect.axiom2.util.AlarmTimePickerBuilder
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import unnamed.BaseAdapter2
import unnamed.PushItemAdapter
import unnamed.R
import unnamed.SendCloudConsumer

class CloudPushFragment : BaseFragment() {

    /**
     * Read once, when the fragment is constructed.
     */
    val deviceId = AppSession.getInstance().getDeviceId()
    /**
     * Rows of the list, changed in place by the click handlers and read on save; the position
     * given to onItemChildClick indexes this list.
     */
    val items = ArrayList<PushItemInfo>()
    var adapter: PushItemAdapter? = null
    /**
     * Types whose switch is also mirrored onto the enabled flag of the same-typed sub item under
     * cloudItem.
     */
    val importantTypes = mutableListOf<PushItemTypeEnum>()
    
    /**
     * Picker bounds in seconds, set each time the delay picker opens; the listener checks the
     * chosen total against them and picks the wheel layout from maxTimeSeconds.
     */
    var maxTimeSeconds = 0
    var minTimeSeconds = 0

    /**
     * Last built picker; the listener reads the wheel values through it, so it is assigned before
     * the picker is shown.
     */
    var timePicker: AlarmTimePickerBuilder? = null

    val timePickerListener = object : OnOptionsSelectListener {
        override fun onOptionsSelect(day: Int, hour: Int, min: Int, view: View?) {
            // Example: with a maximum of 7200 and wheels at 1, 2, 5 the total is 3600 + 120 + 5 =
            // 3725 seconds; with a maximum of 1800 and wheels at 1, 35 it is 60 + 35 = 95.
            val totalSeconds = if (maxTimeSeconds > 3600) {
                // hour, min, sec (3 wheels)
                timePicker!!.getFirstValue(day) * 3600 + (timePicker!!.getSecondValue(day, hour) * 60) + timePicker!!.getThirdValue(day,hour,min)
            } else {
                // min, sec (2 wheels)
                timePicker!!.getFirstValue(day) * 60 + timePicker!!.getSecondValue(day, hour)
            }
            
            // An out-of-range pick only shows a toast with the bound formatted by
            // StringUtils.getTimeFormat and leaves the stored delay unchanged.
            if (totalSeconds > maxTimeSeconds) {
                val maxTimeStr = StringUtils.getTimeFormat(maxTimeSeconds)
                val toastStr = getString(R.string.max_time_range_format, maxTimeStr)
                showToast(toastStr)
            } else if (totalSeconds < minTimeSeconds) {
                val minTimeStr = StringUtils.getTimeFormat(minTimeSeconds)
                val toastStr = getString(R.string.min_time_range_format, minTimeStr)
                showToast(toastStr)
            } else {
                // Stores the value on the delay row and refreshes only that row; if the report
                // switch is off and the row was removed, nothing changes.
                items.firstOrNull { it.type == PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME }?.delayTime = totalSeconds
                val delayIndex = items.indexOfFirst { it.type == PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME }
                if (delayIndex > -1) {
                    adapter?.notifyItemChanged(delayIndex)
                }
            }
        }
    }

    /**
     * First row that carries sub items, looked up lazily on the first toggle of an important type
     * and cached afterwards.
     */
    var cloudItem: PushItemInfo? = null

    private var saveDisposable: Disposable? = null

    /**
     * Disposing the pending save stops its result from reaching SendCloudConsumer once the
     * fragment is gone.
     */
    override fun onDestroy() {
        saveDisposable?.dispose()
        saveDisposable = null
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cloud_push_axiom2_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_cloud)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            onSaveClicked(it)
        }
    }

    /**
     * Dispatches a tap on a child view of the row at position by the view id; each branch changes
     * items and then refreshes through adapt.
     */
    fun onItemChildClick(adapt: BaseAdapter2<*>?, itemView: View, position: Int) {
        when (itemView.id) {
            R.id.iv_switch -> {
                val item = items[position]
                // Toggling ARC_DISCONNECT_REPORT also adds or drops the dependent delay row: off
                // removes the first delay row, and on appends one at the end with the device's
                // current delay, but only when the presenter has that value.
                item.checked = !item.checked
                val isOn = item.checked
                if (item.type == PushItemTypeEnum.ARC_DISCONNECT_REPORT) {
                    if (!isOn) {
                        items.firstOrNull { it.type == PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME }?.let {
                            items.remove(it)
                        }
                    } else {
                        (activity as? PushActivity)?.presenter?.sendCloudResp?.cloud?.arcLostReportDelayTime?.let {
                            items.add(PushItemInfo(PushItemTypeEnum.ARC_DISCONNECT_REPORT_DELAY_TIME, delayTime = it.toInt(), itemType = 3))
                        }
                    }
                }
                
                // For important types, the switch state is copied to the same-typed sub item, then
                // cloudItem.enabled becomes true if any sub item is enabled and false if none is;
                // turning off the last enabled type therefore disables the parent row.
                if (importantTypes.contains(items[position].type)) {
                    if (cloudItem == null) {
                        cloudItem = items.firstOrNull { it.subItems != null }
                    }
                    cloudItem?.let {
                        var isClear = true
                        it.subItems?.firstOrNull { i -> i.type == item.type }?.let { child -> child.enabled = item.checked }
                        it.subItems?.forEach { child ->
                            if (child.enabled) {
                                isClear = false
                                // This return only ends the current lambda call, so every child is
                                // still visited; isClear comes out the same either way.
                                return@forEach
                            }
                        }
                        if (isClear) {
                            if (it.enabled) {
                                it.enabled = false
                            }
                        } else {
                            if (!it.enabled) {
                                it.enabled = true
                            }
                        }
                    }
                }
                adapt?.notifyDataSetChanged()
            }
            R.id.ly_important -> {
                // 查看子项列表
                val allSO = ArrayList<String>()
                val selectedSO = ArrayList<String>()
                // Only enabled sub items are offered, and the checked ones among them are
                // preselected; enum names are passed so ImportantPushActivity can turn them back
                // into types.
                items[position].subItems?.forEach { item ->
                    if (item.enabled) {
                        item.type?.let {
                            allSO.add(it.name)
                            if (item.checked) selectedSO.add(it.name)
                        }
                    }
                }
                val intent = Intent(context, ImportantPushActivity::class.java)
                intent.putStringArrayListExtra("key_all_events", allSO)
                intent.putStringArrayListExtra("key_selected_events", selectedSO)
                startActivityForResult(intent, REQ_SET_EVENT_TYPE)
            }
            R.id.ly_option -> {
                // 关联延时设置
                val maxTime: Int = (activity as? PushActivity)?.presenter?.sendCloudCapResp?.cloudCap?.arcLostReportDelayTime?.max?.toInt() ?: 30
                val minTime: Int = (activity as? PushActivity)?.presenter?.sendCloudCapResp?.cloudCap?.arcLostReportDelayTime?.min?.toInt() ?: 0
                val time: Int = (activity as? PushActivity)?.presenter?.sendCloudResp?.cloud?.arcLostReportDelayTime ?: 0

                val titleResId = R.string.subsystem_delay_title

                maxTimeSeconds = maxTime
                minTimeSeconds = minTime
                // Up to one hour the picker has minute and second wheels, above it hour, minute
                // and second wheels, matching the 3600 threshold in timePickerListener.
                if (maxTime <= 60 * 60) {
                    val builder = AlarmTimePickerBuilder()
                    builder.setContext(context)
                    builder.setTimeRange(maxTime, minTime)
                    builder.setCyclic(false)
                    builder.setOnSelectListener(timePickerListener)
                    timePicker = builder
                    // Splits seconds into minutes and seconds, e.g. 95 preselects 1 min 35 s.
                    builder.setSelectedMinSec(time / 60, time - time / 60 * 60) // value default is seconds
                    builder.setTitle(getString(titleResId))
                    builder.build().show()
                } else {
                    val builder = AlarmTimePickerBuilder()
                    builder.setContext(context)
                    builder.setMaxTime(maxTime)
                    builder.setCyclic(false)
                    builder.setOnSelectListener(timePickerListener)
                    timePicker = builder
                    // Splits seconds into hours, minutes and seconds, e.g. 3725 preselects 1 h, 2
                    // min, 5 s.
                    builder.setSelectedHourMinSec(time / 3600, (time - time / 3600 * 3600) / 60, (time - time / 3600 * 3600) - (time - time / 3600 * 3600) / 60 * 60) // value default is seconds
                    builder.setTitle(getString(titleResId))
                    builder.build().show()
                }
            }
            R.id.ly_content -> {
                // 整个布局点击
                items[position].checked = !items[position].checked
                adapt?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Resets every sub item of the first row that has sub items: a type is checked only if its
        // name was returned, so sub items that were disabled and not offered end up unchecked too,
        // and a null list unchecks all.
        if (requestCode == REQ_SET_EVENT_TYPE && resultCode == Activity.RESULT_OK) {
            val selected = data?.getStringArrayListExtra("key_selected_events")
            items.firstOrNull { it.subItems != null }?.subItems?.forEach {
                it.checked = selected?.contains(it.type?.name) ?: false
            }
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onSaveClicked(view: View) {
        val sendCloudResp = SendCloudResp()
        // True when no row has sub items or that list is empty; then convertToReqWithoutEnable is
        // used, otherwise convertToReq with its result cast to CloudSend.
        val anyHasImportant = items.firstOrNull { it.subItems != null }?.subItems.isNullOrEmpty()
        if (anyHasImportant) {
            sendCloudResp.cloud = SendCloudResp.CloudSend().convertToReqWithoutEnable(items)
        } else {
            sendCloudResp.cloud = SendCloudResp.CloudSend().convertToReq(items) as SendCloudResp.CloudSend
        }
        val observable: Observable<BaseResponseStatusResp> = Axiom2HttpUtil.setSendCloud(deviceId, sendCloudResp)
        // The waiting dialog is shown before subscribing; the request runs on Schedulers.io() and the result
        // is delivered on AndroidSchedulers.mainThread() to SendCloudConsumer.
        showWaitingDialog()
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { saveDisposable = it }
                .subscribe(SendCloudConsumer(this))
    }

    companion object {
        /**
         * Matches the ImportantPushActivity result in onActivityResult.
         */
        private const val REQ_SET_EVENT_TYPE = 1001
    }
}
