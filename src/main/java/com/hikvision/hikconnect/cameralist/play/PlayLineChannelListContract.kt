package com.hikvision.hikconnect.cameralist.play

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract

/** The live-play channel picker. */
interface PlayLineChannelListContract {

    interface View : BaseChannelListContract.View {
        /** The user has hidden the cloud boxes from the lists. */
        fun isCloudBoxHidden(): Boolean
    }
}
