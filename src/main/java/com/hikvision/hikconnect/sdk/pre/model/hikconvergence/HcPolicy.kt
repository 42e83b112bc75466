/*
 * Holds a policy's type, status and parent type, all nullable.
 */
package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

data class HcPolicy(
    var type: Int?,
    var status: Int?,
    var parentType: Int?
)
