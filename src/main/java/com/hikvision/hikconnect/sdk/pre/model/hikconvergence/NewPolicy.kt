/*
 * Holds one policy record with nullable type, status and timing values plus its attached HcPolicy
 * entries.
 */
package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

data class NewPolicy(
    val type: Int?,
    val status: Int?,
    val timeType: Int?,
    val agreeTime: Long?,
    val surplusTime: Long?,  //剩余时间
    val ext: List<HcPolicy>?
) {


    /**
     * Returns true for every instance; no field is read.
     */
    fun isNormal():Boolean{
        return true

    }

}
