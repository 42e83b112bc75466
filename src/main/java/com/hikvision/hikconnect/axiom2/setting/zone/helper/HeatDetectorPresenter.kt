/*
 * Builds the option list for a heat detector zone and saves changes to it, following the same
 * request, result and option flow as the other zone presenters. The capability is first read from
 * IsapiDataCache and requested from the device only when the cache has none, while the item config
 * is always requested. handleExtraResult stores whichever result arrives. A successful save
 * replaces the stored item and refreshes the list without inserting or removing rows. Beyond the
 * base rows, only advanced-mode heartbeat and offline-time rows and the test rows are added.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.helper

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorCapResp
import com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.IsapiData
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListPresenter
import com.hikvision.hikconnect.axiom2.util.StringUtils
import io.reactivex.Observable
import unnamed.IsapiDataCache
import unnamed.OptionItem
import unnamed.R

class HeatDetectorPresenter(mView: DefendZoneSettingListContract.DefendZoneSettingListView, @JvmField var channelNo: Int,
                            @JvmField var isAdvanced: Boolean)
    : DefendZoneSettingListPresenter(mView, channelNo, isAdvanced) {
    override fun onHeatDetectorSelected(heatDetector: HeatDetectorItem, item: OptionItem) {
        mView.showWaitingDialog()
        val resp = HeatDetectorItemResp()
        resp.heatDetector = heatDetector
        val requestObservable = Axiom2HttpUtil.setHeatDetectorItemConfig(
            deviceSerial, channelNo, resp
        )
        subscribe(requestObservable, object : Axiom2Subscriber<BaseResponseStatusResp>(mView) {
            override fun onFinish() {
                mView.dismissWaitingDialog()
            }

            override fun onNext(t: BaseResponseStatusResp) {
                // After the device accepts the change, the row's current summary is applied again,
                // with null treated as empty, and the stored item is replaced.
                item.updateSummary(item.summary ?: "")
                heatDetectorItem = heatDetector
                mView.refreshOptions()
            }
        })
    }

    override fun prepareRequests(requests: ArrayList<Observable<Any>>, type: DetectorType?) {
        // Reuse the capability cached under the response class name, request it only when missing
        val data: IsapiData? = IsapiDataCache.cache[HeatDetectorCapResp::class.java.name] as IsapiData?
        heatDetectorCap = (data as HeatDetectorCapResp?)?.heatDetectorCap
        // On a cache miss the capability request is added before the item request; on a hit only
        // the item config is fetched, and heatDetectorCap is already set.
        if (heatDetectorCap == null) {
            requests.add(Axiom2HttpUtil.getHeatDetectorCap(deviceSerial) as Observable<Any>)
        }
        requests.add(Axiom2HttpUtil.getHeatDetectorItemConfig(deviceSerial, channelNo) as Observable<Any>)
    }

    override fun getView(): DefendZoneSettingListContract.DefendZoneSettingListView? {
        return mView as DefendZoneSettingListContract.DefendZoneSettingListView
    }

    /**
     * Setting zoneNo changes channelNo, which is the channel later item requests use.
     */
    override var zoneNo: Int
        get() = channelNo
        set(value) { channelNo = value }

    override fun handleExtraResult(result: Any) {
        if (result is HeatDetectorCapResp) {
            // A freshly fetched capability overwrites any value taken from the cache.
            heatDetectorCap = result.heatDetectorCap
        } else if (result is HeatDetectorItemResp) {
            heatDetectorItem = result.heatDetector
        }
    }

    override fun onOptionsUpdated(optionList: MutableList<OptionItem>) {
        // Without the item config no rows, divider or test options are added.
        if (heatDetectorItem == null) {
            return
        }

        if (isAdvanced) {
            // 传输异常相关, 高级设置才显示
            if (heatDetectorCap?.heartBeatInterval != null) {
                optionList.add(
                    OptionItem.text(1401,
                        R.string.heart_beat_range_title,
                        StringUtils.secondsText(heatDetectorItem?.heartBeatInterval ?: 0))
                )
            }
            if (heatDetectorCap?.exCommPacketLoss != null) {
                optionList.add(
                    OptionItem.text(1402,
                        R.string.ax2_determine_offline_time,
                        "${heatDetectorItem?.exCommPacketLoss}")
                )
            }
        }

        // The list must hold at least one row here, because last() throws when it is empty.
        optionList.last().showDivider = true
        // 测试相关
        heatDetectorCap?.let {
            addTestOptions(
                optionList, it.isSupportSignalTest,
                it.isSupportZoneTest,
                it.isSupportFindMe,
                it.isSupportEXDetect
            )
        }
    }
}
