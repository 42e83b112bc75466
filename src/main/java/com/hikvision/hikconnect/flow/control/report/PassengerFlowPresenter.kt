/*
 * Loads the passenger-flow alarm list one page at a time and passes each page to the view with
 * site names filled in. The shared lastAlarmId is the paging cursor: a refresh clears it, and each
 * non-empty page sets it to that page's last alarmId. A page is delivered only after a second
 * request that looks up names for the page's sites. That lookup's success and failure paths both
 * reach the same showRefreshList or showMoreList call.
 */
package com.hikvision.hikconnect.flow.control.report

import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.PassengerFlowContract
import unnamed.PassengerFlowView

class PassengerFlowPresenter(
    private val view: PassengerFlowView,
) :
    BasePresenter(view), PassengerFlowContract {
    /**
     * Empty means the first page; it is advanced only by non-empty successful pages, so an empty
     * or failed page leaves the cursor in place.
     */
    private var lastAlarmId = ""
    private val apiLazy = lazy { PassengerFlowApi() }
    private fun fetchGroupNames(isRefresh: Boolean, saasList: ArrayList<SaasPassengerFlowListResp.AlarmList>) {
        // Site ids are joined in list order with duplicates kept, e.g. sites "a","a","b" become
        // "a,a,b".
        val siteIds = saasList.map {
            it.siteId
        }.joinToString(separator = ",")
        sub(apiLazy.value.getGroupDeviceNames(siteIds, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.groupNames?.let { siteMaps ->
                    if (siteMaps.isNotEmpty()) {
                        saasList.forEach { alarmList ->
                            alarmList.siteName =  siteMaps[alarmList.siteId] ?: alarmList.siteName
                        }
                    }
                }
                if (isRefresh) {
                    view.showRefreshList(saasList)
                } else {
                    view.showMoreList(saasList)
                }
            }, {
                // A failed name lookup still shows the page, just with the original site names.
                if (isRefresh) {
                    view.showRefreshList(saasList)
                } else {
                    view.showMoreList(saasList)
                }
            })
        )
    }

    override fun getPassengerFlowAlarmList(isRefresh: Boolean) {
        if (isRefresh) {
            lastAlarmId = ""
        }
        sub(apiLazy.value.getPassengerFlowAlarmList(lastAlarmId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any errorCode other than the string "0" counts as a failure, whatever data came
                // back.
                if ("0" != it.errorCode) {
                    view.showLoadFailed()
                } else {
                    val saaSlist = it.data.alarmList
                    if (isRefresh) {
                        if (saaSlist.isEmpty()) {
                            view.showRefreshEmpty()
                        } else {
                            // The cursor moves before the name lookup returns, so a load-more
                            // issued meanwhile already asks for the following page.
                            lastAlarmId = saaSlist.last().alarmId
                            fetchGroupNames(isRefresh, saaSlist)
                        }
                    } else {
                        if (saaSlist.isEmpty()) {
                            view.showNoMoreData()
                        } else {
                            lastAlarmId = saaSlist.last().alarmId
                            fetchGroupNames(isRefresh, saaSlist)
                        }
                    }

                }
            }, {
                view.showLoadFailed()
            }))
    }
}
