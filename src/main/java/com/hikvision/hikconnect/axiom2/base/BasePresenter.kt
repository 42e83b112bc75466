package com.hikvision.hikconnect.axiom2.base

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.BaseView

/**
 * Base of the Axiom2 presenters: runs requests off the main thread, hands their results to the
 * main thread and keeps them so that onDestroy can cancel what is still running.
 */
open class BasePresenter(view: BaseView?) {

    private val baseView: BaseView? = view

    private val disposables = CompositeDisposable()

    /** Runs observable on the io scheduler and delivers to observer on the main thread. */
    fun <T> subscribe(observable: Observable<T>, observer: Observer<in T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(observer)
    }

    /** The same as subscribe: runs observable and hands its results to observer on the main thread. */
    fun <T> execute(observable: Observable<T>, observer: Observer<in T>) {
        subscribe(observable, observer)
    }

    /** The same as subscribe: runs observable and hands its results to observer on the main thread. */
    fun <T> subscribeRequest(observable: Observable<T>, observer: Observer<in T>) {
        subscribe(observable, observer)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** The same as subscribe: runs observable and hands its results to observer on the main thread. */
    fun <T> addSubscription(observable: Observable<T>, observer: Observer<in T>) {
        subscribe(observable, observer)
    }

    fun addSubscription(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Cancels every request still running; the screen calls it when it closes. */
    open fun onDestroy() {
        disposables.clear()
    }
}
