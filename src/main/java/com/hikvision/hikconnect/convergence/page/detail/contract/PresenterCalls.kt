package com.hikvision.hikconnect.convergence.page.detail.contract

import com.hikvision.hikconnect.base.frame.BasePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs [block] on the I/O pool and hands its result (which may be null) to [success], or its failure to
 * [error], on the main thread. The request ends with the presenter's other subscriptions.
 */
internal fun <T> BasePresenter.call(block: () -> T, success: (T) -> Unit, error: (Throwable) -> Unit) {
    val disposable = Observable.fromCallable { CallResult(block()) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it.value) }, { error(it) })
    addSubscription(disposable)
}

private class CallResult<T>(val value: T)
