package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS camera ability call. */
class SaaSCameraAbilityRequest
