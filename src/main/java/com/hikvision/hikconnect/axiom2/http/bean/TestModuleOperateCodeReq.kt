/*
 * Request body with one nullable field, the module operate code string.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class TestModuleOperateCodeReq {
    var moduleOperateCode: String? = null

}
