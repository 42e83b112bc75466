package com.hikvision.hikconnect.axiom2.http.bean

/** The answer of a user check (login verification): only the status fields. */
class UserCheckResponse : BaseResponseStatusResp()
