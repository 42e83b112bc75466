/*
 * Battery reading with id, percent, status and voltage; update merges another reading into this
 * one.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.hikvision.hikconnect.axiom2.http.bean.constant.BatteryStatusEnum

class BatteryResp {
    var id: Int? = null
    var percent: Int? = null
    var status: BatteryStatusEnum? = null
    var voltage: Int? = null

    /**
     * @param forceUpdate 是否使用参数替换当前实例的值
     * true 使用参数的值替换实例的值
     * false 使用参数的非空值替换实例的值
     *
     */
    fun update(batteryResp: BatteryResp?, forceUpdate: Boolean) {
        // Force mode copies all four fields as given, so a null argument or a null field clears
        // the value held here.
        if (forceUpdate) {
            this.id = batteryResp?.id
            this.percent = batteryResp?.percent
            this.voltage = batteryResp?.voltage
            this.status = batteryResp?.status
        } else {
            // Merge mode keeps existing values: for example, an incoming percent of 80 with a null
            // voltage updates only percent.
            batteryResp?.percent?.let { this.percent = it }
            batteryResp?.voltage?.let { this.voltage = it }
            batteryResp?.status?.let { this.status = it }
            batteryResp?.id?.let { this.id = it }
        }
    }
}
