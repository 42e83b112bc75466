package com.hikvision.hikconnect.account.area

import unnamed.BaseView

class AreaSelectionContract {

    /** The region list screen: shows the areas the server offers. */
    interface View : BaseView {
        fun showAreaList(areaList: List<*>)
    }
}
