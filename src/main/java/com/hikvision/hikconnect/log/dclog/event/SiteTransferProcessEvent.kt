package com.hikvision.hikconnect.log.dclog.event

import com.google.gson.Gson

/**
 * A statistics event of a site transfer: the step reached ([step]: 1 done, 2/3 agreed or declined,
 * 4 polling ended) and how long it took from the message being opened, in milliseconds.
 */
class SiteTransferProcessEvent(
    @JvmField val step: Int,
    @JvmField val duration: Long,
) {
    override fun toString(): String = Gson().toJson(this)
}
