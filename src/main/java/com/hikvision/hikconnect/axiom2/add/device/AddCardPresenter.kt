/*
 * Supplies the card-specific overrides for the shared AddDevicePresenter. The chosen add mode is
 * wrapped in a CardModReq and sent with setCardMode. The add result is fetched with
 * getCardAddAsync, and its status and failure reason are read from the returned ConfigCardInfo.
 * Once mAddResult is set, openSettings passes the card's fields to CardSettingActivity.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import android.content.Intent

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CardModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigCardInfo
import com.hikvision.hikconnect.axiom2.setting.usermanage.card.CardSettingActivity

import io.reactivex.Observable

/**
 * Forwards replaceId, userId and cardIndex by name, and passes no virtual device ID.
 */
class AddCardPresenter(view: AddDeviceContract.View, context: Context,
    replaceId: Int?, userId: Int?, cardIndex: Int?) : AddDevicePresenter(
    view, context, replaceId = replaceId, userId = userId, cardIndex = cardIndex) {
    
    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        return Axiom2HttpUtil.setCardMode(mDeviceId, CardModReq().apply {
            this.cardMode = addMod
        })
    }

    override fun fetchAddInfo(): Observable<ConfigCardInfo> {
        return Axiom2HttpUtil.getCardAddAsync(mDeviceId)
    }

    /**
     * A null input gives two nulls, and an object that is not a ConfigCardInfo throws
     * ClassCastException. Element 0 is the status and element 1 is the failure reason.
     */
    override fun extractStatusFields(o: Any?): Array<String?> {
        val info = o as ConfigCardInfo?
        return arrayOf(info?.Card?.status, info?.Card?.failedReason)
    }

    override fun openSettings() {
        // If mAddResult is null or has no Card, every card extra is put as null. Note that
        // "card_id_key" carries id while "card_id" carries seq.
        val i = Intent(mContext, CardSettingActivity::class.java)
        i.putExtra("card_id_key", (mAddResult as ConfigCardInfo?)?.Card?.id)
        i.putExtra("from_flag_key", 1)
        i.putExtra("card_name", (mAddResult as ConfigCardInfo?)?.Card?.name)
        i.putExtra("card_id", (mAddResult as ConfigCardInfo?)?.Card?.seq)
        i.putExtra("card_type", (mAddResult as ConfigCardInfo?)?.Card?.cardType)
        mContext.startActivity(i)
    }

    override fun openAddDevice() {
    }
}
