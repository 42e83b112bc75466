package com.hikvision.hikconnect.sdk.restful.model.accountmgr

import com.hikvision.hikconnect.network.bean.BaseResp

/** The server's reply to the account request of the same name (resultCode 0 is success). */
class ResetPwdResp : BaseResp()
