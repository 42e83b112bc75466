package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's answer to the admin access (protocol ports) query (ISAPI Security/adminAccesses). */
class SecurityAdminAccessesResp
