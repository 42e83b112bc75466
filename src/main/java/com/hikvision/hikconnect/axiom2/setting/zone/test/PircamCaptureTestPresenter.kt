package com.hikvision.hikconnect.axiom2.setting.zone.test

import com.hikvision.hikconnect.axiom2.base.BasePresenter

/** The capture test of a PIR camera zone; its capture subscribers hand each picture to view. */
class PircamCaptureTestPresenter(val view: PircamCaptureTestContract.View) : BasePresenter(view)
