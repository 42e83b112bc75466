package com.hikvision.hikconnect.msg.page.setting

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.msg.net.MessageSettingApi
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reads the push setting for the settings screen and takes the answer to a change
 * (MessageSettingsSwitchListener sends it). A refused or failed change puts the switch back to the setting
 * the server last confirmed.
 */
class MessageMainSettingsPresenter(val view: MessageMainSettingsActivity) : BasePresenter(view) {

    val mMessageSettingApi: MessageSettingApi = RetrofitFactory.getDefaultRetrofit().create(MessageSettingApi::class.java)

    /** Whether pushing is on, as the server last confirmed it. */
    var pushEnabled = false
        private set

    fun loadPushConfig() {
        addDisposable(
            mMessageSettingApi.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    if (resp.meta.code == 200) {
                        pushEnabled = resp.config?.pushStatus == 1
                        view.showPushConfig(pushEnabled)
                    } else {
                        view.showLoadFailed()
                    }
                }, { view.showLoadFailed() })
        )
    }

    companion object {
        @JvmStatic
        fun onSetConfigSuccess(presenter: MessageMainSettingsPresenter, isChecked: Boolean, resp: BaseRespV3) {
            presenter.view.dismissWaitingDialog()
            if (resp.meta.code == 200) {
                presenter.pushEnabled = isChecked
            } else {
                presenter.view.showPushConfig(presenter.pushEnabled)
                presenter.view.showToast(R.string.message_setting_failed, resp.meta.code)
            }
        }

        @JvmStatic
        fun onSetConfigFailed(presenter: MessageMainSettingsPresenter, e: Throwable) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showPushConfig(presenter.pushEnabled)
            presenter.view.showToast(R.string.message_setting_failed)
        }
    }
}
