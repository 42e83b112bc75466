package com.hikvision.hikconnect.axiom2.http.bean

/** Marks a parsed ISAPI answer that may be kept in the capability caches. */
interface IsapiData
