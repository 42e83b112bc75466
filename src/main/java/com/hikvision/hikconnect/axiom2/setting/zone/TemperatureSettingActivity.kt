/*
 * Edits the temperature alarm settings of one detector zone. The launching intent supplies the
 * detector config as JSON, plus the inclusive bounds for the above and below thresholds. onCreate
 * maps the config's temperatureAlarm and rangeAlarm onto two toggles, their threshold rows and a
 * tip text. Clicks and picker choices then change the enabled flags and threshold fields, and
 * refreshAlarmTip redraws the tip from them. Save builds a request config from those fields and
 * subscribes it through the presenter. onDetectorSaved replaces detectorItem, and back returns
 * detectorItem as JSON in the result.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureRangeParamItem
import com.hikvision.hikconnect.axiom2.setting.zone.model.AlarmStatusEnum
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import com.hikvision.hikconnect.axiom2.util.StringUtils
import kotlinx.android.synthetic.main.activity_temperature_setting.*
import unnamed.R
import unnamed.TemperatureDetectorSaveObserver

/**
 * Serves as the presenter's view and as the single click listener for both toggles, both threshold
 * rows and the save button.
 */
class TemperatureSettingActivity : BaseActivity(), TemperatureSettingContract.View2, View.OnClickListener {

    /**
     * Stays null when no zone_id extra was given, and then save sends nothing.
     */
    var presenter: TemperatureSettingPresenter? = null

    /**
     * These flags, not the icons, decide what save sends and which tip is shown.
     */
    var aboveAlarmEnabled = false
    var belowAlarmEnabled = false
    var detectorItem: TemperatureHumidityDetectorItem? = null

    /**
     * Seeded from the first rangeParam entry (maxValue for above, minValue for below) and changed
     * only by the picker.
     */
    var aboveThreshold: Int? = null
    var belowThreshold: Int? = null

    /**
     * Picker bounds; a missing extra gives 0, so with both missing the list holds only 0.
     */
    var aboveMinValue: Int? = null
    var aboveMaxValue: Int? = null
    var belowMinValue: Int? = null
    var belowMaxValue: Int? = null

    var zoneId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temperature_setting)

        val configInfoJson = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO")
        // Missing or empty JSON leaves detectorItem null, so the toggles keep their layout state
        // and save does nothing.
        if (!configInfoJson.isNullOrEmpty()) {
            detectorItem = JsonUtils.fromJson(
            configInfoJson,
            TemperatureHumidityDetectorItem::class.java)
        }
        aboveMinValue = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MIN_VALUE", 0)
        aboveMaxValue = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_ABOVE_MAX_VALUE", 0)
         belowMinValue = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_BELOW_MIN_VALUE", 0)
         belowMaxValue = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_BELOW_MAX_VALUE", 0)

        zoneId = intent.getIntExtra("zone_id", -1)

        title_bar.setTitle(getString(R.string.temperature_alarm))
        title_bar.setBackListener { onTitleBarClick(it) }
        temperature_alarm_above_iv.setOnClickListener(this)
        temperature_alarm_below_iv.setOnClickListener(this)
        temperature_threshold_above_ll.setOnClickListener(this)
        temperature_threshold_below_ll.setOnClickListener(this)
        btn_save.setOnClickListener(this)


        // The UI is set up only when a config with at least one rangeParam entry exists.
        detectorItem?.let { item->
                item.rangeParam?.firstOrNull()?.let { rangeParam->
                    temperature_threshold_above_tv.text ="${rangeParam.maxValue}℃"
                    temperature_threshold_below_tv.text ="${rangeParam.minValue}℃"
                aboveThreshold =rangeParam.maxValue
                belowThreshold =rangeParam.minValue

                // Off wins whatever rangeAlarm says.
                if (item.temperatureAlarm ==AlarmStatusEnum.Off.status) {
            temperature_alarm_tip.text =
                StringUtils.getTemperatureAlarmTip(this, null, null)

            temperature_alarm_above_iv.setImageResource(R.drawable.autologin_off)
            temperature_threshold_above_ll.visibility =View.GONE

            temperature_alarm_below_iv.setImageResource(R.drawable.autologin_off)
            temperature_threshold_below_ll.visibility =View.GONE

            aboveAlarmEnabled = false
            belowAlarmEnabled = false
        } else if (item.temperatureAlarm != AlarmStatusEnum.Off.status
                    && item.rangeAlarm ==true) { // 超过、低于都报警
            temperature_alarm_tip.text =
                StringUtils.getTemperatureAlarmTip(this, rangeParam.minValue, rangeParam.maxValue)

            temperature_alarm_above_iv.setImageResource(R.drawable.autologin_on)
            temperature_threshold_above_ll.visibility =View.VISIBLE

            temperature_alarm_below_iv.setImageResource(R.drawable.autologin_on)
            temperature_threshold_below_ll.visibility =View.VISIBLE

            aboveAlarmEnabled = true
            belowAlarmEnabled = true
        } else if (item.temperatureAlarm ==AlarmStatusEnum.Above.status &&item.rangeAlarm !=true) { // 超过报警
            temperature_alarm_tip.text =
                StringUtils.getTemperatureAlarmTip(this, null, rangeParam.maxValue)

            temperature_alarm_above_iv.setImageResource(R.drawable.autologin_on)
            temperature_threshold_above_ll.visibility =View.VISIBLE

            temperature_alarm_below_iv.setImageResource(R.drawable.autologin_off)
            temperature_threshold_below_ll.visibility =View.GONE

            aboveAlarmEnabled =true
            belowAlarmEnabled =false
        } else if (item.temperatureAlarm ==
            AlarmStatusEnum.Below.status &&item.rangeAlarm !=true) { // 低于报警
            temperature_alarm_tip.text =
                StringUtils.getTemperatureAlarmTip(this, rangeParam.minValue, null)

            temperature_alarm_above_iv.setImageResource(R.drawable.autologin_off)
            temperature_threshold_above_ll.visibility =View.GONE

            temperature_alarm_below_iv.setImageResource(R.drawable.autologin_on)
            temperature_threshold_below_ll.visibility =View.VISIBLE

            aboveAlarmEnabled =false
            belowAlarmEnabled =true
        }
                }
            }

        // -1 is the default when no zone id is passed, so no presenter is created.
        if (zoneId > -1) {
            presenter = TemperatureSettingPresenter(this, zoneId)
        }

        }

    /**
     * detectorItem changes only in onDetectorSaved, so unsaved edits on this screen are not
     * returned to the list.
     */
    fun returnToZoneList() {
        val data = Intent(
        this,
        DefendZoneSettingListActivity::class.java)

        detectorItem?.let {
            data.putExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO", JsonUtils.toJson(it))
        }

        setResult(Activity.RESULT_OK, data)

        finish()
    }

    /**
     * Required by View2; this screen does nothing when a request completes.
     */
    override fun onRequestComplete() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.temperature_alarm_above_iv -> {
                // 超过设置
                if (aboveAlarmEnabled) {
                    temperature_alarm_above_iv.setImageResource(R.drawable.autologin_off)

                    temperature_threshold_above_ll.visibility = View.GONE
                } else {
                    temperature_alarm_above_iv.setImageResource(R.drawable.autologin_on)

                    temperature_threshold_above_ll.visibility = View.VISIBLE
                    // When the row reappears, it shows the last chosen threshold again.
                    aboveThreshold?.let {
                        temperature_threshold_above_tv.text = "${it}℃"
                    }
                }
                aboveAlarmEnabled = !aboveAlarmEnabled
                refreshAlarmTip()
            }
            R.id.temperature_alarm_below_iv -> {
                // 低于设置
                if (belowAlarmEnabled) {
                    temperature_alarm_below_iv.setImageResource(R.drawable.autologin_off)

                    temperature_threshold_below_ll.visibility = View.GONE
                } else {
                    temperature_alarm_below_iv.setImageResource(R.drawable.autologin_on)

                    temperature_threshold_below_ll.visibility = View.VISIBLE
                    belowThreshold?.let {
                        temperature_threshold_below_tv.text = "${it}℃"
                    }
                }

                belowAlarmEnabled = !belowAlarmEnabled
                refreshAlarmTip()
            }
            R.id.temperature_threshold_above_ll -> {
                // 超过阈值
                showThresholdPicker(aboveThreshold, aboveMinValue, aboveMaxValue, 1)
            }
            R.id.temperature_threshold_below_ll -> {
                // 低于阈值
                showThresholdPicker(belowThreshold, belowMinValue, belowMaxValue, 2)
            }
            R.id.btn_save -> {// save

                // With both alarms on, equal thresholds are rejected, and that includes both still
                // being null.
                if (aboveAlarmEnabled
                    && belowAlarmEnabled
                    && aboveThreshold == belowThreshold) {
                    showToast(R.string.ax2_temperature_alarm_tip)
                    return
                }

                detectorItem?.let {

            // All edits go to requestDetectorItem; detectorItem is replaced only once
            // onDetectorSaved is called.
            val requestDetectorItem=it.copy()
                    val temperatureRangeParamItem: TemperatureRangeParamItem

                    if (!aboveAlarmEnabled && !belowAlarmEnabled) {
                        requestDetectorItem.rangeAlarm =false
                        requestDetectorItem.temperatureAlarm =
                            AlarmStatusEnum.Off.status
                    } else if (aboveAlarmEnabled && belowAlarmEnabled) {
                        requestDetectorItem.temperatureAlarm =
                            AlarmStatusEnum.Above.status
                        requestDetectorItem.rangeAlarm =true

                        temperatureRangeParamItem =TemperatureRangeParamItem()
                    temperatureRangeParamItem.minValue =belowThreshold
                    temperatureRangeParamItem.maxValue =aboveThreshold

                        val temperatureRangeParamItems = arrayListOf(
                            temperatureRangeParamItem
                        )
                        requestDetectorItem.rangeParam =temperatureRangeParamItems
                    } else if (aboveAlarmEnabled) {// 超过
                        requestDetectorItem.temperatureAlarm =
                            AlarmStatusEnum.Above.status
                        requestDetectorItem.rangeAlarm = false

                        temperatureRangeParamItem = TemperatureRangeParamItem()
                        temperatureRangeParamItem.maxValue = aboveThreshold
                        requestDetectorItem.temperatureThreshold = aboveThreshold
                        temperatureRangeParamItem.minValue = 0

                        val temperatureRangeParamItems = arrayListOf(temperatureRangeParamItem)
                        requestDetectorItem.rangeParam = temperatureRangeParamItems
                    } else {// 低于
                        requestDetectorItem.temperatureAlarm =
                            AlarmStatusEnum.Below.status
                        requestDetectorItem.rangeAlarm =false

                        temperatureRangeParamItem =TemperatureRangeParamItem()
                    temperatureRangeParamItem.maxValue =0
                    requestDetectorItem.temperatureThreshold =belowThreshold
                    temperatureRangeParamItem.minValue =belowThreshold

                        val temperatureRangeParamItems = arrayListOf(temperatureRangeParamItem)
                        requestDetectorItem.rangeParam =temperatureRangeParamItems
                    }

                    // The waiting dialog is shown before the request is subscribed; the observer
                    // gets the request config and the view.
                    presenter?.run {
                        this.mView.showWaitingDialog()
                        val resp = TemperatureHumidityDetectorItemResp()
                        resp.temperatureHumidityDetector = requestDetectorItem
                        val observable = Axiom2HttpUtil.setTemperatureHumidityDetectorItemConfig(
                            this.deviceSerial,
                            this.zoneId,
                            resp
                        )
                        this.subscribe(observable, TemperatureDetectorSaveObserver(this, requestDetectorItem, this.mView))
                    }
                }
            }
        }
    }

    /**
     * Builds one entry per whole degree from minValue to maxValue inclusive. Example: -10..50
     * gives 61 entries, and index 0 is -10. Null bounds, or min above max, give an empty picker.
     */
    fun showThresholdPicker(
        currentValue: Int?,
        minValue: Int?,
        maxValue: Int?,
        type: Int
    ) {
        // picker labels and the matching values, from min to max inclusive
        val labels = ArrayList<String>()
        val values = ArrayList<Int>()
        if (minValue != null && maxValue != null) {
            for (i in minValue..maxValue) {
                labels.add("$i°C")
                values.add(i)
            }
        }

        val pickerOptions = PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS).apply {
            this.context =this@TemperatureSettingActivity
            this.textContentConfirm = getString(R.string.hc_public_ok)
            this.textContentCancel = getString(R.string.hc_public_cancel)
            this.textContentTitle = getString(R.string.tmt_alarm_threshold)
            this.optionsSelectListener = OnOptionsSelectListener { options1, options2, options3, view ->
                onThresholdPicked(values, type, options1, options2, options3, view)
            }
        }
        val picker = OptionsPickerView<String>(pickerOptions)
        picker.setPicker(labels, null, null)

        // A current value outside the list leaves the picker's default selection.
        currentValue?.let { temp ->
            if (values.contains(temp)) {
                picker.setSelectOptions(values.indexOf(temp))
            }
        }

        picker.show()
    }

    /**
     * options1 indexes values, which is in the same order as the labels. With min -10, index 5
     * gives -5.
     */
    fun onThresholdPicked(
        values: List<Int>,
        type: Int,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {

        val selectedValue = values.get(options1)
        // Any other type updates the above threshold.
        if (type ==2) { // 低于
            belowThreshold = selectedValue
            belowThreshold?.let{
                temperature_threshold_below_tv.text ="${it}℃"
            }
        } else {// 超过
            aboveThreshold = selectedValue
            aboveThreshold?.let{
                temperature_threshold_above_tv.text ="${it}℃"
            }
        }

        // The tip is rebuilt at once; the enabled flags do not change here.
        refreshAlarmTip()

    }


    /**
     * Passes the lower and upper thresholds in that order, with null for each side whose alarm is
     * off.
     */
    fun refreshAlarmTip() {
        when {
            aboveAlarmEnabled && belowAlarmEnabled ->
                temperature_alarm_tip.text = StringUtils.getTemperatureAlarmTip(this, belowThreshold, aboveThreshold)
            !aboveAlarmEnabled && !belowAlarmEnabled -> temperature_alarm_tip.text = StringUtils.getTemperatureAlarmTip(this, null, null)
            aboveAlarmEnabled -> temperature_alarm_tip.text = StringUtils.getTemperatureAlarmTip(this, null, aboveThreshold)
            else -> temperature_alarm_tip.text = StringUtils.getTemperatureAlarmTip(this, belowThreshold, null)
        }
    }

    /**
     * Title-bar back behaves the same as the system back button.
     */
    fun onTitleBarClick(v: View) {
        returnToZoneList()
    }

    /**
     * A later save copies from this config, and returnToZoneList sends it back.
     */
    override fun onDetectorSaved(temperatureHumidityDetector: TemperatureHumidityDetectorItem) {
        detectorItem  =temperatureHumidityDetector

        showToast(R.string.save_success)
    }

    /**
     * Returns detectorItem through returnToZoneList and does not call super.
     */
    override fun onBackPressed() {
        returnToZoneList()
    }

}
