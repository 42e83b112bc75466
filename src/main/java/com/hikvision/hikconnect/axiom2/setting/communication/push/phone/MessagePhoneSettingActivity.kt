/*
 * Edits the advanced push settings of one phone number, the slot held in
 * AppSession.currentPhoneAdvanced. The text message tab and the call tab share one container and
 * are switched by show and hide, so both stay attached and keep their edits. Saving puts the whole
 * slot to the panel. On a response the screen closes with RESULT_OK; on an error a toast shows and
 * the screen stays open.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment.MessageAlertFragment
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.AppSession
import unnamed.R

/**
 * The advanced push settings of one phone number (EXTRA_PHONE_NO); "is_from_add_key" when it was
 * just added. The slot edited is AppSession.currentPhoneAdvanced; its text message tab
 * (MessageAlertFragment) and call tab (PhoneNoticeFragment) edit it in place, and saving puts the
 * whole slot to the panel and returns RESULT_OK.
 */
class MessagePhoneSettingActivity : BaseActivity() {

    /**
     * Kept as fields so showTab can tell the two tabs apart by identity.
     */
    val messageFragment = MessageAlertFragment()
    val noticeFragment = PhoneNoticeFragment()

    /**
     * Held so onDestroy can cancel a save that is still running, keeping its callbacks from
     * finishing an already destroyed activity.
     */
    private var saveDisposable: Disposable? = null

    override fun onDestroy() {
        saveDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_phone_setting_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.tv_phone_no).text = intent.getStringExtra(EXTRA_PHONE_NO)

        // Fragments the system restored into the container after recreation are removed first, so
        // the two fresh instances are the only ones there.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.fl_container }.forEach { transaction.remove(it) }
        // Both tabs are added at once with the call tab hidden; commitNow attaches them before the
        // tab listener can show one.
        transaction
            .add(R.id.fl_container, messageFragment)
            .add(R.id.fl_container, noticeFragment)
            .hide(noticeFragment)
            .commitNow()
        val tabs = findViewById<TabLayout>(R.id.tab_layout)
        tabs.addTab(tabs.newTab().setText(R.string.p02_message_alert))
        tabs.addTab(tabs.newTab().setText(R.string.p02_phone_notice))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the text message tab, added first; any other position is the call
                // tab.
                showTab(if (tab.position == 0) messageFragment else noticeFragment)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    /**
     * Shows the chosen tab and hides the other, leaving both fragments attached.
     */
    private fun showTab(fragment: Fragment) {
        val other = if (fragment === messageFragment) noticeFragment else messageFragment
        supportFragmentManager.beginTransaction().show(fragment).hide(other).commit()
    }

    /** Puts the edited slot to the panel; on success the screen closes with RESULT_OK. */
    fun save() {
        // Without a slot or its id there is nothing to put, so the button does nothing.
        val slot = AppSession.getInstance().currentPhoneAdvanced ?: return
        val id = slot.id ?: return
        val body = MessageSendPhoneAdvancedInfo().apply { phoneAdvanced = slot }
        showWaitingDialog()
        // Results are handled on the main thread because the callbacks touch the dialog and finish
        // the activity.
        Axiom2HttpUtil.setMessageSendPhoneAdvanced(AppSession.getInstance().getDeviceId(), id, body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponseStatusResp> {
                override fun onSubscribe(d: Disposable) {
                    saveDisposable = d
                }

                override fun onNext(t: BaseResponseStatusResp) {
                    dismissWaitingDialog()
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // A failed save keeps the screen open with the edits, so the user can try again.
                override fun onError(e: Throwable) {
                    dismissWaitingDialog()
                    showToast(e.message)
                }

                override fun onComplete() {}
            })
    }

    companion object {
        private const val EXTRA_PHONE_NO = "com.hikvision.hikconnect.EXTRA_PHONE_NO"

        /**
         * The phone number and whether it was just added travel as extras; the caller gets the
         * result in onActivityResult under requestCode.
         */
        @JvmStatic
        fun start(activity: Activity, phoneNo: String?, requestCode: Int, isFromAdd: Boolean) {
            val intent = Intent(activity, MessagePhoneSettingActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NO, phoneNo)
            intent.putExtra("is_from_add_key", isFromAdd)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
