package com.hikvision.hikconnect.msg.detail.event.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.page.misinformation.EventMisInformationBizHandler
import com.hikvision.hikconnect.msg.page.misinformation.EventMisInformationCustomInfo
import unnamed.MessageDetailAdapter
import unnamed.MessageDetailPresenter

/**
 * The alarm detail card: the alarm's picture (loaded by MessageDetailPresenter, a loading view while it loads,
 * a failure text if it can't be), its name, time and device. A tap on the card hands over to the
 * click callback (the detail screen closes). An alarm whose custom info has false-alarm reduction enabled offers
 * to import its picture into the device's false-alarm library (EventMisInformationBizHandler).
 */
class EventDetailView(context: Context) : LinearLayout(context) {

    val pictureView = ImageView(context)
    val pictureLoadingView = ProgressBar(context)
    val pictureFailView = TextView(context)
    var presenter: MessageDetailPresenter? = null
        private set
    val nameView = TextView(context)
    val timeView = TextView(context)
    val deviceView = TextView(context)
    val falseAlarmImportView = TextView(context)

    var alarmInfo: AlarmLogInfoEx? = null
        private set
    var flag = 1
        private set
    var pyroMessage = false
        private set
    private var clickCallback: (() -> Unit)? = null
    private var importFalseAlarmPicCallback: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(pictureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pictureLoadingView)
        addView(pictureFailView)
        pictureFailView.setText(R.string.message_picture_failed)
        pictureLoadingView.visibility = View.GONE
        pictureFailView.visibility = View.GONE
        addView(nameView)
        addView(timeView)
        addView(deviceView)
        addView(falseAlarmImportView)
        falseAlarmImportView.setText(R.string.message_false_alarm_import)
        falseAlarmImportView.visibility = View.GONE
        setOnClickListener { clickCallback?.invoke() }
    }

    fun bindData(activity: Activity, alarm: AlarmLogInfoEx?, flag: Int, pyroMessage: Boolean, lightMode: Boolean) {
        alarmInfo = alarm
        this.flag = flag
        this.pyroMessage = pyroMessage
        nameView.text = alarm?.alarmName ?: ""
        timeView.text = alarm?.alarmStartTime ?: ""
        deviceView.text = alarm?.deviceName ?: alarm?.deviceSerial ?: ""
        val customInfo = alarm?.let {
            Gson().fromJson(Gson().toJson(it.customerInfoMap), EventMisInformationCustomInfo::class.java)
        }
        val serial = alarm?.deviceSerial
        if (activity is BaseActivity && serial != null && customInfo?.falseAlarmReductionEnabled == 1) {
            falseAlarmImportView.visibility = View.VISIBLE
            falseAlarmImportView.setOnClickListener {
                EventMisInformationBizHandler.startImportFalseAlarmPic(activity, serial, customInfo) {
                    importFalseAlarmPicCallback?.invoke()
                }
            }
        } else {
            falseAlarmImportView.visibility = View.GONE
        }
        val picUrl = alarm?.alarmPicUrl
        pictureView.visibility = View.GONE
        if (alarm != null && !picUrl.isNullOrEmpty()) {
            val detailPresenter = MessageDetailPresenter(activity)
            presenter = detailPresenter
            detailPresenter.loadSpecialImage(alarm, alarm.alarmLogId,
                MessageDetailAdapter.ImageHolder.Views(pictureView, pictureLoadingView, pictureFailView))
        }
    }

    fun setClickCallback(callback: () -> Unit) {
        clickCallback = callback
    }

    /** Run once a false-alarm picture of this alarm has been imported. */
    fun setMsgImportFalseAlarmPicCallback(callback: () -> Unit) {
        importFalseAlarmPicCallback = callback
    }
}
