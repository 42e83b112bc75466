/*
 * Plain request holder with eight nullable fields; each stays null until a caller assigns it, and
 * there is no logic.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class AsyncAddModeReq {
    var deviceType:String? = null
    var keypadAddress:Int? = null
    var mode:String? = null
    var recvID:Int? = null
    var recvType:String? = null
    var sequence:String? = null
    var userID:Int? = null
    var wirelessRecvAddress:Int? = null
}
