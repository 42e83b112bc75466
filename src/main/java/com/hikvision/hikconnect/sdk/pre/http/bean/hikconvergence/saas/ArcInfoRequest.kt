package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the alarm receiving centre info/delete calls of a site. */
class ArcInfoRequest
