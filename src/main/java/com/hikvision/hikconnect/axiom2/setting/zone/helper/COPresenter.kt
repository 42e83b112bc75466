/*
 * Extends the zone setting list presenter for CO detectors. prepareRequests queues the item config
 * request, and the capability request only when no capability set is cached. handleExtraResult
 * stores each response in coCap or coItem, and onOptionsUpdated reads those two fields to append
 * rows. Extended-only heartbeat and offline rows need both item and capability, while the divider
 * and test rows depend only on the capability.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.COCapResp
import com.hikvision.hikconnect.axiom2.http.bean.COItemResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract.DefendZoneSettingListView
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

/**
 * 防区设置列表CO
 *
 */
class COPresenter(mView: DefendZoneSettingListView, var zoneNumber: Int, var extended: Boolean) :
    DefendZoneSettingListPresenter(mView, zoneNumber, extended) {
    override fun prepareRequests(requestList: ArrayList<Observable<Any>>, type: DetectorType?) {
        // 优先使用缓存的能力集，没有缓存时再请求
        coCap = (IsapiDataCache.cacheMap[COCapResp::class.java.name] as COCapResp?)?.coCap
        if (coCap == null) {
            requestList.add(Axiom2HttpUtil.getCOCap(deviceSerial) as Observable<Any>)
        }
        requestList.add(Axiom2HttpUtil.getCOItemConfig(deviceSerial, zoneNumber) as Observable<Any>)
    }

    /**
     * Responses of any other type are ignored here.
     */
    override fun handleExtraResult(t: Any) {
        when (t) {
            is COCapResp -> {
                coCap = t.coCap
            }
            is COItemResp -> {
                coItem = t.coItem
            }
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        coItem?.also { item ->
            if (extended) {
                coCap?.also { cap ->
                    if (cap.heartBeatInterval != null) {
                        optionList.add(
                            OptionItem.Builder.buildText(
                                1501,
                                R.string.heart_beat_range_title,
                                StringUtils.formatHeartBeat(item.heartBeatInterval ?: 0)
                            )
                        )
                    }
                    if (cap.exCommPacketLoss != null) {
                        optionList.add(
                            OptionItem.Builder.buildText(
                                1502,
                                R.string.ax2_determine_offline_time,
                                "${item.exCommPacketLoss}"
                            )
                        )
                    }
                }
            }
        }
        // Marks the last row added so far, whether from the base list or from above, so the
        // divider comes before the test rows.
        optionList.last().showDivider = true
        coCap?.also {
            addTestOptions(
                optionList,
                it.isSupportSignalTest,
                it.isSupportZoneTest,
                it.isSupportFindMe,
                it.isSupportEXDetect
            )
        }
    }

    /**
     * Setting zoneNo rewrites the constructor property zoneNumber, which the item request above
     * reads.
     */
    override var zoneNo: Int
        get() = zoneNumber
        set(value) { zoneNumber = value }

    val view: DefendZoneSettingListView
        get() = mView as DefendZoneSettingListView
}
