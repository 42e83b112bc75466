/*
 * Presenter for the wired-network screen, bound to its view through the constructor and
 * BasePresenter. It keeps the latest security-admin accesses and network-interface responses in
 * nullable fields. Companion helpers pair two results into one Collection value.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.wirednetwork

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.NetworkInterfaceResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.SecurityAdminAccessesResp
import unnamed.IPresenter

class WiredNetworkPresenter(@JvmField val view: WiredNetworkContract.WiredNetworkView) : BasePresenter(view), IPresenter {

    /**
     * Null until something assigns it, so readers must check for null first.
     */
    @JvmField
    var securityAdminAccessesResp: SecurityAdminAccessesResp? = null

    @JvmField
    var networkInterfaceResp: NetworkInterfaceResp? = null

    @JvmField
    val protocol = "HTTP"


    /**
     * Holds both responses together so they can be passed along as one value; each slot starts
     * null.
     */
    class Collection(){
        @JvmField
        var accesses: SecurityAdminAccessesResp? = null
        @JvmField
        var networkInterface: NetworkInterfaceResp? = null
    }

    companion object {
        /**
         * Stores t1 in accesses and t2 in networkInterface; both parameters are non-null, so the
         * returned Collection has both slots filled.
         */
        @JvmStatic
        fun combine(t1: SecurityAdminAccessesResp, t2: NetworkInterfaceResp): Collection {
            val collection = Collection()
            collection.accesses = t1
            collection.networkInterface = t2
            return collection
        }

        @JvmStatic
        fun combineStatus(t1: ResponseStatus, t2: ResponseStatus): Collection {
            val collection = Collection()
            return collection
        }
    }


}
