/*
 * Shows a filter screen for event messages with three parts: date chips for the last seven days,
 * four alarm-type chips, and a channel picker fragment. onCreate reads any earlier choice from the
 * launching intent's extras, marks the matching chips and passes the chosen device and channels to
 * the fragment. Clear all resets every part in place. Complete reads the choices back and returns
 * them under the same extra keys, so passing the result into the next launch restores the screen.
 */
package com.hikvision.hikconnect.cameralist.msgFilter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.ncalendar.utils.Utils
import com.hikvision.hikconnect.msg.api.filter.HcFilterBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterChannelBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterDateBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterFixedEventBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterOtherEventBean
import com.hikvision.hikconnect.msg.api.model.AlarmType
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.CameraChannel
import unnamed.EventFilterAdapter
import unnamed.R

class EventMessageFilterActivity : BaseActivity(), BaseChannelListFragment.ChannelListCallback {

    /**
     * Kept so the click handlers can clear and read the fragment's channel selection after the
     * fragment has been committed.
     */
    private var channelFragment: MsgFilterLineChannelListFragment? = null
    private var dateAdapter: EventFilterAdapter? = null
    private var eventTypeAdapter: EventFilterAdapter? = null

    /**
     * Month and day only, with no year, so saved and offered dates are matched on this month-day
     * text alone.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_message_filter_select)

        findViewById<TitleBar>(R.id.title_bar).apply {
            addIconButton(R.drawable.icon_close, Utils.dp2px(this@EventMessageFilterActivity, 16.0f)) {
                finish()
            }
        }

        val selectedDate = intent?.extras?.getSerializable("EXTRA_SELECTED_DATE")
        // The last seven days, starting with today
        val dateList = ArrayList<HcFilterDateBean>().apply {
            // i counts days back from today: 0 is today and 6 is six days earlier, which gives
            // seven entries, newest first.
            for (i in 0..6) {
                add(HcFilterDateBean().apply {
                    // Each entry gets a fresh Calendar, so each offset is taken from now rather
                    // than added on top of the previous one.
                    date = Calendar.getInstance().run {
                        add(Calendar.DAY_OF_MONTH, -i)
                        dateFormat.format(time)
                    }
                })
            }
        }
        // Restores the earlier choice by comparing formatted text. If no date was passed, or the
        // saved day falls outside these seven, nothing is marked.
        dateList.forEach { dateBean ->
            if (selectedDate is HcFilterDateBean && dateBean.date == selectedDate.date) {
                dateBean.selected = true
            }
        }
        dateAdapter = EventFilterAdapter(this, dateList.toMutableList<HcFilterBean>())


        // Alarm type ids as strings, compared with each bean's alarmType id after toString().
        val selectAlarmType =
            intent?.extras?.getStringArrayList("EXTRA_SELECTED_ALARM_TYPE")

        // Four event chips in display order. The fixed and other bean types are marked in the same
        // way below.
        val filterBeanList = mutableListOf<HcFilterBean>(
            HcFilterFixedEventBean().apply {
                alarmType = AlarmType.MOTION_DETECTION_ALARM
            },
            HcFilterOtherEventBean().apply {
                alarmType = AlarmType.FIELD_DETECTION

            },
            HcFilterFixedEventBean().apply {
                alarmType = AlarmType.BODY_ALARM
            },
            HcFilterOtherEventBean().apply {
                alarmType = AlarmType.LINE_DETECTION
            }
        ).apply {
            forEach {
                when (it) {
                    is HcFilterFixedEventBean -> {
                        // Comparing with true turns a null list (no earlier filter) into false.
                        it.selected = selectAlarmType?.any { id ->
                            id == it.alarmType?.id.toString()
                        } == true
                    }

                    is HcFilterOtherEventBean -> {
                        it.selected = selectAlarmType?.any { id ->
                            id == it.alarmType?.id.toString()
                        } == true
                    }

                    else -> {}
                }
            }
        }
        eventTypeAdapter = EventFilterAdapter(this, filterBeanList.toMutableList<HcFilterBean>())

        // Both chip lists fill left to right and wrap onto new rows.
        findViewById<RecyclerView>(R.id.rv_message_event_filter_date)?.apply {
            setHasFixedSize(true)
            adapter = dateAdapter
            val flexboxLayoutManager = FlexboxLayoutManager(this@EventMessageFilterActivity)
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
        }
        findViewById<RecyclerView>(R.id.rv_message_event_filter_event_type)?.apply {
            setHasFixedSize(true)
            adapter = eventTypeAdapter
            val flexboxLayoutManager = FlexboxLayoutManager(this@EventMessageFilterActivity)
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
        }

        val channelBean = intent?.extras?.getSerializable("EXTRA_SELECTED_CHANNEL")


        val cameras = ArrayList<SimpleDeviceCameraPair>()
        val devices = ArrayList<String>()
        // Rebuilds the preselection. With channel numbers, each number becomes one camera pair and
        // adds the serial to the device list again, so channels "1" and "3" give two pairs and the
        // serial twice. With only a serial, just the device is preselected. The channel strings
        // must parse as integers because toInt() is used.
        if (channelBean is HcFilterChannelBean) {
            val deviceSerial = channelBean.deviceSerial
            val channelNos = channelBean.channelNos
            if (!deviceSerial.isNullOrEmpty() ) {
                if (!channelNos.isNullOrEmpty()) {
                    channelNos.forEach {
                        cameras.add(SimpleDeviceCameraPair(channelBean.deviceSerial ?: "", -1L, it.toInt(), 0))
                        devices.add(channelBean.deviceSerial?:"")
                    }
                } else {
                    devices.add(deviceSerial)
                }
            }
        }

        val fragment = MsgFilterLineChannelListFragment().apply {
            this.callback =this@EventMessageFilterActivity
            arguments = Bundle().apply {
                putParcelableArrayList(
                    "com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST",
                    cameras
                )
                putStringArrayList(
                    "EXTRA_CHANNEL_SELECT_DEVICE_LIST",
                    devices
                )
            }
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.camera_list_message_event_filter, fragment, null)
        }.commit()
        // Stored after the commit is queued. The fragment's checked lists are read only on later
        // clicks.
        channelFragment = fragment


        // Clear all clears the fragment's checks and unselects every date and event bean. It then
        // refreshes both adapters, because the beans are changed in place.
        findViewById<TextView>(R.id.tv_message_event_filter_clear_all).setOnClickListener {
            channelFragment?.clearCheckedCameras()
            dateAdapter?.items?.forEach {
                if (it is HcFilterDateBean) {
                    it.selected = false
                }
            }
            dateAdapter?.notifyDataSetChanged()

            eventTypeAdapter?.items?.forEach {
                when (it) {
                    is HcFilterFixedEventBean -> {
                        it.selected = false
                    }

                    is HcFilterOtherEventBean -> {
                        it.selected = false
                    }

                    else -> {}
                }
            }

            eventTypeAdapter?.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_message_event_filter_complete).setOnClickListener {
            // Only one date is returned: the first selected bean, or null when none is selected.
            // The null is then sent as the extra.
            val date = dateAdapter?.items?.firstOrNull {
                it is HcFilterDateBean && it.selected
            } as? HcFilterDateBean

            val event = ArrayList<String>()
            eventTypeAdapter?.items?.forEach {
                if (it is HcFilterFixedEventBean && it.selected) {
                    // A selected bean with no alarm type adds an empty string instead of being
                    // skipped.
                    event.add(it.alarmType?.id?.toString() ?:"")
                } else if (it is HcFilterOtherEventBean && it.selected) {
                    event.add(it.alarmType?.id?.toString() ?:"")
                }
            }

            var channelData:HcFilterChannelBean? = null
            val camera = channelFragment?.getCheckCameraList()
            // Checked cameras take priority over checked devices. The serial comes from the first
            // checked camera, and every checked camera adds its channel number. Otherwise only the
            // first checked device's serial is kept, with no channel numbers. With neither,
            // channelData stays null.
            if (!camera.isNullOrEmpty()) {
                channelData = HcFilterChannelBean().apply {
                    deviceSerial = camera[0].deviceSerial
                    val channels = ArrayList<String>()
                    camera.forEach {
                        channels.add( it.channelNo.toString())
                    }
                    channelNos = channels
                }
            } else {
                channelFragment?.getCheckDeviceList()?.let {
                    if (it.isNotEmpty()) {
                        channelData = HcFilterChannelBean().apply {
                            deviceSerial = it[0]
                        }
                    }
                }
            }

            // Uses the same keys that onCreate reads, so the caller can pass this result back
            // unchanged as the next starting selection.
            setResult(Activity.RESULT_OK,Intent().apply {
                putExtra("EXTRA_SELECTED_DATE",date)
                putStringArrayListExtra("EXTRA_SELECTED_ALARM_TYPE",event)
                putExtra("EXTRA_SELECTED_CHANNEL",channelData)
            })
            finish()
        }
    }

    /**
     * Live changes are ignored. The selection is read from the fragment only when Complete is
     * tapped.
     */
    override fun onCameraListChanged(checkCameraList: List<CameraChannel>) {}

}
