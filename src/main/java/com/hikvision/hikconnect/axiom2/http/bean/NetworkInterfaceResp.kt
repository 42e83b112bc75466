package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's answer to the wired network interface query (ISAPI System/Network/interfaces). */
class NetworkInterfaceResp
