package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the call that asks whether the convergence tab is shown. */
class ConvergenceEntranceRequest
