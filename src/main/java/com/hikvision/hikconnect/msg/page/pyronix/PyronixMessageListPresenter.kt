/*
 * Shows Pyronix alarm messages. loadPage runs queryMessages through execute: it fetches remote
 * messages newer than the lastMsgId cursor, saves them to the local pyromsg table and emits every
 * stored message. deleteMessage posts one delete request carrying the highest selected id, then
 * removes the selected rows locally. markAsRead flags either the given rows or all loaded messages
 * as read. The database is shared, and each direct SQL block locks on it, reopens the writable
 * handle and closes it again.
 */
package com.hikvision.hikconnect.msg.page.pyronix

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.base.BaseMessageListPresenter
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.pyronix.bean.MessageResponse
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.utils.Utils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.observers.DefaultObserver
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.AlarmLogStore
import unnamed.MessageDatabase
import unnamed.MessageRequest
import unnamed.MessageView
import unnamed.R

class PyronixMessageListPresenter(mView: MessageView<PyroMsgInfo>) : BaseMessageListPresenter<PyroMsgInfo>(mView) {
    private val view = mView
    private val androidId: String = Utils.getAndroidID(mView.currentContext)
    private val database: MessageDatabase = MessageDatabase.getInstance(mView.currentContext)
    private val httpClient = OkHttpClient.Builder().build()
    /**
     * Cursor for remote paging, set from the first message of each loaded list. While it is 0,
     * queryMessages saves incoming messages as already read.
     */
    private var lastMsgId = 0L

    override fun deleteMessage(vararg logIds: String) {
        val d = logIds.toList()
        // Sorting is numeric, so ["12","3","7"] becomes [3,7,12] and lastId is 12. A non-numeric
        // id throws here, and an empty call fails at the index below, both before any request is
        // made.
        val list = d.sortedBy(String::toLong)
        val parseLong = list[list.size - 1].toLong()

        // The timezone value is sent as the "apns" form field. A null value becomes an empty
        // string.
        val pushId = ARouter.getInstance().navigation(HikConnectSDKService::class.java).getTimezone() ?: ""

        // Nothing runs until execute subscribes, so the network call happens inside the
        // observable.
        val observable = Observable.create<Int> { subscriber ->
            sendDeleteRequest(this, parseLong, pushId, subscriber)
        }
        view.showWaitingDialog()
        execute(observable, object : DefaultObserver<Int>() {
            override fun onNext(integer: Int) {
                view.dismissWaitingDialog()
                // Remove the deleted messages from the local store in one transaction
                synchronized(database) {
                    // The handle is reopened because every block closes it at the end. Locking on
                    // database keeps this from overlapping the updates in markAsRead.
                    database.sqliteDatabase = database.openHelper.writableDatabase
                    database.sqliteDatabase.beginTransaction()
                    for (logId in d) {
                        try {
                            val longValue = logId.toLong()
                            database.sqliteDatabase.execSQL("delete from pyromsg where msg_id = ?", arrayOf(longValue))
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    database.sqliteDatabase.setTransactionSuccessful()
                    database.sqliteDatabase.endTransaction()
                    database.sqliteDatabase.close()
                }
                // All the ids the caller passed are reported, including any that were skipped
                // above.
                view.onMessagesDeleted(true, *logIds)
            }

            // Runs when sendDeleteRequest does not get a successful response. Local rows stay
            // untouched.
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.showToast(R.string.alarm_message_del_fail_txt)
            }

            override fun onComplete() {}
        })
    }

    override fun loadPage(pageNo: Int) {
        val observable: Observable<List<PyroMsgInfo>> = Observable.create { emitter ->
            queryMessages(this, emitter)
        }
        execute(observable, object : DefaultObserver<List<PyroMsgInfo>>() {
            override fun onNext(list: List<PyroMsgInfo>) {
                // The first message's id becomes the cursor for the next remote query in
                // queryMessages; an empty list keeps the cursor.
                lastMsgId = list.firstOrNull()?.msgId ?: lastMsgId
                view.showMessages(list, pageNo, false)
            }

            // Errors are ignored, so a failed load leaves the list unchanged.
            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

    /**
     * isWaiting only decides whether the dialog is shown. Both branches dismiss it.
     */
    override fun markAsRead(isWaiting: Boolean, vararg logIds: String) {
        if (isWaiting) {
            view.showWaitingDialog()
        }
        // With ids, each row is updated directly on the calling thread. Ids that do not parse are
        // skipped but are still reported to onMessagesRead.
        if (logIds.isNotEmpty()) {
            logIds.forEach { logId ->
                val parseLong = logId.toLongOrNull()
                if (parseLong != null) {
                    synchronized(database) {
                        database.sqliteDatabase = database.openHelper.writableDatabase
                        database.sqliteDatabase.execSQL("update pyromsg set isRead = 1 where msg_id = ?", arrayOf(parseLong))
                        database.sqliteDatabase.close()
                    }
                }
            }

            view.dismissWaitingDialog()
            view.onMessagesRead(true, *logIds)
        } else {
            // With no ids, every loaded message is marked read. This runs on the schedulers from
            // Utils.applySchedulers, and the UI is notified once through the mapped Unit.
            Observable.create<List<PyroMsgInfo>> { emitter -> database.loadMessages(emitter) }
                .doOnNext { list -> database.markMessagesRead(list) }
                .map { list -> MessageDatabase.toUnit(list) }
                .compose { upstream -> Utils.applySchedulers(upstream) }
                .subscribe(object : DefaultObserver<Unit>() {
                    override fun onNext(unit: Unit) {
                        view.onMessagesRead(true)
                    }

                    override fun onComplete() {
                        view.dismissWaitingDialog()
                    }

                    override fun onError(throwable: Throwable) {
                        view.dismissWaitingDialog()
                    }
                })
        }
    }

    companion object {
        private fun queryMessages(presenter: PyronixMessageListPresenter, emitter: ObservableEmitter<List<PyroMsgInfo>>) {
            val list = mutableListOf<PyroMsgInfo>()
            val timezone = ARouter.getInstance().navigation(HikConnectSDKService::class.java).getTimezone()
            val lastAccount = ARouter.getInstance().navigation(HikConnectSDKService::class.java).getLastAccount()
            try {
                if (AlarmLogStore.hasPyronixDevice()) {
                    // Requests up to 10 messages after the cursor, identified by this device's
                    // Android id.
                    val remote: MessageResponse? = MessageRequest(presenter.lastMsgId, timezone, presenter.androidId, 10).remote() as MessageResponse?
                    remote?.detail?.forEach { info ->
                        val pyroMsg = ARouter.getInstance().navigation(IMsgTempApi::class.java).createPyroMsg(info.MsgId, info.alert, info.ipc)
                        // On the first load (cursor 0), fetched history is stored as read. Later
                        // fetches are stored unread.
                        pyroMsg.setIsRead(if (presenter.lastMsgId == 0L) 1 else 0)
                        pyroMsg.userName = lastAccount ?: ""
                        list.add(pyroMsg)
                    }
                    if (list.size > 0) {
                        presenter.database.saveMessages(list)
                    }
                }
                // The whole local table is emitted, not just the new rows, and the alarm log store
                // is refreshed from it.
                val allMsg = presenter.database.getAllMessages()
                AlarmLogStore.updateAlarmLogs(allMsg)
                emitter.onNext(allMsg)
            } catch (e: YSNetSDKException) {
                emitter.onNext(presenter.database.getAllMessages())
            }
        }

        private fun sendDeleteRequest(presenter: PyronixMessageListPresenter, lastId: Long, pushId: String, subscriber: ObservableEmitter<Int>) {
            // Form fields are added pre-encoded: lastid is the highest selected id, and device is
            // fixed at "10".
            val body = FormBody.Builder()
                .addEncoded("lastid", java.lang.Long.toString(lastId))
                .addEncoded("apns", pushId)
                .addEncoded("phoneid", presenter.androidId)
                .addEncoded("device", "10")
                .build()
            val request = Request.Builder()
                .url(MessageRequest.serverUrl + "deletepush.php")
                .post(body)
                .build()
            val call = presenter.httpClient.newCall(request)
            // result holds either the Response or the caught IOException, so a single check below
            // picks the outcome.
            val result: Any = try {
                call.execute()
            } catch (e: IOException) {
                e.printStackTrace()
                e
            }
            (result as? Response)?.close()
            // Only a 2xx response emits 1 and completes, which leads deleteMessage to remove the
            // local rows.
            if (result is Response && result.isSuccessful) {
                subscriber.onNext(1)
                subscriber.onComplete()
            } else {
                // Any other outcome goes to onError, which shows the delete-failure toast.
                subscriber.onError(result as IOException)
            }
        }
    }
}
