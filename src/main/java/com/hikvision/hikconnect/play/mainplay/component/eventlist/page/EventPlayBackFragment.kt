package com.hikvision.hikconnect.play.mainplay.component.eventlist.page

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.sdk.app.BaseFragment
import unnamed.AlarmItemClickHandler
import unnamed.AlarmLogAdapter
import unnamed.DeviceLocalStore
import unnamed.EventPlayBackRefreshListener
import unnamed.R

/**
 * The event list of the main play page's event playback: the alarms of the played device
 * (EXTRA_DEVICE_ID), pulled down to reload. A click on an alarm marks it checked and shows its
 * picture; an encrypted picture needs the device's verify code.
 */
class EventPlayBackFragment : BaseFragment() {

    /** The alarm clicked last. */
    var currentAlarmLogId: String? = null

    var eventListPresenter: EventPlaybackListPresenter? = null
        private set

    /** The picture shown (its URL), or null while none is. */
    var pictureUrl: String? = null
        private set

    private val adapter = AlarmLogAdapter()

    val deviceSerial: String?
        get() = arguments?.getString(EXTRA_DEVICE_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.event_playback_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventListPresenter = EventPlaybackListPresenter(this)
        adapter.setAlarmItemClickListener(AlarmItemClickHandler(this))
        val listView = view.findViewById<PullToRefreshRecyclerView>(R.id.event_list_view)
        listView.refreshableView.layoutManager = LinearLayoutManager(requireContext())
        listView.refreshableView.adapter = adapter
        listView.setOnRefreshListener(EventPlayBackRefreshListener(this))
        refreshEventList(true)
    }

    /** Pull-down ([isRefresh]) reloads the alarms; the list holds all of them, so a pull-up adds none. */
    fun refreshEventList(isRefresh: Boolean) {
        if (isRefresh) eventListPresenter?.loadAlarms(deviceSerial)
        view?.findViewById<PullToRefreshRecyclerView>(R.id.event_list_view)?.onRefreshComplete()
    }

    fun showAlarms(alarms: List<AlarmLogInfoEx>) {
        adapter.setAlarms(alarms)
        view?.findViewById<TextView>(R.id.no_event_tv)?.visibility = if (alarms.isEmpty()) View.VISIBLE else View.GONE
    }

    /** An alarm's check state changed: its row is drawn again. */
    fun onAlarmChecked(alarmLogId: String) {
        adapter.notifyAlarmChanged(alarmLogId)
    }

    /**
     * Shows the alarm picture at [alarmPicUrl]. An encrypted one ([alarmEncryption] not 0) is
     * shown only when the device's verify code is known; otherwise the encrypted tip shows.
     */
    fun loadAlarmPicture(alarmEncryption: Int, deviceSerial: String?, checkSum: String?, alarmPicUrl: String?, crypt: Int) {
        val image = view?.findViewById<ImageView>(R.id.alarm_picture_iv) ?: return
        val tip = view?.findViewById<TextView>(R.id.picture_encrypt_tv)
        val locked = alarmEncryption != 0 && TextUtils.isEmpty(DeviceLocalStore(deviceSerial).local())
        tip?.visibility = if (locked) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(alarmPicUrl) || locked) {
            pictureUrl = null
            Glide.with(this).clear(image)
            image.setImageDrawable(null)
            return
        }
        pictureUrl = alarmPicUrl
        Glide.with(this).load(alarmPicUrl).into(image)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
