/*
 * Shows the alarm sound setting of each notification type in a RecyclerView, taking the entries
 * from a stored JSON string or building defaults. Tapping a row remembers its index and opens
 * AlarmVoiceTypeSelectActivity with that entry. When that screen comes back with RESULT_OK and a
 * changed voice type or file name, the entry at the remembered index is updated in place.
 * VoiceFileManager.syncVoiceToChannels then runs on an io thread, and its Boolean result goes to
 * VoiceSyncConsumer on the main thread.
 */
package com.hikvision.hikconnect.localmgt.set

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo
import com.hikvision.hikconnect.utils.JsonUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AlarmVoiceAdapter
import unnamed.R
import unnamed.VoiceFileManager
import unnamed.VoiceSettings
import unnamed.VoiceSyncConsumer

class AlarmVoiceSetActivity : BaseActivity(), AlarmVoiceAdapter.Listener {
    /**
     * Matched in onActivityResult so that only the result of the type-select screen is handled.
     */
    private val requestCode = 10000
    internal lateinit var adapter: AlarmVoiceAdapter
    /**
     * Row last opened, read back in onActivityResult; it is saved in the instance state because
     * the activity can be recreated while the other screen is in front.
     */
    private var selectedIndex = 0
    /**
     * The same list instance is given to the adapter, so edits to its items change the objects the
     * adapter was built with.
     */
    internal lateinit var configList: MutableList<VoiceNotificationConfigInfo>

    private fun bindDisposable(d: Disposable) {
        addDisposable(d)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Key must match onSaveInstanceState; on first launch the bundle is null and the index
        // starts at 0.
        selectedIndex = savedInstanceState?.getInt("selected_index", 0) ?: 0
        setContentView(R.layout.activity_alarm_voice_set)

        val configStr = VoiceSettings.VOICE_NOTIFICATION_CONFIG.get()
        // A null or empty string falls back to defaults; otherwise the TypeToken keeps the generic
        // element type for Gson-style parsing.
        configList = if (!configStr.isNullOrEmpty()) {
            JsonUtils.fromJson<MutableList<VoiceNotificationConfigInfo>>(
                configStr,
                object : TypeToken<MutableList<VoiceNotificationConfigInfo>>() {}.getType(),
            )
        } else {
            // Default entries for notification types 1 to 8
            mutableListOf(
                VoiceNotificationConfigInfo(1),
                VoiceNotificationConfigInfo(2),
                VoiceNotificationConfigInfo(3),
                VoiceNotificationConfigInfo(4),
                VoiceNotificationConfigInfo(5),
                VoiceNotificationConfigInfo(6),
                VoiceNotificationConfigInfo(7),
                VoiceNotificationConfigInfo(8),
            )
        }

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.sound_notification_setting)
        this.findViewById<TitleBar>(R.id.title_bar).init()

        this.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // The activity implements AlarmVoiceAdapter.Listener, so row taps arrive in onItemClick.
        adapter = AlarmVoiceAdapter(configList, this, this)
        this.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_index", selectedIndex)
    }

    override fun onItemClick(position: Int) {
        selectedIndex = position
        val item = configList[position]
        val intent = Intent(this, AlarmVoiceTypeSelectActivity::class.java)
        // AlarmVoiceTypeSelectActivity reads and returns the entry under this same key.
        intent.putExtra("notification_config_key", item)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val updated = data?.getParcelableExtra<VoiceNotificationConfigInfo>(
                "notification_config_key",
            )
            val curItem = configList[selectedIndex]

            // Sync runs only on a real change, e.g. voiceType 1 to 3 with the same fileName
            // triggers it, while an unchanged pair does nothing.
            if (updated != null
                && (updated.voiceType != curItem.voiceType || updated.fileName != curItem.fileName)
            ) {
                // Fields are copied into the existing item instead of replacing it, so the list
                // keeps the same object.
                curItem.fileName = updated.fileName
                curItem.voiceType = updated.voiceType
                // The emitter goes to syncVoiceToChannels; subscribeOn(io) moves this block off
                // the main thread, observeOn delivers to the consumer on the main thread, and
                // doOnSubscribe registers the disposable with BaseActivity.
                Observable.create<Boolean> {
                    VoiceFileManager.syncVoiceToChannels(updated, this@AlarmVoiceSetActivity, it)
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { bindDisposable(it) }
                    .subscribe(VoiceSyncConsumer(this@AlarmVoiceSetActivity))
            }
        }
    }
}
