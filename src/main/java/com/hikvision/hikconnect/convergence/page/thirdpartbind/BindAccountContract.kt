/*
 * Callbacks BindAccountPresenter uses to report bind outcomes.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartbind

import unnamed.BaseView2

class BindAccountContract {
    interface View : BaseView2 {

        fun onBindSucceeded()

        fun onBindFailed(errorCode: String)
    }
}
