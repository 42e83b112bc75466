/*
 * Lets the user pick how one notification type sounds: voice (1), ringtone (2) or a custom file
 * (3), held in configInfo.voiceType. The entry arrives as a parcelable extra; on back press it is
 * returned under the same key with RESULT_OK, where AlarmVoiceSetActivity compares it with its
 * copy. The custom row is enabled only when the entry already has a file name. The add-file text
 * opens a system picker for MPEG audio. A picked Uri is imported by
 * VoiceFileManager.importVoiceFile on an io thread while a waiting dialog is shown, and its String
 * result goes to VoiceImportConsumer on the main thread.
 */
package com.hikvision.hikconnect.localmgt.set

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.NotificationTypeEnum
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.R
import unnamed.VoiceFileManager
import unnamed.VoiceImportConsumer

class AlarmVoiceTypeSelectActivity : BaseActivity() {
    private val TAG = AlarmVoiceTypeSelectActivity::class.simpleName
    /**
     * Null when the screen is started without the extra; the type clicks then change nothing and
     * no checkmark is set.
     */
    internal var configInfo: VoiceNotificationConfigInfo? = null
    /**
     * Tells the picker result apart in onActivityResult.
     */
    private val pickRequestCode = 100

    private fun bindDisposable(d: Disposable) {
        addDisposable(d)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_voice_type_select)

        configInfo = intent.getParcelableExtra("notification_config_key")

        // A missing entry is looked up as type 0; when fromType gives null, the title is left
        // unchanged.
        val notificationEnum = NotificationTypeEnum.fromType(configInfo?.type ?: 0)
        notificationEnum?.let { findViewById<TitleBar>(R.id.title_bar).setTitle(it.resId) }

        this.findViewById<TitleBar>(R.id.title_bar)
            .apply {
                // Title-bar back goes through onBackPressed, so it returns the result the same way
                // as the system back key.
                setLeftButton(
                    leftLayout,
                    0,
                    View.OnClickListener {
                        onBackClicked(it)
                    },
                )
            }
        this.findViewById<LinearLayout>(R.id.ly_type_voice).setOnClickListener { onVoiceTypeClicked(it) }
        this.findViewById<LinearLayout>(R.id.ly_type_ringtone).setOnClickListener { onRingtoneTypeClicked(it) }
        this.findViewById<LinearLayout>(R.id.ly_custom_type).setOnClickListener { onCustomTypeClicked(it) }
        this.findViewById<TextView>(R.id.tv_add_file).setOnClickListener { openFilePicker(it) }

        // A null entry or null file name is treated as no file.
        val fileName = configInfo?.fileName ?: ""
        // Without a file the custom row is dimmed to 0.3 alpha and disabled, and the link invites
        // adding one.
        if (fileName.isEmpty()) {
            this.findViewById<TextView>(R.id.tv_custom_name).setText(R.string.custom_add_voice_file)
            this.findViewById<TextView>(R.id.tv_add_file).setText(R.string.go_to_add)
            this.findViewById<ImageView>(R.id.check_custom).setAlpha(0.3f)
            this.findViewById<LinearLayout>(R.id.ly_custom_type).setEnabled(false)
        } else {
            // Show the file name without everything up to its first underscore
            val displayName = fileName.substring(fileName.indexOf("_") + 1)
            // E.g. "123_alarm.mp3" shows "alarm.mp3"; a name with no underscore gives indexOf -1,
            // so it starts at 0 and shows in full.
            this.findViewById<TextView>(R.id.tv_custom_name).setText(displayName)
            this.findViewById<TextView>(R.id.tv_add_file).setText(R.string.go_to_re_add)
            this.findViewById<LinearLayout>(R.id.ly_custom_type).setEnabled(true)
            this.findViewById<ImageView>(R.id.check_custom).setAlpha(1.0f)
        }

        val customLayout = this.findViewById<LinearLayout>(R.id.ly_custom_type)
        customLayout.setEnabled(!fileName.isEmpty())

        updateTypeCheckmarks()
    }

    fun onBackClicked(view: View?) {
        onBackPressed()
    }

    fun onVoiceTypeClicked(view: View?) {
        // The change lives only in configInfo until back press hands it to the calling screen.
        configInfo?.voiceType = 1
        updateTypeCheckmarks()
    }

    fun onRingtoneTypeClicked(view: View?) {
        configInfo?.voiceType = 2
        updateTypeCheckmarks()
    }

    fun onCustomTypeClicked(view: View?) {
        configInfo?.voiceType = 3
        updateTypeCheckmarks()
    }

    fun openFilePicker(view: View?) {
        // GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can be opened as a
        // stream.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent?.setType("audio/mpeg")
        intent?.addCategory(Intent.CATEGORY_OPENABLE)

        startActivityForResult(intent!!,pickRequestCode)
    }

    private fun updateTypeCheckmarks() {
        // A null or unknown voiceType leaves all three check images as they were.
        when (configInfo?.voiceType) {
            1 -> {
                this.findViewById<ImageView>(R.id.check_voice).isSelected = true
                this.findViewById<ImageView>(R.id.check_ringtone).isSelected = false
                this.findViewById<ImageView>(R.id.check_custom).isSelected = false
            }
            2 -> {
                this.findViewById<ImageView>(R.id.check_ringtone).isSelected = true
                this.findViewById<ImageView>(R.id.check_voice).isSelected = false
                this.findViewById<ImageView>(R.id.check_custom).isSelected = false
            }
            3 -> {
                this.findViewById<ImageView>(R.id.check_custom).isSelected = true
                this.findViewById<ImageView>(R.id.check_voice).isSelected = false
                this.findViewById<ImageView>(R.id.check_ringtone).isSelected = false
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful picker result that carries an intent.
        if (resultCode != Activity.RESULT_OK || requestCode != pickRequestCode || data == null) {
            return
        }
        // Without a Uri it returns before any dialog is shown.
        val uri: Uri = data.data ?: return
        showWaitingDialog()
        // Same threading as the sync call: the import runs on io and the consumer runs on the main
        // thread, with the disposable tied to the activity.
        Observable.create<String> {
            VoiceFileManager.importVoiceFile(uri, this@AlarmVoiceTypeSelectActivity, it)
        }.observeOn(AndroidSchedulers.mainThread())
         .subscribeOn(Schedulers.io())
         .doOnSubscribe { bindDisposable(it) }
         .subscribe(VoiceImportConsumer(this@AlarmVoiceTypeSelectActivity))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The entry is returned even if nothing changed; the caller acts only when voiceType or
        // fileName differ.
        val intent = Intent()
        intent.putExtra("notification_config_key", configInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
