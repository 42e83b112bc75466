package com.hikvision.hikconnect.axiom2.http.bean

/** One page of a search of the subsystems' timed settings (matchResults hold {"SubSysTime": {...}}). */
class SubSysTimeSearchResp : CommonSearchByPageResp<ConfigSubSysTimeInfo>()
