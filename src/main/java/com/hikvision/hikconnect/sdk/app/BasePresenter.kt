package com.hikvision.hikconnect.sdk.app

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The presenters' base: it keeps the view it serves and the subscriptions it starts, which
 * [onDestroy] ends.
 */
open class BasePresenter(protected val baseView: Any?) {

    private val disposables = CompositeDisposable()

    /** The view this presenter serves, for the observers that hand it the answers. */
    val attachedView: Any? get() = baseView

    /** The subscriptions kept until the presenter ends. */
    val compositeDisposable: CompositeDisposable get() = disposables

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    /** Keeps [disposable] until the presenter ends. */
    fun sub(disposable: Disposable?) = addDisposable(disposable)

    /** Runs [observable] on the I/O pool and delivers to [observer] on the main thread. */
    fun <T : Any> subscribe(observable: Observable<T>, observer: Observer<T>) {
        subscribe(observable, observer, Schedulers.io(), AndroidSchedulers.mainThread())
    }

    fun <T : Any> subscribe(observable: Observable<T>, observer: Observer<T>, subscribeOn: Scheduler, observeOn: Scheduler) {
        val kept = if (observer is Disposable) observer else null
        observable.subscribeOn(subscribeOn).observeOn(observeOn).subscribe(observer)
        addDisposable(kept)
    }

    /** Runs the request [observable] on the I/O pool, delivers to [observer] on the main thread and keeps it. */
    fun <T : Any> subscribeRequest(observable: Observable<T>, observer: Observer<in T>) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        if (observer is Disposable) addDisposable(observer)
    }

    open fun onDestroy() {
        disposables.clear()
    }
}
