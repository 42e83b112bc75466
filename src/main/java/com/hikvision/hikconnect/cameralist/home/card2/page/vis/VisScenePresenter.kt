package com.hikvision.hikconnect.cameralist.home.card2.page.vis

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.cameralist.home.card2.page.axpro.AXProOperateContract
import io.reactivex.Observable
import io.reactivex.Observer

/** Switches the scene of an intercom from its home card; [view] is the card list. */
class VisScenePresenter(val view: AXProOperateContract.View, val context: Context) : BasePresenter(null) {

    /** Runs [observable] off the main thread and hands its result to [observer] on it. */
    fun <T> subscribeObservable(observable: Observable<T>, observer: Observer<in T>) {
        subscribe(observable, observer)
    }
}
