/*
 * Supplies the card-reader overrides for AddDevicePresenter. The add mode is sent wrapped in a
 * CardReaderModReq, and the current card reader is fetched with getCurrentCardReaderAsync.
 * openSettings passes that result's fields to the card-reader settings screen. openAddDevice opens
 * the refactory-device screen typed as a card reader.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context

import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.extdev.CardReaderSettingActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderInfo
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderModReq

import io.reactivex.Observable

/**
 * The external device ID is passed on as the virtual device ID, which the settings and add-device
 * screens read back as mVirtualDeviceId.
 */
class AddCardReaderPresenter(view: AddDeviceContract.View, context: Context,
    extDeviceId: String,
    proDevSN: String?) : AddDevicePresenter(
    view, context, virtualDeviceId = extDeviceId, proDevSN = proDevSN) {

    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        return Axiom2HttpUtil.setCardReaderMode(mDeviceId, CardReaderModReq().apply {
            this.cardReaderMode = addMod
        })
    }

    override fun fetchAddInfo(): Observable<CardReaderInfo> {
        return Axiom2HttpUtil.getCurrentCardReaderAsync(mDeviceId)
    }

    /**
     * Returns a one-element array holding only the status, because CardReaderInfo provides no
     * failure reason here. A null input gives a single null.
     */
    override fun extractStatusFields(o: Any?): Array<String?> {
        val info = o as CardReaderInfo?
        return arrayOf(info?.cardReader?.status)
    }

    override fun openSettings() {
        // The id, name and seq come from mAddResult and are null if no result has been stored; the
        // last argument is the constant 2.
        CardReaderSettingActivity.launch((mAddResult as CardReaderInfo?)?.cardReader?.id,
            mContext,
            mVirtualDeviceId,
            (mAddResult as CardReaderInfo?)?.cardReader?.name,
            (mAddResult as CardReaderInfo?)?.cardReader?.seq,
            2)
    }
    
    override fun openAddDevice() {
        // The !! throws NullPointerException if the presenter was built with a null proDevSN.
        RefactoryDeviceActivity.launch(mContext, mVirtualDeviceId, mProDevSN!!, ExtDevType.CardReader.name)
    }
}
