package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import io.reactivex.disposables.Disposable

/** Keeps a running test mail request of the fragment, so it is cancelled when the fragment goes. */
internal fun EmailPushFragment.handleTestResult(disposable: Disposable) {
    addDisposable(disposable)
}
