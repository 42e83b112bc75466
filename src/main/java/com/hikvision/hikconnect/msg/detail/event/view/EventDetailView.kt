package com.hikvision.hikconnect.msg.detail.event.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import unnamed.ImageLoader

/**
 * The alarm detail card: the alarm's picture, its name, time and device. A tap on the card hands over to the
 * click callback (the detail screen closes).
 */
class EventDetailView(context: Context) : LinearLayout(context) {

    val pictureView = ImageView(context)
    val nameView = TextView(context)
    val timeView = TextView(context)
    val deviceView = TextView(context)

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
        addView(nameView)
        addView(timeView)
        addView(deviceView)
        setOnClickListener { clickCallback?.invoke() }
    }

    fun bindData(activity: Activity, alarm: AlarmLogInfoEx?, flag: Int, pyroMessage: Boolean, lightMode: Boolean) {
        alarmInfo = alarm
        this.flag = flag
        this.pyroMessage = pyroMessage
        nameView.text = alarm?.alarmName ?: ""
        timeView.text = alarm?.alarmStartTime ?: ""
        deviceView.text = alarm?.deviceName ?: alarm?.deviceSerial ?: ""
        val picUrl = alarm?.alarmPicUrl
        if (picUrl.isNullOrEmpty()) {
            pictureView.visibility = View.GONE
        } else {
            pictureView.visibility = View.VISIBLE
            ImageLoader.with(activity).load(picUrl).into(pictureView)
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
