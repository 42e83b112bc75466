/*
 * Shows the waiting dialog, then fetches the area list through ServerTimeClient's Retrofit and
 * hands the result to AreaSelectionObserver, which reports back to the view.
 */
package com.hikvision.hikconnect.account.area

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.api.GetDomainApi
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem
import unnamed.AreaSelectionObserver
import unnamed.ServerTimeClient

/** Loads the API server's area list for the region list screen. */
class AreaSelectionPresenter(val view: AreaSelectionContract.View) : BasePresenter(view) {

    fun getAreaList() {
        view.showWaitingDialog()
        // A response with no list is turned into an empty list, so the screen never gets null.
        subscribe(
            ServerTimeClient.retrofit.create(GetDomainApi::class.java).areaList.map { it.areaList ?: emptyList<AreaItem>() },
            AreaSelectionObserver(this)
        )
    }
}
