package com.hikvision.hikconnect.base.frame

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import unnamed.BaseView2
import unnamed.CustomAudioChannelContract

/**
 * A presenter of one screen. It registers itself with a BaseView2 screen, and holds its running
 * requests so that they end together when the screen goes away ([clearSubscriptions]).
 */
open class BasePresenter(view: Any?) {

    /** The screen this presenter reports to. */
    val attachedView: Any? = view

    private val subscriptions = CompositeDisposable()

    init {
        val presenter = this
        if (view is BaseView2 && presenter is CustomAudioChannelContract) {
            view.addPresenter(presenter)
        }
    }

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    fun addDisposable(disposable: Disposable) = addSubscription(disposable)

    /** Ends every request still running. */
    open fun clearSubscriptions() {
        subscriptions.clear()
    }
}
