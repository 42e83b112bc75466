package com.hikvision.hikconnect.sdk.pre.biz.domain

/** The cloud business that picks the server domain the account signs in to. */
interface IGetDomainBiz {
    /** Goes back to the default domain. */
    fun setDefaultDomain()
}
