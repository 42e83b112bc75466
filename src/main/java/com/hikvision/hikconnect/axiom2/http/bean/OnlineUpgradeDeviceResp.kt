/*
 * Gson model of an online upgrade query result. It holds match counts plus one
 * OnlineDeviceUpgradeInfo per returned module, each with its current and latest version, upgrade
 * status and failure reason.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class OnlineUpgradeDeviceResp : BaseResponseStatusResp() {

    var totalMatches:Int? = null //	满足状态升级匹配的模块总数
    var numOfMatches:Int? = null//	本次结果返回状态的模块数量
    var responseStatus:String? = null //	是否成功查询在线升级设备
    /**
     * Null when the payload has no matchResults key, so check it before iterating.
     */
    var matchResults:List<OnlineDeviceUpgradeInfo>? = null

    class OnlineDeviceUpgradeInfo {
        var signalType:String? = null//	信号类型
        var realSignal:Int? = null//	实际信号
        var cameraConnected:Boolean? = null//	是否关联通道
        var failedReason:String? = null//	失败原因
        var detectorType:String? = null//	探测器类型
        var moduleName:String? = null//	模块名称
        var moduleType:String? = null//	模块类型
        var status:String? = null//	设备升级状态
        var latestVersion:String? = null//	最新版本号
        var curVersion:String? = null//	当前版本号
        var moduleModel:String? = null//	模块型号
        var moduleID:Int? = null//	模块ID
    }
}
