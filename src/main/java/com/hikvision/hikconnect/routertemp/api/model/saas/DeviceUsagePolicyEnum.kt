/*
 * Names seven device usage policies, identified only by name and ordinal.
 */
package com.hikvision.hikconnect.routertemp.api.model.saas

enum class DeviceUsagePolicyEnum {

    POLICY_PREVIEW,

    POLICY_PLAYBACK,

    POLICY_TALK,

    POLICY_ALARM,

    POLICY_CALL,

    POLICY_PTZ,

    POLICY_SHARE
}
