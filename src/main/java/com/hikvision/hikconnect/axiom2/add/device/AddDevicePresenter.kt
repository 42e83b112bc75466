package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import io.reactivex.Observable
import unnamed.AppSession
import java.util.concurrent.TimeUnit

/**
 * Base of the presenters that add one peripheral (card, reader, detector, keypad, ...) to the panel:
 * the subclass sends the add mode (submitAddMode), then this base asks the panel for the add
 * result (fetchAddInfo) until the subclass reads a final status from it (extractStatuses).
 * The subclasses use two sets of names for the same members (mDeviceId / deviceId,
 * mAddResult / addInfo, mContext / context, ...): the second set reads the first.
 */
abstract class AddDevicePresenter(
    val mView: AddDeviceContract.View,
    val mContext: Context,
    virtualDeviceId: String? = null,
    proDevSN: String? = null,
    val id: Int? = null,
    val refactoryChanNo: Int? = null,
    val seq: String? = null,
    val wirelessMod: Int? = null,
    val wireSubMod: Int? = null,
    extDevSN: String? = null,
    extChanNo: Int? = null,
    replaceId: Int? = null,
    userId: Int? = null,
    cardIndex: Int? = null
) : BasePresenter(mView), AddDeviceContract.Presenter {

    val mVirtualDeviceId: String? = virtualDeviceId
    var mProDevSN: String? = proDevSN
    val mExtDevSN: String? = extDevSN
    val mExtChanNo: Int? = extChanNo
    val mReplaceId: Int? = replaceId
    val mUserId: Int? = userId
    val mCardIndex: Int? = cardIndex

    /** The panel the peripheral is added to. */
    val mDeviceId: String = AppSession.getInstance().getDeviceId()

    /** The last add result the panel reported (the type fetchAddInfo gives). */
    var mAddResult: Any? = null

    val deviceId: String get() = mDeviceId
    val context: Context get() = mContext
    val extDeviceId: String? get() = mVirtualDeviceId
    var deviceType: String?
        get() = mProDevSN
        set(value) { mProDevSN = value }
    var addInfo: Any?
        get() = mAddResult
        set(value) { mAddResult = value }

    abstract fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp>

    abstract fun fetchAddInfo(): Observable<*>

    /** Status first, then (where the type has one) the failure reason. Subclasses override this or extractStatusFields. */
    open fun extractStatuses(addModeInfo: Any?): Array<String?> = extractStatusFields(addModeInfo)

    open fun extractStatusFields(o: Any?): Array<String?> =
        throw UnsupportedOperationException("${javaClass.simpleName} reads no add status")

    /** Opens the replace flow for the peripheral. Subclasses override this or openAddDevice. */
    open fun openRefactoryFlow() = openAddDevice()

    open fun openAddDevice() {
        throw UnsupportedOperationException("${javaClass.simpleName} has no replace flow")
    }

    override fun startAdd(req: AsyncAddModeReq) {
        mView.showWaitingDialog()
        subscribe(submitAddMode(req), object : Axiom2Subscriber<BaseResponseStatusResp>(mView) {
            override fun onNext(t: BaseResponseStatusResp) {
                pollAddResult()
            }
        })
    }

    /** Asks for the add result every POLL_SECONDS until a final status, at most POLL_TIMES times. */
    private fun pollAddResult() {
        val poll = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .take(POLL_TIMES)
            .concatMap { fetchAddInfo().map { info -> info as Any } }
            .takeUntil { isFinal(extractStatuses(it).getOrNull(0)) }
        subscribe(poll, object : Axiom2Subscriber<Any>(mView) {
            private var done = false
            override fun onNext(t: Any) {
                mAddResult = t
                val statuses = extractStatuses(t)
                val status = statuses.getOrNull(0)
                if (status == STATUS_SUCCESS) {
                    done = true
                    mView.dismissWaitingDialog()
                    mView.onAddSuccess()
                } else if (isFinal(status)) {
                    done = true
                    mView.dismissWaitingDialog()
                    mView.onAddFailed(statuses.getOrNull(1))
                }
            }

            override fun onComplete() {
                super.onComplete()
                if (!done) {
                    mView.dismissWaitingDialog()
                    mView.onAddFailed(null)
                }
            }
        })
    }

    private fun isFinal(status: String?) = status == STATUS_SUCCESS || status == STATUS_FAILED

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val POLL_SECONDS = 2L
        const val POLL_TIMES = 30L
    }
}
