package com.hikvision.hikconnect.axiom2.setting.zone.test

import com.hikvision.hikconnect.axiom2.base.BasePresenter

/**
 * The zone walk test. progressState: 2 progress received, 3 progress query failed (0 before any);
 * startTime: the monotonic clock at the last progress reply.
 */
class ZoneTestModPresenter(val view: ZoneTestModContract.View) : BasePresenter(view) {
    var progressState = 0
    var startTime = 0L
}
