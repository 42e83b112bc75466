package com.hikvision.hikconnect.axiom2.http.bean

/**
 * Asks the panel to restart (operation "start") the wired detectors of one kind (wiredDetectorType,
 * e.g. "smokeDetector") on the access modules of one kind (accessModuleType, an AccessModuleTypeEnum type).
 */
class RebootAccessModuleDetectorReq {
    var accessModuleType: String? = null
    var wiredDetectorType: String? = null
    var operation: String? = null
}
