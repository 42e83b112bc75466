package com.hikvision.hikconnect.entrance.common

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The observer of the attendance requests: each result goes to [onPermissionResult] unless a
 * subclass takes [onNext] itself; [dispose] ends the subscription.
 */
abstract class AttendanceSubscirber<T : Any> : Observer<T> {

    private var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: T) {
        onPermissionResult(t)
    }

    open fun onPermissionResult(t: T) {}

    fun dispose() {
        disposable?.dispose()
    }
}
