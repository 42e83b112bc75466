/*
 * Answers go out through two Retrofit services on the I/O pool, and results come back to the
 * activity on the main thread. The list load and every answer add their subscription to one
 * CompositeDisposable. The activity's onDestroy calls release(), which clears that container.
 */
package com.hikvision.hikconnect.share

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.ShareApi
import com.hikvision.hikconnect.sdk.pre.model.share.RequestShareReceiveInfo
import com.hikvision.hikconnect.sdk.pre.model.share.ShareReceiveInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.R

/**
 * Loads the received shares and share requests for [view] and sends the user's answers; after
 * each answer the list is loaded again. A failure is told with a toast.
 */
class ShareReceiveListPresenter(private val view: ShareReceiveListActivity) {
    private val disposables = CompositeDisposable()

    /**
     * This is a getter, so each read asks RetrofitFactory for a new service proxy; the same holds
     * for receiveApi.
     */
    private val shareApi: ShareApi
        get() = RetrofitFactory.getRetrofit().create(ShareApi::class.java)

    private val receiveApi: ShareReceiveApi
        get() = RetrofitFactory.getRetrofit().create(ShareReceiveApi::class.java)

    fun loadList() {
        disposables.add(receiveApi.getReceiveList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showList(it) }, { view.showToast(R.string.hc_public_operational_fail) }))
    }

    fun acceptShare(info: ShareReceiveInfo) = answer(shareApi.acceptShare(info.deviceSerial ?: ""))

    fun rejectShare(info: ShareReceiveInfo) = answer(shareApi.rejectShare(info.shareId))

    /**
     * The rights sent are those the rights page set for the request's subSerial, or else the ones
     * the request asked for.
     */
    fun acceptRequest(request: RequestShareReceiveInfo, helper: ShareInfoHelper) =
        answer(receiveApi.acceptRequest(request.shareId, helper.extPermissionOf(request)))

    fun rejectRequest(request: RequestShareReceiveInfo) = answer(receiveApi.rejectRequest(request.shareId))

    private fun answer(call: Observable<BaseResp>) {
        // The waiting dialog opens before the call is subscribed, and both outcomes close it, so a
        // failed answer doesn't leave it on screen.
        view.showWaitingDialog()
        disposables.add(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.dismissWaitingDialog()
                loadList()
            }, {
                view.dismissWaitingDialog()
                view.showToast(R.string.hc_public_operational_fail)
            }))
    }

    /**
     * Clearing disposes the calls still running, so none reaches the activity after it is
     * destroyed; unlike dispose(), clear() leaves the container usable for later adds.
     */
    fun release() = disposables.clear()
}
