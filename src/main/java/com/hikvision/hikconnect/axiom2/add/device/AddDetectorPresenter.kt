/*
 * Supplies the detector (zone) overrides for AddDevicePresenter. The add mode is sent wrapped in a
 * ZoneModReq, and the added zone is fetched with getAddZoneAsync, with its status read from the
 * Zone field. openSettings opens the zone settings list for the zone in mAddResult. openAddDevice
 * opens the refactory-device screen for a detector and passes the external serial number and
 * channel for a replacement.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context

import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneModReq
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity

import io.reactivex.Observable

/**
 * Besides the virtual device ID and panel serial, it forwards the external device serial and
 * channel number; openAddDevice reads these back.
 */
class AddDetectorPresenter(
    view: AddDeviceContract.View,
    context: Context,
    extDeviceId: String,
    proDevSN: String?,
    extDevSN: String?,
    extChanNo: Int?) : AddDevicePresenter(view,
    context,
    virtualDeviceId = extDeviceId,
    proDevSN = proDevSN,
    extDevSN = extDevSN,
    extChanNo = extChanNo) {
    
    override fun submitAddMode(addMod: AsyncAddModeReq): Observable<BaseResponseStatusResp> {
        return Axiom2HttpUtil.setZoneMode(mDeviceId, ZoneModReq().apply {
            this.zoneMode = addMod
        })
    }

    override fun fetchAddInfo(): Observable<ZoneItemConfigInfo> {
        return Axiom2HttpUtil.getAddZoneAsync(mDeviceId)
    }

    /**
     * Returns only the zone status in a one-element array; a null input gives a single null.
     */
    override fun extractStatusFields(o: Any?): Array<String?> {
        val info = o as ZoneItemConfigInfo?
        return arrayOf(info?.Zone?.status)
    }

    /**
     * Nothing launches when mAddResult, its Zone or its zoneID is null. A null detectorType throws
     * NullPointerException because of the !!.
     */
    override fun openSettings() {
        (mAddResult as ZoneItemConfigInfo?)?.Zone?.zoneID?.toInt()?.let {
            DefendZoneSettingListActivity.launch(mContext,
                it,
                (mAddResult as ZoneItemConfigInfo?)?.Zone?.detectorType!!,
                null,
                mVirtualDeviceId ?: "",
                null,
                fromAddDevice = true)
        }
    }

    override fun openAddDevice() {
        // mProDevSN!! throws if no panel serial was given. The external serial and channel are
        // passed as the target and the replace ID, so the screen acts on that one detector.
        RefactoryDeviceActivity.launch(mContext, mVirtualDeviceId, mProDevSN!!, ExtDevType.Detector.name,
            targetId = mExtDevSN,
            replaceId = mExtChanNo)
    }
}
