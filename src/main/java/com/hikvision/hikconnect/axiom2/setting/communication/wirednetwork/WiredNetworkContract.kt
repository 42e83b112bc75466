/*
 * Declares the callbacks a wired-network screen implements: rendering a WiredNetworkViewModel and
 * showing or hiding a loading indicator.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.wirednetwork

import com.hikvision.hikconnect.axiom2.setting.model.WiredNetworkViewModel
import unnamed.BaseView

class WiredNetworkContract {

    interface WiredNetworkView: BaseView {

        fun showWiredNetwork(wiredNetworkViewModel: WiredNetworkViewModel)

        fun showLoading()

        fun hideLoading()
    }
}
