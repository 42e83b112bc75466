/*
 * Holds the result of a signal strength detection; every field is nullable and starts null.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 * @Description  信号检测结果
 */
class SignalStrengthDetectionResult {

    var realSignal: Int? = null

    var signal: Int? = null

    var signalType: String? = null

    var status: String? = null

    var wakeupRemainingTime: Int? = null

    var RXWakeStatus: String? = null

}
