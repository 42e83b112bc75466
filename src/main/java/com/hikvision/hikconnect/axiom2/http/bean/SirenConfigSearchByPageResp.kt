package com.hikvision.hikconnect.axiom2.http.bean

/** A page of the sirens' settings a search by page (SirenConfigSearchByPageReq) found. */
class SirenConfigSearchByPageResp : CommonSearchByPageResp<SirenInfo>()
