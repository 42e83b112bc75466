/*
 * Shows and toggles a single line switch for one device. The starting status comes from the
 * intent, and the activity passes it, with the device id, to a LineSwitchPresenter. Tapping the
 * switch records the opposite value as the presenter's targetStatus and subscribes a
 * SetSwitchRequest through the presenter. Each resume after the first reloads the status with
 * GetSwitchRequest. The title back button and system back both return the current status under the
 * same extra key that carried it in.
 */
package com.hikvision.hikconnect.devicesetting.line

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlinx.android.synthetic.main.activity_line_switch.*
import unnamed.GetSwitchCallback
import unnamed.GetSwitchRequest
import unnamed.R
import unnamed.SetSwitchCallback
import unnamed.SetSwitchRequest

class LineSwitchActivity : BaseActivity(), LineSwitchContract.View2 {
    /**
     * Status 1 means checked; any other value draws the switch unchecked.
     */
    override fun setSwitchState(status: Int, animate: Boolean) {
        this.status = status
        sw_btn.setSwitchChecked(this.status == 1, animate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate and before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_switch)
        // A missing extra falls back to 0, so the switch starts unchecked.
        this.status = intent.getIntExtra("line_switch_status", 0)
        deviceId = intent.getStringExtra("line_switch_device")
        presenter = LineSwitchPresenter(this, this, deviceId, status)


        title_bar.setTitle(R.string.line_link)
        // This back path and onBackPressed both put the result; keep them in step when changing
        // the result contents.
        title_bar.setButtonAction(title_bar.backButton, 0) {
            val intent = Intent()
            intent.putExtra("line_switch_status", this.status)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        sw_btn.setOnClickListener {
            this.presenter?.let { presenter ->
                // Request the opposite of the current state
                val newStatus = if (this.status == 0) 1 else 0
                // The requested value is stored on the presenter before the request is sent.
                presenter.targetStatus = newStatus
                presenter.view.showWaitingDialog()
                val observable = SetSwitchRequest(presenter.deviceId, newStatus).rxGet()
                presenter.subscribeRequest(observable, SetSwitchCallback(presenter))
            }
        }
        // The initial state is drawn without animation.
        sw_btn.setSwitchChecked(this.status == 1, false)
    }

    private var status: Int = 0
    private var presenter: LineSwitchPresenter? = null

    private var deviceId: String? = null


    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("line_switch_status", this.status)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing the presenter's subscriptions stops pending set or get requests from
        // delivering results to this destroyed activity.
        presenter?.compositeDisposable?.dispose()
    }

    // The first resume uses the status passed in the intent; later ones reload it
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            this.presenter?.let { presenter ->
                val observable = GetSwitchRequest(presenter.deviceId).rxGet()
                presenter.subscribeRequest(observable, GetSwitchCallback(presenter))
            }
        } else {
            firstResume = false
        }
    }
}
