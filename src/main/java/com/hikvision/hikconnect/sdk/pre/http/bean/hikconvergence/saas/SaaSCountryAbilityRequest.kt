package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS country ability call. */
class SaaSCountryAbilityRequest
