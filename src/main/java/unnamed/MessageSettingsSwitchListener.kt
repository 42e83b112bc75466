/*
 * Connects the main push-message switch on the message settings page to its presenter. Toggling
 * shows a waiting dialog and sends the new state to the settings API as 1 or 0 on the IO
 * scheduler. The result or error is handed to the presenter on the main thread, and the retry
 * action reloads the push config.
 */
package unnamed

import com.hikvision.hikconnect.library.view.SettingsItemLayout
import com.hikvision.hikconnect.msg.net.bean.PushConfigBean
import com.hikvision.hikconnect.msg.page.setting.MessageMainSettingsActivity
import com.hikvision.hikconnect.msg.page.setting.MessageMainSettingsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageSettingsSwitchListener(
    private val activity: MessageMainSettingsActivity
) : SettingsItemLayout.OnSettingsItemListener {
    override fun onCheckedChanged(isChecked: Boolean) {
        val presenter = MessageMainSettingsActivity.getPresenter(activity)
        presenter.view.showWaitingDialog()
        val disposable = presenter.mMessageSettingApi.setConfig(PushConfigBean(if (isChecked) 1 else 0, null))
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { MessageMainSettingsPresenter.onSetConfigSuccess(presenter, isChecked, it) },
                { MessageMainSettingsPresenter.onSetConfigFailed(presenter, it) }
            )
        // Registering the subscription with the presenter lets it be disposed together with the
        // presenter's other work.
        presenter.addDisposable(disposable)
        // Only switching the setting off logs an app button event.
        if (!isChecked) {
            CommonHelpers.logAppButton(240012)
        }
    }

    override fun onRetryClick() {
        MessageMainSettingsActivity.getPresenter(activity).loadPushConfig()
    }
}
