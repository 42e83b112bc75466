/*
 * Status response for a module operate code test, adding two nullable result strings to what
 * BaseResponseStatusResp already carries.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 *   "failedReason": FAIL_USER_LOCK(用户已锁定)  FAIL_CODE_ERROR（操作码错误）
 *   "testResult": 测试结果 success：测试成功，failed：测试失败
 */
class TestModuleOperateCodeResp : BaseResponseStatusResp() {
    /**
     * Callers compare failedReason and testResult against these strings.
     */
    companion object {
        const val FAIL_USER_LOCK = "userLocked"
        const val FAIL_CODE_ERROR = "codeError"

        const val TEST_SUCCESS = "success"
        const val TEST_FAIL = "failed"
    }

    var failedReason: String? = null
    var testResult: String? = null
}
