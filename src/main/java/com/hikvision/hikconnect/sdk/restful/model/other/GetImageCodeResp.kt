package com.hikvision.hikconnect.sdk.restful.model.other

import com.hikvision.hikconnect.network.bean.BaseResp

/** The server's reply to an image verify code request (resultCode 0 is success). */
class GetImageCodeResp : BaseResp()
