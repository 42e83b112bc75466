package com.hikvision.hikconnect.msg.base

import com.hikvision.hikconnect.utils.Utils
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.MessageView

/**
 * A message list's presenter: pages of messages, marking read and deleting. The work runs on the
 * I/O pool and reports on the main thread.
 */
abstract class BaseMessageListPresenter<T>(protected val mView: MessageView<T>) {

    abstract fun loadPage(pageNo: Int)

    abstract fun markAsRead(isWaiting: Boolean, vararg logIds: String)

    abstract fun deleteMessage(vararg logIds: String)

    fun <R : Any> execute(observable: Observable<R>, observer: Observer<R>) {
        Utils.applySchedulers(observable).subscribe(observer)
    }
}
